package unnamed;

/** What an upload to the blob service emits; UploadResult is its finished form. */
public class UploadProgress {
}
