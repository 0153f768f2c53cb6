/*
 * Describes one instruction type as screens pass it around in a Parcel. It comes from a storage
 * entity, from an instruction type record, from the plain constructor or from the Kotlin
 * default-argument form; the two storage constructors fill different subsets of fields and leave
 * the rest null. The expiration rule answers isExpirationRequired and isExpirationOptional, and
 * equality and hashing use only identity, text, the rule and the two flags.
 */
package com.welravia.mainapp.instructions.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FrontDeskInstructionEntity;
import unnamed.InstructionTypeRecord;
import unnamed.PeriodUnit;

/**
 * A kind of front-desk instruction (delivery, guest access ...): its name, the guidance shown while
 * writing one, and how its expiration date is set. Built from the beta type row; a missing type is
 * represented by one with localId "invalid_id".
 */
public final class FrontDeskInstructionType implements Parcelable {

    /**
     * Written to the parcel as a Serializable; a rule name stored in the entity must match one of
     * these four constants.
     */
    public enum ExpirationRule { NONE, OPTIONAL, REQUIRED, REQUIRED_LIMITED }

    public static final Parcelable.Creator<FrontDeskInstructionType> CREATOR = new Parcelable.Creator<FrontDeskInstructionType>() {
        @Override
        public FrontDeskInstructionType createFromParcel(Parcel in) {
            // Reads the eighteen values in writeToParcel's order; boxed Integers and the enums
            // come back null when they were written as null, and the two booleans travel as 1 or
            // 0.
            return new FrontDeskInstructionType(in.readString(), in.readString(), in.readString(), in.readString(),
                    (Integer) in.readValue(null), (Integer) in.readValue(null), in.readString(), (ExpirationRule) in.readSerializable(),
                    in.readInt() != 0, (Integer) in.readValue(null), (PeriodUnit) in.readSerializable(), (Integer) in.readValue(null),
                    (PeriodUnit) in.readSerializable(), in.readString(), in.readString(), (Integer) in.readValue(null), in.readString(),
                    in.readInt() != 0);
        }

        @Override
        public FrontDeskInstructionType[] newArray(int size) {
            return new FrontDeskInstructionType[size];
        }
    };

    private final String localId;
    private final String remoteId;
    private final String name;
    private final String instructions;
    private final Integer categoryCode;
    private final Integer attributeTypeId;
    private final String attributeName;
    /**
     * Never null from the storage constructors: a missing rule name becomes NONE.
     */
    private final ExpirationRule expirationRule;
    private final boolean isEditable;
    private final Integer defaultExpirationCount;
    private final PeriodUnit defaultExpirationUnit;
    private final Integer maxExpirationCount;
    private final PeriodUnit maxExpirationUnit;
    private final String color;
    private final String iconUrl;
    private final Integer sortOrder;
    private final String description;
    private final boolean isAvailable;

