/*
 * Sends one locally created posting to the create endpoint. Before sending, each photo's image URL
 * is turned into encoded image data, so the images travel inside the request.
 */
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

final class PushPostingRequest
        extends zl4<Single<String>> implements Function1<PostingEntity, Single<String>> {

    public static final PushPostingRequest INSTANCE = new PushPostingRequest();

    @Override
    public final Single<String> invoke(final PostingEntity it) {
        final RealmList<PhotoEntity> photos = it.getPhotos();
        if (null != photos) {
            for (final PhotoEntity photo : photos) {
                final String imageUrl = photo.getImageUrl();
                // A photo whose URL is already null is skipped. That is also the state after
                // encoding, so a repeated call does not encode the same photo twice.
                if (imageUrl == null) {
                    continue;
                }
                photo.setImageData(ImageEncoder.encode(imageUrl));
                photo.setImageUrl(null);
            }
        }
        BulletinBoardApi api = ApiProvider.INSTANCE.getBulletinBoardApi();
        return api.createPosting(it);
    }

    PushPostingRequest() {
        super(1);
    }
}
