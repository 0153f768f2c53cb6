package unnamed;

abstract class UpstreamObservable<T, R> extends RxObservable<R> {

    protected final RxObservable<T> source;

    /**
     * Base for operators that read from one upstream source, which subclasses reach through this
     * field.
     */
    UpstreamObservable(RxObservable<T> source) {
        this.source = ObjectChecks.requireNonNull(source, "source is null");
    }
}
