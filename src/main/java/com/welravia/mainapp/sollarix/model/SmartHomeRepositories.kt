/*
 * Serves the smart-home core library's repository interfaces from one Retrofit interface. Each
 * repository class overrides just the calls it implements and delegates every other member to a
 * proxy that throws. Reads become LiveData that starts at loading and later holds success or the
 * error message; changes become LiveData<Boolean>. Feature and scene changes read the server's
 * current state first, then PATCH what they derived from it.
 */
package com.welravia.mainapp.sollarix.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollarix.core.livedata.api.Resource
import com.sollarix.core.model.device.DeviceWithFeatures
import com.sollarix.core.model.guest.GuestWithVirtualKeys
import com.sollarix.core.model.room.RoomWithDevices
import com.sollarix.core.model.routine.Routine
import com.sollarix.core.model.routine.RoutineWithTriggersAndActions
import com.sollarix.core.model.scene.Scene
import com.sollarix.core.model.scene.SceneWithActions
import com.sollarix.core.repository.device.DeviceRepository
import com.sollarix.core.repository.feature.FeatureRepository
import com.sollarix.core.repository.guest.GuestRepository
import com.sollarix.core.repository.room.RoomRepository
import com.sollarix.core.repository.routine.RoutineRepository
import com.sollarix.core.repository.scene.SceneRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.math.BigDecimal
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

/** The smart-home server's paths the app reads (the current unit's rooms, devices, guests, routines and scenes) and changes (a device's features, a routine, a scene). */
interface SmartHomeApi {
    @GET("api/sollarix/rooms")
    fun getRooms(): Single<List<RoomWithDevices>>

    @GET("api/sollarix/devices")
    fun getDevices(): Single<List<DeviceWithFeatures>>

    @GET("api/sollarix/devices/{id}")
    fun getDevice(@Path("id") deviceId: Long): Single<DeviceWithFeatures>

    @PATCH("api/sollarix/devices/{id}")
    fun updateDevice(@Path("id") deviceId: Long, @Body changes: JsonObject): Single<DeviceWithFeatures>

    @GET("api/sollarix/guests")
    fun getGuests(): Single<List<GuestWithVirtualKeys>>

    @GET("api/sollarix/guests/{id}")
    fun getGuest(@Path("id") guestId: Long): Single<GuestWithVirtualKeys>

    @GET("api/sollarix/routines")
    fun getRoutines(): Single<List<Routine>>

    @GET("api/sollarix/routines/{id}")
    fun getRoutine(@Path("id") routineId: Long): Single<RoutineWithTriggersAndActions>

    @PATCH("api/sollarix/routines/{id}")
    fun updateRoutine(@Path("id") routineId: Long, @Body changes: JsonObject): Single<RoutineWithTriggersAndActions>

    @GET("api/sollarix/scenes")
    fun getScenes(): Single<List<Scene>>

    @GET("api/sollarix/scenes/{id}")
    fun getScene(@Path("id") sceneId: Long): Single<SceneWithActions>

    @PATCH("api/sollarix/scenes/{id}")
    fun updateScene(@Path("id") sceneId: Long, @Body changes: JsonObject): Single<SceneWithActions>
}

/** Runs the call on the io scheduler; the value shows loading, then the answer or the failure's message. */
fun <T> Single<T>.asResource(): LiveData<Resource<T>> {
    // Loading is set before subscribing, so an observer's first value is loading.
    val result = MutableLiveData<Resource<T>>(Resource.loading())
    // postValue lets the io thread deliver the result. A failure posts only its message, which may
    // be null.
    subscribeOn(Schedulers.io()).subscribe({ result.postValue(Resource.success(it)) }, { result.postValue(Resource.error(it.message)) })
    return result
}

/** Runs the change on the io scheduler; the value is whether the server took it. */
fun Single<*>.asTaken(): LiveData<Boolean> {
    // Unlike asResource there is no starting value, so observers get nothing until the server
    // answers.
    val result = MutableLiveData<Boolean>()
    // Any failure, including an HTTP error status, posts false. The reply body is not read.
    subscribeOn(Schedulers.io()).subscribe({ result.postValue(true) }, { result.postValue(false) })
    return result
}

