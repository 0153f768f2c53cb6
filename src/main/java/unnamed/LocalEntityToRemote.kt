/*
 * Turns one managed local entity into a one-item Publisher of its API call's outcome. A success is
 * wrapped in Resource.Success, and an error becomes a Resource.Error value instead of ending the
 * stream.
 */
package unnamed

import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import org.reactivestreams.Publisher

internal class LocalEntityToRemote<T : RealmObject, R>(
        private val apiCall: (localEntity: T) -> Single<out R>,
        private val realm: Realm
                                                     ) : (T) -> Publisher<Resource<R>> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(localEntity: T): Publisher<Resource<R>> {

        // The API call gets a detached copy, which stays readable after this Realm closes or on
        // another thread.
        val unmanagedLocalEntity: T = realm.copyFromRealm(localEntity)

        return apiCall(unmanagedLocalEntity)
                .map(ResultSuccessWrapper as (R) -> Resource<R>)
                .onErrorReturn { throwable -> Resource.Error(throwable) }
                .toFlowable()
    }
}
