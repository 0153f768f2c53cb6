package com.welravia.mainapp.servicesandoffers.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import io.reactivex.Maybe;
import unnamed.OccupantProfile;
import unnamed.Preconditions;
import unnamed.Resource;

/**
 * Ignores the synced list and reads the stored profile once.
 */
final class SingleRecordFetcher extends KotlinLambda<Maybe<? extends OccupantProfile>>
        implements Function1<List<? extends Resource<OccupantProfile>>, Maybe<? extends OccupantProfile>>
{
    public static final SingleRecordFetcher instance;
    
    SingleRecordFetcher() {
        super(1);
    }
    
    static {
        instance = new SingleRecordFetcher();
    }
    
    @Override
    public final Maybe<? extends OccupantProfile> invoke(final List<? extends Resource<OccupantProfile>> list) {
        Preconditions.checkNotNullParameter(list, "it");
        // Completes empty when the store has no profile to give; the list argument has no effect
        // on this.
        return ServicesAndOffersStore.INSTANCE.getOccupantProfileOnce();
    }
}
