/*
 * Runs a camera preview on a surface and lets the user take, retake, keep or cancel one JPEG,
 * which is written to a temp file under mediaDir. openCamera only opens the camera once the
 * surface exists (surfaceCreated), the CAMERA permission is granted (onResume or
 * onRequestPermissionsResult) and no camera is open, so whichever of these comes last opens it.
 * onPause releases the camera, so every resume opens it again. The image field also acts as the
 * mode: null means preview and capture, non-null means a photo is shown and the capture button
 * retakes. tagAdapter, selectedTag and mediaDir are static and take the activity as a parameter.
 */
package com.zenbero.android.mconnectv3.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Takes a photo for a request item or a message. Returns the JPEG file in "image" and the chosen
 * image tag of the media library configuration in "tag" (null for none).
 */
public class ImageCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

	/**
	 * The only permission request made here, so onRequestPermissionsResult does not check the
	 * code.
	 */
	private static final int RQ_CAMERA = 1;
	/** Widest picture size asked of the camera, to keep the upload small. */
	private static final int MAX_WIDTH = 1280;

	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera needs it because
	 * setPreviewDisplay needs a live surface.
	 */
	private boolean hasSurface;
	private Camera camera;
	private ImageView ivPhoto;
	private TextView btnCapture;
	private Spinner spTag;
	/**
	 * Null while previewing. When non-null, the capture button retakes, and openCamera leaves the
	 * preview stopped behind the shown photo.
	 */
	private File image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preview is shown as the sensor delivers it, in landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.image_capture);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.photo_title);

		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		spTag = (Spinner) findViewById(R.id.sp_tag);
		spTag.setAdapter(tagAdapter(this, MediaLibraryConfig.config == null ? null : MediaLibraryConfig.config.getImageTagList()));

		btnCapture = (TextView) findViewById(R.id.btn_capture);
		btnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until openCamera has succeeded.
				if (camera == null) {
					return;
				}
				if (image == null) {
					camera.takePicture(null, null, ImageCaptureActivity.this);
				} else {
					// Retake deletes the kept file and restarts the preview, which the camera
					// stops after takePicture.
					discard();
					camera.startPreview();
				}
			}
		});
		findViewById(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (image == null) {
					toast(R.string.photo_please_take);
					return;
				}
				// The File goes in as a Serializable extra. The tag is null when the no-tag row is
				// selected.
				setResult(RESULT_OK, new Intent().putExtra("image", image).putExtra("tag", selectedTag(spTag)));
				finish();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes any taken photo so it is not left in the cache directory.
				discard();
				finish();
			}
		});
	}

	/** "No tag" first, then the configured tags. */
	static ArrayAdapter<MediaLibraryConfig.Tag> tagAdapter(BaseActivity activity, List<MediaLibraryConfig.Tag> tags) {
		// Position 0 is always the locally built no-tag entry, which selectedTag relies on. A null
		// tag list leaves only that entry.
		ArrayAdapter<MediaLibraryConfig.Tag> adapter = new ArrayAdapter<MediaLibraryConfig.Tag>(activity,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		MediaLibraryConfig.Tag none = new MediaLibraryConfig.Tag();
		none.setDescription(activity.getString(R.string.media_no_tag));
		adapter.add(none);
		if (tags != null) {
			adapter.addAll(tags);
		}
		return adapter;
	}

	static MediaLibraryConfig.Tag selectedTag(Spinner sp) {
		// Position 0 (no tag) and -1 (nothing selected) both give null.
		return sp.getSelectedItemPosition() > 0 ? (MediaLibraryConfig.Tag) sp.getSelectedItem() : null;
	}

	/** Where photos and recordings are kept until they are uploaded. */
	static File mediaDir(BaseActivity activity) {
		// getExternalCacheDir returns null when external storage is unavailable; the internal
		// cache is used then.
		File dir = activity.getExternalCacheDir();
		return dir != null ? dir : activity.getCacheDir();
	}

	/**
	 * Returns the screen to take mode: deletes the file, hides the thumbnail and resets the button
	 * label. It does not restart the preview; the caller does.
	 */
	private void discard() {
		if (image != null) {
			image.delete();
			image = null;
		}
		ivPhoto.setVisibility(View.GONE);
		btnCapture.setText(R.string.photo_take);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A finishing activity, for example one closed after a denied permission, neither asks
		// again nor opens the camera.
		if (isFinishing()) {
			return;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, RQ_CAMERA);
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array from an interrupted request counts as denied and closes the
		// screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			toast(R.string.camera_permission_denied);
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The field is reset to null so that openCamera opens the camera again on the next resume
		// or surface.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		// The surface may arrive before or after the permission; openCamera returns early until
		// both hold.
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

	private void openCamera() {
		if (camera != null || !hasSurface
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			// With no argument, Camera.open opens the first back-facing camera and returns null if
			// there is none, which goes to the failure path below.
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back-facing camera");
			}
			Camera.Parameters p = camera.getParameters();
			Camera.Size best = null;
			List<Camera.Size> sizes = p.getSupportedPictureSizes();
			if (sizes != null) {
				// Picks the widest size not above MAX_WIDTH: with widths 640, 1280 and 1920 it
				// picks 1280. If every size is wider, best stays null and the camera's default
				// size is kept.
				for (Camera.Size s : sizes) {
					if (s.width <= MAX_WIDTH && (best == null || s.width > best.width)) {
						best = s;
					}
				}
			}
			if (best != null) {
				p.setPictureSize(best.width, best.height);
			}
			// JPEG quality on the 0–100 scale.
			p.setJpegQuality(85);
			camera.setParameters(p);
			camera.setPreviewDisplay(holder);
			// When the camera is reopened with a photo kept, the preview is not started, so the
			// thumbnail stays in front.
			if (image == null) {
				camera.startPreview();
			}
		} catch (Exception e) {
			// Any failure releases a half-opened camera, shows a toast and closes the screen.
			if (camera != null) {
				camera.release();
				camera = null;
			}
			toast(R.string.camera_unavailable);
			finish();
		}
	}

	/** The JPEG from the camera is kept as it is. */
	@Override
	public void onPictureTaken(byte[] data, Camera c) {
		// An empty picture keeps take mode and restarts the preview so the user can try again.
		if (data == null || data.length == 0) {
			toast(R.string.photo_failed);
			if (camera != null) {
				camera.startPreview();
			}
			return;
		}
		FileOutputStream out = null;
		try {
			// createTempFile adds a unique middle part, so a new photo never overwrites an earlier
			// one.
			File file = File.createTempFile("IMG_", ".jpg", mediaDir(this));
			out = new FileOutputStream(file);
			out.write(data);
			// Set only after the bytes are written; on an IOException the field stays null and the
			// screen stays in take mode.
			image = file;
		} catch (IOException e) {
			toast(R.string.photo_failed);
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// nothing left to write
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The thumbnail is decoded at a quarter of the width and height (1/16 of the pixels); the
		// saved file keeps full size.
		options.inSampleSize = 4;
		ivPhoto.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, options));
		ivPhoto.setVisibility(View.VISIBLE);
		btnCapture.setText(R.string.photo_retake);
	}
}
