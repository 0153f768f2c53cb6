/*
 * Holds fixed constants: two integer group ids, three pairs of group UUID strings named by a
 * prefix, and five positions 0 to 4 naming fields by index.
 */
package com.welravia.mainapp.eventlog.model;

public final class VOEventLogEntitiesKt {
    /**
     * Integer group ids, kept apart from the UUID strings below.
     */
    private static final int PACKAGE_CONCIERGE_GROUP_ID = 22;
    private static final int INCOMING_DELIVERIES_GROUP_ID = 1;

    /**
     * Each prefix (UAT, DEV and none) pairs a package concierge UUID with an incoming deliveries
     * UUID.
     */
    private static final String UAT_PACKAGE_CONCIERGE_GROUP_UUID = "3a6568c3-ce7c-4be3-8b35-33b21e8ce1fc";
    private static final String UAT_INCOMING_DELIVERIES_GROUP_UUID = "50caf46a-b79b-422b-aec5-c765022155dd";
    private static final String DEV_PACKAGE_CONCIERGE_GROUP_UUID = "cc06d58e-33b9-4bb2-9775-17447664952e";
    private static final String DEV_INCOMING_DELIVERIES_GROUP_UUID = "4d537fb5-81f6-48d6-a0ef-1a85ffaf603f";
    private static final String PACKAGE_CONCIERGE_GROUP_UUID = "67923da0-b6f2-4bd4-943e-228ae8e4ae7b";
    private static final String INCOMING_DELIVERIES_GROUP_UUID = "99586f12-adbc-4abd-8023-87ad39025c61";
    /**
     * Consecutive indexes from 0 to 4, for recipient username, recipient full name, tracking
     * number, detail and kiosk name.
     */
    private static final int RECIPIENT_USERNAME_INDEX = 0;
    private static final int RECIPIENT_FULLNAME_INDEX = 1;
    private static final int EVENT_TACKING_NUMBER_INDEX = 2;
    private static final int EVENT_DETAIL_INDEX = 3;
    private static final int KIOSK_NAME_INDEX = 4;
}
