package unnamed

import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository2
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository3
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypeRepository
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions of the front-desk instructions: the server services, the beta flag, the three
 * repositories (instructions, legacy, types) and the types repository under both its names. The
 * upload and sync workers resolve them from the root scope.
 */
val instructionsModule = module {
    single { CrashReporting() }
    single { RealmRepository() }
    single { SettingsRepository(get()) }
    single { BetaRepository(androidContext()) }
    single { NetworkClient.instance.create(ApiService::class.java) }
    single { NetworkClient.instance.create(BlobWebService::class.java) }
    single { FrontDeskInstructionRepository2.INSTANCE }
    single { FrontDeskInstructionRepository(get(), get(), get(), get(), get()) }
    single { FrontDeskInstructionRepository3(get(), get(), get(), get()) }
    single { FrontDeskInstructionTypesRepository(get()) } bind FrontDeskInstructionTypeRepository::class
}
