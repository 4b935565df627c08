/*
 * Reads typed values out of ksoap2 SoapObject trees with fallbacks, field by field, for the model
 * converters. The number and boolean readers start from getStringProperty or getStringAttribute,
 * which return a trimmed string or the caller's default, then parse it and return the default on
 * any exception. Dates use 1900-01-01 00:00:00 as an empty marker that isDefaultDate detects and
 * getDefaultDate builds. getInnerSoapObject walks down nested objects to the record to read.
 */
package com.zenbero.android.mconnectv3.common.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SoapHelper {
	private static final String TAG = "SoapHelper";
	
	/**
	 * Walks a path of child indexes (any Number) and property names, e.g. (root, 0, "Jobs") takes
	 * the first child and then its Jobs property. Returns null once the current object is null or
	 * a step is out of range, missing, not a SoapObject, or neither a number nor a string; an
	 * empty or null path throws instead.
	 */
	public static SoapObject getInnerSoapObject(SoapObject rootSoap, Object...args) {
	    if (args == null || args.length == 0) {
	        throw new NullPointerException("Invalid parameters");
	    }
	    for (int i = 0; i < args.length; ++i) {
	        if (rootSoap == null) {
	            return null;
	        }
	        if (args[i] instanceof Number) {
	            int index = ((Number) args[i]).intValue();
	            if (index < 0 || index >= rootSoap.getPropertyCount() || !(rootSoap.getProperty(index) instanceof SoapObject)) {
	                return null;
                }
                rootSoap = (SoapObject) rootSoap.getProperty(index);
	        }
            else if (args[i] instanceof String) {
                String key = args[i].toString();
                if (!rootSoap.hasProperty(key) || !(rootSoap.getProperty(key) instanceof SoapObject)) {
                    return null;
                }
                rootSoap = (SoapObject) rootSoap.getProperty(key);
            }
            else {
                return null;
            }
        }
	    return rootSoap;
	}

    /**
     * Only a SoapPrimitive value is parsed; a missing key or a nested object yields defaultDate,
     * and a parsed empty marker is swapped for defaultDate too, so callers passing null get null
     * for empty dates.
     */
    public static Date getDateProperty(SoapObject rootSoap, String key, String format, Date defaultDate) {
        Date value = defaultDate;
        if (rootSoap.hasProperty(key)) {
            Object prop = rootSoap.getProperty(key);
            if (prop instanceof SoapPrimitive) {
                value = DateTimeHelper.parseDateStr(prop.toString(), format, defaultDate);
                if (value != null && isDefaultDate(value)) {
                    value = defaultDate;
                }
            }
        }
        return value;
    }
    
    // 1900-01-01 00:00:00 stands for an empty date
    public static boolean isDefaultDate(Date validatingDate) {
        if (validatingDate == null) {
            return true;
        }
        // Fields are read in the device's default time zone, and milliseconds are ignored.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(validatingDate);
        if (calendar.get(Calendar.YEAR) == 1900 && calendar.get(Calendar.MONTH) == 0 
                && calendar.get(Calendar.DATE) == 1 && calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Builds the empty marker in the device's time zone with milliseconds cleared, so
     * isDefaultDate accepts it.
     */
    public static Date getDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
    
    /**
     * Returns the trimmed text of a primitive value; a missing key or a complex child gives
     * defaultValue untrimmed. A null rootSoap throws here, which the typed readers catch.
     */
    public static String getStringProperty(SoapObject rootSoap, String key, String defaultValue) {
        String value = defaultValue;
        if (rootSoap.hasProperty(key)) {
            Object prop = rootSoap.getProperty(key);
            if (prop instanceof SoapPrimitive) {
                value = prop.toString();
                value = value.trim();
            }
        }
        return value;
    }

    public static String getStringAttribute(SoapObject rootSoap, String key, String defaultValue) {
        String value = defaultValue;
        if (rootSoap.hasAttribute(key)) {
            // The cast throws for a non-string attribute; the typed attribute readers catch that
            // and return their default.
            String attribute = (String) rootSoap.getAttribute(key);
            if (attribute != null) {
                value = attribute.trim();
            }
        }
        return value;
    }
    
    /**
     * Boolean.valueOf never throws and gives true only for "true" in any case, so an unexpected
     * value gives false rather than the default; the catch covers a null defaultValue or rootSoap.
     */
    public static Boolean getBooleanProperty(SoapObject rootSoap, String key, Boolean defaultValue) {
        try {
            String str = SoapHelper.getStringProperty(rootSoap, key, defaultValue.toString());
            return Boolean.valueOf(str);
        }
        catch (Exception e) {
            Log.w(TAG, "getBooleanProperty:" + key);
            return defaultValue;
        }
    }

    public static Boolean getBooleanAttribute(SoapObject rootSoap, String key, Boolean defaultValue) {
        try {
            String str = SoapHelper.getStringAttribute(rootSoap, key, defaultValue.toString());
            return Boolean.valueOf(str);
        }
        catch (Exception e) {
            Log.w(TAG, "getBooleanAttribute:" + key);
            return defaultValue;
        }
    }

    /**
     * A missing key parses the default's own text, so the default comes back; text such as "12a"
     * or a value beyond int range throws and returns defaultValue after a warning log.
     */
    public static Integer getIntegerProperty(SoapObject rootSoap, String key, Integer defaultValue) {
        try {
            String str = SoapHelper.getStringProperty(rootSoap, key, defaultValue.toString());
            return Integer.valueOf(str);
        }
        catch (Exception e) {
            Log.w(TAG, "getIntegerProperty:" + key);
            return defaultValue;
        }
    }

    public static Integer getIntegerAttribute(SoapObject rootSoap, String key, Integer defaultValue) {
        try {
            String str = SoapHelper.getStringAttribute(rootSoap, key, defaultValue.toString());
            return Integer.valueOf(str);
        }
        catch (Exception e) {
            Log.w(TAG, "getIntegerAttribute:" + key);
            return defaultValue;
        }
    }

    public static Long getLongProperty(SoapObject rootSoap, String key, Long defaultValue) {
        try {
            String str = SoapHelper.getStringProperty(rootSoap, key, defaultValue.toString());
            return Long.valueOf(str);
        }
        catch (Exception e) {
            Log.w(TAG, "getLongProperty:" + key);
            return defaultValue;
        }
    }

    public static Long getLongAttribute(SoapObject rootSoap, String key, Long defaultValue) {
        try {
            String str = SoapHelper.getStringAttribute(rootSoap, key, defaultValue.toString());
            return Long.valueOf(str);
        }
        catch (Exception e) {
            Log.w(TAG, "getLongAttribute:" + key);
            return defaultValue;
        }
    }

    /**
     * Fills a PropertyInfo for the child at index and returns its name, so callers walking
     * children by position can learn their keys.
     */
    public static String getPropertyName(SoapObject rootSoap, int index)
    {
        PropertyInfo propInfo = new PropertyInfo();
        rootSoap.getPropertyInfo(index, propInfo);
        return propInfo.name;
    }
    
}
