package unnamed

/** What the server answers to an upload: the stored file's id and address, where there is a file. */
data class UploadResult(val fileId: String?, val fileUrl: String?)
