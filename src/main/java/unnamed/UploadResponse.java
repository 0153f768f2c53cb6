package unnamed;

/** The name CreateInstructionWorker gives the server's answer to an upload (ResourceData). */
public class UploadResponse extends ResourceData {
}
