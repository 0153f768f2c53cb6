package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import java.util.TimeZone

/**
 * Koin definitions of the amenity reservations data layer: the reservation and blob services of the
 * signed-in server, the first-API repository (amenities, reservations, photo uploads) and the second-API
 * repositories (amenities; reservations with the building's "now").
 */
val amenitiesModule = module {
    single { CrashReporting() }
    single { RealmRepository() }
    single { DocumentUtils(androidContext()) }
    single { NetworkClient.instance.create(AmenityReservationsWebService::class.java) }
    single { NetworkClient.instance.create(BlobWebService::class.java) }
    single { AmenityReservationRepository(get(), get(), get(), get()) }
    single { AmenityReservationsRepository(get(), get()) }
    single { AmenityReservationRepository2(get(), get(), BuildingTimeProvider(TimeZone.getDefault())) }
}