/** The members of [T] that no screen calls yet: each throws when called. */
inline fun <reified T> notServed(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
    throw UnsupportedOperationException("${T::class.java.simpleName}.${method.name} is not served")
} as T

/** Rooms with their devices: the server keeps devices apart, each naming its room. */
class SmartHomeRoomRepository(private val api: SmartHomeApi) : RoomRepository by notServed() {
    /**
     * zip runs both requests and fails if either fails. Each room's device list is replaced by the
     * devices whose roomId equals its id, so a device naming no listed room appears in none.
     */
    override fun getRooms(): LiveData<Resource<List<RoomWithDevices>>> =
        Single.zip(api.getRooms(), api.getDevices()) { rooms, devices ->
            rooms.onEach { room -> room.devices = devices.filter { it.roomId == room.id } }
        }.asResource()
}

/**
 * Only getDevice is served; every other DeviceRepository member throws
 * UnsupportedOperationException.
 */
class SmartHomeDeviceRepository(private val api: SmartHomeApi) : DeviceRepository by notServed() {
    override fun getDevice(deviceId: Long): LiveData<Resource<DeviceWithFeatures>> = api.getDevice(deviceId).asResource()
}

/** A feature's value: the server keeps features in their device, so the change goes to the device that holds it. */
class SmartHomeFeatureRepository(private val api: SmartHomeApi) : FeatureRepository by notServed() {
    /**
     * All devices are fetched to find the first one holding the feature. If none does, first
     * throws inside flatMap and the result is false.
     */
    override fun updateFeatureValue(featureId: Long, newValue: Float): LiveData<Boolean> =
        api.getDevices().flatMap { devices ->
            val device = devices.first { device -> device.features.any { it.id == featureId } }
            // The float goes through its own string: 21.5f gives "21.5", and 20.0f gives "20.0",
            // which is stripped to "20".
            device.features.first { it.id == featureId }.currentValue = BigDecimal(newValue.toString()).stripTrailingZeros().toPlainString()
            // The PATCH carries the device's whole feature list, with the one value changed, under
            // "features".
            api.updateDevice(device.id, JsonObject().apply { add("features", Gson().toJsonTree(device.features)) })
        }.asTaken()
}

/**
 * Each call sends a new request and returns a new LiveData; nothing is cached here.
 */
class SmartHomeGuestRepository(private val api: SmartHomeApi) : GuestRepository by notServed() {
    override fun getGuestsForCurrentUnit(shouldLoad: Boolean): LiveData<Resource<List<GuestWithVirtualKeys>>> = api.getGuests().asResource()

    override fun getGuest(guestId: Long, shouldLoad: Boolean): LiveData<Resource<GuestWithVirtualKeys>> = api.getGuest(guestId).asResource()
}

class SmartHomeRoutineRepository(private val api: SmartHomeApi) : RoutineRepository by notServed() {
    override fun getRoutinesForCurrentUnit(): LiveData<Resource<List<Routine>>> = api.getRoutines().asResource()

    override fun getRoutine(routineId: Long, shouldLoad: Boolean): LiveData<Resource<RoutineWithTriggersAndActions>> =
        api.getRoutine(routineId).asResource()

    /**
     * Only "enabled" is sent. A reply of any content maps to true, so the Resource ends as
     * success(true) or an error.
     */
    override fun toggleRoutine(routineId: Long, enabled: Boolean): LiveData<Resource<Boolean>> =
        api.updateRoutine(routineId, JsonObject().apply { addProperty("enabled", enabled) }).map { true }.asResource()
}

class SmartHomeSceneRepository(private val api: SmartHomeApi) : SceneRepository by notServed() {
    override fun getScenesForCurrentUnit(): LiveData<Resource<List<Scene>>> = api.getScenes().asResource()

    override fun getScene(sceneId: Long, isSceneFavorite: Boolean): LiveData<Resource<SceneWithActions>> = api.getScene(sceneId).asResource()

    /**
     * The new favorite flag is the opposite of what the server returns for the scene just now. If
     * that read fails, no PATCH is sent and the result is false.
     */
    override fun toggleFavoriteScene(sceneId: Long): LiveData<Boolean> =
        api.getScene(sceneId).flatMap { scene -> api.updateScene(sceneId, JsonObject().apply { addProperty("favorite", !scene.favorite) }) }.asTaken()
}
