package com.welravia.mainapp.bulletinboard.model;

import io.realm.RealmList;

import kotlin.jvm.functions.Function1;

import unnamed.ApiProvider;
import unnamed.BulletinBoardApi;
import unnamed.ImageEncoder;
import unnamed.PhotoEntity;
import unnamed.PostingEntity;
import io.reactivex.Single;
import unnamed.zl4;

/**
 * Sends an edited posting to the update endpoint. Its Boolean result is the value ClearUpdatedFlag
 * checks before clearing the updated flag.
 */
final class PushUpdatedPostingRequest
        extends zl4<Single<Boolean>> implements Function1<PostingEntity, Single<Boolean>> {

    public static final PushUpdatedPostingRequest INSTANCE = new PushUpdatedPostingRequest();

    @Override
    public final Single<Boolean> invoke(final PostingEntity it) {
        final RealmList<PhotoEntity> photos = it.getPhotos();
        if (null != photos) {

            for (PhotoEntity photo : photos) {

                // only newly added photos are uploaded
                if (photo.isCreated()) {
                    // Photos not flagged created are sent as they are. Only created photos with a
                    // non-null URL have the URL encoded into image data and then cleared, so a
                    // repeated call skips them.
                    final String imageUrl = photo.getImageUrl();
                    if (imageUrl == null) {
                        continue;
                    }
                    photo.setImageData(ImageEncoder.encode(imageUrl));
                    photo.setImageUrl(null);
                }
            }
        }
        BulletinBoardApi api = ApiProvider.INSTANCE.getBulletinBoardApi();
        return api.updatePosting(it);
    }

    PushUpdatedPostingRequest() {
        super(1);
    }
}
