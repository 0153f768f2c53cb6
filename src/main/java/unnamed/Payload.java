package unnamed;

/** The name UpdateInstructionWorker gives the server's answer to an upload (ResourceData). */
public class Payload extends ResourceData {
}
