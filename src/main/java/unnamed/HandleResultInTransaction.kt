/*
 * Runs a result handler on a local entity inside a Realm write transaction, then returns the same
 * result, so it can serve as a flatMap result selector.
 */
package unnamed

import io.realm.Realm
import io.realm.RealmObject

internal class HandleResultInTransaction<T : RealmObject, R>(
        private val realm: Realm,
        private val handleResult: (localEntity: T, result: Resource<R>, realm: Realm) -> Unit
                                                       ) : (T, Resource<R>) -> Resource<R> {
    override operator fun invoke(localEntity: T, result: Resource<R>): Resource<R> {
        realm.executeTransaction { handleResult(localEntity, result, it) }
        return result
    }
}
