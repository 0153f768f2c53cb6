/*
 * Builds an unexecuted Realm query over ServiceRequestNoteEntity rows whose isCreated flag is
 * true, the flag that NoteResourceMerger and ItemResourceMerger set to false on sync. The class
 * holds no state, so the one static instance serves every caller.
 */
package com.welravia.mainapp.servicesandoffers.model;

import io.realm.RealmQuery;
import io.realm.Realm;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Preconditions;
import unnamed.ServiceRequestNoteEntity;
import unnamed.ServiceRequestNote;

final class CreatedNoteQuery extends KotlinLambda<RealmQuery<ServiceRequestNote>>
        implements Function1<Realm, RealmQuery<ServiceRequestNote>>
{
    public static final CreatedNoteQuery instance;
    
    CreatedNoteQuery() {
        super(1);
    }
    
    static {
        instance = new CreatedNoteQuery();
    }
    
    @Override
    public final RealmQuery<ServiceRequestNote> invoke(final Realm realm) {
        Preconditions.checkNotNullParameter(realm, "it");
        // The query is returned unexecuted, so callers may refine it further or run it however
        // they need.
        final RealmQuery where = realm.where(ServiceRequestNoteEntity.class);
        final String s = "isCreated";
        final boolean b = true;
        final RealmQuery equalTo = where.equalTo(s, Boolean.valueOf(b));
        Preconditions.checkNotNullExpressionValue(equalTo, "equalTo(...)");
        return equalTo;
    }
}
