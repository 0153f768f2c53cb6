package unnamed;

/**
 * The name UpdateInstructionWorker gives Resource (one upload's outcome) in its type arguments; the
 * worker only hands such lists on.
 */
public abstract class Result<T> {
    private Result() {
    }
}
