package com.zenbero.android.mconnectv3.common;

import com.zenbero.android.mconnectv3.R;

/**
 * Enumerations shared by the screens and both service kinds.
 */
public final class McEnums {

    private McEnums() {
    }

    public enum ServiceType {
        ECONNECT, CCONNECT
    }

    public enum CompilationProduct {
        MENGINEERING, PERCIPIA
    }

    /**
     * statusId is the eConnect StatusID; the cConnect name is the constant name. ALL is a filter
     * only: no job carries it, so getJobStatusFromStatusId never returns it.
     */
    public enum JobStatus {
        ALL(0, R.string.all),
        PENDING(1, R.string.pending),
        COMPLETED(2, R.string.completed),
        CANCELLED(3, R.string.cancelled),
        TIMEOUT(4, R.string.timeout),
        DELAYED(5, R.string.delayed),
        OPEN(6, R.string.open),
        SCHEDULED(7, R.string.scheduled);

        private final int statusId;
        private final int resourceId;

        JobStatus(int statusId, int resourceId) {
            this.statusId = statusId;
            this.resourceId = resourceId;
        }

        public int getStatusId() {
            return statusId;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getCConnectName() {
            return name();
        }

        /** Returns null for a null or unknown id. */
        public static JobStatus getJobStatusFromStatusId(Integer statusId) {
            if (statusId == null) {
                return null;
            }
            for (JobStatus status : values()) {
                if (status != ALL && status.statusId == statusId) {
                    return status;
                }
            }
            return null;
        }

        /** Matches the cConnect status name, ignoring case; null when none matches. */
        public static JobStatus convertFromCCStatus(String status) {
            if (status == null) {
                return null;
            }
            for (JobStatus s : values()) {
                if (s.getCConnectName().equalsIgnoreCase(status.trim())) {
                    return s;
                }
            }
            return null;
        }

        /** The cConnect names of the statuses the "my jobs" list shows. */
        public static String[] getMyJobAllStatuses() {
            return new String[] { PENDING.getCConnectName(), COMPLETED.getCConnectName(),
                    CANCELLED.getCConnectName(), TIMEOUT.getCConnectName() };
        }
    }

    public enum StatusColor {
        BLACK(0xFF000000),
        BLUE(0xFF0000FF),
        BROWN(0xFFA52A2A),
        DARKCYAN(0xFF008B8B),
        GREEN(0xFF008000),
        LIMEADE(0xFF6F9D02),
        ORANGE(0xFFFFA500),
        PURPLE(0xFF800080),
        RED(0xFFFF0000);

        private final int color;

        StatusColor(int color) {
            this.color = color;
        }

        /** ARGB color value. */
        public int getColor() {
            return color;
        }
    }

    /** eValue is the favourite link Type the server uses. */
    public enum FavoritesEnum {
        INTERNAL(1), EXTERNAL(2), GUEST_STUFF(3);

        private final int eValue;

        FavoritesEnum(int eValue) {
            this.eValue = eValue;
        }

        public int geteValue() {
            return eValue;
        }
    }

    /** Job search filters, in spinner order; the labels must be distinct. */
    public enum FilterType {
        ROOMNO(R.string.room_num),
        GUESTNAME(R.string.guest_name),
        ASSIGNEDBY(R.string.assigned_by),
        ASSIGNEDTO(R.string.assigned_to),
        LOCATION(R.string.location),
        JOBNO(R.string.jobno),
        EQUIPMENTNO(R.string.equipment_no);

        private final int dispStr;

        FilterType(int dispStr) {
            this.dispStr = dispStr;
        }

        public int getDispStr() {
            return dispStr;
        }
    }
}
