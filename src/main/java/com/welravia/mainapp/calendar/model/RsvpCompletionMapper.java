/*
 * Maps the RSVP outcome list that ends the RSVP worker's chain to a Single of Result.c(). It
 * ignores the list's contents, so individual RSVP outcomes never change the worker's result.
 */
package com.welravia.mainapp.calendar.model;

import androidx.work.ListenableWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import unnamed.Resource;
import unnamed.RsvpUpdate;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class RsvpCompletionMapper extends Lambda<SingleSource<? extends ListenableWorker.Result>>
        implements Function1<List<? extends Resource<RsvpUpdate>>, SingleSource<? extends ListenableWorker.Result>> {

    public static final RsvpCompletionMapper INSTANCE = new RsvpCompletionMapper();

    RsvpCompletionMapper() {
        // The 1 is the arity of the one-argument invoke.
        super(1);
    }

    @Override
    public final SingleSource<? extends ListenableWorker.Result> invoke(List<? extends Resource<RsvpUpdate>> it) {
        return Single.just(ListenableWorker.Result.success());
    }
}
