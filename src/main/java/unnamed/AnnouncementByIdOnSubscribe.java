/*
 * Implements the subscription for a Single that looks up one announcement whose "localId" equals
 * the given id in the default Realm. It wraps the first match in an Announcement and emits it, or
 * fails with NoSuchElementException naming the id when nothing matches.
 */
package unnamed;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;
import io.realm.Realm;

import java.util.NoSuchElementException;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

public final class AnnouncementByIdOnSubscribe<T> implements SingleOnSubscribe {

  final RealmRepository realmRepository;

  final String announcementId;

  public AnnouncementByIdOnSubscribe(RealmRepository realmRepository, String announcementId) {
    this.realmRepository = realmRepository;
    this.announcementId = announcementId;
  }

  @Override
  public final void subscribe(SingleEmitter emitter) {
    Preconditions.checkNotNullParameter(emitter, "emitter");
    try (Realm outerRealm = Realm.getDefaultInstance()) {
    String id = this.announcementId;
    Object result;

    // The Announcement is built while this Realm instance is still open, because a managed entity
    // can no longer be read once the try block closes it.
    try (var realm = Realm.getDefaultInstance()) {
      var model = realm.where(AnnouncementEntity.class)
          .equalTo("localId", id)
          .findFirst();

      if (model != null) {
        var m = (AnnouncementEntity) model;
        result = new Announcement((AnnouncementEntity) m);
      } else {
        result = null;
      }
    }

    if (result != null) {
      emitter.onSuccess(result);
    } else {
      emitter.onError(new NoSuchElementException("Cannot find element by id: " + id));
    }

    }
  }
}
