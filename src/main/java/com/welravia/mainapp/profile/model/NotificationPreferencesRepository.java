/*
 * Keeps the locally stored notification preferences in step with the profile screen and with the
 * server. Reads go through liveNotificationPreferences, which watches the first stored
 * NotificationPreferencesRealm, drops emissions that are not yet loaded or no longer valid, and
 * maps each remaining one to a NotificationPreferences through PreferenceMapper. Edits go the
 * other way: savePreferences rewrites the stored object in an async transaction, marks it updated,
 * and then queues a one-time synchronization work request. observeChangedPreferences uploads every
 * row marked updated and clears its flag. mergeRemotePreferences folds a fetched server copy into
 * the store without overwriting local edits still waiting for upload.
 */
package com.welravia.mainapp.profile.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ChannelPreferenceRealm;
import kotlin.collections.CollectionsKt;
import unnamed.ContactRealm;
import io.reactivex.Flowable;
import unnamed.NotificationPreferences;
import unnamed.NotificationPreferencesRealm;
import unnamed.NotificationPreferencesWebService;
import unnamed.Resource;
import androidx.work.OneTimeWorkRequest;
import unnamed.Preconditions;
import unnamed.PreferenceItem;
import unnamed.RealmRepository;
import unnamed.RemoteEntity;
import unnamed.ResourceUtils;
import io.reactivex.Single;
import unnamed.UploadResult;
import androidx.work.ExistingWorkPolicy;

/**
 * Holds no state besides its two collaborators; everything persistent lives in the Realm store, so
 * all methods read from or write to Realm rather than to fields.
 */
public final class NotificationPreferencesRepository {

    /**
     * Used only by fetchNotificationPreferences; uploads go through UploadPreferenceFunction,
     * which gets its service from ServiceLocator instead of from this field.
     */
    private final NotificationPreferencesWebService webService;
    private final RealmRepository repositoryDelegate;

    /**
     * Both collaborators are required; a null argument fails its parameter check before either
     * field is assigned.
     */
    public NotificationPreferencesRepository(NotificationPreferencesWebService notificationPreferencesWebService, RealmRepository baseRepositoryDelegate) {
        Preconditions.checkNotNullParameter(notificationPreferencesWebService, "notificationPreferencesWebService");
        Preconditions.checkNotNullParameter(baseRepositoryDelegate, "baseRepositoryDelegate");

        this.webService = notificationPreferencesWebService;
        this.repositoryDelegate = baseRepositoryDelegate;
    }

    /**
     * The delegate supplies the Realm and owns its lifetime; the lambda only builds the stream for
     * that Realm, so each emission is the mapped view of the single stored preferences object.
     */
    public final Flowable<NotificationPreferences> liveNotificationPreferences() {
        return repositoryDelegate.getLiveEntities((Realm realm) -> buildPreferenceFlow(realm));
    }

    private Flowable<NotificationPreferences> buildPreferenceFlow(Realm realm) {
        // findFirstAsync returns at once with an object that is not loaded yet, and its flowable
        // emits again when the query completes and on every later change, which is why the filter
        // below is needed.
        Flowable<NotificationPreferencesRealm> firstObject =
                ((NotificationPreferencesRealm) realm.where(NotificationPreferencesRealm.class).findFirstAsync())
                        .<NotificationPreferencesRealm>asFlowable();

        // Emissions made before the async query finishes, or after the object is deleted, fail
        // isLoaded or isValid and are dropped, so PreferenceMapper only ever reads a usable
        // object.
        Flowable<NotificationPreferencesRealm> validObjects = firstObject.filter(ValidPreferenceFilter.INSTANCE::invoke);

        Flowable<NotificationPreferences> preferences = validObjects.map(PreferenceMapper.INSTANCE::invoke);
        Preconditions.checkNotNullExpressionValue(preferences, "map(...)");
        return preferences;
    }

    /**
     * Nothing is stored here; persisting the result is the job of mergeRemotePreferences, which
     * deletes objects and so needs a Realm write transaction.
     */
    public final Single<NotificationPreferencesRealm> fetchNotificationPreferences() {
        return webService.getNotificationPreferences();
    }

    public final void savePreferences(final NotificationPreferences notificationPreferences) {
        Preconditions.checkNotNullParameter(notificationPreferences, "notificationPreferences");

        // This instance is closed only in onPreferencesSaved; the transaction body runs with its
        // own Realm, passed to writePreferences as transactionRealm.
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(
                transactionRealm -> writePreferences(notificationPreferences, transactionRealm),
                () -> onPreferencesSaved(realm));
    }

