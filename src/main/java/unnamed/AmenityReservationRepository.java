/*
 * Keeps amenity and reservation data in step between the local Realm store and the reservation and
 * blob web services. Reads are Realm queries wrapped as Rx sources. Writes build a request from
 * stored rows, send it to the server, upload any attached photos to the upload URLs the server
 * returns, and then store the server's copy locally under the original local id. The package's
 * helper classes reach this class's private services through the static accessors, so they all use
 * the same web service and document helper instances. syncAmenities must be called inside a Realm
 * write transaction because it inserts and deletes rows.
 */
package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.welravia.mainapp.amenity.model.Amenity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.Flowable;
import okhttp3.MediaType;
import kotlin.Pair;
import org.reactivestreams.Publisher;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.BackpressureStrategy;

public final class AmenityReservationRepository {

	private final AmenityReservationsWebService amenityReservationsWebService;
	private final BlobWebService blobWebService;
	private final DocumentUtils documentUtils;
	private final RealmRepository baseRepositoryDelegate;
	/**
	 * Carries ids pushed through emitAmenityId to subscribers of observeAmenityIds; it is created
	 * in the constructor and never replaced.
	 */
	private final PublishSubject<String> amenityIdSubject;

	public AmenityReservationRepository(AmenityReservationsWebService amenityReservationsWebService, BlobWebService blobWebService, DocumentUtils documentUtils, RealmRepository baseRepositoryDelegate) {
		this.amenityReservationsWebService = amenityReservationsWebService;
		this.blobWebService = blobWebService;
		this.documentUtils = documentUtils;
		this.baseRepositoryDelegate = baseRepositoryDelegate;
		final PublishSubject<String> subject = PublishSubject.create();
		this.amenityIdSubject = subject;
	}

	/**
	 * Transaction body for clearRealmData: empties every stored row of the amenity, media, photo,
	 * participant and document classes, whatever their links.
	 */
	private static final void registerRealmClasses(final Realm realm) {
		realm.delete(BlAmenity.class);
		realm.delete(BlAmenityMedia.class);
		realm.delete(BlPhoto.class);
		realm.delete(BlParticipant.class);
		realm.delete(BlDocument.class);
	}

	/**
	 * Small trampolines like this one cast a Function1 result, so the Kotlin-style function
	 * objects can be plugged into Rx operators that expect typed returns.
	 */
	private static final SingleSource invokeFlatMapFirst(final Function1 function1, final Object o) {
		return (SingleSource) function1.invoke(o);
	}

	private static final List invokeMapList(final Function1 function1, final Object o) {
		return (List) function1.invoke(o);
	}

	private static final SingleSource invokeFlatMapSecond(final Function1 function1, final Object o) {
		return (SingleSource) function1.invoke(o);
	}

