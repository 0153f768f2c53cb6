/*
 * Tells whether Realm results from an async query have finished loading.
 */
package unnamed

import io.realm.RealmResults

internal object IsLoadedFilter : (RealmResults<*>) -> Boolean {
    override operator fun invoke(realmResults: RealmResults<*>) = realmResults.isLoaded
}
