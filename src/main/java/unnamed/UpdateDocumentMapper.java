/*
 * After a photo upload for an updated reservation succeeds, deletes the local file at the photo's
 * URI and returns deleteFile's boolean, which the zip step discards.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class UpdateDocumentMapper extends KotlinLambda<Boolean> implements Function1<BlobResponse, Boolean> {

	final AmenityReservationRepository val$repository;

	final ReservationPhoto val$photo;


	UpdateDocumentMapper(AmenityReservationRepository repository, ReservationPhoto reservationPhoto) {
		super(1);
		this.val$repository = repository;
		this.val$photo = reservationPhoto;
	}

	@Override
	public final Boolean invoke(final BlobResponse response) {
		return AmenityReservationRepository.getDocumentUtils(val$repository).deleteFile(val$photo.getUri());
	}
}
