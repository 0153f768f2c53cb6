/*
 * Builds a live count of a class's rows flagged isCreated or isUpdated, narrowed by extraQuery.
 * Emissions from the async query are dropped until it has loaded. Each result set is then reduced
 * to its size and emitted again whenever it changes.
 */
package unnamed

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import unnamed.ResourceUtils.group

class UnsyncedCountLoader<T : RealmObject>(
        private val clazz: Class<T>,
        private val extraQuery: (RealmQuery<T>) -> Unit
                                          ) : (Realm) -> Flowable<Int> {
    override operator fun invoke(realm: Realm): Flowable<Int> {
        return realm.where(clazz)
                .group(CreatedOrUpdatedGroup::applyGroup)
                .also(extraQuery)
                .findAllAsync()
                .asFlowable()
                .filter(PredicateAdapter(IsLoadedMapper))
                .map(FunctionApplier(SizeMapper))
    }
}
