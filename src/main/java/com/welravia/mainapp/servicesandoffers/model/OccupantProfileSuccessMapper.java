/*
 * Maps a successful list of occupant change results to a Single that always emits
 * ListenableWorker.Result.c(). The outcome is the same whatever the list holds, including when it
 * is empty.
 */
package com.welravia.mainapp.servicesandoffers.model;

import androidx.work.ListenableWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.Resource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.OccupantChange;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class OccupantProfileSuccessMapper extends Lambda<SingleSource<? extends ListenableWorker.Result>> implements Function1<List<? extends Resource<OccupantChange>>, SingleSource<? extends ListenableWorker.Result>> {
    /**
     * A single stateless instance that CreateOccupantProfileWorker passes to flatMap.
     */
    public static final OccupantProfileSuccessMapper INSTANCE = new OccupantProfileSuccessMapper();

    OccupantProfileSuccessMapper() {
        super(1);
    }

    @Override
    public final SingleSource<? extends ListenableWorker.Result> invoke(List<? extends Resource<OccupantChange>> it) {
        // Only the list reference is checked. Its entries are never read.
        Intrinsics.checkNotNullParameter(it, "it");
        return Single.just(ListenableWorker.Result.success());
    }
}
