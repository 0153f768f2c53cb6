/*
 * Takes the reservation the server created and attaches the local amenity to it. It then starts an
 * upload for every photo that has both a local URI and a matching server document with an upload
 * URL. The result is a Single that yields the same reservation once all those uploads, each
 * followed by deletion of the local file, have succeeded.
 */
package unnamed;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class ReconcileRemoteReservation extends KotlinLambda<SingleSource<? extends BlReservation>> implements Function1<BlReservation, SingleSource<? extends BlReservation>> {

	final BlAmenity val$blAmenity;

	final AmenityReservationModel val$reservation;

	final AmenityReservationRepository val$repository;


	ReconcileRemoteReservation(BlAmenity blAmenity, AmenityReservationModel reservationModel, AmenityReservationRepository amenityReservationRepository) {
		super(1);
		this.val$blAmenity = blAmenity;
		this.val$reservation = reservationModel;
		this.val$repository = amenityReservationRepository;
	}

	private static final Boolean invokeBooleanMap(final Function1 function1, final Object o) {
		return (Boolean) function1.invoke(o);
	}

	@Override
	public final SingleSource<? extends BlReservation> invoke(final BlReservation remoteBlReservation) {
		// Set before any upload starts, so the reservation passed on already links to its amenity.
		remoteBlReservation.setAmenity(this.val$blAmenity);
		final List<ReservationPhoto> photos = this.val$reservation.getPhotos();
		ArrayList uploads = null;
		if (photos != null) {
			final AmenityReservationRepository repository = this.val$repository;
			uploads = new ArrayList<>();
			for (final ReservationPhoto reservationPhoto : photos) {
				final RealmList<BlDocument> documents = remoteBlReservation.getDocuments();
				BlDocument blDocument = null;
				if (documents != null) {
					for (final BlDocument candidate : documents) {
						// A photo is paired with the first server document that shares its remote
						// id; photos with no such document are skipped.
						if (Objects.equals(candidate.getRemoteId(), reservationPhoto.getRemoteId())) {
							blDocument = candidate;
							break;
						}
					}
				}
				String uploadUrl;
				if (blDocument != null) {
					uploadUrl = blDocument.getUploadUrl();
				}
				else {
					uploadUrl = null;
				}
				Single single;
				// For example, with three photos where one has no URI and one has no matching
				// document, only one upload starts.
				if (reservationPhoto.getUri() != null && uploadUrl != null) {
					// The document's upload URL is passed as the container argument of
					// uploadImage.
					final Single upload = AmenityReservationRepository.uploadImageFile(repository, reservationPhoto.getUri(), uploadUrl);
					final Function1 function1 = new UploadDocumentMapper(repository, reservationPhoto);
					single = upload.map(obj -> invokeBooleanMap(function1, obj));
				}
				else {
					single = null;
				}
				if (single != null) {
					uploads.add(single);
				}
			}
		}
		final Single combined = ResourceUtils.applyIfPresent(uploads, new UploadedDocumentsCombiner(uploads, remoteBlReservation));
		// When no combined Single comes back, the reservation is emitted directly with no uploads.
		return combined == null ? Single.just(remoteBlReservation) : combined;
	}
}
