/*
 * Captures a handwritten signature and returns it as PNG bytes. onCreate can preload the pad from
 * a File passed under BITMAP_IMAGE; if that key holds null, the activity finishes. Clear empties
 * the pad. Done runs getBitmap, which reads the pad's bitmap and saves a JPEG copy under the
 * public Pictures/SignaturePad folder with a media-scan broadcast. It then encodes the same bitmap
 * as PNG, and onPostExecute returns those bytes under BITMAP_IMAGE with RESULT_OK.
 */
package com.zenbero.android.mconnectv3.engineering;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignatureActivity extends BaseActivity {

    SignaturePad signaturePad;
    Button btClear;
    Button btDone;
    private Bitmap bitmap;

    /**
     * One key for both directions: a File going in, a byte array coming out.
     */
    public static final String BITMAP_IMAGE = "BITMAP_IMAGE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_layout);
        btClear = (Button) findViewById(R.id.sign_bt_clear);
        btDone = (Button) findViewById(R.id.sign_bt_done);
        HomeTopBar headBar = (HomeTopBar) findViewById(R.id.top_bar);
        headBar.getTitleTv().setText(R.string.e_signature);
        headBar.getRightBtn().setVisibility(View.GONE);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey(BITMAP_IMAGE)) {
                // Read as a Serializable, so the caller must put the File itself into the intent.
                File fileImage = (File) getIntent().getSerializableExtra(BITMAP_IMAGE);
                if (fileImage != null) {
                    // The image is decoded down-sampled with 1000 by 1000 passed as the requested
                    // size, then drawn onto the pad.
                    bitmap = McUtils.decodeSampledBitmapFromResource(fileImage, 1000, 1000);
                    signaturePad.setSignatureBitmap(bitmap);
                } else
                    finish();
            } else if (b.containsKey("isDemo")) {

            }
        }

        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        btDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new getBitmap(SignatureActivity.this).execute();
            }
        });
    }

    private class getBitmap extends McProgressAsyncTask {
        byte[] byteArray;

        public getBitmap(Context context) {
            super(context);
        }

        @Override
        public void doInBackground() {
            // Overwrites the field, so any preloaded image is replaced by what is now on the pad.
            bitmap = signaturePad.getSignatureBitmap();
            // The gallery copy's boolean result is ignored; a failed save still returns the bytes.
            addJpgSignatureToGallery(bitmap);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
        }

        public void onPostExecute() {
            Intent intent = new Intent();
            // If no bytes were produced, the extra is left out but the result is still RESULT_OK.
            if (byteArray != null) {
                intent.putExtra(BITMAP_IMAGE, byteArray);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // Each file is named Signature_<current millis>.jpg, so saves in different
            // milliseconds never collide.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this error is logged on
        // every save after the first; the folder is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the signature is drawn onto an opaque white bitmap first
        // to keep transparent areas from turning black.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    private void scanMediaFile(File photo) {
        // The media-scanner broadcast makes the new JPEG show up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void unbindViews() {
    }

    @Override
    public boolean isHomeActivity() {
        return true;
    }

    @Override
    public boolean isLoginActivity() {
        return false;
    }
}
