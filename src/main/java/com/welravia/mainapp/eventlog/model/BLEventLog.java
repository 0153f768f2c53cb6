/*
 * A Realm row that Gson fills from the old service's JSON keys, such as Id, OpenDate and
 * Authorizations, and that exposes its ids through RemoteEntity. localId is the local primary key
 * and remoteId is the server's id.
 */
package com.welravia.mainapp.eventlog.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

import unnamed.RemoteEntity;

/** One event of the old OData event log, with its pickup authorizations. */
public class BLEventLog extends RealmObject implements RemoteEntity {

    /**
     * Each new instance gets a random UUID, so a row built from JSON through the no-argument
     * constructor already has a primary key before it is stored.
     */
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    @SerializedName("Id")
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;

    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    /**
     * The entity identifier is the server id, the same value getRemoteId returns.
     */
    @Override
    public String getRemoteEntityIdentifier() {
        return remoteId;
    }
    @SerializedName("OpenDate")
    private Date openDateOld;
    @SerializedName("Detail")
    private String detail;
    @SerializedName("Type")
    private BLEventLogType type;
    @SerializedName("Location")
    private BLEventLogType location;
    /**
     * Null until it is set or parsed; EventLog reads only its first element.
     */
    @SerializedName("Authorizations")
    private RealmList<BLEventLogAuthorization> authorizations;

    public Date getOpenDateOld() {
        return openDateOld;
    }

    public String getDetail() {
        return detail;
    }

    public BLEventLogType getType() {
        return type;
    }

    public BLEventLogType getLocation() {
        return location;
    }

    public RealmList<BLEventLogAuthorization> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(RealmList<BLEventLogAuthorization> authorizations) {
        this.authorizations = authorizations;
    }
}
