/*
 * After one photo's upload succeeds, deletes the local file at the photo's URI and returns
 * deleteFile's boolean, which the zip step later discards.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class UploadDocumentMapper extends KotlinLambda<Boolean> implements Function1<BlobResponse, Boolean> {

	final AmenityReservationRepository val$repository;

	final ReservationPhoto val$photo;


	UploadDocumentMapper(AmenityReservationRepository repository, ReservationPhoto reservationPhoto) {
		super(1);
		this.val$repository = repository;
		this.val$photo = reservationPhoto;
	}

	@Override
	public final Boolean invoke(final BlobResponse response) {
		return AmenityReservationRepository.getDocumentUtils(val$repository).deleteFile(val$photo.getUri());
	}
}
