/*
 * Gathers app-wide settings: the web service address, build flags, timeouts, bundle keys, storage
 * paths, barcode scanner options and notification sound ids. Most are compile-time constants, but
 * IS_FIRST_ROOTED, OFFLINE_MODE and ENABLE_DEBUG_MODE are mutable statics that act as global state
 * shared by every reader. The storage paths are built once, when the class is first loaded.
 */
package com.zenbero.android.mconnectv3.common;

import android.os.Environment;

import com.zenbero.android.mconnectv3.zxing.camera.FrontLightMode;

import java.io.File;

public final class McConstants {

    public static final String WEBSERVICE_APP_URL = "https://service.example/cSolution/Engineering/WS/WS.asmx?action=pFLEdmFbvSVhmpvHmQtg%2bvc%2fg6n7G7pHyZOywD0%2bgx8%3d";

    public static final McEnums.CompilationProduct COMPILATION_PRODUCT = McEnums.CompilationProduct.MENGINEERING;
    public static final String APP_VERSION_NAME = "4.1.19";
    /**
     * This flag is not final, so any code can change it at run time, and every reader sees the
     * same shared value.
     */
    public static boolean IS_FIRST_ROOTED = true; //true:First Rooted
    public static final boolean NON_HOTEL_PRODUCT = true;
    public static final boolean SAVE_CRASH_REPORT = true;
    public static final boolean SHOW_PTT = false;
    public static final boolean SHOW_CONFIG_PAGE = false;
    public static final boolean UNIQUE_GETROOMSLISTING = true;
    public static final boolean DEFAULT_DEBUG_MODE = false;
    public final static boolean DEFAULT_ENABLE_VIBRATION = true;
    public final static boolean DEFAULT_ENABLE_SOUND_WIFI_CHECK = true;

    /**
     * The connect and read timeouts use the same value.
     */
    public static final int WS_CONNECT_TIMEOUT = 15000;
    public static final int WS_READ_TIMEOUT = 15000;
    public static final long PULL_PERIOD = 60;
    public static final int TYPE_SEARCH_ITEMS = 1;

    public static final String KEY_SEARCH = "FROM_SEARCH";
    public static final String KEY_RESULT = "result";
    public static final String KEY_TERM = "term";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TOTAL = "total";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_GUEST_INFO = "KEY_GUEST_INFO";
    public static final String KEY_AUTO_ACK_JOB = "KEY_AUTO_ACK_JOB";


    /**
     * Resolved from the external storage path when the class loads, so this directory and every
     * path built from it stay fixed for the rest of the process.
     */
    public static final String APP_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "fcsengineeringv4";
    public static final String CAMERA_OUTPUT_LOCATION = APP_DIRECTORY + File.separator + "camera_compressed.tmp";
    public static final String CAMERA_TEMP_LOCATION = APP_DIRECTORY + File.separator + "camera_capture.tmp";
    public static final String LOG_OUTPUT_LOCATION = APP_DIRECTORY + File.separator + "log";

    // Define options for using in camera (zxing)
    // Decode options
    public static final boolean KEY_BULK_MODE = false;
    public static final boolean KEY_DECODE_1D_PRODUCT = true;
    public static final boolean KEY_DECODE_1D_INDUSTRIAL = true;
    public static final boolean KEY_DECODE_QR = true;
    public static final boolean KEY_DECODE_DATA_MATRIX = true;
    public static final boolean KEY_DECODE_AZTEC = false;
    public static final boolean KEY_DECODE_PDF417 = false;
    /**
     * Declared as a String but set to null, so any reader must expect no value here.
     */
    public static final String KEY_CUSTOM_PRODUCT_SEARCH = null;
    // Scan options
    public static final boolean KEY_PLAY_BEEP = true;
    public static final boolean KEY_VIBRATE = false;
    public static final boolean KEY_COPY_TO_CLIPBOARD = true;
    public static final boolean KEY_INVERT_SCAN = false;
    /**
     * Stores the enum constant's string form rather than the enum, so comparisons need toString or
     * valueOf.
     */
    public static final String KEY_FRONT_LIGHT_MODE = FrontLightMode.OFF.toString();
    public static final boolean KEY_AUTO_OPEN_WEB = false;
    public static final boolean KEY_SUPPLEMENTAL = true;
    // Camera options
    public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;
    public static final boolean KEY_DISABLE_EXPOSURE = true;
    public static final boolean KEY_DISABLE_METERING = true;
    public static final boolean KEY_DISABLE_BARCODE_SCENE_MODE = true;
    public static final boolean KEY_DISABLE_AUTO_ORIENTATION = true;
    public static final boolean USE_AUTO_FOCUS = true;

    // initialized data
    public static final String LANGUAGE_DIR = APP_DIRECTORY + File.separator + "language";

    /**
     * Both flags start false, and any code may flip them at run time.
     */
    public static boolean OFFLINE_MODE = false;
    public static boolean ENABLE_DEBUG_MODE = false;

    public static final String KEY_DEP_ID = "deptId";
    /**
     * Zero selects the default sound, and 1 to 4 select the numbered alternatives.
     */
    public static final int DEFAULT_NOTIFICATION_SOUND_TYPE = 0;
    public static final int NOTIFICATION_SOUND_1 = 1;
    public static final int NOTIFICATION_SOUND_2 = 2;
    public static final int NOTIFICATION_SOUND_3 = 3;
    public static final int NOTIFICATION_SOUND_4 = 4;
}