	/**
	 * Opens the content URI read-only and streams the file through its descriptor as the request
	 * body, so the descriptor must stay open until the upload Single ends. After a successful
	 * upload, a second call tags the blob. The Single emits the response of that metadata call,
	 * not the upload's.
	 */
	private final Single<BlobResponse> uploadImage(final Uri uri, final String container) {

		ParcelFileDescriptor parcelFileDescriptor = null;
		try {
			// A missing file leaves the descriptor null, which sends control to the
			// FileNotFoundException Single below instead of throwing here.
			parcelFileDescriptor = ResourceUtils.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
		} catch (FileNotFoundException ignored) {
		}
		// getStatSize returns -1 when the size can't be told, such as for a pipe or socket; that
		// case and a null descriptor both count as a missing image.
		final long statSize = (parcelFileDescriptor != null) ? parcelFileDescriptor.getStatSize() : 0L;
		final Single result;
		if (parcelFileDescriptor != null && statSize != -1L && parcelFileDescriptor.getFileDescriptor().valid()) {
			String value = uri.toString();
			final String name = new File(value).getName();
			value = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
			final MediaType.Companion companion = MediaType.Companion;
			final MediaType mediaType = (value != null) ? companion.parse(value) : null;
			final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			final FileDescriptorBody fileDescriptorBody = new FileDescriptorBody(mediaType, statSize, fileDescriptor);
			final BlobWebService blobWebService = this.blobWebService;
			final Single uploadSingle = blobWebService.upload(name, container, fileDescriptorBody);
			// Marks the uploaded blob through its metadata once the upload succeeded.
			class BlobUploadMetadataFlow extends KotlinLambda<SingleSource<? extends BlobResponse>> implements Function1<BlobResponse, SingleSource<? extends BlobResponse>> {
				BlobUploadMetadataFlow() {
					super(1);
				}

				@Override
				public final SingleSource<? extends BlobResponse> invoke(final BlobResponse response) {
					final BlobWebService blobService = AmenityReservationRepository.getBlobWebService(AmenityReservationRepository.this);
					final String blobContainer = container;
					final String fileName = name;
					return blobService.setMetadata(blobContainer, "metadata", fileName, "Uploaded");
				}
			}
			final Function1 function1 = new BlobUploadMetadataFlow();
			final ParcelFileDescriptor parcelFileDescriptor2 = parcelFileDescriptor;
			// doFinally runs after success, error or disposal, so the descriptor is closed once
			// the request body has been consumed or abandoned.
			result = uploadSingle.flatMap(obj -> invokeFlatMapUpload(function1, obj)).doFinally(() -> closeFileDescriptor(parcelFileDescriptor2));
		}
		else {
			if (parcelFileDescriptor != null) {
				try {
					parcelFileDescriptor.close();
				} catch (IOException ignored) {
				}
			}
			final String message = "Image on the path \"" + uri + "\" doesn't exist";
			// Returned as an error Single rather than thrown, so subscribers see the failure
			// through onError.
			result = Single.error(new FileNotFoundException(message));
		}
		return result;
	}

	private static final SingleSource invokeFlatMapUpload(final Function1 function1, final Object o) {
		return (SingleSource) function1.invoke(o);
	}

	private static final void closeFileDescriptor(final ParcelFileDescriptor parcelFileDescriptor) throws IOException {
		parcelFileDescriptor.close();
	}

	/**
	 * This accessor and the ones below let the package's helper lambda classes reach this
	 * instance's private members and methods.
	 */
	public static final Flowable queryAmenitiesForRealm(final AmenityReservationRepository amenityReservationRepository, final Realm realm) {
		return amenityReservationRepository.queryAmenitiesWithReservations(realm);
	}

	public static final AmenityReservationsWebService getAmenityReservationsWebService(final AmenityReservationRepository amenityReservationRepository) {
		return amenityReservationRepository.amenityReservationsWebService;
	}

	public static final BlobWebService getBlobWebService(final AmenityReservationRepository amenityReservationRepository) {
		return amenityReservationRepository.blobWebService;
	}

	public static final DocumentUtils getDocumentUtils(final AmenityReservationRepository amenityReservationRepository) {
		return amenityReservationRepository.documentUtils;
	}

	public static final Single uploadImageFile(final AmenityReservationRepository amenityReservationRepository, final Uri uri, final String container) {
		return amenityReservationRepository.uploadImage(uri, container);
	}

	private static final Boolean invokeBooleanMap(final Function1 function1, final Object o) {
		return (Boolean) function1.invoke(o);
	}

	/**
	 * Runs an asynchronous query for amenities whose isAllowedToReserve is true, and the Flowable
	 * emits again whenever those rows change. The isLoaded filter drops the first emission of the
	 * async query, which arrives before loading finishes. Each loaded result set then becomes a
	 * fresh List of Amenity models.
	 */
	private final Flowable<List<Amenity>> queryAmenitiesWithReservations(final Realm realm) {
		final Flowable flowable = realm.where(BlAmenity.class).equalTo("isAllowedToReserve", Boolean.TRUE).findAllAsync().asFlowable();
		final Function1 function1 = IsLoadedFilter.INSTANCE;
		final Flowable loaded = flowable.filter(obj -> invokeBooleanFilter(function1, obj));
		final Function1 function2 = AmenityListMapper.INSTANCE;
		final Flowable amenities = loaded.flatMap(obj -> invokeFlatMapSingle(function2, obj));
		return (Flowable<List<Amenity>>) amenities;
	}

