package unnamed;

import java.util.Collections;
import java.util.List;

public interface pb5<Model, Data> {

    /**
     * Holds a source key, alternate keys and a fetcher. The two-argument constructor uses an empty
     * alternate-key list.
     */
    class a<Data> {

        public final bi4 a;

        public final List<bi4> b;

        public final t02<Data> c;

        public a(bi4 sourceKey, t02<Data> fetcher) {
            this(sourceKey, Collections.<bi4>emptyList(), fetcher);
        }

        public a(bi4 sourceKey, List<bi4> alternateKeys,
                        t02<Data> fetcher) {
            this.a = hl6.e(sourceKey);
            this.b = hl6.e(alternateKeys);
            this.c = hl6.e(fetcher);
        }
    }

    a<Data> a(Model model, int width, int height,
                                 j46 options);

    boolean b(Model model);

}
