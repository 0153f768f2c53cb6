package unnamed

import org.koin.dsl.module

/** What the Store (a RealmRepository) resolves in the services tests. */
val servicesTestModule = module { single { CrashReporting() } }
