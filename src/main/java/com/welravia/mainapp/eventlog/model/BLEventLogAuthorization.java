/*
 * A Realm row for one authorization of an old-format event, filled by Gson from the service's
 * keys. Realm needs the public no-argument constructor, which delegates with mask 1, so each new
 * row gets a random UUID as localId and every other field starts null or false.
 */
package com.welravia.mainapp.eventlog.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A pickup authorization of an old-format event: who may pick it up, and since when. */
public class BLEventLogAuthorization extends RealmObject {

    /**
     * The primary key; the nine-argument constructor stores whatever it is given, including null.
     */
    @PrimaryKey
    private String localId;
    @SerializedName("Id")
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    @SerializedName("AuthorizedUserId")
    private String authorizedUserId;
    @SerializedName("AuthorizationDate")
    private Date authorizationDate;
    @SerializedName("AuthorizedEmail")
    private String authorizedEmail;
    @SerializedName("AuthorizedName")
    private String authorizedName;
    /**
     * Gson reads IsAuthorized into this; EventLog takes it from the event's first authorization as
     * its isAuthorized.
     */
    @SerializedName("IsAuthorized")
    private boolean authorized;

    public BLEventLogAuthorization() {
        this(null, null, false, false, null, null, null, null, false, 1, null);
    }

    /**
     * Sets every field exactly as given, with no defaults.
     */
    public BLEventLogAuthorization(String localId, String remoteId, boolean isCreated, boolean isUpdated, String authorizedUserId,
                                   Date authorizationDate, String authorizedEmail, String authorizedName, boolean authorized) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.isCreated = isCreated;
        this.isUpdated = isUpdated;
        this.authorizedUserId = authorizedUserId;
        this.authorizationDate = authorizationDate;
        this.authorizedEmail = authorizedEmail;
        this.authorizedName = authorizedName;
        this.authorized = authorized;
    }

    /** Kotlin's default-argument form: each set bit of mask gives that argument its default. */
    public BLEventLogAuthorization(String localId, String remoteId, boolean isCreated, boolean isUpdated, String authorizedUserId,
                                   Date authorizationDate, String authorizedEmail, String authorizedName, boolean authorized,
                                   int mask, DefaultConstructorMarker marker) {
        // Each bit matches one parameter in order, from 1 for localId to 256 for authorized; a set
        // bit replaces the passed value with a fresh UUID, null or false. Mask 1, which the
        // no-argument constructor uses, keeps every passed value except localId.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) != 0 ? null : remoteId,
                (mask & 4) == 0 && isCreated, (mask & 8) == 0 && isUpdated, (mask & 16) != 0 ? null : authorizedUserId,
                (mask & 32) != 0 ? null : authorizationDate, (mask & 64) != 0 ? null : authorizedEmail,
                (mask & 128) != 0 ? null : authorizedName, (mask & 256) == 0 && authorized);
    }

    public Date getAuthorizationDate() {
        return authorizationDate;
    }

    public void setAuthorizationDate(Date authorizationDate) {
        this.authorizationDate = authorizationDate;
    }

    public String getAuthorizedName() {
        return authorizedName;
    }

    public void setAuthorizedName(String authorizedName) {
        this.authorizedName = authorizedName;
    }

    public boolean getAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
}
