/*
 * Lists one presenter binding for BoundFragment: PresenterField passes "presenter", dm6.LOCAL,
 * null and BoundFragmentPresenter.class to bm6. Its a() casts and stores a presenter into
 * target.presenter, and e() reads it back through getPresenter().
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PresenterProvider2 extends am6<BoundFragment> {

    @Override
    public List<bm6<BoundFragment>> a() {
        List<bm6<BoundFragment>> result = new ArrayList<>(1);
        result.add(new PresenterField());
        return result;
    }

    public class PresenterField extends bm6<BoundFragment> {
        public PresenterField() {
            super("presenter",
                    dm6.LOCAL,
                    null,
                    BoundFragmentPresenter.class);
        }

        @Override
        public void a(BoundFragment target, ej5 presenter) {
            target.presenter = (BoundFragmentPresenter) presenter;
        }

        @Override
        public ej5<?> e(BoundFragment target) {
            return target.getPresenter();
        }
    }
}
