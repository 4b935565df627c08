/*
 * Drives a guest request on the eConnect service from room and item through the in-app camera and
 * back, then checks what the server stored. guestRequest and open prepare the request screen and
 * return the intent its attachment icon starts. The test hands that intent to the capture screen,
 * whose camera is the DeviceCamera shadow returning whatever bytes sit in its static picture
 * field. submitAndFindMedia then submits the request and searches the server's content records for
 * the new job.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.zxing.CaptureActivityTest;
import com.zenbero.android.mconnectv3.zxing.CaptureActivityTest.DeviceCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class ImageCaptureActivityTest {

	/** A guest request for the room with the item, its attachment screen opened from the given icon. */
	static GuestRequestActivity2 guestRequest(String room, String term, String item) throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText who = a.findViewById(R.id.commonWhoEtId);
		// Entering the room is followed by a wait until the who field holds text, and only then is
		// the item picked.
		enter(a.findViewById(R.id.commonWhereEtId), room);
		waitFor("the guest", () -> who.length() > 0);
		pickItem(a, term, item);
		return a;
	}

	static Intent open(Activity a, int icon) throws Exception {
		View v = a.findViewById(icon);
		// Clicks only once the icon is visible; the returned intent is null if the click started
		// no activity.
		waitFor("the media library configuration", () -> v.getVisibility() == View.VISIBLE);
		v.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Adds the item, submits, and returns what the server stored for the new job with this content type. */
	static Map<String, String> submitAndFindMedia(Activity a, String contentType) throws Exception {
		add(a);
		String toast = submit(a, true);
		// The job number is read from the success toast: for "Job 57 created" group 1 is "57" and
		// the record key sought is "2|57".
		Matcher m = Pattern.compile("Job (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		// Returns the first content record whose key and type both match; fail throws, so the
		// final return null is never reached.
		for (Map<String, String> c : Server.records("content")) {
			if (c.get("key").equals("2|" + m.group(1)) && c.get("type").equals(contentType)) {
				return c;
			}
		}
		fail("nothing of type " + contentType + " stored for job " + m.group(1));
		return null;
	}

	@Test
	public void photoIsStoredOnTheServerUnderTheNewJob() throws Exception {
		GuestRequestActivity2 a = guestRequest("1002", "ice", "Ice Bucket");
		Intent started = open(a, R.id.camera);
		ImageCaptureActivity photo = CaptureActivityTest.openCamera(ImageCaptureActivity.class, started);
		// Tapping use before any capture must be refused with the take-a-photo toast.
		photo.findViewById(R.id.btn_use).performClick();
		assertEquals(photo.getString(R.string.photo_please_take), ShadowToast.getTextOfLatestToast());

		// A 64 by 48 RGB image with one red pixel is written as JPEG; those exact bytes become the
		// shadow camera's next picture, so the upload can be compared byte for byte at the end.
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(10, 10, 0xff0000);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		DeviceCamera.picture = jpeg.toByteArray();
		photo.findViewById(R.id.btn_capture).performClick();
		assertEquals(View.VISIBLE, photo.findViewById(R.id.iv_photo).getVisibility());
		// Chooses the tag at position 1, which the server must record as tag "1".
		select(photo.findViewById(R.id.sp_tag), 1);
		photo.findViewById(R.id.btn_use).performClick();
		// With a photo taken and a tag chosen, use closes the capture screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
		// The capture screen's result is handed to the request screen with receiveResult, as it is
		// not delivered between the two activities by itself here.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(photo).getResultIntent());

		Map<String, String> stored = submitAndFindMedia(a, "1");
		assertEquals("jpg", stored.get("ext"));
		assertEquals("1", stored.get("tag")); // "Damage"
		// The stored content is Base64 text; MIME decoding must give back exactly the JPEG bytes
		// the camera produced.
		assertArrayEquals(jpeg.toByteArray(), Base64.getMimeDecoder().decode(stored.get("content")));
	}
}
