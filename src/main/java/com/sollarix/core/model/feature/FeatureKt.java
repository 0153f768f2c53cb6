/*
 * Holds string constants for matching feature data: lowercase snake_case category keys, mixed-case
 * feature type names, current-value strings for thermostat and fan modes, and event type names.
 * Every member is a static final field except one private list of categories allowed as routine
 * device-control triggers, which a static getter exposes. Matching against these keys relies on
 * exact string equality, so case, spaces and underscores must agree with incoming data.
 */
package com.sollarix.core.model.feature;

import java.util.Arrays;
import java.util.List;

/**
 * The below feature types correspond to the "featureTypeCategory/featureType" for Devices/Scenes/Speakers
 */
public final class FeatureKt {
    /**
     * Category keys are lowercase with underscores, unlike the feature type names below; a
     * category and a type for the same concept, such as "light" and "Light", differ only by case
     * and are not equal under String.equals.
     */
    public static final String FEATURE_TYPE_CATEGORY_CURRENT_TEMPERATURE = "current_temperature";
    public static final String FEATURE_TYPE_CATEGORY_HEAT_SET_POINT = "heat_set_point";
    public static final String FEATURE_TYPE_CATEGORY_ECO_HEAT_SET_POINT = "eco_heat_set_point";
    public static final String FEATURE_TYPE_CATEGORY_COOL_SET_POINT = "cool_set_point";
    public static final String FEATURE_TYPE_CATEGORY_ECO_COOL_SET_POINT = "eco_cool_set_point";
    public static final String FEATURE_TYPE_CATEGORY_THERMOSTAT_MODE = "thermostat_mode";
    public static final String FEATURE_TYPE_CATEGORY_OPERATION_MODE = "operation_mode";
    public static final String FEATURE_TYPE_CATEGORY_LIGHT = "light";
    public static final String FEATURE_TYPE_CATEGORY_COLOR_HEX = "color_hex";
    public static final String FEATURE_TYPE_CATEGORY_FAN = "fan";
    public static final String FEATURE_TYPE_CATEGORY_FAN_MODE = "fan_mode";
    public static final String FEATURE_TYPE_CATEGORY_POWER = "power";
    public static final String FEATURE_TYPE_CATEGORY_BATTERY = "battery";
    public static final String FEATURE_TYPE_CATEGORY_HUMIDITY = "humidity";
    public static final String FEATURE_TYPE_CATEGORY_LUMINANCE = "luminance";
    public static final String FEATURE_TYPE_CATEGORY_MOTION = "motion";
    public static final String FEATURE_TYPE_CATEGORY_OUTLET = "outlet";
    public static final String FEATURE_TYPE_CATEGORY_FLOOD = "flood";
    public static final String FEATURE_TYPE_CATEGORY_ONLINE = "online";
    public static final String FEATURE_TYPE_CATEGORY_SECURED = "secured";
    public static final String FEATURE_TYPE_CATEGORY_DOOR_LOCK_STATE = "door_lock_state";
    public static final String FEATURE_TYPE_CATEGORY_LOCK = "lock";
    public static final String FEATURE_TYPE_CATEGORY_AUTO_RELOCK = "auto_relock";
    public static final String FEATURE_TYPE_CATEGORY_GARAGE_DOOR = "garage_door";
    public static final String FEATURE_TYPE_CATEGORY_DOOR_STATE = "door_state";
    public static final String FEATURE_TYPE_CATEGORY_POSITION = "position";
    public static final String FEATURE_TYPE_CATEGORY_BLINDS = "blinds";
    public static final String FEATURE_TYPE_CATEGORY_WAKE_UP_INTERVAL = "wake_up_interval";
    public static final String FEATURE_TYPE_CATEGORY_MOISTURE = "moisture";
    public static final String FEATURE_TYPE_CATEGORY_IN_USE = "in_use";
    public static final String FEATURE_TYPE_CATEGORY_NOTIFICATION_TYPE = "notification_type";
    public static final String FEATURE_TYPE_CATEGORY_MOTION_RESET = "motion_reset";
    /**
     * Catch-all category key, distinct from every other category string here.
     */
    public static final String FEATURE_TYPE_CATEGORY_UNKNOWN = "unknown";

