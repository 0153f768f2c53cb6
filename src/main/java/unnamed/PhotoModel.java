/*
 * Holds one reservation photo for the screens. Its ids, file name, uri, content type and size are
 * fixed when it is built. Caption and position can be changed afterwards through the setters and
 * are read back through the ReservationPhoto methods.
 */
package unnamed;

import android.net.Uri;

/** A reservation photo as the screens hold it; a new one has a file uri still to upload. */
public final class PhotoModel implements ReservationPhoto {
    private final String localId;
    private final String remoteId;
    private final String fileName;
    private final Uri uri;
    private final String contentType;
    private final Long fileSize;
    /**
     * Caption and position are the only mutable fields. Both start null until a setter is called.
     */
    private String caption;
    private Integer position;

    /**
     * Every argument is stored as given, with no checks, so any of them may be null.
     */
    public PhotoModel(String localId, String remoteId, String fileName, Uri uri, String contentType, Long fileSize) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.fileName = fileName;
        this.uri = uri;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    public String getLocalId() {
        return localId;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