    public FrontDeskInstructionType(String localId, String remoteId, String name, String instructions, Integer categoryCode,
                                    Integer attributeTypeId, String attributeName, ExpirationRule expirationRule, boolean isEditable,
                                    Integer defaultExpirationCount, PeriodUnit defaultExpirationUnit, Integer maxExpirationCount,
                                    PeriodUnit maxExpirationUnit, String color, String iconUrl, Integer sortOrder, String description,
                                    boolean isAvailable) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.name = name;
        this.instructions = instructions;
        this.categoryCode = categoryCode;
        this.attributeTypeId = attributeTypeId;
        this.attributeName = attributeName;
        this.expirationRule = expirationRule;
        this.isEditable = isEditable;
        this.defaultExpirationCount = defaultExpirationCount;
        this.defaultExpirationUnit = defaultExpirationUnit;
        this.maxExpirationCount = maxExpirationCount;
        this.maxExpirationUnit = maxExpirationUnit;
        this.color = color;
        this.iconUrl = iconUrl;
        this.sortOrder = sortOrder;
        this.description = description;
        this.isAvailable = isAvailable;
    }

    /** Kotlin default-argument constructor: a set bit n gives parameter n its default (localId a new UUID, others null/false). */
    public FrontDeskInstructionType(String localId, String remoteId, String name, String instructions, Integer categoryCode,
                                    Integer attributeTypeId, String attributeName, ExpirationRule expirationRule, boolean isEditable,
                                    Integer defaultExpirationCount, PeriodUnit defaultExpirationUnit, Integer maxExpirationCount,
                                    PeriodUnit maxExpirationUnit, String color, String iconUrl, Integer sortOrder, String description,
                                    boolean isAvailable, int mask, DefaultConstructorMarker marker) {
        // Only three mask bits are read: 1 gives localId a fresh UUID, 256 (the ninth parameter,
        // isEditable) forces false and 131072 (the eighteenth, isAvailable) forces false; every
        // other parameter passes through as given. Mask 257, for example, gives a new UUID and
        // isEditable false.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, remoteId, name, instructions, categoryCode,
                attributeTypeId, attributeName, expirationRule, (mask & 256) == 0 && isEditable, defaultExpirationCount,
                defaultExpirationUnit, maxExpirationCount, maxExpirationUnit, color, iconUrl, sortOrder, description,
                (mask & 131072) == 0 && isAvailable);
    }

    public FrontDeskInstructionType(FrontDeskInstructionEntity entity) {
        // The entity supplies its expiration settings as names, which rule and unit turn into
        // enums; categoryCode, attributeName, color, iconUrl, sortOrder and description stay null.
        this(entity.getLocalId(), entity.getRemoteId(), entity.getName(), entity.getInstructions(), null,
                entity.getAttributeTypeId(), null, rule(entity.getExpirationRule()), entity.isEditable(),
                entity.getDefaultExpirationCount(), unit(entity.getDefaultExpirationUnit()), entity.getMaxExpirationCount(),
                unit(entity.getMaxExpirationUnit()), null, null, null, null, entity.isAvailable());
    }

    public FrontDeskInstructionType(InstructionTypeRecord record) {
        // A record carries no expiration data, so the type gets rule NONE and no periods, and this
        // constructor always makes it editable and available. A category code is narrowed with
        // intValue, and a null one stays null because the conditional boxes its int result.
        this(record.getLocalId(), record.getRemoteId(), record.getName(), record.getInstructions(),
                record.getCategoryCode() != null ? record.getCategoryCode().intValue() : null, null, null, ExpirationRule.NONE, true,
                null, null, null, null, null, null, null, null, true);
    }

    private static ExpirationRule rule(String name) {
        // A null name means NONE; any other name must match a constant exactly, since Enum.valueOf
        // throws IllegalArgumentException otherwise, as it does for a lowercase "required".
        return name != null ? ExpirationRule.valueOf(name) : ExpirationRule.NONE;
    }

    private static PeriodUnit unit(String name) {
        // A null name gives a null unit, while rule falls back to NONE.
        return name != null ? PeriodUnit.valueOf(name) : null;
    }

    public String getLocalId() { return localId; }
    public String getName() { return name; }
    public String getInstructions() { return instructions; }
    public boolean isEditable() { return isEditable; }
    public boolean isAvailable() { return isAvailable; }
    /** Whether residents may submit this type, as the dashboard asks. */
    public boolean isEnabled() { return isAvailable; }
    /** The same, as the access screen asks. */
    public boolean isActive() { return isAvailable; }
    public ExpirationRule getExpirationRule() { return expirationRule; }
    /**
     * True for both REQUIRED and REQUIRED_LIMITED; with OPTIONAL or NONE it is false, and
     * isExpirationOptional is true only for OPTIONAL.
     */
    public boolean isExpirationRequired() { return expirationRule == ExpirationRule.REQUIRED || expirationRule == ExpirationRule.REQUIRED_LIMITED; }
    public boolean isExpirationOptional() { return expirationRule == ExpirationRule.OPTIONAL; }
    public Integer getDefaultExpirationCount() { return defaultExpirationCount; }
    public PeriodUnit getDefaultExpirationUnit() { return defaultExpirationUnit; }
    public Integer getMaxExpirationCount() { return maxExpirationCount; }
    public PeriodUnit getMaxExpirationUnit() { return maxExpirationUnit; }
    public Integer getAttributeTypeId() { return attributeTypeId; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrontDeskInstructionType)) {
            return false;
        }
        FrontDeskInstructionType other = (FrontDeskInstructionType) o;
        // Compares localId, remoteId, name, instructions, the rule and the two flags; the
        // expiration counts and units, categoryCode, attributeTypeId and the display fields don't
        // take part, so two types that differ only in those are equal.
        return Objects.equals(localId, other.localId) && Objects.equals(remoteId, other.remoteId) && Objects.equals(name, other.name)
                && Objects.equals(instructions, other.instructions) && expirationRule == other.expirationRule
                && isEditable == other.isEditable && isAvailable == other.isAvailable;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal types hash alike.
        return Objects.hash(localId, remoteId, name, instructions, expirationRule, isEditable, isAvailable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the eighteen fields in constructor order; createFromParcel reads them back in
        // this same order, so adding a field means changing both.
        out.writeString(localId);
        out.writeString(remoteId);
        out.writeString(name);
        out.writeString(instructions);
        out.writeValue(categoryCode);
        out.writeValue(attributeTypeId);
        out.writeString(attributeName);
        out.writeSerializable(expirationRule);
        out.writeInt(isEditable ? 1 : 0);
        out.writeValue(defaultExpirationCount);
        out.writeSerializable(defaultExpirationUnit);
        out.writeValue(maxExpirationCount);
        out.writeSerializable(maxExpirationUnit);
        out.writeString(color);
        out.writeString(iconUrl);
        out.writeValue(sortOrder);
        out.writeString(description);
        out.writeInt(isAvailable ? 1 : 0);
    }
}
