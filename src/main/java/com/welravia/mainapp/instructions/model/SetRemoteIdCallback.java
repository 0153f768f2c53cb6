/*
 * Completion callback for uploads of edited instructions. On a Resource with non-null data, it
 * writes the remote id given at construction onto the entity and clears its updated flag.
 * uploadPendingUpdates builds it with the same UUID it gives UploadUpdatedInstructionMapper, so
 * the stored id matches the one sent.
 */
package com.welravia.mainapp.instructions.model;

import io.realm.Realm;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.InstructionEntity;
import unnamed.Resource;
import unnamed.ResourceData;

final class SetRemoteIdCallback extends Lambda implements Function3 {
    final String remoteId;

    SetRemoteIdCallback(String str) {
        super(3);
        this.remoteId = str;
    }

    public final void applyRemoteId(InstructionEntity updatedEntity, Resource<ResourceData> resource, Realm realm) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(realm, "<anonymous parameter 2>");
        if (((ResourceData) resource.getData()) != null) {
            updatedEntity.setRemoteId(this.remoteId);
            updatedEntity.setUpdated(false);
        }
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        applyRemoteId((InstructionEntity) obj, (Resource) obj2, (Realm) obj3);
        return Unit.INSTANCE;
    }
}
