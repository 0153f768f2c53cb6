/*
 * Maps each Realm result item through mapper and emits the mapped list once as a one-item
 * Flowable.
 */
package unnamed

import io.reactivex.Flowable
import io.realm.RealmResults
import org.reactivestreams.Publisher

internal class ResultsFlatMapper<T, R>(private val mapper: (T) -> R) : (RealmResults<T>) -> Publisher<List<R>> {
    override operator fun invoke(list: RealmResults<T>): Publisher<List<R>> {
        return Flowable.fromIterable(list).map(FunctionApplier(MappedItemFunction(mapper))).toList().toFlowable()
    }
}