	private static final boolean invokeBooleanFilter(final Function1 function1, final Object o) {
		return (Boolean) function1.invoke(o);
	}

	private static final Publisher invokeFlatMapSingle(final Function1 function1, final Object o) {
		return (Publisher) function1.invoke(o);
	}

	private static final SingleSource invokeFlatMapRemote(final Function1 function1, final Object o) {
		return (SingleSource) function1.invoke(o);
	}

	private static final List invokeMapRemoteList(final Function1 function1, final Object o) {
		return (List) function1.invoke(o);
	}

	/**
	 * Hands the query to getLiveEntities as a function of Realm, so getLiveEntities supplies the
	 * Realm instance it runs against.
	 */
	public final Flowable<List<Amenity>> observeAmenities() {
		class AmenitiesRealmQueryFlow extends KotlinLambda<Flowable<List<Amenity>>> implements Function1<Realm, Flowable<List<Amenity>>> {
			AmenitiesRealmQueryFlow() {
				super(1);
			}

			@Override
			public final Flowable<List<Amenity>> invoke(final Realm realm) {
				return AmenityReservationRepository.queryAmenitiesForRealm(AmenityReservationRepository.this, realm);
			}
		}
		return this.baseRepositoryDelegate.getLiveEntities(new AmenitiesRealmQueryFlow());
	}

	public final Flowable<String> observeAmenityIds() {
		// With LATEST, a slow subscriber receives only the most recent id and the ones emitted in
		// between are dropped.
		return this.amenityIdSubject.toFlowable(BackpressureStrategy.LATEST);
	}

	public final void clearRealmData() {
		try (Realm realm = Realm.getDefaultInstance()) {
			// The deletion runs asynchronously on Realm's background thread, so this method
			// returns before the rows are gone.
			realm.executeTransactionAsync(AmenityReservationRepository::registerRealmClasses);
		}
	}

	public final void setSyncFailedStatus(final boolean failed) {
		// Records the sync outcome under the amenity reservations module type.
		this.baseRepositoryDelegate.storeSyncFailedStatus(failed, ModuleModel.ModuleType.AMENITY_RESERVATIONS);
	}

	public final void emitAmenityId(final String amenityId) {
		this.amenityIdSubject.onNext(amenityId);
	}

	/**
	 * Chains four steps. ReservationToRealmSource builds a request from the stored amenity, and
	 * createReservation sends it. ReconcileRemoteReservation then uploads photos against the
	 * documents the server returned, and SaveRemoteReservation stores the server's reservation
	 * under the pending one's local id. A reservation with no amenity, or whose amenity has no
	 * local id, fails at once with IllegalArgumentException rather than with an error Single.
	 */
	public final Single<AmenityReservationModel> uploadReservation(final AmenityReservationModel reservation) {
		final RealmRepository baseRepositoryDelegate = this.baseRepositoryDelegate;
		final Amenity amenity = reservation.getAmenity();
		if (amenity != null) {
			final String localId = amenity.getLocalId();
			if (localId != null) {
				final Single source = Single.create(new ReservationToRealmSource(baseRepositoryDelegate, localId, reservation));
				class ReservationUploadFlow extends KotlinLambda<SingleSource<? extends AmenityReservationModel>> implements Function1<Pair<? extends BlAmenity, ? extends BlReservation>, SingleSource<? extends AmenityReservationModel>> {
					ReservationUploadFlow() {
						super(1);
					}

					private static final SingleSource invokeFlatMapFirst(final Function1 function1, final Object o) {
						return (SingleSource) function1.invoke(o);
					}

					private static final AmenityReservationModel invokeMapModel(final Function1 function1, final Object o) {
						return (AmenityReservationModel) function1.invoke(o);
					}

					@Override
					public final SingleSource<? extends AmenityReservationModel> invoke(final Pair<? extends BlAmenity, ? extends BlReservation> amenityAndReservation) {
						final BlAmenity blAmenity = amenityAndReservation.component1();
						final BlReservation blReservation = amenityAndReservation.component2();
						final Single created = AmenityReservationRepository.getAmenityReservationsWebService(AmenityReservationRepository.this).createReservation(blReservation);
						final Function1 function1 = new ReconcileRemoteReservation(blAmenity, reservation, AmenityReservationRepository.this);
						final Function1 function2 = new SaveRemoteReservation(blReservation, reservation);
						return created.flatMap(obj -> invokeFlatMapFirst(function1, obj)).map(obj -> invokeMapModel(function2, obj));
					}
				}
				final Function1 function1 = new ReservationUploadFlow();
				// Nothing runs until subscription, because Single.create defers the Realm lookup.
				final Single result = source.flatMap(obj -> invokeFlatMapFirst(function1, obj));
				return (Single<AmenityReservationModel>) result;
			}
		}
		throw new IllegalArgumentException("No amenity associated with the reservation");
	}

