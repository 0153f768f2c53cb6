/*
 * Holds one immutable request category, built from a stored RealmCategory row or from plain
 * values. Categories point at their parent by local and remote id, and the repository and form
 * screen group them into roots and children by parentLocalId. No setters exist, so a changed
 * category is a new instance.
 */
package com.welravia.mainapp.requests.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.RealmCategory;

/**
 * A request category; root categories have no parent. The mask constructor is the Kotlin
 * default-arguments form the callers use: a set bit leaves that parameter at its default.
 */
public final class MaintenanceRequestCategory {
    private final String localId;
    private final String remoteId;
    private final String name;
    private final String displayName;
    private final String description;
    private final String parentLocalId;
    private final String parentRemoteId;
    private final boolean isRoot;

    public MaintenanceRequestCategory(String localId, String remoteId, String name, String displayName,
            String description, String parentLocalId, String parentRemoteId, boolean isRoot) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.parentLocalId = parentLocalId;
        this.parentRemoteId = parentRemoteId;
        this.isRoot = isRoot;
    }

    public MaintenanceRequestCategory(String localId, String remoteId, String name, String displayName,
            String description, String parentLocalId, String parentRemoteId, boolean isRoot, int mask,
            DefaultConstructorMarker marker) {
        // Each parameter but localId has its own bit. For example, mask 6 (2 | 4) nulls remoteId
        // and name and keeps the rest, and mask 128 forces isRoot to false whatever was passed.
        this(localId, (mask & 2) != 0 ? null : remoteId, (mask & 4) != 0 ? null : name,
                (mask & 8) != 0 ? null : displayName, (mask & 16) != 0 ? null : description,
                (mask & 32) != 0 ? null : parentLocalId, (mask & 64) != 0 ? null : parentRemoteId,
                (mask & 128) == 0 && isRoot);
    }

    public MaintenanceRequestCategory(RealmCategory category) {
        // The stored row has no root flag read here: isRoot is derived as parentLocalId == null,
        // so a row with a remote parent but no local parent still counts as root.
        this(category.getLocalId(), category.getRemoteId(), category.getName(), category.getDisplayName(),
                category.getDescription(), category.getParentLocalId(), category.getParentRemoteId(),
                category.getParentLocalId() == null);
    }

    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public String getDescription() { return description; }
    public String getParentLocalId() { return parentLocalId; }
    public boolean isRoot() { return isRoot; }
}
