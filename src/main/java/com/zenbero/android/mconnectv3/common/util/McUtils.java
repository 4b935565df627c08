/*
 * Static helpers shared across the app: translated strings read from a database-backed cache with
 * a fallback to Android string resources, date formatting from user preferences, network and
 * device queries, bitmap sampling and Base64 encoding, and download paths under external storage.
 * Crash handling starts at saveUncaughtException. It calls saveCrashReport to append a timestamped
 * stack trace and a dump of Build fields to a daily log file, then hands that text to
 * SendCrashReport, which posts it in the background before passing the exception to the previous
 * handler. saveSoapToSDCard appends SOAP failures to the same daily log, and deleteLog prunes the
 * log folder. The only shared mutable state is the static resourceStringMap cache, which
 * updateResourceStringMap fills, or getResourceString fills lazily.
 */
package com.zenbero.android.mconnectv3.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.DatabaseHelper;
import com.zenbero.android.mconnectv3.common.McBase64;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.manager.model.Language;
import com.zenbero.android.mconnectv3.manager.model.LanguageDetail;
import com.zenbero.android.mconnectv3.manager.model.LanguageResource;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetJobSummaryResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlSerializer;

public class McUtils {
	private static final String TAG = McUtils.class.getSimpleName();
	/**
	 * Cache from resource name to translated value for a single language code.
	 * updateResourceStringMap replaces it as a whole, while getResourceString fills it only when
	 * it is null or empty, so it keeps the first language loaded until updateResourceStringMap
	 * runs again.
	 */
	public static Map<String, String> resourceStringMap;

	/**
	 * Rebuilds the cache for the language code stored in preferences. It needs calling after a
	 * language switch, because getResourceString does not reload a non-empty map even when given
	 * another code.
	 */
	public static void updateResourceStringMap(Context ctx) {
		String languageCode = PrefsUtil.getLanguageCode(ctx);
		// A new map is assigned instead of clearing the old one, so a reference to the previous
		// map still holds the previous language's values.
		resourceStringMap = new HashMap<String, String>();
		List<LanguageResource> lrList = DatabaseHelper.getInstance(ctx).getLanguageResourceDao()
				.queryForEq("code", languageCode);
		for (LanguageResource lr : lrList) {
			resourceStringMap.put(lr.getName(), lr.getValue());
		}
	}

	/**
	 * Returns the cached translation for id, or the Android string resources_id when id is absent.
	 * languageCode is read only when the cache has to be filled, so a non-empty cache for another
	 * language takes precedence over it.
	 */
	public static String getResourceString(Context context, String languageCode, String id, int resources_id) {
		if (resourceStringMap == null || resourceStringMap.isEmpty()) {
			resourceStringMap = new HashMap<String, String>();
			List<LanguageResource> lrList = DatabaseHelper.getInstance(context).getLanguageResourceDao()
					.queryForEq("code", languageCode);
			for (LanguageResource lr : lrList) {
				resourceStringMap.put(lr.getName(), lr.getValue());
			}
		}
		String res = resourceStringMap.get(id);
		if (res != null) {
			// A stored value that is blank after trimming counts as missing, so a value of three
			// spaces falls back to the bundled resource.
			if (res.trim().isEmpty()) {
				res = context.getResources().getString(resources_id);
			}
		} else {
			res = context.getResources().getString(resources_id);
		}
		return res;
	}

