/*
 * Maps a successful list of service request note change results to a Single that always emits
 * ListenableWorker.Result.c(). An empty list gives the same outcome as a full one.
 */
package com.welravia.mainapp.servicesandoffers.model;

import androidx.work.ListenableWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.Resource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ServiceRequestNoteChange;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class ServiceRequestSuccessMapper extends Lambda<SingleSource<? extends ListenableWorker.Result>> implements Function1<List<? extends Resource<ServiceRequestNoteChange>>, SingleSource<? extends ListenableWorker.Result>> {
    /**
     * A single stateless instance that CreateServiceRequestWorker passes to flatMap.
     */
    public static final ServiceRequestSuccessMapper INSTANCE = new ServiceRequestSuccessMapper();

    ServiceRequestSuccessMapper() {
        super(1);
    }

    @Override
    public final SingleSource<? extends ListenableWorker.Result> invoke(List<? extends Resource<ServiceRequestNoteChange>> it) {
        // Only the list reference is checked. The note changes themselves are never read.
        Intrinsics.checkNotNullParameter(it, "it");
        return Single.just(ListenableWorker.Result.success());
    }
}
