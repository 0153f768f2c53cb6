package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;
import io.realm.Realm;
import org.koin.java.KoinJavaComponent;
import unnamed.UserProfileRepository;

/**
 * Worker to sync the signed-in user (the users service's "me") into LocalUser, the occupant the home
 * and the profile read: UserProfileRepository.fetchUsers, then mergeRemoteUser in one transaction. A
 * failed fetch stores nothing.
 */
public final class SyncUserWorker extends RxWorker {

    public SyncUserWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Single<Result> createWork() {
        UserProfileRepository repository = KoinJavaComponent.get(UserProfileRepository.class);
        return repository.fetchUsers()
                .map(user -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(it -> repository.mergeRemoteUser(user, it));
                    }
                    return Result.success();
                })
                .onErrorReturnItem(Result.failure());
    }
}
