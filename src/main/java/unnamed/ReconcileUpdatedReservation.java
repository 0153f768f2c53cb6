/*
 * Takes the reservation the server returned from an update and uploads each given photo that has a
 * local URI and a matching server document with an upload URL. Unlike the create flow, it leaves
 * the reservation's amenity link as the server sent it. The result yields the same reservation
 * once every upload and local-file deletion has succeeded, or directly when no upload was started.
 */
package unnamed;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class ReconcileUpdatedReservation extends KotlinLambda<SingleSource<? extends BlReservation>> implements Function1<BlReservation, SingleSource<? extends BlReservation>> {

	final List<ReservationPhoto> val$photos;

	final AmenityReservationRepository val$repository;


	ReconcileUpdatedReservation(List<ReservationPhoto> list, AmenityReservationRepository amenityReservationRepository) {
		super(1);
		this.val$photos = list;
		this.val$repository = amenityReservationRepository;
	}

	private static final Boolean invokeBooleanMap(final Function1 function1, final Object o) {
		return (Boolean) function1.invoke(o);
	}

	@Override
	public final SingleSource<? extends BlReservation> invoke(final BlReservation remoteBlReservation) {
		final List<ReservationPhoto> photos = this.val$photos;
		ArrayList uploads = null;
		if (photos != null) {
			final AmenityReservationRepository repository = this.val$repository;
			uploads = new ArrayList<>();
			for (final ReservationPhoto reservationPhoto : photos) {
				final RealmList<BlDocument> documents = remoteBlReservation.getDocuments();
				BlDocument blDocument = null;
				if (documents != null) {
					for (final BlDocument candidate : documents) {
						// Each photo is paired with the first document that has the same remote
						// id; unmatched photos are skipped.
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
				if (reservationPhoto.getUri() != null && uploadUrl != null) {
					// The document's upload URL serves as the container argument of uploadImage.
					final Single upload = AmenityReservationRepository.uploadImageFile(repository, reservationPhoto.getUri(), uploadUrl);
					final Function1 function1 = new UpdateDocumentMapper(repository, reservationPhoto);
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
		final Single combined = ResourceUtils.applyIfPresent(uploads, new UpdatedDocumentsCombiner(uploads, remoteBlReservation));
		return combined == null ? Single.just(remoteBlReservation) : combined;
	}
}
