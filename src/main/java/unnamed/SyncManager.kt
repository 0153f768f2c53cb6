package unnamed

import com.welravia.mainapp.buildings.model.BuildingRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm
import java.util.Date

/**
 * The dashboard's sync: fetches the building data from the server and merges it into Realm (building,
 * its modules, the user's authorization), then records the time in SyncHistory. Its status is live.
 */
object SyncManager {

    private val status = BehaviorSubject.createDefault(SyncStatus.UNKNOWN)
    private var running: Disposable? = null

    @JvmStatic
    fun getSyncStatus(): SyncStatus = status.value ?: SyncStatus.UNKNOWN

    @JvmStatic
    fun observeSyncStatus() = status.toFlowable(BackpressureStrategy.LATEST)

    @JvmStatic
    @Synchronized
    fun startSync() {
        running?.dispose()
        status.onNext(SyncStatus.IN_PROGRESS)
        running = BuildingRepository.syncBuildingDataOld()
            .doOnSuccess { data ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        BuildingRepository.mergeBuilding(data.building, it)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                SyncHistory.record(Date())
                status.onNext(SyncStatus.COMPLETED)
            }, { status.onNext(SyncStatus.FAILED) })
    }

    @JvmStatic
    @Synchronized
    fun stopSync() {
        running?.dispose()
        running = null
        if (status.value == SyncStatus.IN_PROGRESS) status.onNext(SyncStatus.UNKNOWN)
    }
}
