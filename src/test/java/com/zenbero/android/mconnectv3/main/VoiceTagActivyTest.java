/*
 * Robolectric test of a voice note on a new guest request. The voice screen refuses use before
 * anything is recorded, then asks for the microphone permission and records into a VOICE_ file in
 * the external cache. Once a tag is chosen, it returns the recording to the request screen, whose
 * submission stores it on the test server. The guestRequest, open and submitAndFindMedia helpers
 * come from ImageCaptureActivityTest.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.ImageCaptureActivityTest.*;
import static com.zenbero.android.mconnectv3.main.RequestScreens.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoiceTagActivyTest {

	@Test
	public void voiceNoteIsStoredOnTheServerUnderTheNewJob() throws Exception {
		GuestRequestActivity2 a = guestRequest("1101", "adaptor", "Adaptor");
		Intent started = open(a, R.id.btn_mic);
		VoiceTagActivy voice = Robolectric.buildActivity(VoiceTagActivy.class, started).setup().get();
		voice.findViewById(R.id.btn_use).performClick();
		assertEquals(voice.getString(R.string.voice_please_record), ShadowToast.getTextOfLatestToast());

		// Record asks for the microphone first; the user allows it and recording starts.
		voice.findViewById(R.id.btn_record).performClick();
		// Only the first requested permission is checked, and it must be the audio one before
		// anything is recorded.
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(voice.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Robolectric never answers the permission dialog itself, so the grant is recorded on the
		// application and the callback is invoked by hand with request code 1, which starts
		// recording.
		voice.onRequestPermissionsResult(1, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(voice.getString(R.string.voice_recording), ((TextView) voice.findViewById(R.id.tv_status)).getText().toString());

		// the microphone's part: the recorder's output file fills up
		File[] files = voice.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("VOICE_"));
		assertEquals(1, files.length);
		byte[] audio = "#!AMR\n recorded audio".getBytes(StandardCharsets.US_ASCII);
		Files.write(files[0].toPath(), audio);

		select(voice.findViewById(R.id.sp_tag), 1);
		voice.findViewById(R.id.btn_use).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
		// The voice screen's result is delivered to the request screen by hand, matched to the
		// intent that started it.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(voice).getResultIntent());

		Map<String, String> stored = submitAndFindMedia(a, "2");
		assertEquals("3gp", stored.get("ext"));
		// Spinner position 1 must end up stored under tag id "3".
		assertEquals("3", stored.get("tag")); // "Guest Request"
		// The server keeps content as MIME-style base64, so decoding it must give back exactly the
		// bytes written into the recording file.
		assertArrayEquals(audio, Base64.getMimeDecoder().decode(stored.get("content")));
	}
}
