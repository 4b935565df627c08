/*
 * Records a microphone voice note into a 3GP file and returns it with an optional tag. A non-null
 * `recorder` means recording is in progress. The record button either stops it or starts a new
 * one, asking for the microphone permission first if needed. `startRecording` and `stopRecording`
 * keep `record` pointing at the latest usable file and delete the ones that are replaced or fail.
 * Use, Cancel and `onPause` all stop a running recorder first.
 */
package com.zenbero.android.mconnectv3.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;

import java.io.File;

/**
 * Records a voice note with the microphone for a request item or a message. Returns the file in
 * "record" and the chosen voice tag of the media library configuration in "tag" (null for none).
 */
public class VoiceTagActivy extends BaseActivity {

	/**
	 * This is the request code passed with the microphone permission request.
	 */
	private static final int RQ_MICROPHONE = 1;

	/**
	 * The field is non-null exactly between a successful `startRecording` and the following
	 * `stopRecording`. Every button handler uses it to tell whether recording is in progress.
	 */
	private MediaRecorder recorder;
	/**
	 * This is the latest recording file. It is deleted when a new recording replaces it, when
	 * Cancel is pressed, or when stopping finds that nothing was written.
	 */
	private File record;
	private TextView tvStatus;
	private TextView btnRecord;
	private Spinner spTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_tag);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.voice_title);

		tvStatus = (TextView) findViewById(R.id.tv_status);
		spTag = (Spinner) findViewById(R.id.sp_tag);
		// Without a media library configuration the tag list passed in is null.
		spTag.setAdapter(ImageCaptureActivity.tagAdapter(this,
				MediaLibraryConfig.config == null ? null : MediaLibraryConfig.config.getVoiceTagList()));

		btnRecord = (TextView) findViewById(R.id.btn_record);
		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder != null) {
					stopRecording();
				} else if (ContextCompat.checkSelfPermission(VoiceTagActivy.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(VoiceTagActivy.this, new String[] { Manifest.permission.RECORD_AUDIO }, RQ_MICROPHONE);
				} else {
					startRecording();
				}
			}
		});
		findViewById(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recording is stopped first so that the file is finished, or discarded, before
				// its length is checked.
				if (recorder != null) {
					stopRecording();
				}
				// A null or zero-length file means no audio was captured, so nothing is returned.
				if (record == null || record.length() == 0) {
					toast(R.string.voice_please_record);
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("record", record).putExtra("tag", ImageCaptureActivity.selectedTag(spTag)));
				finish();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder != null) {
					stopRecording();
				}
				if (record != null) {
					record.delete();
				}
				finish();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is read, because only one permission was requested. A grant
		// starts recording right away.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startRecording();
		} else {
			toast(R.string.microphone_permission_denied);
		}
	}

	@Override
	protected void onPause() {
		// Leaving the screen stops the recorder and releases the microphone. The recorded file is
		// kept.
		if (recorder != null) {
			stopRecording();
		}
		super.onPause();
	}

	/** A new recording replaces the previous one. */
	private void startRecording() {
		File file = null;
		try {
			// `createTempFile` gives a unique name such as `VOICE_<random>.3gp` in the media
			// folder, so each recording gets a new file.
			file = File.createTempFile("VOICE_", ".3gp", ImageCaptureActivity.mediaDir(this));
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, output format, encoder, output file,
			// prepare, start. Calling them in another order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On any failure the half-made recorder is released and its new file deleted. The
			// previous recording is left as it was.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (file != null) {
				file.delete();
			}
			toast(R.string.voice_failed);
			return;
		}
		// The old recording is deleted only once the new one has started, so a failed start does
		// not lose it.
		if (record != null) {
			record.delete();
		}
		record = file;
		tvStatus.setText(R.string.voice_recording);
		btnRecord.setText(R.string.voice_stop);
	}

	private void stopRecording() {
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any audio arrived: nothing usable was written
			record.delete();
			record = null;
		}
		// The recorder is released whether or not `stop` succeeded.
		recorder.release();
		recorder = null;
		// The status text depends on whether a usable file remains after stopping.
		tvStatus.setText(record != null ? R.string.voice_recorded : R.string.voice_ready);
		btnRecord.setText(R.string.voice_record);
	}
}
