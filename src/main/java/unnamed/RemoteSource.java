package unnamed;

import io.reactivex.Single;

/** The old profile model's server calls: the occupant and its photo; each answers whether it went through. */
public interface RemoteSource {
    Single<Boolean> syncOccupant(LocalOccupant occupant);

    Single<Boolean> uploadPhoto(LocalPhoto photo);

    Single<Boolean> deletePhoto(String photoId);

    /** Kotlin default-arguments form of deletePhoto: bit 0 leaves the photo id at null. */
    final class DefaultImpls {
        public static Single<Boolean> deletePhoto(RemoteSource source, String photoId, int mask, Object marker) {
            return source.deletePhoto((mask & 1) != 0 ? null : photoId);
        }
    }
}
