package unnamed;

import java.io.File;
import java.nio.file.Files;

import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Where the old profile model's data comes from: the remote source is the occupant service. */
public final class DataSources {
    public static final DataSources INSTANCE = new DataSources();

    private DataSources() {
    }

    public RemoteSource remote() {
        OccupantApi api = NetworkClient.getInstance().create(OccupantApi.class);
        return new RemoteSource() {
            @Override
            public Single<Boolean> syncOccupant(LocalOccupant occupant) {
                return api.updateOccupant(occupant).map(response -> response.isSuccessful());
            }

            /** Sends the picture that ImageDownloader kept under the photo's storage key. */
            @Override
            public Single<Boolean> uploadPhoto(LocalPhoto photo) {
                return Single.defer(() -> {
                    byte[] bytes = Files.readAllBytes(new File(ImageDownloader.directory(), photo.getStorageKey()).toPath());
                    return api.uploadPhoto(photo.getStorageKey(), RequestBody.create(bytes, MediaType.parse("image/*")));
                }).map(response -> response.isSuccessful());
            }

            /** The occupant has one photo; a photo already gone counts as deleted. */
            @Override
            public Single<Boolean> deletePhoto(String photoId) {
                return api.deletePhoto().map(response -> response.isSuccessful() || response.code() == 404);
            }
        };
    }
}
