/*
 * Converts a list of remote reservations into AmenityReservation models, one per entry and in the
 * same order; an empty list gives an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

final class ReservationListMapper extends KotlinLambda implements Function1 {

	public static final ReservationListMapper INSTANCE;

	ReservationListMapper() {
		super(1);
	}

	static {
		INSTANCE = new ReservationListMapper();
	}

	public final List<AmenityReservation> invoke(final List<RemoteAmenityReservation> list) {
		final List<AmenityReservation> reservations = new ArrayList<>();
		for (final RemoteAmenityReservation remoteAmenityReservation : list) {
			reservations.add(new AmenityReservation(remoteAmenityReservation));
		}
		return reservations;
	}

	/**
	 * Untyped entry point reached through Function1; it casts the argument and forwards it to the
	 * typed invoke.
	 */
	@Override
	public Object invoke(final Object o) {
		return this.invoke((List<RemoteAmenityReservation>) o);
	}
}
