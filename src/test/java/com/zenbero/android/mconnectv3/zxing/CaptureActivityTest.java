/*
 * Tests the QR scanner screen end to end under Robolectric. A shadow camera records the instance
 * that started previewing and answers takePicture with a preset picture. openCamera starts an
 * activity with camera permission granted and its preview surface created, and frame paints a QR
 * code into a synthetic NV21 frame. scan takes the scanner its caller launched, feeds it that
 * frame and passes the result back to the caller. The first test scans through three caller
 * screens; the second checks that a frame without a code leaves the scanner previewing until a
 * readable frame arrives.
 */
package com.zenbero.android.mconnectv3.zxing;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.main.ConfigActivity;
import com.zenbero.android.mconnectv3.main.GuestRequestActivity2;
import com.zenbero.android.mconnectv3.main.JobSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureActivityTest.DeviceCamera.class)
public class CaptureActivityTest {

	/** The device's camera: Robolectric's, handing out the picture a test holds in front of it. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * Set on every startPreview, so tests reach the camera the newest activity started; being
		 * static, it carries over between activities and tests.
		 */
		public static DeviceCamera last;
		/**
		 * The bytes handed to the JPEG callback by takePicture; the array is empty and no test
		 * here changes it.
		 */
		public static byte[] picture = new byte[0];
		@RealObject
		private Camera real;

		@Implementation
		protected void startPreview() {
			// Runs Robolectric's own startPreview first, so isPreviewing reports true, which the
			// second test checks.
			super.startPreview();
			last = this;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Preview stops before the picture is delivered; the shutter and raw callbacks are
			// never called, only the JPEG one.
			stopPreview();
			jpeg.onPictureTaken(picture, real);
		}
	}

	/** Starts the camera screen of the given intent as the device would: permission held, surface shown. */
	public static <T extends Activity> T openCamera(Class<T> type, Intent intent) {
		// Permission is granted before the activity is built, so the activity finds the camera
		// permission already held when it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		T a = Robolectric.buildActivity(type, intent).setup().get();
		SurfaceView view = a.findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Calling surfaceCreated by hand on every registered callback is what lets the activity
		// act as if its preview surface now exists.
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return a;
	}

	/** A 640x480 NV21 preview frame showing the text as a QR code (or nothing, for null). */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 640*480*3/2 =
		// 460800 bytes in all.
		int w = 640, h = 480, size = 300;
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 230);
		// A chroma value of 128 is neutral, so the frame is plain light grey, with luma 230.
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			// The 300x300 code is placed at x 170 and y 90, i.e. (640-300)/2 and (480-300)/2, so
			// it is centred and covers columns 170 to 469 and rows 90 to 389.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Only the luma plane is written: dark modules get luma 20 and light ones keep
					// 230.
					nv21[(90 + y) * w + 170 + x] = m.get(x, y) ? (byte) 20 : (byte) 230;
				}
			}
		}
		return nv21;
	}

	/** Opens the scanner the caller started, shows it the code and hands its answer back to the caller. */
	private static Intent scan(Activity caller, String text) throws Exception {
		// Consumes the next intent the caller started, so the caller's click must come first and
		// each scan uses exactly one launch.
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		CaptureActivity scanner = openCamera(CaptureActivity.class, started);
		// The scanner does not answer synchronously, so the test polls isFinishing through waitFor
		// instead of asserting at once.
		DeviceCamera.last.invokePreviewCallback(frame(text));
		waitFor("the scan", scanner::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		// receiveResult drives the caller's onActivityResult with the scanner's intent, which is
		// how the caller's fields get filled.
		shadowOf(caller).receiveResult(started, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void scansTheConfigurationUrlALocationAndAGuestRoom() throws Exception {
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		config.findViewById(R.id.qr_camera).performClick();
		String url = "http://127.0.0.1:8080/mconnect/";
		assertEquals(url, scan(config, url).getStringExtra("result"));
		assertEquals(url, ((EditText) config.findViewById(R.id.et_context_url)).getText().toString());

		// The following screens need a configured eConnect service and a logged-in user.
		TestServer.configure(RuntimeEnvironment.getApplication(), McEnums.ServiceType.ECONNECT);
		TestServer.login(RuntimeEnvironment.getApplication(), "alex", "alex123");
		JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
		search.findViewById(R.id.qr_camera).performClick();
		scan(search, "location|LOC1001");
		assertEquals("1001", ((EditText) search.findViewById(R.id.jobSearch_searchItem_EditerText)).getText().toString());

		GuestRequestActivity2 guest = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText who = guest.findViewById(R.id.commonWhoEtId);
		guest.findViewById(R.id.qr_camera).performClick();
		scan(guest, "guest|LOC1101");
		// Filling in the guest name happens asynchronously after the scan, so the test waits until
		// the field is non-empty.
		waitFor("the guest", () -> who.length() > 0);
		assertEquals("Mr. Jack Wu(V2)", who.getText().toString());
		assertEquals("1101", ((EditText) guest.findViewById(R.id.commonWhereEtId)).getText().toString());

		// a location code is not a guest room: refused with its message
		guest.findViewById(R.id.qr_camera).performClick();
		// A location code on the guest screen is expected to show the format toast and leave the
		// room field from the previous scan unchanged.
		scan(guest, "location|LOC1002");
		assertEquals(guest.getString(R.string.qr_code_format_is_incorrect), ShadowToast.getTextOfLatestToast());
		assertEquals("1101", ((EditText) guest.findViewById(R.id.commonWhereEtId)).getText().toString());
	}

	@Test
	public void framesWithoutACodeKeepTheScannerLooking() throws Exception {
		// Opened directly with no caller, so only the scanner's own result intent is inspected.
		CaptureActivity scanner = openCamera(CaptureActivity.class, new Intent().putExtra("type", 7));
		DeviceCamera.last.invokePreviewCallback(frame(null));
		// The sleep and main-looper idle give a decode of the empty frame time to finish the
		// activity; if it is still running afterwards, the frame was not accepted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(scanner.isFinishing());
		assertTrue(DeviceCamera.last.isPreviewing());
		DeviceCamera.last.invokePreviewCallback(frame("https://hotel.example/ws/"));
		waitFor("the scan", scanner::isFinishing);
		assertEquals("https://hotel.example/ws/", shadowOf(scanner).getResultIntent().getStringExtra("result"));
	}
}
