/*
 * Pairs a handles check with buildLoadData, which, for a model, target width and height and Glide
 * Options, returns an a holding a source Key, alternate Keys and the DataFetcher that supplies
 * Data.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import static com.bumptech.glide.util.Preconditions.checkNotNull;

public interface pb5<Model, Data> {

    class a<Data> {

        public final Key a;

        public final List<Key> b;

        public final DataFetcher<Data> c;

        /**
         * Without alternate keys an empty list is used; every constructor argument passes through
         * checkNotNull, so null is rejected.
         */
        public a(Key sourceKey, DataFetcher<Data> fetcher) {
            this(sourceKey, Collections.<Key>emptyList(), fetcher);
        }

        public a(Key sourceKey, List<Key> alternateKeys,
                        DataFetcher<Data> fetcher) {
            this.a = checkNotNull(sourceKey);
            this.b = checkNotNull(alternateKeys);
            this.c = checkNotNull(fetcher);
        }
    }

    a<Data> buildLoadData(Model model, int width, int height,
                                 Options options);

    boolean handles(Model model);

}
