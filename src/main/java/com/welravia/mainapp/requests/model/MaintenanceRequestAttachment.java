package com.welravia.mainapp.requests.model;

import android.net.Uri;

import java.util.UUID;

import unnamed.RealmAttachment;

/**
 * A file of a request: a local one has a path and a content uri to upload from; one the server
 * holds has its url.
 */
public final class MaintenanceRequestAttachment {
    private final String localId;
    private final String path;
    private final Uri uri;
    private final String url;

    public MaintenanceRequestAttachment(String localId, String path, Uri uri, String url) {
        this.localId = localId != null ? localId : UUID.randomUUID().toString();
        this.path = path;
        this.uri = uri;
        this.url = url;
    }

    public MaintenanceRequestAttachment(RealmAttachment attachment) {
        this(attachment.getLocalId(), attachment.getFileName(),
                attachment.getUri() != null ? Uri.parse(attachment.getUri()) : null, attachment.getUrl());
    }

    public String getLocalId() { return localId; }
    public String getPath() { return path; }
    public Uri getUri() { return uri; }
    public String getUrl() { return url; }
}
