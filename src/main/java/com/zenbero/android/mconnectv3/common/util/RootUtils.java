/*
 * Reports whether the device looks rooted by checking whether an su file exists in any of eight
 * fixed directories, stopping at the first hit.
 */
package com.zenbero.android.mconnectv3.common.util;

import java.io.File;

public class RootUtils {

	public static boolean isRooted() {
		return findBinary("su");
	}

	private static boolean findBinary(String binaryName) {
		boolean found = false;
		String[] places = { 
				"/sbin/", 
				"/system/bin/", 
				"/system/xbin/", 
				"/data/local/xbin/", 
				"/data/local/bin/", 
				"/system/sd/xbin/", 
				"/system/bin/failsafe/", 
				"/data/local/"
		};
		for (String where : places) {
			if (new File(where + binaryName).exists()) {
				found = true;
				break;
			}
		}
		return found;
	}
}
