/*
 * Zip combiner for the update uploads that ignores their results and always returns the
 * reservation it was built with.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class ConstantUpdatedSelector extends KotlinLambda<BlReservation> implements Function1<Object[], BlReservation> {

	final BlReservation val$reservation;


	ConstantUpdatedSelector(BlReservation blReservation) {
		super(1);
		this.val$reservation = blReservation;
	}

	@Override
	public final BlReservation invoke(final Object[] results) {
		return val$reservation;
	}
}
