package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

/** 
 * Signals the events of an upstream {@link SingleSource} after a 
 * specified delay.
 * 
 * @param <T> The value type of the upstream and downstream.
 */
public final class DelayedSingle<T> extends Single<T> {

    /**
     * The delay value.
     */
    final long delay;

    /**
     * The source {@code SingleSource}.
     */
    final SingleSource<? extends T> source;

    /**
     * The scheduler to use for delaying.
     */
    final Scheduler scheduler;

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
    final class DelayObserver implements SingleObserver<T> {

        /**
         * The downstream subscriber.
         */
        final SingleObserver<? super T> downstream;

        /**
         * Holds the current upstream or scheduled disposable.
         */
        private final SequentialDisposable task;

        /**
         * Constructs a {@code DelayObserver}.
         * 
         * @param task        Holder for the current disposable.
         * @param downstream  The downstream subscriber.
         */
        DelayObserver (
            SequentialDisposable task,
            SingleObserver<? super T> downstream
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
            this.task.replace(
                scheduler.scheduleDirect(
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
            Disposable d
        ) {
            // The upstream handle goes into the same holder that later receives the scheduled
            // task.
            this.task.replace(d);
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
            this.task.replace(
                scheduler.scheduleDirect(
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
     * @param source       The source {@code SingleSource}.
     * @param delay        The specified time to delay.
     * @param unit         The units for {@code delay}.
     * @param scheduler    The scheduler to use for delaying the signals.
     * @param delayError   Do we want to delay the error signal too?
     */
    public DelayedSingle (
        SingleSource<? extends T> source,
        long delay, 
        TimeUnit unit,
        Scheduler scheduler,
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
    protected void subscribeActual (
        SingleObserver<? super T> s
    ) {
        // One holder is shared with the downstream, so disposing what the downstream was given
        // reaches the upstream or the pending task.
        SequentialDisposable listener = new SequentialDisposable();

        // The downstream gets onSubscribe before the source is subscribed, so it can never see a
        // signal before its subscription handle.
        s.onSubscribe(listener);

        DelayObserver obs = new DelayObserver(listener, s);
        // Subscribed last, after the downstream already holds the listener.
        source.subscribe(obs);
    }

}
