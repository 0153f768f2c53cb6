/*
 * Stores a fetched site's id in app preferences, skipping the write when the id is null. It
 * returns Unit to fit the login chain's map step.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class SiteStorer extends zl4<Unit> implements Function1<SaltoSite, Unit> {
    public static final SiteStorer INSTANCE = new SiteStorer();

    SiteStorer() {
        super(1);
    }

    @Override
    public final Unit invoke(SaltoSite site) {
        String siteId = site.getId();
        if (siteId != null) {
            AppPreferences.INSTANCE.getSaltoSiteId().store(siteId);
        }
        return Unit.INSTANCE;
    }
}
