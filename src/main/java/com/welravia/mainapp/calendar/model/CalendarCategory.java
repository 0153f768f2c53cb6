/*
 * Holds one calendar category's local id, name, background and border colors and icon, and
 * converts it to and from a CalendarCategoryEntity and an Android Parcel. Missing constructor
 * values default to null, except a missing local id, which becomes a fresh random UUID.
 * writeToParcel and ParcelCreator must keep the same five-field order, and equals, hashCode and
 * toString all cover the same five fields.
 */
package com.welravia.mainapp.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import unnamed.CalendarCategoryEntity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LocalIdentifiable;

public final class CalendarCategory implements LocalIdentifiable, Parcelable {

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CalendarCategory> CREATOR = new ParcelCreator();

    private String localId;

    private String name;

    private String backgroundColor;

    private String borderColor;

    private String icon;

    public CalendarCategory() {
        // Mask 31 is 1+2+4+8+16, so every argument takes its default: localId becomes a new random
        // UUID string and the other four fields are null. Two instances built this way therefore
        // differ in localId and do not compare equal.
        this(null, null, null, null, null, 31, null);
    }

    public CalendarCategory(String localId, String name, String backgroundColor, String borderColor, String icon) {
        this.localId = localId;
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.icon = icon;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public CalendarCategory(String localId, String name, String backgroundColor, String borderColor, String icon, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults localId to a random UUID rather than null, and bits 2, 4, 8 and 16 null
        // out name, backgroundColor, borderColor and icon. For example, mask 6 (2+4) keeps
        // localId, borderColor and icon and clears name and backgroundColor.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : backgroundColor, (mask & 8) != 0 ? null : borderColor, (mask & 16) != 0 ? null : icon);
    }

    public CalendarCategory(CalendarCategoryEntity calendarCategory) {
        // Copies the entity's five values as they are, so a null local id from the entity stays
        // null instead of getting a UUID.
        this(calendarCategory.getLocalId(), calendarCategory.getName(), calendarCategory.getBackgroundColor(), calendarCategory.getBorderColor(), calendarCategory.getIcon());
    }

    @Override
    public String getLocalId() {
        return this.localId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getIcon() {
        return this.icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarCategory)) {
            return false;
        }
        CalendarCategory that = (CalendarCategory) other;
        if (!Intrinsics.areEqual(this.localId, that.localId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundColor, that.backgroundColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.borderColor, that.borderColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.icon, that.icon)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // localId is dereferenced without a null check, so hashing requires a non-null localId,
        // while each of the other four fields adds 0 when null. Each step multiplies by 31 and int
        // overflow wraps. With only localId set, the result is localId.hashCode() times 31 to the
        // fourth power, that is, times 923521.
        int localIdHash = this.localId.hashCode();
        int result = localIdHash * 31;
        String name = this.name;
        int withName = (result + (name == null ? 0 : name.hashCode())) * 31;
        String backgroundColor = this.backgroundColor;
        int withBackgroundColor = (withName + (backgroundColor == null ? 0 : backgroundColor.hashCode())) * 31;
        String borderColor = this.borderColor;
        int withBorderColor = (withBackgroundColor + (borderColor == null ? 0 : borderColor.hashCode())) * 31;
        String icon = this.icon;
        int hash = withBorderColor + (icon != null ? icon.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        String localId = this.localId;
        String name = this.name;
        String backgroundColor = this.backgroundColor;
        String borderColor = this.borderColor;
        String icon = this.icon;
        StringBuilder sb = new StringBuilder();
        sb.append("CalendarCategory(localId=");
        sb.append(localId);
        sb.append(", name=").append(name).append(", backgroundColor=").append(backgroundColor);
        sb.append(", borderColor=").append(borderColor).append(", icon=").append(icon).append(")");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the fields in the exact order createFromParcel reads them, so adding, removing or
        // reordering a field here needs the same change there.
        out.writeString(this.localId);
        out.writeString(this.name);
        out.writeString(this.backgroundColor);
        out.writeString(this.borderColor);
        out.writeString(this.icon);
    }

    public static final class ParcelCreator implements Parcelable.Creator<CalendarCategory> {
        @Override
        public final CalendarCategory createFromParcel(Parcel parcel) {
            String localId = parcel.readString();
            String name = parcel.readString();
            String backgroundColor = parcel.readString();
            String borderColor = parcel.readString();
            String icon = parcel.readString();
            return new CalendarCategory(localId, name, backgroundColor, borderColor, icon);
        }

        @Override
        public final CalendarCategory[] newArray(int size) {
            return new CalendarCategory[size];
        }
    }
}
