package unnamed;

import kotlin.jvm.functions.Function1;

final class SiteStorer extends zl4<nc9> implements Function1<SaltoSite, nc9> {
    public static final SiteStorer INSTANCE = new SiteStorer();

    SiteStorer() {
        super(1);
    }

    @Override
    public final nc9 invoke(SaltoSite site) {
        String siteId = site.getId();
        // A site without an id leaves any previously stored site id untouched.
        if (siteId != null) {
            AppPreferences.INSTANCE.getSaltoSiteId().store(siteId);
        }
        return nc9.a;
    }
}
