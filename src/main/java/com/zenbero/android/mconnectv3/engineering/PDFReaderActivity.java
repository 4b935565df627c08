/*
 * Hands a downloaded PDF to another app. onCreate reads the file name from KEY_PATH_FILE. If
 * READ_EXTERNAL_STORAGE is already granted it opens the viewer at once; otherwise it asks, and the
 * viewer opens only when the first grant result is granted. openOtherApp resolves the full path
 * through McUtils.getPathDownload, builds an ACTION_VIEW intent typed application/pdf and shows it
 * through a chooser.
 */
package com.zenbero.android.mconnectv3.engineering;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.util.McUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PDFReaderActivity extends BaseActivity {

    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission prompt.
     */
    public static final int PERMISSION_CODE = 42042;
    public static final String KEY_PATH_FILE = "KEY_PATH_FILE_PDF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfreader);

        // Handle any extras (Bundles) that you are interested in..
        urlFile = getIntent().getExtras().getString(KEY_PATH_FILE);

        // Without permission the system dialog asks first; the viewer opens once it is granted.
        int permissionCheck = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PDFReaderActivity.this,
                    new String[]{READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
        } else {
            openOtherApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial or an empty result array does nothing further; this activity stays on its own
        // layout.
        if (requestCode == PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openOtherApp();
        }
    }

    /**
     * Assigned in onCreate before either path can reach openOtherApp.
     */
    String urlFile;

    private void pdfFromUrl() {
        String pdfUrl = "https://files.example/reports/sample-report.pdf";
        Uri pdfUri = Uri.parse(pdfUrl);
    }

    private void pdfFromFile() {

        File file = new File(McUtils.getPathDownload(this, urlFile));

        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("pdfFromFile", e.getMessage());
        }
    }

    private void openOtherApp() {

        File file = new File(McUtils.getPathDownload(this, urlFile));

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // The chooser lets the user pick the PDF app each time rather than relying on a default.
        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("openOtherApp", e.getMessage());
        }

    }

    @Override
    public boolean isHomeActivity() {
        return false;
    }

    @Override
    public boolean isLoginActivity() {
        return false;
    }

}
