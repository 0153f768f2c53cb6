package unnamed;

import java.util.Set;

public interface pb7 {
    /**
     * The result is a Set, so each RequestManager value appears at most once.
     */
    Set<com.bumptech.glide.RequestManager> getDescendants();
}
