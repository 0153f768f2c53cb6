package unnamed;

/**
 * The name MaintenanceRequestManager casts its Realm rows to: a RemoteEntity (RealmRepository's
 * getRemoteMap takes those), so the request, category, action and attachment rows implement this.
 */
public interface SyncEntity extends RemoteEntity {
}
