package unnamed;

import java.util.Set;

public interface pb7 {
    /**
     * The result is a Set, so each com.bumptech.glide.j value appears at most once.
     */
    Set<com.bumptech.glide.j> a();
}
