package unnamed

/**
 * The repository base the building code names: RealmRepository's live queries and sync-failed
 * flag, plus getRemoteMap as an extension of the list.
 */
open class BaseRepository : RealmRepository() {

    @JvmName("remoteMapOf")
    fun <T : RemoteEntity> List<T>.getRemoteMap(): HashMap<String, T> = getRemoteMap(this)
}
