/*
 * Returns true once async Realm results have loaded, like IsLoadedFilter.
 */
package unnamed

import io.realm.RealmResults

internal object IsLoadedMapper : (RealmResults<*>) -> Boolean {
    override operator fun invoke(realmResults: RealmResults<*>) = realmResults.isLoaded
}
