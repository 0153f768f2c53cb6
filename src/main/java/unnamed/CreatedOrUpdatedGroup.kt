/*
 * Adds the condition isCreated true or isUpdated true to a Realm query.
 */
package unnamed

import io.realm.RealmQuery

internal object CreatedOrUpdatedGroup {
    fun applyGroup(realmQuery: RealmQuery<*>) {
        realmQuery.also {
            it.equalTo("isCreated", true)
            it.or()
            it.equalTo("isUpdated", true)
        }
    }
}