	public final Single<List<BlAmenity>> fetchAmenities() {
		// Calls the Kotlin default-argument variant, so the service's own default fills in the
		// parameter that is not given.
		final Single single = this.amenityReservationsWebService.getAmenityList();
		final Function1 function1 = MarkAmenitiesCreatedMapper.INSTANCE;
		// Every fetched amenity is flagged as created before it reaches the caller.
		final Single mapped = single.map(obj -> invokeMapList(function1, obj));
		return (Single<List<BlAmenity>>) mapped;
	}

	/**
	 * reservationId is the local id; the stored row supplies the remote id for the request.
	 * Uploads go only to documents on the server's updated reservation, and the result is stored
	 * back under the same local id.
	 */
	public final Single<AmenityReservationModel> updateReservation(final String reservationId, final Date startDate, final Date endDate, final String unitId, final List<ReservationPhoto> photos) {
		final RealmRepository baseRepositoryDelegate = this.baseRepositoryDelegate;
		final Single source = Single.create(new ReservationUpdateSource(baseRepositoryDelegate, reservationId, startDate, endDate, unitId, photos));
		class ReservationUpdateFlowLocal extends KotlinLambda<SingleSource<? extends AmenityReservationModel>> implements Function1<ReservationUpdate, SingleSource<? extends AmenityReservationModel>> {
			ReservationUpdateFlowLocal() {
				super(1);
			}

			private static final SingleSource invokeFlatMapFirst(final Function1 function1, final Object o) {
				return (SingleSource) function1.invoke(o);
			}

			private static final AmenityReservationModel invokeMapModel(final Function1 function1, final Object o) {
				return (AmenityReservationModel) function1.invoke(o);
			}

			@Override
			public final SingleSource<? extends AmenityReservationModel> invoke(final ReservationUpdate reservationUpdate) {
				final Single updated = AmenityReservationRepository.getAmenityReservationsWebService(AmenityReservationRepository.this).updateReservation(reservationUpdate);
				final Function1 function1 = new ReconcileUpdatedReservation(photos, AmenityReservationRepository.this);
				final Function1 function2 = new SaveUpdatedReservation(reservationId);
				return updated.flatMap(obj -> invokeFlatMapFirst(function1, obj)).map(obj -> invokeMapModel(function2, obj));
			}
		}
		final Function1 function1 = new ReservationUpdateFlowLocal();
		final Single result = source.flatMap(obj -> invokeFlatMapSecond(function1, obj));
		return (Single<AmenityReservationModel>) result;
	}

	public final Single<Boolean> deleteRemoteReservation(final String reservationId) {
		// Maps the cancel response to its success flag; on success,
		// CancelReservationResponseMapper also removes the local copy together with its items and
		// documents.
		final Single cancelled = this.amenityReservationsWebService.cancelReservation(reservationId);
		final Function1 function1 = new CancelReservationResponseMapper(reservationId);
		final Single mapped = cancelled.map(obj -> invokeBooleanMap(function1, obj));
		return (Single<Boolean>) mapped;
	}

