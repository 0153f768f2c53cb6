/*
 * Models a front-desk instruction as a data class that can be built from either of two Bl record
 * types, copied with per-field defaults, compared, and passed between Android components as a
 * Parcelable. Every path ends in the fifteen-argument constructor, which rejects a null localId.
 * The mask constructor and copyWithDefaults pick fields by bit position, bit 0 for synced through
 * bit 14 for signature, in constructor parameter order. The record constructors mark an instance
 * synced only when its record is neither created nor updated. writeToParcel and InstructionCreator
 * must keep one field order.
 */
package com.welravia.mainapp.instructions.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.welravia.mainapp.core.model.Photo;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import unnamed.BlFrontDeskInstruction;
import unnamed.BlFrontDeskInstructionDocument;
import unnamed.BlFrontDeskInstructionOld;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LocalIdentifiable;
import unnamed.PhotoRecord;
import unnamed.ResourceUtils;
import unnamed.SyncableModel;

@SuppressLint("ParcelCreator")
public final class FrontDeskInstruction implements Parcelable, SyncableModel, LocalIdentifiable {

    /**
     * Used by the platform to rebuild instances from a Parcel; its read order must mirror
     * writeToParcel.
     */
    public static final Parcelable.Creator<FrontDeskInstruction> CREATOR = new InstructionCreator();
    private boolean synced;
    /**
     * Never null: both main constructors check it, and the mask constructor fills it with a fresh
     * random UUID when bit 1 is set.
     */
    private String localId;
    private String remoteId;
    private Date createDate;
    private String enteredById;
    private String enteredByName;
    private Date expirationDate;
    private String occupancyId;
    /**
     * photoOld and signatureOld are filled only from BlFrontDeskInstructionOld records, while the
     * BlFrontDeskInstruction constructor fills photo and signature instead.
     */
    private Photo photoOld;
    private Photo signatureOld;
    private Date startDate;
    private String text;
    private FrontDeskInstructionType type;
    private FrontDeskInstructionDocument photo;
    private FrontDeskInstructionDocument signature;

    public FrontDeskInstruction() {
        // Mask 32767 sets all fifteen bits, so every field takes its default: synced false, a new
        // random localId, and null for the rest.
        this(false, (String) null, (String) null, (Date) null, (String) null, (String) null, (Date) null, (String) null, (Photo) null, (Photo) null, (Date) null, (String) null, (FrontDeskInstructionType) null, (FrontDeskInstructionDocument) null, (FrontDeskInstructionDocument) null, 32767, (DefaultConstructorMarker) null);
    }

    /**
     * Each set mask bit keeps the instance's current value for that field instead of the argument,
     * e.g. mask 6 keeps localId and remoteId and takes everything else from the arguments. With
     * bit 1 clear, a null localId argument makes copy throw. The marker is ignored.
     */
    public static FrontDeskInstruction copyWithDefaults(FrontDeskInstruction instruction, boolean synced, String localId, String remoteId, Date createDate, String enteredById, String enteredByName, Date expirationDate, String occupancyId, Photo photoOld, Photo signatureOld, Date startDate, String text, FrontDeskInstructionType type, FrontDeskInstructionDocument photo, FrontDeskInstructionDocument signature, int mask, Object marker) {
        return instruction.copy((mask & 1) != 0 ? instruction.synced : synced, (mask & 2) != 0 ? instruction.localId : localId, (mask & 4) != 0 ? instruction.remoteId : remoteId, (mask & 8) != 0 ? instruction.createDate : createDate, (mask & 16) != 0 ? instruction.enteredById : enteredById, (mask & 32) != 0 ? instruction.enteredByName : enteredByName, (mask & 64) != 0 ? instruction.expirationDate : expirationDate, (mask & 128) != 0 ? instruction.occupancyId : occupancyId, (mask & 256) != 0 ? instruction.photoOld : photoOld, (mask & 512) != 0 ? instruction.signatureOld : signatureOld, (mask & 1024) != 0 ? instruction.startDate : startDate, (mask & 0x800) != 0 ? instruction.text : text, (mask & 0x1000) != 0 ? instruction.type : type, (mask & 8192) != 0 ? instruction.photo : photo, (mask & 16384) != 0 ? instruction.signature : signature);
    }