    /**
     * Feature type names mix CamelCase and space-separated forms: "Color List", "Door State" and
     * "Set Point" contain a space while "ThermostatMode" and "HeatSetPoint" do not, so a lookup
     * must use the exact spelling.
     */
    public static final String FEATURE_TYPE_LIGHT = "Light";
    public static final String FEATURE_TYPE_COLOR_LIST = "Color List";
    public static final String FEATURE_TYPE_ONLINE = "Online";
    public static final String FEATURE_TYPE_FLOOD = "Flood";
    public static final String FEATURE_TYPE_THERMOSTAT_MODE = "ThermostatMode";
    public static final String FEATURE_TYPE_FAN_MODE = "FanMode";
    public static final String FEATURE_TYPE_SET_POINT = "Set Point";
    public static final String FEATURE_TYPE_CURRENT_TEMPERATURE = "CurrentTemperature";
    public static final String FEATURE_TYPE_HEAT_SET_POINT = "HeatSetPoint";
    public static final String FEATURE_TYPE_COOL_SET_POINT = "CoolSetPoint";
    public static final String FEATURE_TYPE_FAN = "Fan";
    public static final String FEATURE_TYPE_LOCK = "Lock";
    public static final String FEATURE_TYPE_DOOR_STATE = "Door State";
    public static final String FEATURE_TYPE_OUTLET = "Outlet";
    public static final String FEATURE_TYPE_BRIGHTNESS = "Brightness";
    public static final String FEATURE_TYPE_MOTION = "Motion";
    public static final String FEATURE_TYPE_BATTERY = "Battery";
    public static final String FEATURE_TYPE_POSITION = "Position";

    /**
     * featureValue values (as in currentValue values in devices and scenes json for Feature with given featureType)
     */
    public static final String THERMOSTAT_MODE_AUTO = "Auto";
    public static final String THERMOSTAT_MODE_COOL = "Cool";
    public static final String THERMOSTAT_MODE_HEAT = "Heat";
    public static final String THERMOSTAT_MODE_OFF = "Off";

    /**
     * These equal THERMOSTAT_MODE_AUTO and THERMOSTAT_MODE_OFF character for character, so a value
     * string alone cannot tell a fan mode from a thermostat mode; the feature type must be checked
     * too.
     */
    public static final String FAN_MODE_AUTO = "Auto";
    public static final String FAN_MODE_OFF = "Off";

    /**
     * EVENT_TYPE_FAN_MODE and EVENT_TYPE_THERMOSTAT_MODE are the same strings as
     * FEATURE_TYPE_FAN_MODE and FEATURE_TYPE_THERMOSTAT_MODE, so code that compares against one
     * set will also match the other.
     */
    public static final String EVENT_TYPE_ON_OFF     = "OnOff";
    public static final String EVENT_TYPE_FAN_MODE   = "FanMode";
    public static final String EVENT_TYPE_TEMPERATURE = "Temperature";
    public static final String EVENT_TYPE_LEVEL = "Level";
    public static final String EVENT_TYPE_THERMOSTAT_MODE = "ThermostatMode";
    public static final String EVENT_TYPE_LIST = "List";

    /**
     * Feature categories that may act as device control triggers in a routine.
     */
    private static final List<String> FEATURE_ALLOWED_ROUTINE_DEVICE_CONTROL_TRIGGER_CATEGORIES = Arrays.asList(
      FEATURE_TYPE_CATEGORY_OUTLET,
      FEATURE_TYPE_CATEGORY_LIGHT,
      FEATURE_TYPE_CATEGORY_LOCK,
      FEATURE_TYPE_CATEGORY_FAN,
      FEATURE_TYPE_CATEGORY_POSITION
    );

    /**
     * Returns the shared list itself, not a copy: Arrays.asList makes it fixed-size, so add or
     * remove throws UnsupportedOperationException, but set still works and would change the list
     * every caller sees. It holds five categories; for example contains("light") is true while
     * contains("thermostat_mode") is false.
     */
    public static final List<String> getFEATURE_ALLOWED_ROUTINE_DEVICE_CONTROL_TRIGGER_CATEGORIES() {
        return FEATURE_ALLOWED_ROUTINE_DEVICE_CONTROL_TRIGGER_CATEGORIES;
    }
}