	/**
	 * Formats with the preferred locale and the user's short date-time pattern. The built-in
	 * pattern applies only while the application instance is not yet set, and a null date gives an
	 * empty string.
	 */
	public static String formatShortDateTime(Date date) {
		if (date == null) {
			return "";
		}
		Locale locale = PrefsUtil.getLocale();
		String format = "dd-MMM HH:mm";
		if (McApplication.application != null) {
			format = PrefsUtil.getShortDateTimeFormat(McApplication.application);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(date);
	}

	/**
	 * Same scheme as formatShortDateTime, using the full date-time pattern from preferences.
	 */
	public static String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		Locale locale = PrefsUtil.getLocale();
		String format = "dd-MMM-yyyy HH:mm:ss";
		if (McApplication.application != null) {
			format = PrefsUtil.getDateTimeFormat(McApplication.application);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(date);
	}

	/**
	 * True for the listed IME actions (none, done, go, next, search, send) when there is no key
	 * event, or when the event is the key-down half. This keeps a hardware Enter, which arrives as
	 * down and then up, from counting twice.
	 */
	public static boolean isEnterAction(int actionId, KeyEvent event) {
		boolean isAction = (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND);

		// Soft-keyboard actions arrive with a null event, so they count as Enter by default.
		boolean isEnter = true;

		if (event != null) {
			isEnter = event.getAction() == KeyEvent.ACTION_DOWN;
		}

		return isAction && isEnter;
	}

	public static boolean equalStr(boolean caseSensitive, String s1, String s2) {
		// Reference equality settles the case where both are null or both are the same instance.
		// After that, a single null means unequal.
		if (s1 == s2) {// for null
			return true;
		} else if (s1 == null || s2 == null) {
			return false;
		}

		if (caseSensitive) {
			return s1.equals(s2);
		} else {
			return s1.equalsIgnoreCase(s2);
		}
	}

	/**
	 * Same scheme as formatShortDateTime, using the short date pattern from preferences.
	 */
	public static String formatShortDate(Date date) {
		if (date == null) {
			return "";
		}
		Locale locale = PrefsUtil.getLocale();
		String format = "dd-MMM";
		if (McApplication.application != null) {
			format = PrefsUtil.getShortDateFormat(McApplication.application);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(date);
	}

	/**
	 * Same scheme as formatShortDateTime, using the date pattern from preferences.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		Locale locale = PrefsUtil.getLocale();
		String format = "dd-MMM-yyy";
		if (McApplication.application != null) {
			format = PrefsUtil.getDateFormat(McApplication.application);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(date);
	}

	/**
	 * Null stays null instead of becoming the text "null".
	 */
	public static String convertToString(Object obj) {
		if (obj == null) {
			return null;
		}
		return obj.toString();
	}

	public static int getScreenResolutionHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getScreenResolutionWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static String getAndroidOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getGoogleAccountUsername(Context ctx) {
		String googleAccountUsername = "";
		String regex = "@";
		// Reads accounts of the Google account type and uses only the first one's name. The result
		// is an empty string when there are none.
		Account[] accounts = AccountManager.get(ctx).getAccountsByType("com.google");
		List<String> possibleEmails = new LinkedList<String>();
		for (Account account : accounts) {
			possibleEmails.add(account.name);
		}

		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			String email = possibleEmails.get(0);
			// split always yields at least one element, so the check below passes for any non-null
			// name and the whole account name, domain included, is returned.
			String[] parts = email.split(regex);
			if (parts.length > 0 && parts[0] != null) {
				googleAccountUsername = email;
			}
		}
		return googleAccountUsername;
	}

	/**
	 * An InputFilter that returns null accepts the edit unchanged, so this filter lets all input
	 * through. It is installed in place of the disabled filter.
	 */
	private final static InputFilter normalInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			return null;
		}
	};

	/**
	 * Rejects any insertion by returning an empty replacement. When source is empty, as in a
	 * deletion, it returns the text being replaced, so the range stays. For example, typing a
	 * gives nothing, and deleting xy keeps xy.
	 */
	private final static InputFilter disabledInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source.length() < 1) {
				return dest.subSequence(dstart, dend);
			}
			return "";
		}
	};

	/**
	 * Each call replaces the whole filter array, so any other filter set on the EditText, such as
	 * a length limit, is dropped.
	 */
	public static void enableEditText(EditText editText, boolean enable) {
		if (enable) {
			editText.setFilters(new InputFilter[] { normalInputFilter });
			editText.setEnabled(true);
		} else {
			editText.setFilters(new InputFilter[] { disabledInputFilter });
			editText.setEnabled(false);
		}
	}

	/**
	 * Only strings are tested for blankness: a string of spaces counts as empty, while any other
	 * non-null object, even an empty list, does not.
	 */
	public static boolean isNullOrEmpty(Object obj) {
		if (obj == null) {
			return true;
		}

		if (obj instanceof String) {
			if (obj.toString().trim().equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the numeric id for a job status in the response's status map. Returns null when the
	 * response, the map or the status is missing, or when the status has no entry.
	 */
	public static Integer getStatusID(GetJobSummaryResponse jobSummaryResponse, McEnums.JobStatus jobStatus) {
		Integer result = null;
		if (jobSummaryResponse != null && jobSummaryResponse.getStatusIdMap() != null && jobStatus != null) {
			result = jobSummaryResponse.getStatusIdMap().get(jobStatus);
		}
		return result;
	}

	/**
	 * Walks every interface and returns the first non-loopback address of the requested family:
	 * IPv4 when use4 is true, IPv6 otherwise. Returns null when none is found or listing the
	 * interfaces fails. The interfaces are not ranked, so with several of them the platform's
	 * enumeration order decides.
	 */
	public static String getLocalIpAddress(boolean use4) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							if (use4) {
								return inetAddress.getHostAddress().toString();
							} else {
								continue;
							}
						} else if (inetAddress instanceof Inet6Address && !use4) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("getLocalIpAddress", ex.toString());
			return null;
		}

		return null;
	}

	/**
	 * True only for a SoapObject whose namespace and name both match exactly, so a caller can
	 * confirm a reply is the expected element before reading its fields.
	 */
	public static boolean expectedSoapObject(Object resultOjbect, String namespace, String methodName) {
		if (resultOjbect != null && resultOjbect instanceof SoapObject) {
			SoapObject soapResult = (SoapObject) resultOjbect;
			return soapResult.getNamespace().equals(namespace) && soapResult.getName().equals(methodName);
		}
		return false;
	}

	public static int getMessageCount(String message) {
		int count = 0;
		// Counts characters after dropping tabs, carriage returns and line feeds. For example, ab
		// newline cd splits into ab and cd and counts 4. A null message throws
		// NullPointerException.
		String[] split = message.split("\\t|\r|\n");
		for (String s : split) {
			count += s.length();
		}
		return count;
	}

	public static void hideIME(Activity activity) {
		// Without a focused view there is no window token to pass, so nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Maps the preferred locale to a language code: Taiwan gives cht, China gives chs, and the US
	 * or any other locale gives eng. Locale.equals compares language and country, so plain zh with
	 * no country gives eng.
	 */
	public static String getECServiceLang() {
		Locale locale = PrefsUtil.getLocale();

		if (Locale.TAIWAN.equals(locale)) {
			return "cht";
		} else if (Locale.US.equals(locale)) {
			return "eng";
		} else if (Locale.CHINA.equals(locale)) {
			return "chs";
		} else {
			return "eng";
		}
	}

	/**
	 * @param context
	 * @return <code>true</code> network is OFF, else network is on
	 */
	public static boolean isNetworkOff(Context context) {
		// Reports the network as off unless some network is connected or connecting. From Lollipop
		// on it checks getAllNetworks, and on older releases the deprecated getAllNetworkInfo,
		// skipping null entries in both cases.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = NetworkInfo.State.CONNECTED;
		NetworkInfo.State wifi = NetworkInfo.State.CONNECTING;
		final int SDK = android.os.Build.VERSION.SDK_INT;
		boolean networkOff = true;
		if (SDK >= Build.VERSION_CODES.LOLLIPOP) {
			Network[] networks = cm.getAllNetworks();
			for (Network network : networks) {
				NetworkInfo nInfo = cm.getNetworkInfo(network);
				// Connecting also counts as on, so a network that is still being set up makes this
				// return false.
				if (nInfo != null && nInfo.isConnectedOrConnecting()) {
					networkOff = false;
				}
			}
		} else {
			// noinspection deprecation
			NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
			if (allNetworkInfo != null) {
				for (NetworkInfo netInfo : allNetworkInfo) {
					if (netInfo != null) {
						if (netInfo.isConnectedOrConnecting()) {
							networkOff = false;
						}
					}
				}
			}
		}
		return networkOff;
	}

	public static boolean isSDCardExist() {
		// Only the fully mounted state counts. Any other state makes the log writers below skip
		// writing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static Map<String, String> collectDeviceInfo(Context ctx) {

		// TreeMap keeps the keys sorted, so the crash report lists device fields alphabetically.
		Map<String, String> infos = new TreeMap<String, String>();
		infos.put("versionName", McConstants.APP_VERSION_NAME);
		infos.put("versionCode", "" );

		// Reads each field declared on Build by reflection. A field whose value is null or can't
		// be read throws inside the loop, is logged and skipped, so one bad field does not stop
		// the rest.
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
		return infos;
	}

	/*
	 * appends to the log file and returns a string which contains:
	 *  - a time stamp - stack trace - device info
	 */
	public static String saveCrashReport(Context ctx, Throwable ex) {
		// Returns the appended text, or null when storage is not mounted or any step throws. The
		// do/while(false) block lets break jump to the shared null return.
		BufferedWriter out = null;

		try {
			do {
				if (!isSDCardExist()) {
					break;
				}

				// Layout: a blank line, the timestamp, the stack trace with its causes, then one
				// key=value line per device field.
				String stackTrace = getStacktrace(ex);
				// device info
				StringBuffer buffer = new StringBuffer();
				Map<String, String> infos = collectDeviceInfo(ctx);
				for (Map.Entry<String, String> entry : infos.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					buffer.append(key + "=" + value + "\n");
				}

				// main body
				String data = "\n" + getTimestamp() + "\n";
				data += stackTrace + "\n";
				data += buffer.toString() + "\n";
				File f = getLogFile();
				// Opened in append mode, so several crashes on the same day accumulate in one
				// dated file.
				out = new BufferedWriter(new FileWriter(f, true));

				// The finally block closes the writer after this return is reached, so the text is
				// flushed to the file before the caller sends it.
				out.write(data);

				// success
				return data;
			} while (false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (Exception x) {
				}
			}
		}
		return null;
	}

	// saves the crash report and sends it to the server
	public static void saveUncaughtException(Context ctx, Thread.UncaughtExceptionHandler handler, Thread thread,
			Throwable ex) {
		// The report is sent only when it was written to the log, so nothing is posted when
		// external storage is not mounted or the write fails; the crash is then passed on at once.
		String crashData = saveCrashReport(ctx, ex);
		if (crashData != null) {
			// The task posts the report and only afterwards forwards the crash to handler, so exec
			// returns here without calling handler.
			SendCrashReport async = new McUtils.SendCrashReport(ctx, crashData, handler, thread, ex);
			async.exec();
		} else if (handler != null) {
			handler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Appends one entry to the daily log: a timestamp and the message, then the serialized SOAP
	 * request when so is given, then a second timestamp and the response text when present, then
	 * the stack trace with causes when ex is given. Any failure is printed and swallowed.
	 */
	public static void saveSoapToSDCard(String message, SoapObject so, String responseText, Throwable ex) {
		BufferedWriter out = null;
		try {
			do {
				if (!isSDCardExist()) {
					break;
				}

				File f = getLogFile();

				// append text
				out = new BufferedWriter(new FileWriter(f, true));

				// ********** timestamp **********
				out.write("\n" + getTimestamp() + "\n");

				// ********** error message **********
				out.write(message);
				out.write("\n");

				// ********** soap request data **********
				String requestData = null;
				if (so != null) {
					requestData = new String(createRequestData(so));
				}
				if (requestData != null) {
					out.write(requestData);
					out.write("\n");
				}
				if (responseText != null) {
					out.write(getTimestamp() + "\n");
					out.write(responseText);
					out.write("\n");
				}

				// ********** exception **********
				String stackTrace = getStacktrace(ex);
				if (stackTrace != null) {
					out.write(stackTrace);
					out.write("\n");
				}

				// success
				out.close();
			} while (false);
		} catch (Exception ex2) {
			ex2.printStackTrace();
		} finally {
			// Closing a BufferedWriter a second time does nothing. This close covers the paths
			// where an exception left the writer open.
			if (out != null) {
				try {
					out.close();
				} catch (Exception x) {
				}
			}
		}
	}

	public static void deleteLog() {
		try {

			do {
				if (!isSDCardExist()) {
					break;
				}

				// The log folder is the parent of today's log file, and getLogFile creates that
				// folder if it is missing.
				File f = getLogFile().getParentFile();

				// set the expire date in 1 week
				Calendar cal = Calendar.getInstance();
				// For example, a run on the 10th at 09:00 removes files last modified before the
				// 3rd at 09:00.
				cal.add(Calendar.DAY_OF_MONTH, -7);

				// all files
				File[] files = f.listFiles();
				// Files are compared by modification time, not by the date in their names, so any
				// file in this folder is subject to pruning.
				for (File file : files) {
					if (file.lastModified() < cal.getTimeInMillis()) {
						file.delete();
					}
				}

				Log.d(TAG, "remove old files");

			} while (false);
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}

	public static void saveLogToSDCard(String message) {
	}

	/**
	 * Background task created by saveUncaughtException. It keeps the report text and the crash
	 * details so the handler can be called once the post has returned.
	 */
	public static class SendCrashReport extends McBackgroundAsyncTask {
		private String message; // crash report to be sent
		private Context context;
		private Thread thread;
		private Thread.UncaughtExceptionHandler handler;
		private Throwable ex;

		public SendCrashReport(Context ctx, String message, Thread.UncaughtExceptionHandler handler, Thread thread,
				Throwable ex) {
			super(ctx);
			this.message = message;
			this.context = ctx;
			this.thread = thread;
			this.handler = handler;
			this.ex = ex;
		}

		@Override
		public void doInBackground() {
			// Posts the report through the EC web service with log type 2 as given. The result is
			// only logged, and the handler below runs whether or not the post succeeded.
			Boolean result = ECService.getInstance().postWSLog(context, message, 2);
			Log.i(TAG, "sent crash report. result=" + result);
			// Forwarding the crash here, after the post, lets the upload finish before the
			// previous handler deals with the crash.
			if (handler != null) {
				handler.uncaughtException(thread, ex);
			}
		}

		@Override
		public void onPostExecute() {

		}
	}

	/**
	 * Serializes rpc as a SOAP 1.1 envelope with the .NET flag set and type adornments off, writes
	 * the UTF-8 XML into memory, and appends CRLF so the request ends on its own line in the log.
	 */
	private static byte[] createRequestData(SoapObject rpc) throws IOException {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		envelope.setAddAdornments(false);

		// 256 KB is only the initial capacity, and the stream grows for larger requests.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(256 * 1024);

		XmlSerializer xw = new KXmlSerializer();
		xw.setOutput(bos, "UTF-8");
		envelope.write(xw);
		// The serializer has to be flushed before bos is read, or the tail of the XML may still be
		// held in the serializer.
		xw.flush();

		// add carriage return
		bos.write('\r');
		bos.write('\n');

		bos.flush();
		return bos.toByteArray();
	}

	/**
	 * Prints the full trace of ex, which already includes its Caused by sections, then prints each
	 * cause again as its own trace. For A caused by B caused by C, the text holds A with B and C,
	 * then B with C, then C.
	 */
	private static String getStacktrace(Throwable ex) {
		if (ex == null) {
			return null;
		}
		String stackTrace = null;
		// stack trace
		StringWriter writer = new StringWriter();
		// add once
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		// only inner exceptions
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		stackTrace = writer.toString();
		printWriter.close();
		return stackTrace;
	}

	/**
	 * The path is LOG_OUTPUT_LOCATION, then the date in yyyyMMdd form, then .log. The date is
	 * taken after DateTimeHelper's time-zone adjustment, so each adjusted day writes its own file.
	 */
	private static File getLogFile() {
		// set log file path
		String format = "yyyyMMdd";
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		String dateText = dateFormat.format(DateTimeHelper.getDateByTimeZone(new Date()));
		String path = McConstants.LOG_OUTPUT_LOCATION + File.separator + dateText + ".log";
		File f = new File(path);
		// Creates the folder tree on first use, so writers can open the file directly.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		return f;
	}

	/**
	 * Millisecond timestamp in the same adjusted time as the file name, used to mark the start of
	 * each log entry.
	 */
	private static String getTimestamp() {
		String timeFormat = "yyyy-MM-dd HH:mm:ss.SSS";
		SimpleDateFormat df = new SimpleDateFormat(timeFormat);
		return df.format(DateTimeHelper.getDateByTimeZone(new Date()));
	}

	/**
	 * Reads the image twice: once with inJustDecodeBounds to get its size without allocating
	 * pixels, then again with a power-of-two sample size. Returns null and saves a crash report on
	 * any exception or out-of-memory error.
	 */
	public static Bitmap decodeBitmap(Context ctx, Uri selectedImageUri, int reqWidth, int reqHeight) {
		InputStream in = null;
		try {
			in = ctx.getContentResolver().openInputStream(selectedImageUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int height = options.outHeight;
			int width = options.outWidth;
			int inSampleSize = 1;
			// Doubles the sample size until both sampled sides fit within the request. For
			// 4000x3000 with a request of 1024x768, sizes 1 and 2 are too large, while 4 gives
			// 1000x750, which fits. Unlike calculateInSampleSize, the result here is at or below
			// the requested size.
			while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			in = ctx.getContentResolver().openInputStream(selectedImageUri);
			Bitmap decodedBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			System.gc();
			logHeap();
			return decodedBitmap;
		} catch (Exception ex) {
			Log.e(TAG, "getResizedBitmap", ex);
			McUtils.saveCrashReport(ctx, ex);
		} catch (OutOfMemoryError ex) {
			Log.e(TAG, "getResizedBitmap", ex);
			McUtils.saveCrashReport(ctx, ex);
			System.gc();
		} finally {
			// On success in is already closed, and closing it again does nothing. This matters
			// only when an exception left it open.
			if (in != null) {
				try {
					in.close();
				} catch (IOException x) {
				}
			}
		}
		return null;
	}

	/**
	 * Logs native heap figures in megabytes with three decimals, then the Java runtime totals.
	 */
	@SuppressLint("UseValueOf")
	public static void logHeap() {
		// heap info
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(3);
		df.setMinimumFractionDigits(3);

		Log.d(TAG, "Native heap: allocated=" + df.format(allocated) + "MB");
		Log.d(TAG, "Native heap: free=" + df.format(free) + "MB");
		Log.d(TAG, "Native heap: available=" + df.format(available) + "MB");

		// Memory info
		String total = df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576L));
		String max = df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576L));
		String free2 = df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576L));

		Log.d(TAG, "Memory: total=" + total + "MB");
		Log.d(TAG, "Memory: max=" + max + "MB");
		Log.d(TAG, "Memory: free=" + free2 + "MB");
	}

	/**
	 * Compresses to JPEG at quality 100 and Base64-encodes the bytes with McBase64. Returns null
	 * after saving a crash report on failure, including when image is null.
	 */
	public static String encodeTobase64(Context ctx, Bitmap image) {
		String imageEncoded = null;
		try {
			Log.d(TAG, "Before encoding. Width=" + image.getWidth() + ", height=" + image.getHeight());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			imageEncoded = McBase64.encodeBytes(b);
		} catch (Exception ex) {
			Log.e(TAG, "encodeTobase64", ex);
			McUtils.saveCrashReport(ctx, ex);
		} catch (OutOfMemoryError ex) {
			Log.e(TAG, "encodeTobase64", ex);
			McUtils.saveCrashReport(ctx, ex);
			System.gc();
		}
		return imageEncoded;
	}

	/**
	 * Writes the decoded bytes to a new file in the app's external cache, named by the current
	 * time to the millisecond plus the extension, or tmp when the extension is null. Returns null
	 * for blank input or on any failure.
	 */
	public static File decodeToFile(Context ctx, String imageEncoded, String extension) {
		if (McUtils.isNullOrEmpty(imageEncoded)) return null;
		try {
			File path = ctx.getExternalCacheDir();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			extension = extension == null ? "tmp" : extension;
			File file = new File(path, String.format("%s.%s", sdf.format(new Date()), extension));
			// Invalid Base64 makes decode throw IllegalArgumentException, which the catch below
			// turns into a null result.
			byte[] barr = Base64.decode(imageEncoded, Base64.DEFAULT);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(barr);
			} finally {
				fos.close();
			}
			return file;
		} catch (Exception ex) {
			Log.e(TAG, "encodeTobase64", ex);
			McUtils.saveCrashReport(ctx, ex);
		} catch (OutOfMemoryError ex) {
			Log.e(TAG, "encodeTobase64", ex);
			McUtils.saveCrashReport(ctx, ex);
			System.gc();
		}

		return null;
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks and encodes it with Android Base64. A
	 * missing or empty file gives an empty string. A read error partway through is printed, and
	 * the bytes read so far are still encoded.
	 */
	public static String encodeFileToBase64(File f) {
		if (f == null || !f.exists() || f.length() <= 0) return "";
		Log.d(TAG, "Start encoding file=" + f.getAbsolutePath());
		byte[] buffer = new byte[8192];
		int bytesRead;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream input = null;
		try {
			input = new FileInputStream(f);
			long start = System.currentTimeMillis();
			try {
				while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String result = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
			long encodingTime = System.currentTimeMillis() - start;
			Log.d(TAG, String.format("encoding time:%sms", encodingTime));
			return result;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the lower-cased text after the last dot, or null when there is no dot or the dot is
	 * the first character (.log) or the last (a.). For example, Photo.JPG gives jpg.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Loads the full image and writes it to outputImageFile as JPEG. Quality drops to 85 when the
	 * image has more than 1280 times 1024, that is 1,310,720, pixels, and is 100 otherwise.
	 * Returns true on success, and false with a crash report on any failure.
	 */
	public static boolean storeImage(Context ctx, Uri inputImageUri, File outputImageFile) {
		try {
			Bitmap image = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), inputImageUri);
			int quality = 100;
			if (image.getWidth() * image.getHeight() > 1280 * 1024) {
				quality = 85;
			}
			FileOutputStream outputStream = new FileOutputStream(outputImageFile);
			image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.close();
			// Recycling frees the pixel memory at once, and the bitmap cannot be drawn afterwards.
			image.recycle();
			System.gc();
			return true;
		} catch (Exception ex) {
			Log.e(TAG, "storeImage", ex);
			McUtils.saveCrashReport(ctx, ex);
		} catch (OutOfMemoryError ex) {
			Log.e(TAG, "storeImage", ex);
			McUtils.saveCrashReport(ctx, ex);
			System.gc();
		}
		return false;
	}

	/**
	 * Sets the list height to the sum of the items' measured heights plus the dividers between
	 * them. For example, 3 rows of 48 px with 1 px dividers gives 144 + 2 = 146.
	 */
	public static void adjustListViewHeight(ListView listView, Adapter adapter) {
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) { // every item of the adapter
			View listItem = adapter.getView(i, null, listView);
			// Zero in both measure specs means UNSPECIFIED, so each row reports its own preferred
			// size without a parent limit.
			listItem.measure(0, 0); // measure child view
			totalHeight += listItem.getMeasuredHeight(); // get child view height
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A list of count rows has count minus one dividers between them.
		int totalDividerHeight = listView.getDividerHeight() * (adapter.getCount() - 1);
		params.height = totalHeight + totalDividerHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Turns each stored language code (ENG, CHS, CHT, JPN, KOR, THA, FRA, SPA, in any case) into a
	 * Language with a display name, locale code and Locale, in the order the database returns
	 * them. Unknown codes are skipped.
	 */
	public static List<Language> getLanguageList(Context context) {
		List<Language> langList = new ArrayList<Language>();
		List<LanguageDetail> langModelList = DatabaseHelper.getInstance(context).getLanguageModelDao().queryForAll();
		for (LanguageDetail langModel : langModelList) {
			Language lang = new Language();
			if (langModel.getCode().equalsIgnoreCase("ENG")) {
				// English uses a fixed name, while the other names come from string resources.
				lang.setName("English");
				lang.setCode("en_US");
				lang.setLocale(Locale.US);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("CHS")) {
				lang.setName(context.getString(R.string.language_zh_cn));
				lang.setCode("zh_CN");
				lang.setLocale(Locale.CHINA);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("CHT")) {
				lang.setName(context.getString(R.string.language_zh_tw));
				lang.setCode("zh_TW");
				lang.setLocale(Locale.TAIWAN);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("JPN")) {
				Locale locale = Locale.JAPAN;
				lang.setName(context.getString(R.string.language_ja_jp));
				lang.setCode("ja_JP");
				lang.setLocale(locale);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("KOR")) {
				Locale locale = new Locale("ko", "KR");
				lang.setName(context.getString(R.string.language_ko_kr));
				lang.setCode("ko_KR");
				lang.setLocale(locale);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("THA")) {
				Locale locale = new Locale("th", "TH");
				lang.setName(context.getString(R.string.language_th_th));
				lang.setCode("th_TH");
				lang.setLocale(locale);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("FRA")) {
				Locale locale = new Locale("fr", "FR");
				lang.setName(context.getString(R.string.language_fr_fr));
				lang.setCode("fr_FR");
				lang.setLocale(locale);
				langList.add(lang);
			} else if (langModel.getCode().equalsIgnoreCase("SPA")) {
				Locale locale = new Locale("es", "ES");
				lang.setName(context.getString(R.string.language_es_es));
				lang.setCode("es_ES");
				lang.setLocale(locale);
				langList.add(lang);
			}
		}
		// When no stored code matched, including when the table is empty, the full default list of
		// eight languages is used.
		if (langList.isEmpty()) {
			langList = getDefaultLanguageList(context);
		}
		return langList;
	}

	/**
	 * Returns the same eight languages as getLanguageList can produce, in fixed order with English
	 * first, each as a new Language object.
	 */
	public static List<Language> getDefaultLanguageList(Context context) {
		List<Language> langList = new ArrayList<Language>();
		Language lang = new Language();
		lang.setName("English");
		lang.setCode("en_US");
		lang.setLocale(Locale.US);
		langList.add(lang);

		lang = new Language();
		lang.setName(context.getString(R.string.language_zh_cn));
		lang.setCode("zh_CN");
		lang.setLocale(Locale.CHINA);
		langList.add(lang);

		lang = new Language();
		lang.setName(context.getString(R.string.language_zh_tw));
		lang.setCode("zh_TW");
		lang.setLocale(Locale.TAIWAN);
		langList.add(lang);

		lang = new Language();
		Locale locale = Locale.JAPAN;
		lang.setName(context.getString(R.string.language_ja_jp));
		lang.setCode("ja_JP");
		lang.setLocale(locale);
		langList.add(lang);

		lang = new Language();
		locale = new Locale("ko", "KR");
		lang.setName(context.getString(R.string.language_ko_kr));
		lang.setCode("ko_KR");
		lang.setLocale(locale);
		langList.add(lang);

		lang = new Language();
		locale = new Locale("th", "TH");
		lang.setName(context.getString(R.string.language_th_th));
		lang.setCode("th_TH");
		lang.setLocale(locale);
		langList.add(lang);

		lang = new Language();
		locale = new Locale("fr", "FR");
		lang.setName(context.getString(R.string.language_fr_fr));
		lang.setCode("fr_FR");
		lang.setLocale(locale);
		langList.add(lang);

		lang = new Language();
		locale = new Locale("es", "ES");
		lang.setName(context.getString(R.string.language_es_es));
		lang.setCode("es_ES");
		lang.setLocale(locale);
		langList.add(lang);
		return langList;
	}

	/**
	 * Copies src to dst in 1 KB chunks. Errors are printed, not thrown, and the method returns
	 * nothing, so a caller gets no signal of failure.
	 */
	public static void copy(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException x) {

				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException x) {

				}
			}
		}
	}

	/**
	 * Two-pass decode like decodeBitmap, but using calculateInSampleSize, which keeps the result
	 * at or above the requested size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(File file, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);

	}

	/**
	 * Finds the largest power of two that keeps both halved sides at or above the request. For
	 * 4000x3000 with a request of 1024x768, the halves are 2000x1500: sample 1 passes, but sample
	 * 2 would give 1000, which is below 1024, so the loop stops at 2 and the decode is 2000x1500.
	 * An image already within the request gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width at or above the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Converts seconds to mm:ss, so 125 gives 02:05. Minutes are not capped, so 6000 gives 100:00.
	 */
	public static String formatCounter(int counter) {
		int m = counter / 60;
		int s = counter % 60;
		return String.format("%02d:%02d", m, s);
	}
	/**
	 * Formats the hardware address of the interface named wlan0 as upper-case hex pairs joined by
	 * colons. Returns an empty string when that interface reports no address.
	 */
	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					String item = Integer.toHexString(b & 0xFF);
					// Left-pads a single hex digit, so a byte of 0x0a becomes a and then 0A.
					String item1 = "00".substring(item.length()) + item.toUpperCase();
					res1.append(item1 + ":");
				}

				if (res1.length() > 0) {
					// Drops the trailing colon left by the loop.
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
		}
		return "1";
	}
	/**
	 * Uses the text after the last slash of url as the file name and places it in a pdf folder at
	 * the external storage root. mkdir creates only that one level. split drops trailing empty
	 * parts, so a url ending in /docs/ gives docs.
	 */
	public static String getPathDownload(Context context, String url){
		String[] parts = url.split("/");
		String fileName = parts[parts.length - 1];

		String myfolder = Environment.getExternalStorageDirectory().toString();
		File folder = new File(myfolder, "pdf");
		folder.mkdir();

		return folder + "/" + fileName;
	}
	/**
	 * Same path rule as getPathDownload, and creates an empty file there if none exists. A
	 * creation error is printed, and the File is returned anyway.
	 */
	public static File getPDFFileByUrl(Context context, String url){
		String[] parts = url.split("/");
		String fileName = parts[parts.length - 1];

		String myfolder = Environment.getExternalStorageDirectory().toString();
		File folder = new File(myfolder, "pdf");
		folder.mkdir();

		String pathNew =  folder + "/" + fileName ;
		File filePath = new File(pathNew);
		try {
			filePath.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePath;
	}
	/**
	 * Same path rule as getPathDownload. Returns true when a file with that name is already in the
	 * pdf folder, and creates the folder as a side effect.
	 */
	public static boolean fileExists(Context context, String url){
		boolean isExist = false;
		String[] parts = url.split("/");
		String fileName = parts[parts.length - 1];
		String myfolder = Environment.getExternalStorageDirectory().toString();
		File folder = new File(myfolder, "pdf");
		folder.mkdir();
		String pathNew =  folder + "/" + fileName ;
		File filePath = new File(pathNew);
		Log.i("filePath",filePath.getPath());
		if (filePath.exists()) {
			isExist = true;
		}
		return isExist;
	}
	/**
	 * Streams the response body to outputFile in 1 MB chunks. All failures are printed, not
	 * thrown.
	 */
	public static void downloadFile(String url, File outputFile){
		try {
			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.connect();
			// getInputStream throws for HTTP error statuses. Because the output stream is opened
			// after it, an error response leaves outputFile unopened by this call.
			InputStream in = c.getInputStream();

			FileOutputStream fos = new FileOutputStream(outputFile);
			int lenghtOfFile = c.getContentLength();
			byte[] buffer = new byte[1024*1024];

			int len1 = 0;
			try {
				while ((len1 = in.read(buffer)) > 0) {
					fos.write(buffer, 0, len1);
				}
			} finally {
				fos.close();
				in.close();
				c.disconnect();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns a new bitmap rotated by angle degrees, with filtering. createBitmap sizes the result
	 * to the rotated bounds, so rotating 200x100 by 90 gives 100x200. A null source gives null,
	 * and the source is not recycled.
	 */
	public static Bitmap rotateImage(Bitmap srcBitmap, int angle) {
		Bitmap finalBitmap = null;
		if(srcBitmap != null){
			Matrix m = new Matrix();
			m.postRotate(angle);
			finalBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
		}

		return finalBitmap;
	}
}
