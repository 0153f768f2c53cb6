package com.welravia.mainapp.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.PhotoRecord;

/** A photo shown or taken in the app: the server's address, or the local file of a new picture. */
public final class Photo implements Parcelable {

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    private final String localId;
    private String localPath;
    private final String url;

    public Photo(String localId, String localPath, String url) {
        this.localId = localId;
        this.localPath = localPath;
        this.url = url;
    }

    /** Kotlin default-argument constructor: bit 0 gives a new UUID as localId, bits 1-2 null. */
    public Photo(String localId, String localPath, String url, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) != 0 ? null : localPath, (mask & 4) != 0 ? null : url);
    }

    public Photo(PhotoRecord record) {
        this(record.getLocalId(), record.getLocalPath(), record.getImageUrl());
    }

    public String getLocalId() { return localId; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getUrl() { return url; }
    /** The photo's id: its local id. */
    public String getId() { return localId; }
    /** Where the picture is read from: the local file of a new picture, else the server's address. */
    public String getUri() { return localPath != null ? localPath : url; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && Objects.equals(localId, ((Photo) o).localId) && Objects.equals(localPath, ((Photo) o).localPath)
                && Objects.equals(url, ((Photo) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(localId, localPath, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(localId);
        out.writeString(localPath);
        out.writeString(url);
    }
}