    /**
     * Rewrites the single stored preferences object from the edited view. When no object is
     * stored, nothing is written, yet the success callback still queues a synchronization.
     */
    private static void writePreferences(NotificationPreferences notificationPreferences, Realm realm) {
        NotificationPreferencesRealm prefs = (NotificationPreferencesRealm) realm.where(NotificationPreferencesRealm.class)
                .findFirst();

        if (prefs != null) {
            // Marks the row dirty: UpdatedQueryBuilder selects it for upload, and
            // mergeRemotePreferences will not overwrite it with a server copy until
            // ClearUpdatedFlag resets it.
            prefs.setUpdated(true);

            // A new ContactRealm replaces the linked contact; when the view has no contact
            // preferences, email, sms and voice are all stored as null.
            prefs.setContact(realm.copyToRealmOrUpdate(new ContactRealm(null,
                            notificationPreferences.getContactPreferences() != null ? notificationPreferences.getContactPreferences().getEmail() : null,
                            notificationPreferences.getContactPreferences() != null ? notificationPreferences.getContactPreferences().getSms() : null,
                            notificationPreferences.getContactPreferences() != null ? notificationPreferences.getContactPreferences().getVoice() : null,
                            1, null
                    ))
            );

            List<PreferenceItem> deliveryItems = notificationPreferences.getDeliveryItems();
            Collection<ChannelPreferenceRealm> deliveryChannels;

            // Items are grouped by type in first-appearance order, so the rebuilt list keeps the
            // on-screen order. For example, items A/email, B/email, A/sms give the groups A with
            // email and sms, then B with email.
            if (deliveryItems != null) {
                // One stored channel preference per notification type
                Map<NotificationType, List<PreferenceItem>> itemsByType = new LinkedHashMap<>();
                for (PreferenceItem item : deliveryItems) {
                    NotificationType type = item.getType();
                    List<PreferenceItem> group = itemsByType.get(type);
                    if (group == null) {
                        group = new ArrayList<>();
                        itemsByType.put(type, group);
                    }
                    group.add(item);
                }

                deliveryChannels = new ArrayList<>();

                for (Map.Entry<NotificationType, List<PreferenceItem>> entry : itemsByType.entrySet()) {
                    NotificationType type = entry.getKey();
                    ChannelPreferenceRealm channelPreference;

                    // A group whose type is null produces no stored entry, so those items are
                    // dropped.
                    if (type != null) {
                        // isDefault is carried over from the stored delivery entry with the same
                        // type id, and is false when the type is new.
                        boolean isDefault = false;
                        RealmList<ChannelPreferenceRealm> storedChannels = prefs.getDeliveryChannels();
                        if (storedChannels != null) {
                            for (ChannelPreferenceRealm stored : storedChannels) {
                                if (Preconditions.areEqual(stored.getTypeId(), type.getId())) {
                                    isDefault = stored.isDefault();
                                    break;
                                }
                            }
                        }

                        List<PreferenceItem> group = entry.getValue();
                        // Groups are never empty because each one is created together with its
                        // first item, so first() always has an item; that item supplies the local
                        // id.
                        String localId = ((PreferenceItem) CollectionsKt.first(group)).getLocalId();
                        String typeId = type.getId();

                        // The type counts as enabled when any single channel in its group is
                        // enabled.
                        boolean isEnabled = false;
                        for (PreferenceItem item : group) {
                            if (item.isEnabled()) {
                                isEnabled = true;
                                break;
                            }
                        }

                        ArrayList<PreferenceItem> enabledItems = new ArrayList<>();
                        for (PreferenceItem item : group) {
                            if (item.isEnabled()) {
                                enabledItems.add(item);
                            }
                        }

                        Collection<NotificationChannel> enabledChannels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(enabledItems, 10));
                        for (PreferenceItem item : enabledItems) {
                            enabledChannels.add(item.getChannel());
                        }

                        // Enabled channels are deduplicated and joined with ", " into ids. With no
                        // channel enabled, the None id is stored instead, so the string is never
                        // empty; PreferenceMapper later shows None as an e-mail item.
                        Set channelSet = CollectionsKt.toSet(enabledChannels);
                        String selectedChannels = channelSet.isEmpty() ? NotificationChannel.None.getId()
                                : CollectionsKt.joinToString((Iterable) channelSet, ", ", "", "", -1, "...", ChannelIdMapper.INSTANCE);

                        // availableChannels is never edited here; it is copied from the stored
                        // entry of the same type, or null for a new type.
                        String availableChannels = null;
                        RealmList<ChannelPreferenceRealm> knownChannels = prefs.getDeliveryChannels();
                        if (knownChannels != null) {
                            for (ChannelPreferenceRealm stored : knownChannels) {
                                if (Preconditions.areEqual(stored.getTypeId(), type.getId())) {
                                    availableChannels = stored.getAvailableChannels();
                                    break;
                                }
                            }
                        }

                        // The frequencies of all items in the group, enabled or not, are
                        // deduplicated and joined with ", "; when every item shares one frequency
                        // the result is that single id.
                        Collection<Frequency> frequencies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(group, 10));
                        for (PreferenceItem item : group) {
                            frequencies.add(item.getFrequency());
                        }
                        String frequency = CollectionsKt.joinToString((Iterable) CollectionsKt.toSet(frequencies), ", ", "", "", -1, "...", TypeIdMapper.INSTANCE);

                        channelPreference = new ChannelPreferenceRealm(localId, typeId, isEnabled, true, isDefault,
                                selectedChannels, availableChannels, frequency);
                    } else {
                        channelPreference = null;
                    }

                    if (channelPreference != null) {
                        deliveryChannels.add(channelPreference);
                    }
                }
            } else {
                deliveryChannels = CollectionsKt.emptyList();
            }

