/*
 * Load state holding a LoadResponse and a LoadItem list on top of BaseState's loading flag and
 * error.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadState extends BaseState {
    private final LoadResponse response;

    private final List<LoadItem> items;

    public LoadState() {
        this(null, null, false, null, 15, null);
    }

    public final List<LoadItem> getItems() {
        return items;
    }

    public final LoadResponse getResponse() {
        return response;
    }

    // Создаем конструктор с необязательными параметрами
    public LoadState(LoadResponse response, List<LoadItem> items, boolean loading, Throwable error, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps in a default: 1 makes response null, 2 makes items null, 4 makes
        // loading true and 8 makes error null. The no-argument constructor passes 15, giving
        // loading true and the rest null.
        this((mask & 1) != 0 ? null : response, (mask & 2) != 0 ? null : items, (mask & 4) != 0 ? true : loading, (mask & 8) != 0 ? null : error);
    }

    public LoadState(LoadResponse response, List<LoadItem> items, boolean loading, Throwable error) {
        super(loading, error, null);
        this.response = response;
        this.items = items;
    }
}
