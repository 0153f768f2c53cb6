package unnamed;

import java.util.concurrent.TimeUnit;

/** 
 * Signals the events of an upstream {@link jd8} after a 
 * specified delay.
 * 
 * @param <T> The value type of the upstream and downstream.
 */
public final class DelayedSingle<T> extends fc8<T> {

    /**
     * The delay value.
     */
    final long delay;

    /**
     * The source {@code jd8}.
     */
    final jd8<? extends T> source;

    /**
     * The scheduler to use for delaying.
     */
    final wu7 scheduler;

    /**
     * The unit of measure for {@code delay}.
     */
    final TimeUnit unit;

    /**
     * Delay the error signal too.
     */
    final boolean delayError;

    /**
     * -------------------------------------
     * Inner Classes
     * -------------------------------------
     */

    /**
     * Delays the single-success signal.
     */
    final class DelayObserver implements ad8<T> {

        /**
         * The downstream subscriber.
         */
        final ad8<? super T> downstream;

        /**
         * Holds the current upstream or scheduled disposable.
         */
        private final u48 task;

        /**
         * Constructs a {@code DelayObserver}.
         * 
         * @param task        Holder for the current disposable.
         * @param downstream  The downstream subscriber.
         */
        DelayObserver (
            u48 task,
            ad8<? super T> downstream
        ) {
            this.task = task;
            this.downstream = downstream;
        }

        /**
         * Handles a call to {@code onError} in a deferred fashion.
         * 
         * {@inheritDoc}
         */
        @Override
        public void onError (
            Throwable e
        ) {
            // Without delayError the error still goes through the scheduler with zero delay, so it
            // is delivered from the scheduler, not on the calling thread.
            this.task.a(
                scheduler.d(
                    new OnErrorTask(e),
                    delayError ? delay : 0,
                    unit
                )
            );
        }

        /**
         * Pass-through, no deferred behaviors here.
         * 
         * {@inheritDoc}
         */
        @Override
        public void onSubscribe (
            ed2 d
        ) {
            // The upstream handle goes into the same holder that later receives the scheduled
            // task.
            this.task.a(d);
        }
        
        /**
         * Handles a call to {@code onSuccess} in a deferred fashion.
         * 
         * {@inheritDoc}
         */
        @Override
        public void onSuccess (
            T value
        ) {
            // Success is always delayed by the full delay, whatever delayError says.
            this.task.a(
                scheduler.d(
                    new OnSuccessTask(value),
                    delay,
                    unit
                )
            );
        }

        /**
         * Run task for deferring {@code onError}s.
         */
        final class OnErrorTask implements Runnable {

            /**
             * The error.
             */
            private final Throwable error;
            
            /**
             * Constructs an {@code OnErrorTask}.
             * 
             * @param error The error.
             */
            OnErrorTask (
                Throwable error
            ) {
                this.error = error;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void run() {
                // Runs on the scheduler once the delay has passed.
                DelayObserver.this.downstream.onError(error);
            }

        }

        /**
         * Runnable task for deferring {@code onSuccess}s.
         */
        final class OnSuccessTask implements Runnable {

            /**
             * The value.
             */
            private final T value;

            /**
             * Constructs an {@code OnSuccessTask}.
             * 
             * @param value  The value
             */
            OnSuccessTask (T value) {
                this.value = value;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void run() { 
                DelayObserver.this.downstream.onSuccess(value);
            }

        }

    }

    /**
     * -------------------------------------
     * Functions
     * -------------------------------------
     */

    /**
     * Constructs a {@code DelayedSingle}.
     * 
     * @param source       The source {@code jd8}.
     * @param delay        The specified time to delay.
     * @param unit         The units for {@code delay}.
     * @param scheduler    The scheduler to use for delaying the signals.
     * @param delayError   Do we want to delay the error signal too?
     */
    public DelayedSingle (
        jd8<? extends T> source,
        long delay, 
        TimeUnit unit,
        wu7 scheduler,
        boolean delayError
    ) {
        this.source = source;
        this.delay = delay; 
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    /**
     * Subscribes the observer to the source with delayed signals.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void F (
        ad8<? super T> s
    ) {
        // One holder is shared with the downstream, so disposing what the downstream was given
        // reaches the upstream or the pending task.
        u48 listener = new u48();

        // The downstream gets onSubscribe before the source is subscribed, so it can never see a
        // signal before its subscription handle.
        s.onSubscribe(listener);

        DelayObserver obs = new DelayObserver(listener, s);
        // Subscribed last, after the downstream already holds the listener.
        source.b(obs);
    }

}