            // The rebuilt list is passed through u0, and the result is converted to a RealmList
            // that replaces the stored delivery channels; a null result leaves the list null.
            List deliveryCopy = realm.copyToRealmOrUpdate((Iterable) deliveryChannels);

            prefs.setDeliveryChannels(deliveryCopy != null ? ResourceUtils.toRealmList(deliveryCopy) : null);

            // The alert list is rebuilt with the same steps as the delivery list, but isDefault
            // and availableChannels come only from the stored alert entries, so a type id present
            // in both lists keeps separate values.
            List<PreferenceItem> alertItems = notificationPreferences.getAlertItems();
            Collection<ChannelPreferenceRealm> alertChannels;

            if (alertItems != null) {
                // One stored channel preference per notification type
                Map<NotificationType, List<PreferenceItem>> itemsByType = new LinkedHashMap<>();
                for (PreferenceItem item : alertItems) {
                    NotificationType type = item.getType();
                    List<PreferenceItem> group = itemsByType.get(type);
                    if (group == null) {
                        group = new ArrayList<>();
                        itemsByType.put(type, group);
                    }
                    group.add(item);
                }

                alertChannels = new ArrayList<>();

                for (Map.Entry<NotificationType, List<PreferenceItem>> entry : itemsByType.entrySet()) {
                    NotificationType type = entry.getKey();
                    ChannelPreferenceRealm channelPreference;

                    if (type != null) {
                        boolean isDefault = false;
                        RealmList<ChannelPreferenceRealm> storedChannels = prefs.getAlertChannels();
                        if (storedChannels != null) {
                            for (ChannelPreferenceRealm stored : storedChannels) {
                                if (Preconditions.areEqual(stored.getTypeId(), type.getId())) {
                                    isDefault = stored.isDefault();
                                    break;
                                }
                            }
                        }

                        List<PreferenceItem> group = entry.getValue();
                        String localId = ((PreferenceItem) CollectionsKt.first(group)).getLocalId();
                        String typeId = type.getId();

                        boolean isEnabled = false;
                        for (PreferenceItem item : group) {
                            if (item.isEnabled()) {
                                isEnabled = true;
                                break;
                            }
                        }

                        ArrayList<PreferenceItem> enabledItems = new ArrayList<>();
                        for (PreferenceItem item : group) {
                            if (item.isEnabled()) {
                                enabledItems.add(item);
                            }
                        }

                        Collection<NotificationChannel> enabledChannels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(enabledItems, 10));
                        for (PreferenceItem item : enabledItems) {
                            enabledChannels.add(item.getChannel());
                        }

                        Set channelSet = CollectionsKt.toSet(enabledChannels);
                        String selectedChannels = channelSet.isEmpty() ? NotificationChannel.None.getId()
                                : CollectionsKt.joinToString((Iterable) channelSet, ", ", "", "", -1, "...", ChannelIdMapperAlt.INSTANCE);

                        String availableChannels = null;
                        RealmList<ChannelPreferenceRealm> knownChannels = prefs.getAlertChannels();
                        if (knownChannels != null) {
                            for (ChannelPreferenceRealm stored : knownChannels) {
                                if (Preconditions.areEqual(stored.getTypeId(), type.getId())) {
                                    availableChannels = stored.getAvailableChannels();
                                    break;
                                }
                            }
                        }

                        Collection<Frequency> frequencies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(group, 10));
                        for (PreferenceItem item : group) {
                            frequencies.add(item.getFrequency());
                        }
                        String frequency = CollectionsKt.joinToString((Iterable) CollectionsKt.toSet(frequencies), ", ", "", "", -1, "...", TypeIdMapperAlt.INSTANCE);

                        channelPreference = new ChannelPreferenceRealm(localId, typeId, isEnabled, true, isDefault,
                                selectedChannels, availableChannels, frequency);
                    } else {
                        channelPreference = null;
                    }