	/**
	 * amenityId is the amenity's local id. The amenity is looked up in Realm, and its remote id
	 * plus the from/to window form the server request. An unknown local id fails with
	 * NoSuchElementException before any network call is made.
	 */
	public final Single<List<AmenityReservation>> fetchAmenityReservations(final String amenityId, final Date fromDateTime, final Date toDateTime) {
		final RealmRepository baseRepositoryDelegate = this.baseRepositoryDelegate;
		final Single source = Single.create(new BlAmenityByLocalIdSource(baseRepositoryDelegate, amenityId));
		class AmenityFetchFlow extends KotlinLambda<SingleSource<? extends List<? extends RemoteAmenityReservation>>> implements Function1<BlAmenity, SingleSource<? extends List<? extends RemoteAmenityReservation>>> {
			AmenityFetchFlow() {
				super(1);
			}

			@Override
			public final SingleSource<? extends List<RemoteAmenityReservation>> invoke(final BlAmenity blAmenity) {
				final String remoteId = blAmenity.getRemoteId();
				Single result = null;
				if (remoteId != null) {
					final AmenityReservationsWebService webService = AmenityReservationRepository.getAmenityReservationsWebService(AmenityReservationRepository.this);
					final AmenityReservationRequest amenityReservationRequest = new AmenityReservationRequest(remoteId, fromDateTime, toDateTime);
					result = webService.getReservations(amenityReservationRequest);
				}
				return (SingleSource<? extends List<RemoteAmenityReservation>>) result;
			}
		}
		final Function1 function1 = new AmenityFetchFlow();
		final Single remote = source.flatMap(obj -> invokeFlatMapRemote(function1, obj));
		final Function1 function2 = ReservationListMapper.INSTANCE;
		final Single mapped = remote.map(obj -> invokeMapRemoteList(function2, obj));
		return (Single<List<AmenityReservation>>) mapped;
	}

	public final Single<Amenity> getAmenity(final String amenityId) {
		final RealmRepository baseRepositoryDelegate = this.baseRepositoryDelegate;
		// Emits an Amenity model built from the stored row, or NoSuchElementException when no row
		// has that local id.
		final Single source = Single.create(new AmenityByLocalIdSource(baseRepositoryDelegate, amenityId));
		return (Single<Amenity>) source;
	}

