/*
 * Completion callback for pending page image uploads. When the Resource carries data, it clears
 * the image's created flag and stores the url from that data on the entity. It is the callback of
 * uploadPendingImages, whose query selects images with isCreated set to true.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.PendingImageEntity;
import unnamed.Resource;
import unnamed.ResourceData;

final class ClearCreatedPageCallback extends Lambda implements Function3 {
    public static final ClearCreatedPageCallback INSTANCE = new ClearCreatedPageCallback();

    ClearCreatedPageCallback() {
        super(3);
    }

    public final void clearCreatedPage(PendingImageEntity pendingImage, Resource<ResourceData> resource, Realm realm) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(realm, "<anonymous parameter 2>");
        // With null data nothing is written, so the image keeps its created flag and old url. The
        // data is read twice, both times after this non-null check.
        if (((ResourceData) resource.getData()) != null) {
            pendingImage.setCreated(false);
            // where the blob service keeps the picture: the document's url, which the preview opens
            pendingImage.setUrl(((ResourceData) resource.getData()).getUrl());
        }
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        clearCreatedPage((PendingImageEntity) obj, (Resource) obj2, (Realm) obj3);
        return Unit.INSTANCE;
    }
}
