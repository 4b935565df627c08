/*
 * Lets LoginActivity.askForPermission run only after nine runtime permissions are held.
 * askForPermissionWithCheck calls it at once when all nine are granted; otherwise it requests them
 * under code 0. The activity must pass its permission results to onRequestPermissionsResult, which
 * calls askForPermission once PermissionUtils.verifyPermissions accepts the grant results.
 */
package com.zenbero.android.mconnectv3.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher
{
	static void askForPermissionWithCheck(LoginActivity target)
	{
		if(PermissionUtils.hasSelfPermissions(target, PERMISSION_ASKFORPERMISSION))
		{
			target.askForPermission();
		} else
		{
			ActivityCompat.requestPermissions(target, PERMISSION_ASKFORPERMISSION, REQUEST_ASKFORPERMISSION);
		}
	}

	static void onRequestPermissionsResult(LoginActivity target, int requestCode, int [] grantResults)
	{
		switch(requestCode)
		{
			case REQUEST_ASKFORPERMISSION:
				// Apps targeting an SDK below 23 do not receive runtime grants, so a permission
				// still missing there ends the handling without a call.
				if((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ASKFORPERMISSION))
				{
					return;
				}
				if(PermissionUtils.verifyPermissions(grantResults))
				{
					target.askForPermission();
				}
				break;
			// Results for any other request code are ignored.
			default:
				break;
		}
	}

	private static final int REQUEST_ASKFORPERMISSION = 0;

	private static final String [] PERMISSION_ASKFORPERMISSION =
			new String []{Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};

	/**
	 * The private constructor keeps this a holder of static helpers only.
	 */
	private LoginActivityPermissionsDispatcher()
	{
	}
}
