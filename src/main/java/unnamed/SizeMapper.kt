/*
 * Gives the row count of Realm results as an Int.
 */
package unnamed

import io.realm.RealmResults

internal object SizeMapper : (RealmResults<*>) -> Int {
    override operator fun invoke(realmResults: RealmResults<*>) = realmResults.size
}
