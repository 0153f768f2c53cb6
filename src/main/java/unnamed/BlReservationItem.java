package unnamed;

import io.realm.RealmObject;

/** One reserved item of a first-API reservation. */
public class BlReservationItem extends RealmObject {
    private String name;
    private Integer quantity;
}
