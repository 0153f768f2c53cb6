/*
 * Waits for all photo uploads of a new reservation and then yields the server's reservation. The
 * resulting Single succeeds only after every upload Single succeeds, and the first upload error
 * fails it.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.Single;

final class UploadedDocumentsCombiner extends KotlinLambda<Single<BlReservation>> implements Function1<List<? extends Single<Boolean>>, Single<BlReservation>> {

	final List<Single<Boolean>> val$uploads;

	final BlReservation val$remoteBlReservation;


	UploadedDocumentsCombiner(List<? extends Single<Boolean>> list, BlReservation blReservation) {
		super(1);
		this.val$uploads = (List<Single<Boolean>>) (List) list;
		this.val$remoteBlReservation = blReservation;
	}

	private static final BlReservation invokeSelector(final Function1 function1, final Object o) {
		return (BlReservation) function1.invoke(o);
	}

	@Override
	public final Single<BlReservation> invoke(final List<? extends Single<Boolean>> list) {
		// Zips the list stored at construction; the argument passed to invoke is not read.
		final Iterable uploads = this.val$uploads;
		final Function1 function1 = new ConstantRealmSelector(this.val$remoteBlReservation);
		return Single.zip(uploads, obj -> invokeSelector(function1, obj));
	}
}
