/*
 * Keeps stored amenities in step with the web service and exposes them as a live stream. Reads run
 * a Realm async query whose snapshots are held back until loaded and then mapped to lists of
 * Amenity. saveAmenities merges a fetched list into the Realm, sparing entries with unsynced local
 * edits and deleting entries the server no longer returns.
 */
package unnamed;

import com.welravia.mainapp.amenity.model.Amenity;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import io.reactivex.Single;

public final class AmenityReservationsRepository {
    private final RealmRepository baseRepository;
    private final AmenityReservationsWebService webService;
    
    public AmenityReservationsRepository(@org.jetbrains.annotations.NotNull()
    AmenityReservationsWebService amenityReservationsWebService, @org.jetbrains.annotations.NotNull()
    RealmRepository baseRepositoryDelegate) {
        super();
        webService = amenityReservationsWebService;
        baseRepository = baseRepositoryDelegate;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Flowable<List<Amenity>> getLiveAmenities() {
        // Wraps buildLiveQuery as a Kotlin function so baseRepository can call it with a Realm.
        final class LiveQueryBuilder extends Lambda<Flowable<List<Amenity>>> implements Function1<io.realm.Realm, Flowable<List<Amenity>>> {
            LiveQueryBuilder() {
                super(1);
            }

            @Override
            public final Flowable<List<Amenity>> invoke(io.realm.Realm it) {
                return buildLiveQuery(it);
            }
        }
        return baseRepository.getLiveEntities(new LiveQueryBuilder());
    }
    
    private final Flowable<List<Amenity>> buildLiveQuery(io.realm.Realm realm) {
        // findAllAsync returns at once with an unloaded result set, and asFlowable emits it again
        // on every change, so each later emission is a fresh snapshot.
        Flowable liveResults = realm.where(AmenityEntity.class).findAllAsync().asFlowable();
        Function1 loadedCheck = LoadedCheck.INSTANCE;
        // Only emit once the asynchronous query has finished loading
        Flowable loadedResults = liveResults.filter(results -> invokeFilter(loadedCheck, results));
        Function1 amenitiesMapper = LoadedAmenitiesMapper.INSTANCE;
        // Each loaded snapshot becomes one List of Amenity; an empty table yields an empty list
        // rather than no emission.
        return loadedResults.flatMap(results -> invokeFlatMap(amenitiesMapper, results));
    }

    private static final boolean invokeFilter(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private static final Publisher invokeFlatMap(Function1 function, Object value) {
        return (Publisher) function.invoke(value);
    }
    
    /**
     * Must run inside a Realm write transaction, since it inserts and deletes objects; it returns
     * every stored AmenityEntity afterwards, including locally created ones.
     */
    @org.jetbrains.annotations.NotNull()
    public final io.realm.RealmResults<AmenityEntity> saveAmenities(@org.jetbrains.annotations.NotNull()
    List<? extends AmenityEntity> newAmenities, @org.jetbrains.annotations.NotNull()
    io.realm.Realm realm) {
        RealmRepository baseRepository = this.baseRepository;
        // Only server-backed entries (isCreated false) are candidates for matching, replacing or
        // deleting; locally created ones are left alone.
        io.realm.RealmResults storedAmenities = realm.where(AmenityEntity.class).equalTo("isCreated", Boolean.FALSE).findAll();
        HashMap remoteMap = baseRepository.getRemoteMap(storedAmenities);
        // Keep only the first amenity for each remote identifier
        HashSet seenIdentifiers = new HashSet<>();
        ArrayList distinctAmenities = new ArrayList<>();
        // Example: incoming A and B share remote identifier 1 and C has 2, so A and C are kept and
        // B is dropped.
        for (Object amenity : newAmenities) {
            if (seenIdentifiers.add(((RemoteEntity) amenity).getRemoteEntityIdentifier())) {
                distinctAmenities.add(amenity);
            }
        }
        for (io.realm.RealmObject amenity : (ArrayList<io.realm.RealmObject>) distinctAmenities) {
            RemoteEntity newEntity = (RemoteEntity) amenity;
            // Removing the match leaves the map holding only stored entries absent from the
            // incoming list. Example: stored 1 (updated) and 3, incoming 1 and 2: 1 is skipped, 2
            // inserted, 3 left for deletion.
            io.realm.RealmObject stored = (io.realm.RealmObject) remoteMap.remove(newEntity.getRemoteEntityIdentifier());
            // Local changes that are not synced yet are not overwritten
            boolean shouldSave = true;
            if (stored != null) {
                shouldSave = !((RemoteEntity) stored).isUpdated();
            }
            if (shouldSave) {
                if (stored != null) {
                    // Carrying the stored local id over keeps the same local identity for the
                    // replaced entry.
                    newEntity.setLocalId(((RemoteEntity) stored).getLocalId());
                }
                realm.insertOrUpdate(amenity);
            }
        }
        // Whatever is left no longer exists remotely
        Collection staleAmenities = remoteMap.values();
        for (io.realm.RealmObject stale : (Collection<io.realm.RealmObject>) staleAmenities) {
            stale.deleteFromRealm();
        }
        // Entries with unsynced edits survived the merge; any whose remote id is absent from the
        // incoming list are removed here, so pending edits are kept only for amenities the server
        // still returns.
        io.realm.RealmResults updatedAmenities = realm.where(AmenityEntity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!updatedAmenities.isEmpty()) {
            HashMap newRemoteMap = baseRepository.getRemoteMap(newAmenities);
            for (io.realm.RealmObject updated : (io.realm.RealmResults<io.realm.RealmObject>) updatedAmenities) {
                if (newRemoteMap.get(((RemoteEntity) updated).getRemoteId()) == null) {
                    updated.deleteFromRealm();
                }
            }
        }
        return realm.where(AmenityEntity.class).findAll();
    }
    
    public final void setSyncFailedStatus(boolean value) {
        baseRepository.storeSyncFailedStatus(value, ModuleModel.ModuleType.AMENITY_RESERVATIONS);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Single<List<AmenityEntity>> fetchAmenities() {
        // Mask 1 with null makes the service method use its first parameter's default.
        return AmenityReservationsWebService.DefaultImpls.getAmenities$default(webService, null, 1, null).compose(baseRepository.getODataTransformer(Reflection.getOrCreateKotlinClass(AmenityEntity.class)));
    }
}
