package unnamed;

import io.realm.RealmObject;
import java.util.Date;

/** A time span in which an amenity can be reserved. */
public class AmenitySlot extends RealmObject {
    private Date startDate;
    private Date endDate;
}
