package unnamed;

/** What a FrontDeskInstructionDocument is built from; PendingImageEntity is the row that gives it. */
public interface BlFrontDeskInstructionDocument {
    String getLocalId();
    boolean isCreated();
    String getRemoteId();
    String getName();
    Long getSize();
    String getMimeType();
    String getUrl();
    String getThumbnailUrl();
    String getFilePath();
    String getUploadUrl();
}
