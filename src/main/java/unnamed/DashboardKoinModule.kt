package unnamed

import org.koin.dsl.module

/** What the home screen's presenter (DashboardPresenter) resolves that no feature area provides. */
val dashboardModule = module {
    single { ApplicationVersionControlRepository() }
    single { CrashReporting() }
}
