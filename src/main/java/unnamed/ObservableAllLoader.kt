/*
 * Builds a live stream over a Realm instance. It runs the class query with the caller's selection
 * asynchronously and skips emissions until the results have loaded. It then maps every row and
 * emits the list again each time the results change.
 */
package unnamed

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmObject

class ObservableAllLoader<T : RealmObject, R>(
        private val clazz: Class<T>,
        private val selection: LocalEntityQuery<T>,
        private val mapper: LocalEntityMapper<T, R>
                                                     ) : (Realm) -> Flowable<List<R>> {
    override operator fun invoke(realm: Realm): Flowable<List<R>> {
        val realmQuery = realm.where(clazz)
        selection.invoke(realmQuery)
        return realmQuery
                .findAllAsync()
                .asFlowable()
                .filter(PredicateAdapter(IsLoadedFilter))
                .flatMap(ResultsFlatMapper(mapper))
    }
}
