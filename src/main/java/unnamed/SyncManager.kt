package unnamed

import androidx.work.OneTimeWorkRequest
import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.buildings.model.PropertyRepository
import com.welravia.mainapp.buildings.model.SyncBuildingContactsWorker
import com.welravia.mainapp.profile.model.SyncProfileWorker
import com.welravia.mainapp.core.model.workers.SyncBulletinBoardWorker
import com.welravia.mainapp.core.model.workers.SyncCalendarWorker
import com.welravia.mainapp.core.model.workers.SyncEventLogsWorker
import com.welravia.mainapp.core.model.workers.SyncFrontDeskInstructionsWorker
import com.welravia.mainapp.core.model.workers.SyncMaintenanceRequestsSettingsWorker
import com.welravia.mainapp.requests.model.SyncRequestsWorker
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker
import com.welravia.mainapp.core.model.workers.SyncServiceRequestsWorker
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Date

/**
 * The dashboard's sync: fetches the building data from the server and merges it into Realm (building,
 * its modules, the user's authorization), stores the building's door-access provider (none when the
 * data has none), merges the resident's occupancy and makes its unit the current apartment, then queues
 * each area's sync ([areaSyncs]) and records the time in SyncHistory. Its status is live.
 */
object SyncManager : KoinComponent {

    private val status = BehaviorSubject.createDefault(SyncStatus.UNKNOWN)
    private var running: Disposable? = null

    /** The areas' syncs (fetch and merge from the server), each queued on its own once the building is merged. */
    private val areaSyncs = listOf(
        SyncEventLogsWorker::class.java,
        SyncFrontDeskInstructionsWorker::class.java,
        SyncCalendarWorker::class.java,
        SyncBulletinBoardWorker::class.java,
        SyncMaintenanceRequestsSettingsWorker::class.java,
        SyncRequestsWorker::class.java,
        SyncServiceRequestsWorker::class.java,
        SyncReservationsV2Worker::class.java,
        SyncProfileWorker::class.java,
        SyncBuildingContactsWorker::class.java,
    )

    @JvmStatic
    fun getSyncStatus(): SyncStatus = status.value ?: SyncStatus.UNKNOWN

    @JvmStatic
    fun observeSyncStatus() = status.toFlowable(BackpressureStrategy.LATEST)

    @JvmStatic
    @Synchronized
    fun startSync() {
        loaderCleared = false
        running?.dispose()
        status.onNext(SyncStatus.IN_PROGRESS)
        running = BuildingRepository.syncBuildingDataOld()
            .doOnSuccess { data ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        BuildingRepository.mergeBuilding(data.building, it)
                    }
                }
                get<AccessControlRepository>().provider.store(data.accessControlProvider ?: AccessControlProvider(null))
            }
            .flatMap { get<PropertyRepository>().syncOccupancy() }
            .doOnSuccess { occupancy ->
                Realm.getDefaultInstance().use { realm -> realm.executeTransaction { get<PropertyRepository>().mergeOccupancy(occupancy, it) } }
                SessionManager.INSTANCE.currentApartment = Apartment(occupancy.unitId)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                SyncHistory.record(Date())
                status.onNext(SyncStatus.COMPLETED)
                areaSyncs.forEach { ResourceUtils.getWorkManager().enqueue(OneTimeWorkRequest.Builder(it).build()) }
            }, { status.onNext(SyncStatus.FAILED) })
    }

    /** The home view model's blocking loader shows while a sync runs, until clearLoading() (the sync goes on). */
    private var loaderCleared = false

    /** The status for RxJava 3 callers. */
    fun observe(): io.reactivex.rxjava3.core.Flowable<SyncStatus> = io.reactivex.rxjava3.core.Flowable.fromPublisher(observeSyncStatus())

    fun isSyncing(): Boolean = getSyncStatus() == SyncStatus.IN_PROGRESS && !loaderCleared

    fun clearLoading() {
        loaderCleared = true
        status.onNext(getSyncStatus())
    }

    @JvmStatic
    @Synchronized
    fun stopSync() {
        running?.dispose()
        running = null
        if (status.value == SyncStatus.IN_PROGRESS) status.onNext(SyncStatus.UNKNOWN)
    }
}
