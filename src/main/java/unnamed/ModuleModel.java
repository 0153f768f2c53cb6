/*
 * Holds one module record: remote id, name, icon path, app path, sort order and a sync-failed
 * flag, plus a drawable id fixed at construction. The main constructor maps the remote id to a
 * ModuleType and gives twelve of the types a fixed drawable. Every other type, including unknown
 * or null ids that fall back to CUSTOM, gets a drawable chosen from the app path's URI scheme, or
 * -1 when there is no usable scheme. ModuleEntity rows enter through a constructor that parses
 * their string remote id. equals, hashCode and toString cover the six data fields only.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.net.Uri;

import com.welravia.elle.R;

import java.util.Locale;
import kotlin.text.StringsKt;

public final class ModuleModel {
    /**
     * iconResId is set once in the main constructor and is left out of equals and hashCode; -1
     * means no drawable could be chosen.
     */
    private final int iconResId;
    private Integer remoteId;
    private String name;
    private String iconPath;
    private String appPath;
    private Integer sortOrder;
    private boolean syncFailed;


    public String getAppPath() {
        return appPath;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {

        return name;
    }

    public Integer getRemoteId() {
        return remoteId;
    }

    /**
     * Mask 63 is binary 111111, so all six arguments take their defaults: null for five of them
     * and false for syncFailed.
     */
    public ModuleModel() {
        this(null, null,null, null, null, false, 63, null);
    }

    public enum ModuleType {
        /**
         * Ids are read from integer resources via ResourceUtils.getInteger when the enum initializes. If two entries
         * share an id, fromRemoteId returns the earlier one.
         */
        MAINT_REQUEST(ResourceUtils.getInteger(R.integer.maint_request_module_id)),
        FRONT_DESK(ResourceUtils.getInteger(R.integer.front_desk_module_id)),
        DELIVERY(ResourceUtils.getInteger(R.integer.delivery_module_id)),
        BULLETIN_BOARD(ResourceUtils.getInteger(R.integer.bulletin_board_module_id)),
        AMENITY_RESERVATIONS(ResourceUtils.getInteger(R.integer.amenity_reservations_module_id)),
        DEV_AMENITY_RESERVATIONS(ResourceUtils.getInteger(R.integer.amenity_reservations_module_id_dev)),
        EVENTS_CALENDAR(ResourceUtils.getInteger(R.integer.events_calendar_module_id)),
        BUILDING_CONTACTS(ResourceUtils.getInteger(R.integer.building_contacts_module_id)),
        GET_ME_HOME(ResourceUtils.getInteger(R.integer.get_me_home_module_id)),
        MY_PROFILE(ResourceUtils.getInteger(R.integer.my_profile_module_id)),
        LIBRARY(ResourceUtils.getInteger(R.integer.library_module_id)),
        CAR_VALET(ResourceUtils.getInteger(R.integer.car_valet_module_id)),
        COUNT_ME_IN(ResourceUtils.getInteger(R.integer.count_me_in_module_id)),
        REFER_A_FRIEND(ResourceUtils.getInteger(R.integer.refer_a_friend_module_id)),
        PAYMENTS(ResourceUtils.getInteger(R.integer.payments_module_id)),
        MY_ACCOUNT(ResourceUtils.getInteger(R.integer.my_account_module_id)),
        CALL_BUILDING(ResourceUtils.getInteger(R.integer.call_building_module_id)),
        CUSTOM(ResourceUtils.getInteger(R.integer.custom_module_id)),
        RESIDENT_ID(ResourceUtils.getInteger(R.integer.resident_id_module_id)),
        LOCAL_BUSINESSES(ResourceUtils.getInteger(R.integer.local_businesses_module_id)),
        LOCAL_OFFERS(ResourceUtils.getInteger(R.integer.local_offers_module_id)),
        SERVICES(ResourceUtils.getInteger(R.integer.services_module_id)),
        SOLLARIX(ResourceUtils.getInteger(R.integer.sollarix_module_id)),
        SANDO(ResourceUtils.getInteger(R.integer.sando_module_id)),
        SALTO(ResourceUtils.getInteger(R.integer.salto_module_id));
        private static final EnumEntries<ModuleType> $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int id;
        public static final ModuleTypeCompanion Companion = new ModuleTypeCompanion(null);

        public static final class ModuleTypeCompanion {
            private ModuleTypeCompanion() {
            }

            /**
             * Scans the constants in declaration order. A null id, or one matching no constant,
             * yields CUSTOM, so the result is never null. Example: if 7 equals none of the
             * resource ids, fromRemoteId(7) returns CUSTOM.
             */
            public ModuleType fromRemoteId(Integer remoteId) {
                for (ModuleType value : values()) {
                    if (remoteId != null && value.getId() == remoteId.intValue()) {
                        return value;
                    }
                }
                return ModuleType.CUSTOM;
            }

            /**
             * An alias that behaves exactly like fromRemoteId.
             */
            public ModuleType fromId(Integer id) {
                return fromRemoteId(id);
            }

            /**
             * Used by the enum's static Companion field; the marker argument is ignored.
             */
            public ModuleTypeCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }

        ModuleType(int id) {
            this.id = id;
        }

        public static EnumEntries<ModuleType> getEntries() {
            return $ENTRIES;
        }

        /** The type of a module id, as the home screen and the dashboard look it up. */
        public static ModuleType fromId(Integer id) {
            return Companion.fromId(id);
        }

        public final int getId() {
            return this.id;
        }
    }

    /** The names the home view model reads: the type id (the remote id) and the address (appPath). */
    public Integer getTypeId() {
        return remoteId;
    }

    /**
     * Returns the same appPath as getAppPath.
     */
    public String getUrl() {
        return appPath;
    }

    /** The module types the home view model reads as ModuleModel.Type.X (= ModuleType.X). */
    public static final class Type {
        /**
         * Only nine types are mirrored here; the rest are reached through ModuleType alone.
         */
        public static final ModuleType MAINT_REQUEST = ModuleType.MAINT_REQUEST;
        public static final ModuleType FRONT_DESK = ModuleType.FRONT_DESK;
        public static final ModuleType DELIVERY = ModuleType.DELIVERY;
        public static final ModuleType BULLETIN_BOARD = ModuleType.BULLETIN_BOARD;
        public static final ModuleType AMENITY_RESERVATIONS = ModuleType.AMENITY_RESERVATIONS;
        public static final ModuleType DEV_AMENITY_RESERVATIONS = ModuleType.DEV_AMENITY_RESERVATIONS;
        public static final ModuleType EVENTS_CALENDAR = ModuleType.EVENTS_CALENDAR;
        public static final ModuleType MY_PROFILE = ModuleType.MY_PROFILE;
        public static final ModuleType CAR_VALET = ModuleType.CAR_VALET;
    }

    public boolean getSyncFailed() {
        return this.syncFailed;
    }

    @Override
    public boolean equals(Object other) {
        // Checks each pair of the six data fields with c34.b, in the same order hashCode folds
        // them. iconResId is skipped because it follows from remoteId and appPath.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModuleModel)) {
            return false;
        }
        ModuleModel that = (ModuleModel) other;
        if (!c34.b(remoteId, that.remoteId)) {
            return false;
        }
        if (!c34.b(name, that.name)) {
            return false;
        }
        if (!c34.b(iconPath, that.iconPath)) {
            return false;
        }
        if (!c34.b(appPath, that.appPath)) {
            return false;
        }
        if (!c34.b(sortOrder, that.sortOrder)) {
            return false;
        }
        return syncFailed == that.syncFailed;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold with nulls counted as 0 and syncFailed as 1 or 0. Example: all
        // fields null and syncFailed true gives 0 through five steps, then 0 × 31 + 1 = 1.
        int result = remoteId == null ? 0 : remoteId.hashCode();
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (iconPath == null ? 0 : iconPath.hashCode());
        result = result * 31 + (appPath == null ? 0 : appPath.hashCode());
        result = result * 31 + (sortOrder == null ? 0 : sortOrder.hashCode());
        result = result * 31 + (syncFailed ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels the record "Module(...)" and leaves out iconResId.
        return "Module(remoteId=" + remoteId + ", name=" + name + ", iconPath=" + iconPath + ", appPath=" + appPath
                + ", sortOrder=" + sortOrder + ", syncFailed=" + syncFailed + ")";
    }

    public ModuleModel(
            Integer remoteId,
            String  name,
            String  iconPath,
            String  appPath,
            Integer sortOrder,
            boolean syncFailed)  {
        super();
        this.remoteId   = remoteId;
        this.name       = name;
        this.iconPath   = iconPath;
        this.appPath    = appPath;
        this.sortOrder  = sortOrder;
        this.syncFailed = syncFailed;

        // fromRemoteId never returns null, so the switch below cannot fail on a null enum; a null
        // or unknown remoteId lands in the default branch as CUSTOM.
        ModuleType moduleType = ModuleType.Companion.fromRemoteId(this.remoteId);

        int icon;
        // Twelve types get fixed drawables, and the two amenity types share one. The other
        // thirteen, such as MY_PROFILE, PAYMENTS and CUSTOM, fall to the scheme-based default.
        switch (moduleType) {
            case MAINT_REQUEST:
                icon = R.drawable.ic_module_maintenance_requests;
                break;
            case FRONT_DESK:
                icon = R.drawable.ic_submit_front_desk_instruction;
                break;
            case DELIVERY:
                icon = R.drawable.ic_deliveries;
                break;
            case BULLETIN_BOARD:
                icon = R.drawable.ic_module_bulletin_board;
                break;
            case AMENITY_RESERVATIONS:
            case DEV_AMENITY_RESERVATIONS:
                icon = R.drawable.umbrella_beach;
                break;
            case EVENTS_CALENDAR:
                icon = R.drawable.ic_calendar;
                break;
            case GET_ME_HOME:
                icon = R.drawable.ic_module_map;
                break;
            case LIBRARY:
                icon = R.drawable.ic_module_library;
                break;
            case CAR_VALET:
                icon = R.drawable.ic_module_car_valet;
                break;
            case MY_ACCOUNT:
                icon = R.drawable.ic_module_my_account;
                break;
            case RESIDENT_ID:
                icon = R.drawable.ic_module_resident_id;
                break;
            default:

                // Other modules get an icon chosen by the scheme of their app path
                String url = appPath;
                // An empty appPath is treated like null, so both end with -1.
                if (url == null || url.length() == 0) {
                    url = null;
                }

                if (url != null) {
                    // A value with no scheme, such as "forms/1", gives a null scheme and therefore
                    // -1.
                    String scheme = Uri.parse(url).getScheme();
                    if (scheme != null) {
                        c34.d(scheme);
                        // Lowercasing with Locale.ROOT keeps the match the same in every device
                        // language; "HTTPS" becomes "https".
                        String scBase = scheme.toLowerCase(Locale.ROOT);
                        if (scBase != null) {
                            // The "http" check via StringsKt.contains runs first. The other schemes must match
                            // exactly, and any other scheme gets the form icon.
                            if (StringsKt.contains(scBase, "http", false)) {
                                // contains is a substring test, so "https" also lands here.
                                // "mailto" and "tel" match none of the exact names and get the
                                // form icon.
                                icon = R.drawable.ic_module_link;
                            } else if (c34.b(scBase, "sms")) {
                                icon = R.drawable.ic_module_sms;
                            } else if (c34.b(scBase, "email")) {
                                icon = R.drawable.ic_module_email;
                            } else if (c34.b(scBase, "phone")) {
                                icon = R.drawable.ic_module_phone;
                            } else {
                                icon = R.drawable.ic_module_form;
                            }
                        } else {
                            icon = -1;
                        }
                    } else {
                        icon = -1;
                    }
                } else {
                    icon = -1;
                }
                break;
        }
        this.iconResId = icon;

    }

    /**
     * Each set bit of i replaces one argument, in order, with its default: 1 remoteId, 2 name, 4
     * iconPath, 8 appPath, 16 sortOrder, 32 syncFailed. Example: i = 9 (1 + 8) nulls remoteId and
     * appPath and keeps the rest.
     */
    public ModuleModel(Integer remoteId, String name, String iconPath, String appPath, Integer sortOrder, boolean syncFailed, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : remoteId, (i & 2) != 0 ? null : name, (i & 4) != 0 ? null : iconPath, (i & 8) != 0 ? null : appPath, (i & 16) != 0 ? null : sortOrder, (i & 32) != 0 ? false : syncFailed);
    }


    public ModuleModel(ModuleEntity module) {
        // The entity's icon path, app path and syncFailed are passed by position.
        this(remoteIdOf(module), module.getName(), module.getIconPath(),
                module.getAppPath(), module.getSortOrder(), module.getSyncFailed());

    }

    /**
     * Turns the entity's string remote id into an Integer, and null stays null. A non-numeric
     * string such as "abc" makes Integer.parseInt throw NumberFormatException out of the
     * constructor.
     */
    private static Integer remoteIdOf(final ModuleEntity module) {
        c34.g(module, "module");
        String remoteId = module.getRemoteId();
        return remoteId != null ? Integer.valueOf(Integer.parseInt(remoteId)) : null;
    }
}
