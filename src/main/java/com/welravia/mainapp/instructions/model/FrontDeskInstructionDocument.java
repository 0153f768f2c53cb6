/*
 * An instruction picture passed between screens as a Parcelable. It is built from a beta storage
 * row, from the plain constructor or from the Kotlin default-argument form. fileId and fileUrl are
 * the only fields that can change afterwards, through their setters; the others stay fixed.
 */
package com.welravia.mainapp.instructions.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.BlFrontDeskInstructionDocument;

/**
 * A picture of an instruction (beta path): either one on the server (url, thumbnailUrl) or one just
 * taken on the phone (isLocal, localPath) that gets a server file id and upload address before it is
 * saved.
 */
public final class FrontDeskInstructionDocument implements Parcelable {

    public static final Parcelable.Creator<FrontDeskInstructionDocument> CREATOR = new Parcelable.Creator<FrontDeskInstructionDocument>() {
        @Override
        public FrontDeskInstructionDocument createFromParcel(Parcel in) {
            // The reads follow writeToParcel's order exactly; isLocal travels as 1 or 0, and size
            // as a boxed value so that a null size survives.
            FrontDeskInstructionDocument document = new FrontDeskInstructionDocument(in.readString(), in.readInt() != 0, in.readString(),
                    in.readString(), (Long) in.readValue(null), in.readString(), in.readString(), in.readString(), in.readString());
            // No constructor takes fileUrl, so it is set after the document is built, and it is
            // read last because it is written last.
            document.fileUrl = in.readString();
            return document;
        }

        @Override
        public FrontDeskInstructionDocument[] newArray(int size) {
            return new FrontDeskInstructionDocument[size];
        }
    };

    private final String localId;
    private final boolean isLocal;
    /**
     * fileId can change after construction through setFileId, and it is part of equals and
     * hashCode, so setting it changes the document's hash code.
     */
    private String fileId;
    private final String name;
    private final Long size;
    private final String mimeType;
    private final String url;
    private final String thumbnailUrl;
    private final String localPath;
    private String fileUrl;

    public FrontDeskInstructionDocument(String localId, boolean isLocal, String fileId, String name, Long size, String mimeType,
                                        String url, String thumbnailUrl, String localPath) {
        this.localId = localId;
        this.isLocal = isLocal;
        this.fileId = fileId;
        this.name = name;
        this.size = size;
        this.mimeType = mimeType;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.localPath = localPath;
    }

    /** Kotlin default-argument constructor: set bits give localId a new UUID, isLocal false, the others null. */
    public FrontDeskInstructionDocument(String localId, boolean isLocal, String fileId, String name, Long size, String mimeType,
                                        String url, String thumbnailUrl, String localPath, int mask, DefaultConstructorMarker marker) {
        // Bits run in parameter order, from 1 for localId to 256 for localPath; mask 3, for
        // example, gives a fresh UUID and isLocal false and keeps the rest as passed.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) == 0 && isLocal, (mask & 4) != 0 ? null : fileId,
                (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? null : size, (mask & 32) != 0 ? null : mimeType,
                (mask & 64) != 0 ? null : url, (mask & 128) != 0 ? null : thumbnailUrl, (mask & 256) != 0 ? null : localPath);
    }

    public FrontDeskInstructionDocument(BlFrontDeskInstructionDocument image) {
        // Maps the storage row: its isCreated flag becomes isLocal, its remoteId the fileId, its
        // filePath the localPath, and its upload URL the fileUrl.
        this(image.getLocalId(), image.isCreated(), image.getRemoteId(), image.getName(), image.getSize(), image.getMimeType(),
                image.getUrl(), image.getThumbnailUrl(), image.getFilePath());
        this.fileUrl = image.getUploadUrl();
    }

    public String getLocalId() { return localId; }
    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getName() { return name; }
    public Long getSize() { return size; }
    public String getMimeType() { return mimeType; }
    public String getUrl() { return url; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getLocalPath() { return localPath; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrontDeskInstructionDocument)) {
            return false;
        }
        FrontDeskInstructionDocument other = (FrontDeskInstructionDocument) o;
        // Equality rests on localId, isLocal, fileId, url and localPath; name, size, mimeType,
        // thumbnailUrl and fileUrl never affect it.
        return Objects.equals(localId, other.localId) && isLocal == other.isLocal && Objects.equals(fileId, other.fileId)
                && Objects.equals(url, other.url) && Objects.equals(localPath, other.localPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal documents hash alike.
        return Objects.hash(localId, isLocal, fileId, url, localPath);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(localId);
        out.writeInt(isLocal ? 1 : 0);
        out.writeString(fileId);
        out.writeString(name);
        out.writeValue(size);
        out.writeString(mimeType);
        out.writeString(url);
        out.writeString(thumbnailUrl);
        out.writeString(localPath);
        out.writeString(fileUrl);
    }
}
