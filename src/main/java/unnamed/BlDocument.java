package unnamed;

import io.realm.RealmObject;

/** A document (a photo) of a first-API reservation: where the server keeps it and where to upload it. */
public class BlDocument extends RealmObject {
    private String remoteId;
    private String url;
    private String uploadUrl;
    private String caption;
    private Integer position;

    public String getRemoteId() {
        return remoteId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