                    if (channelPreference != null) {
                        alertChannels.add(channelPreference);
                    }
                }
            } else {
                alertChannels = CollectionsKt.emptyList();
            }

            // The alert list is passed through u0 in the same way as the delivery list, and the
            // result replaces the stored alert channels.
            List alertCopy = realm.copyToRealmOrUpdate((Iterable) alertChannels);

            prefs.setAlertChannels(alertCopy != null ? ResourceUtils.toRealmList(alertCopy) : null);
        }
    }

    /**
     * Runs only after the transaction commits, and it must stay the last use of the Realm opened
     * in savePreferences because it closes that Realm.
     */
    private static void onPreferencesSaved(Realm realm) {
        OneTimeWorkRequest updateWork = UpdateNotificationPreferencesWorker.Companion.buildRequest();

        // The unique name "synchronization" with APPEND chains this request after any pending work
        // of that name instead of replacing it, so a save made during a running sync still gets
        // uploaded.
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(),
                "synchronization",
                ExistingWorkPolicy.APPEND, updateWork);

        realm.close();
    }

    /**
     * Combines three pieces for the delegate: UpdatedQueryBuilder picks the rows with isUpdated
     * set, UploadPreferenceFunction sends each one, and ClearUpdatedFlag resets the flag on a
     * handled row.
     */
    public final Single<List<Resource<UploadResult>>> observeChangedPreferences() {
        return repositoryDelegate.changeRemoteEntity(UpdatedQueryBuilder.INSTANCE, UploadPreferenceFunction.INSTANCE,
                ClearUpdatedFlag.INSTANCE);
    }

    /**
     * Needs an open write transaction on realm because it deletes objects. It returns the first
     * stored preferences row after the merge, or null when none remain.
     */
    public final NotificationPreferencesRealm mergeRemotePreferences(NotificationPreferencesRealm notificationPreferences,
                                                                     Realm realm) {
        Preconditions.checkNotNullParameter(notificationPreferences, "notificationPreferences");
        Preconditions.checkNotNullParameter(realm, "realm");

        RealmRepository repository = repositoryDelegate;
        // The single incoming object is wrapped in a list so that the list-based deduplication and
        // the getRemoteMap lookups can run on it.
        List listOfOne = CollectionsKt.listOf(notificationPreferences);

        if (listOfOne == null) {
            listOfOne = CollectionsKt.emptyList();
        }

        // Only rows with isCreated false take part in the merge; they are keyed by remote
        // identifier through getRemoteMap.
        RealmResults notUpdatedResults = realm.where(NotificationPreferencesRealm.class).equalTo("isCreated", Boolean.FALSE).findAll();
        Preconditions.checkNotNull(notUpdatedResults);

        HashMap remoteMap = repository.getRemoteMap(notUpdatedResults);

        Iterable iterable1 = listOfOne;
        HashSet destination = new HashSet();
        ArrayList destination1 = new ArrayList();

        // Keeps only the first entity for each remote identifier; with one incoming object, that
        // object is always kept.
        for (Object element : iterable1) {
            if (destination.add(((RemoteEntity) element).getRemoteEntityIdentifier())) {
                destination1.add(element);
            }
        }

        for (RealmObject item : (ArrayList<RealmObject>) destination1) {
            RemoteEntity realmObject = (RemoteEntity) item;
            // Removing the match from remoteMap means every entry still left afterwards is a
            // stored row that the server copy no longer covers.
            RealmObject remoteObj = (RealmObject) remoteMap.remove(realmObject.getRemoteEntityIdentifier());

            boolean doUpdate = true;

            // A stored row with isUpdated set holds edits that have not been uploaded yet, so the
            // server copy is skipped and the local row is left untouched.
            if (remoteObj != null) {
                doUpdate = !((RemoteEntity) remoteObj).isUpdated();
            }

            if (doUpdate) {
                if (remoteObj != null) {
                    // The incoming object takes the matched row's local id, so it carries the same
                    // local id as the row it stands for.
                    realmObject.setLocalId(((RemoteEntity) remoteObj).getLocalId());
                }

                // Removing from realm sub-objects, no need for them to stay dangling around
                NotificationPreferencesRealm remoteRealm = (NotificationPreferencesRealm) remoteObj;

                if (remoteRealm != null) {
                    if (remoteRealm.getContact() != null) {
                        remoteRealm.getContact().deleteFromRealm();
                    }
                }

                if (remoteRealm != null) {
                    if (remoteRealm.getDeliveryChannels() != null) {
                        remoteRealm.getDeliveryChannels().deleteAllFromRealm();
                    }
                }

                if (remoteRealm != null) {
                    if (remoteRealm.getAlertChannels() != null) {
                        remoteRealm.getAlertChannels().deleteAllFromRealm();
                    }
                }

                // U0 is reached for every incoming object that is new or whose match has no
                // pending edits.
                realm.insertOrUpdate(item);
            }
        }

        Collection items = remoteMap.values();
        Preconditions.checkNotNullExpressionValue(items, "<get-values>(...)");

        // Stored, not-created rows that no incoming object matched are deleted along with their
        // contact, after j is called on both of their channel lists.
        for (Object element : items) {
            NotificationPreferencesRealm obj = (NotificationPreferencesRealm) element;

            if (obj != null) {
                if (obj.getContact() != null) {
                    obj.getContact().deleteFromRealm();
                }
            }

            if (obj != null) {
                if (obj.getDeliveryChannels() != null) {
                    obj.getDeliveryChannels().deleteAllFromRealm();
                }
            }

            if (obj != null) {
                if (obj.getAlertChannels() != null) {
                    obj.getAlertChannels().deleteAllFromRealm();
                }
            }

            ((RealmObject) element).deleteFromRealm();
        }

        // Second pass over rows that are not created but are marked updated. Any row whose
        // getRemoteId is not a key in the map built from the incoming list is deleted as well. For
        // example, an edited row with remote id X is removed when the server copy has only id Y.
        RealmResults results = realm.where(NotificationPreferencesRealm.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();

        if (!results.isEmpty()) {
            HashMap remoteMap1 = repository.getRemoteMap(listOfOne);
            Preconditions.checkNotNull(results);

            for (Object element : results) {
                if (remoteMap1.get(((RemoteEntity) element).getRemoteId()) == null) {
                    NotificationPreferencesRealm obj = (NotificationPreferencesRealm) element;

                    if (obj != null) {
                        if (obj.getContact() != null) {
                            obj.getContact().deleteFromRealm();
                        }
                    }

                    if (obj != null) {
                        if (obj.getDeliveryChannels() != null) {
                            obj.getDeliveryChannels().deleteAllFromRealm();
                        }
                    }

                    if (obj != null) {
                        if (obj.getAlertChannels() != null) {
                            obj.getAlertChannels().deleteAllFromRealm();
                        }
                    }

                    ((RealmObject) element).deleteFromRealm();
                }
            }
        }

        // All rows count here, created ones included; an empty store returns null.
        results = realm.where(NotificationPreferencesRealm.class).findAll();
        Preconditions.checkNotNullExpressionValue(results, "findAll(...)");

        return (NotificationPreferencesRealm) (results.isEmpty() ? null : results.get(0));
    }

    /** The name NotificationPreferencesStore saves the old model by. */
    public final void save(NotificationPreferences notificationPreferences) {
        savePreferences(notificationPreferences);
    }

    /** The name NotificationPreferencesStore observes the old model by. */
    public final Flowable<NotificationPreferences> observeAll() {
        return liveNotificationPreferences();
    }
}
