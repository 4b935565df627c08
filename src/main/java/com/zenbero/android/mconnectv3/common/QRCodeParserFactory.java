package com.zenbero.android.mconnectv3.common;

import java.net.URL;

/**
 * The scan formats the app accepts. A configuration code is the service URL itself (http or
 * https). The others are a kind prefix, "|LOC" and the room or location code, for example
 * "location|LOC1203"; parsing sets the code after the prefix.
 */
public class QRCodeParserFactory {

    public static class ConfigUrlQRCodeParser implements QRCodeParser {
        public String url;

        @Override
        public boolean isCorrectFormat(String result) {
            if (result == null) {
                return false;
            }
            String text = result.trim();
            try {
                URL u = new URL(text);
                if (("http".equalsIgnoreCase(u.getProtocol()) || "https".equalsIgnoreCase(u.getProtocol()))
                        && u.getHost() != null && u.getHost().length() > 0) {
                    url = text;
                    return true;
                }
            } catch (Exception e) {
                // not a URL
            }
            return false;
        }
    }

    private static abstract class RoomQRCodeParser implements QRCodeParser {
        public String room;
        private final String prefix;

        RoomQRCodeParser(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean isCorrectFormat(String result) {
            if (result == null) {
                return false;
            }
            String text = result.trim();
            if (!text.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return false;
            }
            String code = text.substring(prefix.length()).trim();
            if (code.length() == 0) {
                return false;
            }
            room = code;
            return true;
        }
    }

    /** "location|LOC" + location or room code. */
    public static class LocationQRCodeParser extends RoomQRCodeParser {
        public LocationQRCodeParser() {
            super("location|LOC");
        }
    }

    /** "guest|LOC" + guest room number. */
    public static class GuestQRCodeParser extends RoomQRCodeParser {
        public GuestQRCodeParser() {
            super("guest|LOC");
        }
    }

    /** "interdepartment|LOC" + location code. */
    public static class InterDepartmentQRCodeParser extends RoomQRCodeParser {
        public InterDepartmentQRCodeParser() {
            super("interdepartment|LOC");
        }
    }
}
