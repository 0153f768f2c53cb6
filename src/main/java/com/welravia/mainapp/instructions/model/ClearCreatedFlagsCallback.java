/*
 * Completion callback for uploads of locally created instructions. When the upload's Resource
 * carries data, it clears both the created and the updated flag on the entity; otherwise the
 * entity keeps its flags. invoke adapts the untyped Function3 call to clearCreatedFlags by casting
 * its three arguments.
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

final class ClearCreatedFlagsCallback extends Lambda implements Function3 {
    public static final ClearCreatedFlagsCallback INSTANCE = new ClearCreatedFlagsCallback();

    ClearCreatedFlagsCallback() {
        super(3);
    }

    public final void clearCreatedFlags(InstructionEntity updatedEntity, Resource<ResourceData> resource, Realm realm) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(realm, "<anonymous parameter 2>");
        // Only a Resource with non-null data counts as success here. The Realm argument is
        // null-checked but not otherwise used, and updatedEntity is used without a null check.
        if (((ResourceData) resource.getData()) != null) {
            updatedEntity.setCreated(false);
            updatedEntity.setUpdated(false);
        }
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        clearCreatedFlags((InstructionEntity) obj, (Resource) obj2, (Realm) obj3);
        return Unit.INSTANCE;
    }
}
