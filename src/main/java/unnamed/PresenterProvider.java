/*
 * Supplies one property descriptor, named "presenter" with dm6.LOCAL and class jc. Its setter
 * casts the value to jc and stores it in gc's field h, and its getter returns gc.y8().
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PresenterProvider extends am6<gc> {
    @Override
    public List<bm6<gc>> getProperties() {
        List<bm6<gc>> properties = new ArrayList<>(1);
        properties.add(new PresenterProperty());
        return properties;
    }

    public class PresenterProperty extends bm6<gc> {
        public PresenterProperty() {
            super("presenter", dm6.LOCAL, null, jc.class);
        }

        @Override
        public void setValue(gc target, ej5 value) {
            target.h = (jc) value;
        }

        @Override
        public ej5<?> getValue(gc target) {
            return target.y8();
        }
    }
}
