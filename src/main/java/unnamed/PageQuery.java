package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Which page of requests getRequests asks for, and with which filter. The mask constructor is the
 * Kotlin default-arguments form the callers use: a set bit leaves that parameter at its default.
 */
public final class PageQuery {
    private final int page;
    private final int pageSize;
    private final RequestFilter filter;
    private final String orderBy;
    private final String search;

    public PageQuery(int page, int pageSize, RequestFilter filter, String orderBy, String search) {
        this.page = page;
        this.pageSize = pageSize;
        this.filter = filter;
        this.orderBy = orderBy;
        this.search = search;
    }

    public PageQuery(int page, int pageSize, RequestFilter filter, String orderBy, String search, int mask,
            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : page, (mask & 2) != 0 ? 50 : pageSize, (mask & 4) != 0 ? null : filter,
                (mask & 8) != 0 ? null : orderBy, (mask & 16) != 0 ? null : search);
    }
}
