/*
 * Tests that PDFReaderActivity asks for read-storage permission when it lacks it, and opens a
 * viewer chooser for the PDF only once that permission is granted. The grant can arrive in the
 * result callback or already be held at start. The viewer gets a file URI under external storage's
 * pdf directory, named by the last part of the URL extra.
 */
package com.zenbero.android.mconnectv3.engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderActivityTest {

	private static void assertOpensViewer(PDFReaderActivity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual view intent in EXTRA_INTENT.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("file://" + Environment.getExternalStorageDirectory() + "/pdf/report-7.pdf", view.getDataString());
	}

	@Test
	public void opensThePdfInAViewerOnceReadPermissionIsHeld() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(app, PDFReaderActivity.class).putExtra(PDFReaderActivity.KEY_PATH_FILE, "https://files.example/reports/report-7.pdf");

		// Denied up front, so setup takes the permission-request branch.
		shadowOf(app).denyPermissions(PDFReaderActivity.READ_EXTERNAL_STORAGE);
		PDFReaderActivity a = Robolectric.buildActivity(PDFReaderActivity.class, i).setup().get();
		assertEquals(PDFReaderActivity.PERMISSION_CODE, shadowOf(a).getLastRequestedPermission().requestCode);
		// Robolectric records the permission request as a started activity with this action;
		// removing it leaves the queue empty for the checks that follow.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A denied result must start nothing.
		a.onRequestPermissionsResult(PDFReaderActivity.PERMISSION_CODE, new String[] { PDFReaderActivity.READ_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(a).getNextStartedActivity());
		a.onRequestPermissionsResult(PDFReaderActivity.PERMISSION_CODE, new String[] { PDFReaderActivity.READ_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertOpensViewer(a);

		shadowOf(app).grantPermissions(PDFReaderActivity.READ_EXTERNAL_STORAGE);
		// With the permission already held, setup opens the viewer directly.
		assertOpensViewer(Robolectric.buildActivity(PDFReaderActivity.class, i).setup().get());
	}
}