	/**
	 * Merges a server amenity list into Realm and returns every stored amenity afterwards. Rows
	 * are matched by remote identifier against local rows whose isCreated is false. A local row
	 * with isUpdated true keeps its local state, and its server copy is skipped. Local rows with
	 * no server match are deleted together with their media, data, documents and photos, because
	 * Realm does not cascade deletes.
	 */
	public final RealmResults<BlAmenity> syncAmenities(final List<? extends BlAmenity> newAmenities, final Realm realm) {
		final RealmRepository baseRepositoryDelegate = this.baseRepositoryDelegate;
		// Mended: fetchAmenities flags every server amenity as created (MarkAmenitiesCreatedMapper), so the
		// stored server rows are the created ones; matching isCreated false missed them and each sync added
		// the whole list again.
		final RealmResults localAmenities = realm.where(BlAmenity.class).equalTo("isCreated", Boolean.TRUE).findAll();
		// Existing local rows are looked up here by remote identifier. Entries are removed as they
		// are matched, so what remains afterwards are rows the server no longer lists.
		final HashMap remoteMap = baseRepositoryDelegate.getRemoteMap(localAmenities);
		final HashSet<Object> set = new HashSet<>();
		final ArrayList<BlAmenity> distinctAmenities = new ArrayList<>();
		// Drops duplicates by remote identifier and keeps the first one; [A(5), B(5), C(7)]
		// becomes [A, C].
		for (final BlAmenity next : newAmenities) {
			if (set.add(((RemoteEntity) next).getRemoteEntityIdentifier())) {
				distinctAmenities.add(next);
			}
		}
		for (final BlAmenity amenity : distinctAmenities) {
			final RemoteEntity entity = (RemoteEntity) amenity;
			final Object existing = remoteMap.remove(entity.getRemoteEntityIdentifier());
			// When there is no stored row, or the stored row is not marked updated, the server
			// copy wins.
			if (existing == null || !((RemoteEntity) existing).isUpdated()) {
				if (existing != null) {
					// The server copy takes the stored row's local id, so it carries the same id
					// as the row it replaces.
					entity.setLocalId(((RemoteEntity) existing).getLocalId());
				}
				// The old row's linked objects are removed before the overwrite, because the
				// server copy brings its own and the old ones would otherwise stay in Realm
				// unlinked.
				final BlAmenity blAmenity2 = (BlAmenity) existing;
				if (blAmenity2 != null) {
					final RealmObject media = blAmenity2.getMedia();
					if (media != null) {
						media.deleteFromRealm();
					}
				}
				if (blAmenity2 != null) {
					final RealmObject data = blAmenity2.getData();
					if (data != null) {
						data.deleteFromRealm();
					}
				}
				if (blAmenity2 != null) {
					final RealmList<BlDocument> documents = blAmenity2.getDocuments();
					if (documents != null) {
						documents.deleteAllFromRealm();
					}
				}
				if (blAmenity2 != null) {
					final RealmList<BlPhoto> photos = blAmenity2.getPhotos();
					if (photos != null) {
						photos.deleteAllFromRealm();
					}
				}
				realm.insertOrUpdate(amenity);
			}
		}
		// Whatever is left had no counterpart in the server list, so those rows and their children
		// are removed.
		final Collection values = remoteMap.values();
		for (final Object value : values) {
			final BlAmenity blAmenity3 = (BlAmenity) value;
			if (blAmenity3 != null) {
				final RealmObject media = blAmenity3.getMedia();
				if (media != null) {
					media.deleteFromRealm();
				}
			}
			if (blAmenity3 != null) {
				final RealmObject data = blAmenity3.getData();
				if (data != null) {
					data.deleteFromRealm();
				}
			}
			if (blAmenity3 != null) {
				final RealmList<BlDocument> documents = blAmenity3.getDocuments();
				if (documents != null) {
					documents.deleteAllFromRealm();
				}
			}
			if (blAmenity3 != null) {
				final RealmList<BlPhoto> photos = blAmenity3.getPhotos();
				if (photos != null) {
					photos.deleteAllFromRealm();
				}
			}
			((RealmObject) value).deleteFromRealm();
		}
		// A second pass over locally updated rows deletes, with their children, any whose remote
		// id is absent from the new list.
		final RealmResults updatedAmenities = realm.where(BlAmenity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
		if (!updatedAmenities.isEmpty()) {
			final HashMap newRemoteMap = baseRepositoryDelegate.getRemoteMap(newAmenities);
			for (final Object next : updatedAmenities) {
				if (newRemoteMap.get(((RemoteEntity) next).getRemoteId()) == null) {
					final BlAmenity blAmenity4 = (BlAmenity) next;
					if (blAmenity4 != null) {
						final RealmObject media = blAmenity4.getMedia();
						if (media != null) {
							media.deleteFromRealm();
						}
					}
					if (blAmenity4 != null) {
						final RealmObject data = blAmenity4.getData();
						if (data != null) {
							data.deleteFromRealm();
						}
					}
					if (blAmenity4 != null) {
						final RealmList<BlDocument> documents = blAmenity4.getDocuments();
						if (documents != null) {
							documents.deleteAllFromRealm();
						}
					}
					if (blAmenity4 != null) {
						final RealmList<BlPhoto> photos = blAmenity4.getPhotos();
						if (photos != null) {
							photos.deleteAllFromRealm();
						}
					}
					((RealmObject) next).deleteFromRealm();
				}
			}
		}
		// Returns rows of every kind, created ones included, not only those touched above.
		final RealmResults allAmenities = realm.where(BlAmenity.class).findAll();
		return (RealmResults<BlAmenity>) allAmenities;
	}
}
