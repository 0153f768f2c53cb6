package unnamed;

import java.util.HashMap;
import java.util.Map;

/** OData system query options of one request; build() gives them as the request's query map. */
public final class QueryOptions {
    private String expand;

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public Map<String, String> build() {
        Map<String, String> query = new HashMap<>();
        if (expand != null) {
            query.put("$expand", expand);
        }
        return query;
    }
}
