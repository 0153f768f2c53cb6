/*
 * Base for Observable operators that wrap a source; a null source throws NullPointerException with
 * "source is null".
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.internal.functions.ObjectHelper;

abstract class UpstreamObservable<T, R> extends Observable<R> {

    protected final Observable<T> source;

    UpstreamObservable(Observable<T> source) {
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }
}