    /**
     * Each call yields a new random UUID string, so default-built instances get distinct local
     * ids.
     */
    private static String newLocalId() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        return uuid;
    }

    /**
     * Null-preserving conversions used by the record constructors, so absent media stay null
     * instead of failing.
     */
    private static Photo toPhoto(PhotoRecord photo) {
        return photo != null ? new Photo(photo) : null;
    }

    private static FrontDeskInstructionDocument toDocument(BlFrontDeskInstructionDocument document) {
        if (document != null) {
            return new FrontDeskInstructionDocument(document);
        }
        return null;
    }

    /**
     * Only text, type, the start and expiration dates, photo and photoOld have setters; all but
     * photo's partner signature feed equals, and all feed hashCode, so changing them changes both
     * results.
     */
    public final void setText(String text) {
        this.text = text;
    }

    public final void setType(FrontDeskInstructionType type) {
        this.type = type;
    }

    public final FrontDeskInstruction copy(boolean synced, String localId, String remoteId, Date createDate, String enteredById, String enteredByName, Date expirationDate, String occupancyId, Photo photoOld, Photo signatureOld, Date startDate, String text, FrontDeskInstructionType type, FrontDeskInstructionDocument photo, FrontDeskInstructionDocument signature) {
        Intrinsics.checkNotNullParameter(localId, "localId");
        return new FrontDeskInstruction(synced, localId, remoteId, createDate, enteredById, enteredByName, expirationDate, occupancyId, photoOld, signatureOld, startDate, text, type, photo, signature);
    }

    public final Date getCreateDate() {
        return this.createDate;
    }

    public final String getEnteredById() {
        return this.enteredById;
    }

    public final String getEnteredByName() {
        return this.enteredByName;
    }

    @Override
    public boolean equals(Object o) {
        // Values of any other type, and null, fall back to Object.equals.
        FrontDeskInstruction other = o instanceof FrontDeskInstruction ? (FrontDeskInstruction) o : null;
        if (other == null) {
            return super.equals(o);
        }
        // Only type, text, start and expiration dates, photoOld and photo take part; synced, the
        // ids, creator fields, createDate and both signatures are ignored.
        if (Intrinsics.areEqual(this.type, other.type)) {
            // A null text and an empty text count as the same
            if (!Intrinsics.areEqual(this.text, other.text)) {
                // When texts differ, equality survives only if both are null or empty: null
                // against an empty string passes on, while "a" against an empty string returns
                // false at the first check.
                CharSequence text = this.text;
                if (text != null && text.length() != 0) {
                    return false;
                }
                CharSequence otherText = other.text;
                if (otherText != null && otherText.length() != 0) {
                    return false;
                }
            }
            // Dates go through ResourceUtils.datesEqual rather than Date.equals; photoOld and
            // photo use plain equality, with two nulls counting as equal.
            return ResourceUtils.datesEqual(this.startDate, other.startDate) && ResourceUtils.datesEqual(this.expirationDate, other.expirationDate) && ((this.photoOld == null && other.photoOld == null) || Intrinsics.areEqual(this.photoOld, other.photoOld)) && ((this.photo == null && other.photo == null) || Intrinsics.areEqual(this.photo, other.photo));
        }
        return false;
    }

    public final Date getExpirationDate() {
        return this.expirationDate;
    }

    @Override
    public String getLocalId() {
        return this.localId;
    }

    public final String getOccupancyId() {
        return this.occupancyId;
    }

    public final FrontDeskInstructionDocument getDocument() {
        return this.photo;
    }

    public final Photo getPhoto() {
        return this.photoOld;
    }

    public final String getRemoteId() {
        return this.remoteId;
    }

    public final FrontDeskInstructionDocument getSignature() {
        return this.signature;
    }

    public final Photo getSecondPhoto() {
        return this.signatureOld;
    }

    public final Date getStartDate() {
        return this.startDate;
    }

    public final String getText() {
        return this.text;
    }

    public final FrontDeskInstructionType getType() {
        return this.type;
    }

    @Override
    public boolean isSynced() {
        return this.synced;
    }

    public final void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public final void setDocument(FrontDeskInstructionDocument photo) {
        this.photo = photo;
    }

    public final void setPhoto(Photo photoOld) {
        this.photoOld = photoOld;
    }

    public final void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public FrontDeskInstruction(boolean synced, String localId, String remoteId, Date createDate, String enteredById, String enteredByName, Date expirationDate, String occupancyId, Photo photoOld, Photo signatureOld, Date startDate, String text, FrontDeskInstructionType type, FrontDeskInstructionDocument photo, FrontDeskInstructionDocument signature) {
        Intrinsics.checkNotNullParameter(localId, "localId");
        this.synced = synced;
        this.localId = localId;
        this.remoteId = remoteId;
        this.createDate = createDate;
        this.enteredById = enteredById;
        this.enteredByName = enteredByName;
        this.expirationDate = expirationDate;
        this.occupancyId = occupancyId;
        this.photoOld = photoOld;
        this.signatureOld = signatureOld;
        this.startDate = startDate;
        this.text = text;
        this.type = type;
        this.photo = photo;
        this.signature = signature;
    }

    public FrontDeskInstruction(boolean synced, String localId, String remoteId, Date createDate, String enteredById, String enteredByName, Date expirationDate, String occupancyId, Photo photoOld, Photo signatureOld, Date startDate, String text, FrontDeskInstructionType type, FrontDeskInstructionDocument photo, FrontDeskInstructionDocument signature, int mask, DefaultConstructorMarker marker) {
        // Each set bit replaces its argument with the default: false for synced, a new UUID for
        // localId, null otherwise. For example mask 4 discards the remoteId argument and keeps the
        // others as passed.
        this((mask & 1) != 0 ? false : synced, (mask & 2) != 0 ? newLocalId() : localId, (mask & 4) != 0 ? null : remoteId, (mask & 8) != 0 ? null : createDate, (mask & 16) != 0 ? null : enteredById, (mask & 32) != 0 ? null : enteredByName, (mask & 64) != 0 ? null : expirationDate, (mask & 128) != 0 ? null : occupancyId, (mask & 256) != 0 ? null : photoOld, (mask & 512) != 0 ? null : signatureOld, (mask & 1024) != 0 ? null : startDate, (mask & 0x800) != 0 ? null : text, (mask & 0x1000) != 0 ? null : type, (mask & 8192) != 0 ? null : photo, (mask & 16384) != 0 ? null : signature);
    }

    /**
     * Old records carry no remoteId, enteredById, occupancyId, type, photo or signature; mask
     * 28820 sets bits 2, 4, 7, 12, 13 and 14 so those fields take null. The localId bit is clear,
     * so a record with a null localId makes construction throw.
     */
    public FrontDeskInstruction(BlFrontDeskInstructionOld frontDeskInstructionOld) {
        this(!frontDeskInstructionOld.isCreated() && !frontDeskInstructionOld.isUpdated(), frontDeskInstructionOld.getLocalId(), null, frontDeskInstructionOld.getCreateDate(), null, frontDeskInstructionOld.getEnteredByName(), frontDeskInstructionOld.getExpirationDate(), null, toPhoto(frontDeskInstructionOld.getPhoto()), toPhoto(frontDeskInstructionOld.getSignature()), frontDeskInstructionOld.getStartDate(), frontDeskInstructionOld.getText(), null, null, null, 28820, null);
    }

    /**
     * Mask 4864 sets bits 8, 9 and 12, defaulting photoOld, signatureOld and type to null, while
     * photo and signature are converted from the record's documents. A created or updated record
     * yields synced false; only an untouched one yields true.
     */
    public FrontDeskInstruction(BlFrontDeskInstruction frontDeskInstruction) {
        this(!frontDeskInstruction.isCreated() && !frontDeskInstruction.isUpdated(), frontDeskInstruction.getLocalId(), frontDeskInstruction.getRemoteId(), frontDeskInstruction.getCreateDate(), frontDeskInstruction.getEnteredById(), frontDeskInstruction.getEnteredByName(), frontDeskInstruction.getExpirationDate(), frontDeskInstruction.getOccupancyId(), null, null, frontDeskInstruction.getStartDate(), frontDeskInstruction.getText(), null, toDocument(frontDeskInstruction.getPhoto()), toDocument(frontDeskInstruction.getSignature()), 4864, null);
    }

    /** The legacy name of the text. */
    public final String getDescription() {
        return this.text;
    }

    /** Marks the instruction deleted from the given date; the row's expiration ends there too. */
    public final void setDeletedDate(Date deletedDate) {
        this.expirationDate = deletedDate;
    }

    /** The name the presenters call copyWithDefaults by. */
    public static FrontDeskInstruction copy$default(FrontDeskInstruction instruction, boolean synced, String localId, String remoteId, Date createDate, String enteredById, String enteredByName, Date expirationDate, String occupancyId, Photo photoOld, Photo signatureOld, Date startDate, String text, FrontDeskInstructionType type, FrontDeskInstructionDocument photo, FrontDeskInstructionDocument signature, int mask, Object marker) {
        return copyWithDefaults(instruction, synced, localId, remoteId, createDate, enteredById, enteredByName, expirationDate, occupancyId, photoOld, signatureOld, startDate, text, type, photo, signature, mask, marker);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public int hashCode() {
        // Folds all fifteen fields in declaration order with multiplier 31, using 0 for each null
        // field; localId is dereferenced directly since it is never null.
        int result = (((this.synced ? 1 : 0) * 31) + this.localId.hashCode()) * 31;
        String remoteId = this.remoteId;
        result = (result + (remoteId == null ? 0 : remoteId.hashCode())) * 31;
        Date createDate = this.createDate;
        result = (result + (createDate == null ? 0 : createDate.hashCode())) * 31;
        String enteredById = this.enteredById;
        result = (result + (enteredById == null ? 0 : enteredById.hashCode())) * 31;
        String enteredByName = this.enteredByName;
        result = (result + (enteredByName == null ? 0 : enteredByName.hashCode())) * 31;
        Date expirationDate = this.expirationDate;
        result = (result + (expirationDate == null ? 0 : expirationDate.hashCode())) * 31;
        String occupancyId = this.occupancyId;
        result = (result + (occupancyId == null ? 0 : occupancyId.hashCode())) * 31;
        Photo photoOld = this.photoOld;
        result = (result + (photoOld == null ? 0 : photoOld.hashCode())) * 31;
        Photo signatureOld = this.signatureOld;
        result = (result + (signatureOld == null ? 0 : signatureOld.hashCode())) * 31;
        Date startDate = this.startDate;
        result = (result + (startDate == null ? 0 : startDate.hashCode())) * 31;
        String text = this.text;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        FrontDeskInstructionType type = this.type;
        result = (result + (type == null ? 0 : type.hashCode())) * 31;
        FrontDeskInstructionDocument photo = this.photo;
        result = (result + (photo == null ? 0 : photo.hashCode())) * 31;
        FrontDeskInstructionDocument signature = this.signature;
        return result + (signature != null ? signature.hashCode() : 0);
    }

    @Override
    public String toString() {
        boolean synced = this.synced;
        String localId = this.localId;
        String remoteId = this.remoteId;
        Date createDate = this.createDate;
        String enteredById = this.enteredById;
        String enteredByName = this.enteredByName;
        Date expirationDate = this.expirationDate;
        String occupancyId = this.occupancyId;
        Photo photoOld = this.photoOld;
        Photo signatureOld = this.signatureOld;
        Date startDate = this.startDate;
        String text = this.text;
        FrontDeskInstructionType type = this.type;
        FrontDeskInstructionDocument photo = this.photo;
        FrontDeskInstructionDocument signature = this.signature;
        // Lists every field, with synced printed under the name isSynced.
        return "FrontDeskInstruction(isSynced=" + synced + ", localId=" + localId + ", remoteId=" + remoteId + ", createDate=" + createDate + ", enteredById=" + enteredById + ", enteredByName=" + enteredByName + ", expirationDate=" + expirationDate + ", occupancyId=" + occupancyId + ", photoOld=" + photoOld + ", signatureOld=" + signatureOld + ", startDate=" + startDate + ", text=" + text + ", type=" + type + ", photo=" + photo + ", signature=" + signature + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The boolean is written as an int, 1 for true; dates go through writeSerializable, so
        // nulls and the concrete Date type travel with them.
        out.writeInt(this.synced ? 1 : 0);
        out.writeString(this.localId);
        out.writeString(this.remoteId);
        out.writeSerializable(this.createDate);
        out.writeString(this.enteredById);
        out.writeString(this.enteredByName);
        out.writeSerializable(this.expirationDate);
        out.writeString(this.occupancyId);
        Photo photoOld = this.photoOld;
        // Each nullable Parcelable field is preceded by a presence int, 0 for null or 1 followed
        // by its own parcel data; the creator reads that int to decide whether to call the nested
        // CREATOR.
        if (photoOld == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            photoOld.writeToParcel(out, flags);
        }
        Photo signatureOld = this.signatureOld;
        if (signatureOld == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            signatureOld.writeToParcel(out, flags);
        }
        out.writeSerializable(this.startDate);
        out.writeString(this.text);
        FrontDeskInstructionType type = this.type;
        if (type == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            type.writeToParcel(out, flags);
        }
        FrontDeskInstructionDocument photo = this.photo;
        if (photo == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            photo.writeToParcel(out, flags);
        }
        FrontDeskInstructionDocument signature = this.signature;
        if (signature == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            signature.writeToParcel(out, flags);
        }
    }

    public static final class InstructionCreator implements Parcelable.Creator<FrontDeskInstruction> {
        @Override
        public final FrontDeskInstruction createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            boolean synced = parcel.readInt() != 0;
            String localId = parcel.readString();
            String remoteId = parcel.readString();
            // readSerializable returns Serializable; the Date casts below hold because
            // writeToParcel only ever writes Date fields or null here.
            Serializable createDate = parcel.readSerializable();
            String enteredById = parcel.readString();
            String enteredByName = parcel.readString();
            Serializable expirationDate = parcel.readSerializable();
            String occupancyId = parcel.readString();
            Photo photoOld = parcel.readInt() == 0 ? null : Photo.CREATOR.createFromParcel(parcel);
            Photo signatureOld = parcel.readInt() == 0 ? null : Photo.CREATOR.createFromParcel(parcel);
            Serializable startDate = parcel.readSerializable();
            // Relies on Java evaluating arguments left to right: text is read first, then the
            // presence int and body of type, photo and signature in that order, matching
            // writeToParcel. A null localId read from the parcel makes the constructor throw.
            return new FrontDeskInstruction(synced, localId, remoteId, (Date) createDate, enteredById, enteredByName, (Date) expirationDate, occupancyId, photoOld, signatureOld, (Date) startDate, parcel.readString(), parcel.readInt() == 0 ? null : FrontDeskInstructionType.CREATOR.createFromParcel(parcel), parcel.readInt() == 0 ? null : FrontDeskInstructionDocument.CREATOR.createFromParcel(parcel), parcel.readInt() == 0 ? null : FrontDeskInstructionDocument.CREATOR.createFromParcel(parcel));
        }

        @Override
        public final FrontDeskInstruction[] newArray(int size) {
            return new FrontDeskInstruction[size];
        }
    }
}
