/*
 * Scanning follows the activity lifecycle: onResume starts a decode HandlerThread and asks for the
 * camera permission, surfaceCreated marks the surface ready, and openCamera, called from both and
 * after a grant, proceeds only once all of these hold. Each frame comes through a one-shot preview
 * callback, is decoded off the main thread, and its result is posted back; the main thread then
 * either re-arms the callback or signals and finishes with the text. onPause closes the camera and
 * quits the thread; onDestroy frees the tone after a short delay.
 */
package com.zenbero.android.mconnectv3.zxing;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.util.VibrateUtils;
import com.zenbero.android.mconnectv3.zxing.camera.FrontLightMode;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Barcode scanner: camera preview frames are decoded with ZXing, one at a time on a decode
 * thread, until one holds a code; its text goes back to the caller in "result". The caller's
 * "type" picks the hint shown under the preview.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int RQ_CAMERA = 1;

	/**
	 * Used only from the decode thread after onCreate sets its hints; with one frame in flight at
	 * a time, two decodes never overlap on it.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SurfaceHolder holder;
	private boolean hasSurface;
	private Camera camera;
	private int previewWidth, previewHeight;
	private HandlerThread decodeThread;
	/**
	 * Null until the first onResume; openCamera and onPreviewFrame check it before handing work to
	 * the decode thread.
	 */
	private Handler decodeHandler;
	/**
	 * Null when the beep setting is off or the device could not build a ToneGenerator; every use
	 * checks for null.
	 */
	private ToneGenerator beep;

	/**
	 * Each focus attempt, successful or not, schedules the next one 2000 ms after it ends, so
	 * focus is retried about every two seconds while the camera is open; closeCamera removes the
	 * pending post.
	 */
	private final Runnable refocus = new Runnable() {
		@Override
		public void run() {
			if (camera != null) {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera c) {
						mainHandler.postDelayed(refocus, 2000);
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preview is shown as the sensor delivers it, in landscape; orientation is not followed.
		if (McConstants.KEY_DISABLE_AUTO_ORIENTATION) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.zxing_capture);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.scan_title);

		// An absent extra gives 0, which falls to the location hint; type 5 shows the room hint
		// and type 7 the configuration hint.
		int type = getIntent().getIntExtra(McConstants.KEY_TYPE, 0);
		// 1 guest request, 3 guest detail and 5 minibar scan a room; 7 the configuration; the rest a location.
		int hint = type == 7 ? R.string.scan_hint_config : (type == 1 || type == 3 || type == 5) ? R.string.scan_hint_room
				: R.string.scan_hint_location;
		((TextView) findViewById(R.id.status_view)).setText(hint);

		reader.setHints(decodeHints());
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		if (McConstants.KEY_PLAY_BEEP) {
			try {
				beep = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
			} catch (RuntimeException e) {
				beep = null; // no tone on this device
			}
		}
	}

	/** The barcode families McConstants turns on. */
	private static Map<DecodeHintType, Object> decodeHints() {
		// Each enabled flag adds its group; with only KEY_DECODE_1D_PRODUCT and KEY_DECODE_QR on,
		// the set holds the six product formats plus QR_CODE, seven in all.
		EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if (McConstants.KEY_DECODE_1D_PRODUCT) {
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
					BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
		}
		if (McConstants.KEY_DECODE_1D_INDUSTRIAL) {
			formats.addAll(EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
					BarcodeFormat.CODABAR));
		}
		if (McConstants.KEY_DECODE_QR) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		if (McConstants.KEY_DECODE_DATA_MATRIX) {
			formats.add(BarcodeFormat.DATA_MATRIX);
		}
		if (McConstants.KEY_DECODE_AZTEC) {
			formats.add(BarcodeFormat.AZTEC);
		}
		if (McConstants.KEY_DECODE_PDF417) {
			formats.add(BarcodeFormat.PDF_417);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		return hints;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once finish() has been called, as after a denied permission or a failed open, onResume
		// starts no decode thread and does not try the camera.
		if (isFinishing()) {
			return;
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, RQ_CAMERA);
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as when the request is cancelled, counts as a denial; after a
		// grant, openCamera still waits for the surface if it is not ready.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			toast(R.string.camera_permission_denied);
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The camera goes first so no more frames are delivered; a decode already in flight posts
		// back, finds camera null and stops.
		closeCamera();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (beep != null) {
			// Released once the success tone has played.
			final ToneGenerator tone = beep;
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tone.release();
				}
			}, 300);
		}
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}

	/** Starts the preview once the surface exists and the permission is held. */
	private void openCamera() {
		// Reached from onResume, surfaceCreated and the permission result; camera != null turns
		// any call after a successful one into a no-op, and the other checks let whichever call
		// comes last do the work.
		if (camera != null || !hasSurface || decodeHandler == null
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			// Camera.open() returns null on a device without a back-facing camera; throwing sends
			// that case down the same failure path as any other.
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back-facing camera");
			}
			Camera.Parameters p = camera.getParameters();
			List<String> flash = p.getSupportedFlashModes();
			// AUTO would follow a light sensor; only ON lights the torch here.
			if (FrontLightMode.valueOf(McConstants.KEY_FRONT_LIGHT_MODE) == FrontLightMode.ON && flash != null
					&& flash.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}
			List<String> focus = p.getSupportedFocusModes();
			// The focus mode changes only when configured and supported; otherwise the camera
			// keeps its default and no refocus loop runs.
			boolean autoFocus = McConstants.USE_AUTO_FOCUS && focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_AUTO);
			if (autoFocus) {
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			camera.setParameters(p);
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			if (autoFocus) {
				refocus.run();
			}
			// Delivers a single frame; the main thread re-arms it after each failed decode, so at
			// most one frame is in flight.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Releases whatever was opened before the failure, then ends the scan with a message.
			closeCamera();
			toast(R.string.camera_unavailable);
			finish();
		}
	}

	private void closeCamera() {
		mainHandler.removeCallbacks(refocus);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera c) {
		final int width = previewWidth, height = previewHeight;
		// The luminance plane alone takes width*height bytes, 307200 for 640×480; a shorter buffer
		// can't be decoded.
		if (decodeHandler == null || data == null || data.length < width * height) {
			return;
		}
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (camera == null) {
							return; // paused meanwhile
						}
						if (result != null) {
							onDecoded(result.getText());
						} else {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/** Decodes the whole frame's luminance (the Y plane of NV21); null when it holds no code. */
	private Result decode(byte[] data, int width, int height) {
		// The crop is the whole frame, origin 0,0 at full size, and false means no horizontal
		// mirroring.
		LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		if (McConstants.KEY_INVERT_SCAN) {
			source = source.invert();
		}
		try {
			// decodeWithState reuses the hints set in onCreate; ReaderException covers not-found,
			// checksum and format failures, all mapped to null.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after success and failure alike, so the next frame starts with no state left
			// from this one.
			reader.reset();
		}
	}

	private void onDecoded(String text) {
		if (beep != null) {
			beep.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		}
		if (McConstants.KEY_VIBRATE) {
			VibrateUtils.vibrate(this);
		}
		if (McConstants.KEY_COPY_TO_CLIPBOARD) {
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
		}
		setResult(RESULT_OK, new Intent().putExtra(McConstants.KEY_RESULT, text));
		finish();
	}
}
