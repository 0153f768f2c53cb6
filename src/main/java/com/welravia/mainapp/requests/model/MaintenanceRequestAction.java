/*
 * Holds one immutable action on a request, built either directly by the screens or from a stored
 * RealmAction row. Every field is final and only read through its getter, so a change means
 * building a new instance.
 */
package com.welravia.mainapp.requests.model;

import java.util.UUID;

import unnamed.RealmAction;

/** An action (comment) on a request; isPending while it has not reached the server. */
public final class MaintenanceRequestAction {
    private final String localId;
    private final String requestLocalId;
    private final String text;
    private final String postDate;
    private final String author;
    private final boolean isPending;

    public MaintenanceRequestAction(String localId, String requestLocalId, String text, String postDate, String author,
            boolean isPending) {
        // A null id, as the activity log screen passes for a new comment, is replaced by a random
        // UUID, so each new action still gets its own key.
        this.localId = localId != null ? localId : UUID.randomUUID().toString();
        this.requestLocalId = requestLocalId;
        this.text = text;
        this.postDate = postDate;
        this.author = author;
        this.isPending = isPending;
    }

    public MaintenanceRequestAction(RealmAction action) {
        // The row's isCreated flag becomes isPending.
        this(action.getLocalId(), action.getRequestLocalId(), action.getText(), action.getPostDate(), action.getAuthor(),
                action.isCreated());
    }

    public String getLocalId() { return localId; }
    public String getRequestLocalId() { return requestLocalId; }
    public String getText() { return text; }
    public String getPostDate() { return postDate; }
    public String getAuthor() { return author; }
    public boolean isPending() { return isPending; }
}
