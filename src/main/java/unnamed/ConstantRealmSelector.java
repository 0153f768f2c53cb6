/*
 * Zip combiner that ignores the upload results and always returns the reservation it was built
 * with.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class ConstantRealmSelector extends KotlinLambda<BlReservation> implements Function1<Object[], BlReservation> {

	final BlReservation val$reservation;


	ConstantRealmSelector(BlReservation blReservation) {
		super(1);
		this.val$reservation = blReservation;
	}

	@Override
	public final BlReservation invoke(final Object[] results) {
		return val$reservation;
	}
}
