/*
 * Copies each managed reservation into an AmenityReservationModel and passes the whole list to
 * Flowable.P, then applies o0 and H. An empty result set gives an empty list. createLiveReservationList
 * uses it through the shared INSTANCE.
 */
package unnamed;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class ToReservationListMapper extends zl4<Publisher<? extends List<? extends AmenityReservationModel>>> implements Function1<RealmResults<BlAmenityReservation>, Publisher<? extends List<? extends AmenityReservationModel>>> {

    public static final ToReservationListMapper INSTANCE = new ToReservationListMapper();

    ToReservationListMapper() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<AmenityReservationModel>> invoke(RealmResults<BlAmenityReservation> it) {
        c34.g(it, "it");
        Collection reservations = new ArrayList<>();

        for (BlAmenityReservation reservation : it) {
            c34.d(reservation);
            reservations.add(new AmenityReservationModel(reservation));
        }

        return Flowable.fromIterable(reservations).toList().toFlowable();
    }

}
