package unnamed;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;
import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.Flowable;
import io.reactivex.Single;

public final class AnnouncementRepository {

  private final ContentCreatorWebService contentCreatorService;
  private final RealmRepository baseRepositoryDelegate;

  public AnnouncementRepository(
      ContentCreatorWebService contentCreatorWebService,
      RealmRepository baseRepositoryDelegate
  ) {
    this.contentCreatorService = contentCreatorWebService;
    this.baseRepositoryDelegate = baseRepositoryDelegate;
  }

  public Single<Announcement> findById(String announcementId) {
    return Single.create(
        new AnnouncementByIdOnSubscribe<>(
            this.baseRepositoryDelegate, announcementId
        )
    );
  }

  /**
   * Merges the server list into stored announcements that have isCreated false. Items with local
   * edits (isUpdated) are left as they are. Stored items missing from the list are deleted.
   */
  public RealmResults<AnnouncementEntity> syncAnnouncements(
      List<? extends AnnouncementEntity> newAnnouncements,
      Realm realm
  ) {
    // Keyed by remote id. Matched entries are removed below, so whatever is left afterwards was
    // not in the new list.
    HashMap<String, RemoteEntity> oldResultsMap = baseRepositoryDelegate.getRemoteMap(
        realm.where(AnnouncementEntity.class)
            .equalTo("isCreated", false)
            .findAll()
    );

    // remove duplicates based on RemoteId
    List<AnnouncementEntity> items = new ArrayList<>();
    Set<String> seenIds = new HashSet<>();

    for (AnnouncementEntity item : newAnnouncements) {
      // Only the first item with a given remote id is kept; later duplicates are dropped.
      if (seenIds.add(item.getRemoteEntityIdentifier())) {
        items.add(item);
      }
    }
    // update/add only unmodified items
    for (AnnouncementEntity item : items) {
      // retrieve item that has same remoteId
      RemoteEntity existingItem = oldResultsMap.remove(
          item.getRemoteEntityIdentifier()
      );

      // Skip the update if we have made edits to the item since our
      // last backend update
      if (existingItem != null && (existingItem.isUpdated())) {
        continue;
      }

      if (existingItem != null) {
        // Carry the stored local id over so the incoming item maps onto the existing record
        // instead of a new one.
        item.setLocalId(existingItem.getLocalId());
      }

      realm.insertOrUpdate(item);
    }

    // Only stored items with no match in the new list are left here.
    for (RemoteEntity oldItem : oldResultsMap.values()) {
      oldItem.deleteFromRealm();
    }

    // After we have done the sync for the new data,
    // find updated announcements that are no longer in the new data and delete them
    RealmResults<AnnouncementEntity> modifiedAnnouncements = realm
        .where(AnnouncementEntity.class)
        .equalTo("isCreated", false)
        .equalTo("isUpdated", true)
        .findAll();

    // Edited items were skipped above. This pass deletes those whose remote id is absent from the
    // unfiltered new list.
    if (!modifiedAnnouncements.isEmpty()) {
      HashMap<String, RemoteEntity> newItemsMap = baseRepositoryDelegate.getRemoteMap(
          newAnnouncements
      );

      for (AnnouncementEntity oldAnnouncement : modifiedAnnouncements) {
        if (newItemsMap.get(oldAnnouncement.getRemoteId()) == null) {
          oldAnnouncement.deleteFromRealm();
        }
      }
    }

    // Returns every announcement, including created ones, not just the synced set.
    return realm.where(AnnouncementEntity.class).findAll();
  }

  /**
   * Live query of all the announcements in the database
   *
   * @return observable with a list of all the announcements
   */
  public Flowable<List<Announcement>> liveAnnouncements() {
    return this.baseRepositoryDelegate.getLiveEntities(it -> {
      return queryAnnouncements(it);
    });
  }

  /** Whether the last announcement update failed (the stored update status), as the home screen reads it. */
  public Flowable<Boolean> observeSyncFailed() {
    return liveUpdateStatus();
  }

  public Flowable<Boolean> liveUpdateStatus() {
    return this.baseRepositoryDelegate.getLiveEntities(it -> {
      return queryUpdateStatus(it);
    });
  }

  /**
   * Clearing first keeps at most one status row, which queryUpdateStatus reads as the first
   * result.
   */
  public void setUpdateStatus(boolean flag) {
    try (var realm = Realm.getDefaultInstance()) {
      realm.executeTransactionAsync((transaction) -> {
        // clear out old statuses
        transaction.delete(UpdateStatusEntity.class);

        // save new status
        transaction.insert(new UpdateStatusEntity(flag));
      });
    }
  }

  private Flowable<List<Announcement>> queryAnnouncements
      (Realm realm) {
    // Sorted by endDate, earliest first. Results that have not finished loading are filtered out
    // before mapping.
    return realm.where(AnnouncementEntity.class)
        .findAllAsync()
        .sort("endDate", Sort.ASCENDING)
        .asFlowable()
        .filter(results -> LoadedResultsPredicate.INSTANCE.invoke((RealmResults<AnnouncementEntity>) results))
        .flatMap(results -> AnnouncementsResultMapper.INSTANCE.invoke((RealmResults<AnnouncementEntity>) results));
  }

  private Flowable<Boolean> queryUpdateStatus(Realm realm) {
    return realm.where(UpdateStatusEntity.class)
        .findAllAsync()
        .asFlowable()
        .filter(results -> LoadedStatusPredicate.INSTANCE.invoke((RealmResults<UpdateStatusEntity>) results))
        .map(results -> StatusFlagMapper.INSTANCE.invoke((RealmResults<UpdateStatusEntity>) results));
  }

  public Single<List<AnnouncementEntity>> fetchAnnouncements() {
    // Default-argument call: mask 1 makes the first parameter take its default, so null is not
    // passed through.
    return ContentCreatorWebService.DefaultImpls.fetchAnnouncements$default(this.contentCreatorService, null, 1, null);
  }
}
