/*
 * Runs the profile area's stores, repositories and workers against a BuildingServer built from a
 * JSON resource, with Koin supplying the profile module and the beta, beta-flag and blob
 * repositories. WorkManager runs in test mode. Saves queue work under the unique name
 * "synchronization", whose constraints hold it until runSynchronization marks them met. Tests then
 * read the server's JSON over HTTP and the local Realm to check both sides. Each test starts with
 * emptied Realm tables, a new server and a new Koin context. Teardown closes the server and stops
 * Koin.
 */
package com.welravia.mainapp.profile.model

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.mainapp.fcm.model.DeviceRegistrationStore
import com.welravia.server.BuildingServer
import io.realm.Realm
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PushTokenIssuer
import android.net.Uri
import com.welravia.mainapp.core.model.Photo
import java.io.File
import com.google.gson.Gson
import unnamed.BetaFlagRepository
import unnamed.BetaRepository
import unnamed.BlobRepository
import unnamed.DeviceRegistration
import unnamed.LocalOccupant
import unnamed.LocalPhoto
import unnamed.LocalUser
import unnamed.LocalUserAvatar
import unnamed.LocalUserPhone
import unnamed.NotificationPreferenceEntity
import unnamed.Occupant
import unnamed.OccupantDto
import unnamed.UserProfileRepository
import unnamed.profileModule
import unnamed.DeviceRegistrationRecord
import unnamed.NetworkClient
import unnamed.NotificationPreferences
import unnamed.NotificationPreferencesRealm

/** The profile area's jobs through its stores and workers, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileAreaTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Koin allows only one started context at a time, so tearDown's stopKoin lets the next
        // test start its own.
        startKoin {
            androidContext(app)
            modules(profileModule, module { single { BetaRepository(app) }; single { BetaFlagRepository() }; single { BlobRepository() } })
        }
        // SynchronousExecutor runs the workers on the calling thread, so work released by the test
        // driver runs while the test waits.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        // The seed's requireAuth is turned off before the server is built, and serverGet below
        // sends no Authorization header.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        // Points the network client at this test's server through a session holding only the base
        // URL.
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // Empties the registration, preference and local user, phone, avatar, occupant and photo
        // tables. This is how the registration test sees "not registered" at first.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.delete(DeviceRegistrationRecord::class.java); realm.delete(NotificationPreferencesRealm::class.java)
            listOf(LocalUser::class.java, LocalUserPhone::class.java, LocalUserAvatar::class.java, LocalOccupant::class.java, LocalPhoto::class.java,
                    NotificationPreferenceEntity::class.java).forEach { type -> realm.delete(type) } } }
    }

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    /** Runs the work of the "synchronization" chain whose network constraint waits. */
    private fun runSynchronization() {
        // The main looper is idled first so work enqueued from main-thread callbacks reaches
        // WorkManager. Only work already ENQUEUED when this runs is released, and the photo tests
        // call it twice.
        shadowOf(Looper.getMainLooper()).idle()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get()
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { driver.setAllConstraintsMet(it.id) }
    }

    private fun serverGet(path: String): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        return JsonParser.parseReader(InputStreamReader(connection.inputStream)).asJsonObject
    }

    /**
     * Copies the first registration out of Realm so its fields can be read after the instance
     * closes. The !! throws if no registration is stored.
     */
    private fun stored(): DeviceRegistrationRecord = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(DeviceRegistrationRecord::class.java).findFirst()!!) }

    @Test
    fun registrationIsUploadedThenItsEnabledChangeFollowsAndTheHomeReadsBoth() {
        val store = DeviceRegistrationStore.INSTANCE
        // Each observation waits at most five seconds for a first value and fails with a timeout
        // otherwise.
        assertFalse(store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
        val token = PushTokenIssuer.getToken(app)

        // After the upload, the server's record for this token is enabled and the stored record
        // keeps the user id passed here.
        store.saveRegistration(DeviceRegistration("android", "1.0", "Pixel", token, "device-1", "15", null, "res-1203", true))
        runSynchronization()

        assertEquals(true, serverGet("api/device-registrations/$token").get("enabled").asBoolean)
        assertEquals("res-1203", stored().userId)
        assertEquals(true, store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(true, store.observeCreated().timeout(5, TimeUnit.SECONDS).blockingFirst())

        // Setting the registration to unsynced and syncing again turns it off on the server.
        // observeCreated then reads false while observeRegistered stays true, so the two report
        // separate states.
        store.setSynced(false)
        runSynchronization()

        assertFalse(serverGet("api/device-registrations/$token").get("enabled").asBoolean)
        assertFalse(store.observeCreated().timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(true, store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun oldModelPreferencesAreFetchedShownChangedAndUploaded() {
        val repository = GlobalContext.get().get<NotificationPreferencesRepository>()
        val remote = repository.fetchNotificationPreferences().blockingGet()
        // The fetched preferences are merged inside a transaction so the live query below emits
        // the merged result.
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { repository.mergeRemotePreferences(remote, it) } }

        val shown = repository.liveNotificationPreferences().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals("555-0142", shown.contactPreferences!!.sms)
        // Email starts enabled and SMS disabled. Both are enabled below, which makes the server's
        // selected channels read "Email, Sms".
        assertEquals(listOf("Email" to true, "Sms" to false), shown.deliveryItems!!.map { it.channel!!.id to it.isEnabled })
        assertEquals(listOf(false), shown.alertItems!!.map { it.isEnabled })
        assertEquals(app.getString(com.welravia.elle.R.string.my_profile_notification_prefs_bulletin_board_email), shown.alertItems!![0].title)

        repository.savePreferences(NotificationPreferences(shown.contactPreferences!!.copy(sms = "555-0199"),
                shown.deliveryItems!!.map { it.copy(isEnabled = true) }, shown.alertItems!!.map { it.copy(isEnabled = true) }))
        runSynchronization()

        val uploaded = serverGet("api/notification-preferences")
        assertEquals("555-0199", uploaded.getAsJsonObject("contact").get("sms").asString)
        assertEquals("Email, Sms", uploaded.getAsJsonArray("deliveryChannels")[0].asJsonObject.get("selectedChannels").asString)
        assertEquals(true, uploaded.getAsJsonArray("alertChannels")[0].asJsonObject.get("isEnabled").asBoolean)
        // The stored preferences' isUpdated is false once the upload has run.
        assertFalse(Realm.getDefaultInstance().use { it.where(NotificationPreferencesRealm::class.java).findFirst()!!.isUpdated })
    }

    private fun profiles() = GlobalContext.get().get<UserProfileRepository>()

    /**
     * Invalid occupants are skipped, so the first emission is one whose fields can be read.
     */
    private fun shownProfile(): Occupant = profiles().observeOccupant().filter { it.isValid }.timeout(5, TimeUnit.SECONDS).blockingFirst()

    private fun fetchProfile() {
        val user = profiles().fetchUsers().blockingGet()
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { profiles().mergeRemoteUser(user, it) } }
    }

    /**
     * The picture holds 120 bytes, which the photo tests check as the size of the uploaded blob.
     */
    private fun picture(): File = File(app.cacheDir, "me.jpg").apply { writeBytes(ByteArray(120) { it.toByte() }) }

    @Test
    fun profileIsFetchedShownEditedAndPushed() {
        fetchProfile()
        val shown = shownProfile()
        assertEquals("Maya Lindqvist", shown.name)
        assertEquals("maya.lindqvist@example.com", shown.emailAddress)

        shown.emailAddress = "maya@example.com"
        // Appends a phone to the persons list. The server's phones then hold the fetched number
        // first and the added one after it.
        shown.persons = shown.persons!! + OccupantDto(null, null, null, "555-0199", "Home", "Landline", null)
        profiles().saveOccupant(shown)
        runSynchronization()

        val sent = serverGet("api/users/me")
        assertEquals("maya@example.com", sent.getAsJsonArray("emails")[0].asJsonObject.get("email").asString)
        assertEquals(listOf("555-0142", "555-0199"), sent.getAsJsonArray("phones").map { it.asJsonObject.get("number").asString })
        assertFalse(Realm.getDefaultInstance().use { it.where(LocalUser::class.java).findFirst()!!.isUpdated })
    }

    @Test
    fun aFetchKeepsTheUsersEditThatIsNotPushedYet() {
        fetchProfile()
        // The edit is saved but not synchronized, so the local user is still marked isUpdated when
        // the next fetch arrives.
        profiles().saveOccupant(shownProfile().apply { emailAddress = "maya@example.com" })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, Realm.getDefaultInstance().use { it.where(LocalUser::class.java).findFirst()!!.isUpdated })

        // A second fetch must keep the unpushed email instead of overwriting it with the server's
        // address.
        fetchProfile()

        assertEquals("maya@example.com", Realm.getDefaultInstance().use { it.where(LocalUser::class.java).findFirst()!!.emails!!.single() })
    }

    @Test
    fun profilePhotoIsUploadedAndTheUserNamesIt() {
        fetchProfile()
        val shown = shownProfile()
        shown.photo = Photo("photo-1", Uri.fromFile(picture()).toString(), null)
        profiles().savePhoto(shown)
        runSynchronization()
        runSynchronization()

        // The server's user names the avatar blob by id. That blob has the picture's 120 bytes,
        // and the local avatar's remoteId matches the id.
        val avatarId = serverGet("api/users/me").get("avatarId").asString
        assertEquals(120, URL(server.baseUrl() + "blobs/uploads/" + avatarId).readBytes().size)
        assertEquals(avatarId, Realm.getDefaultInstance().use { it.where(LocalUserAvatar::class.java).findFirst()!!.remoteId })
    }

    @Test
    fun oldModelOccupantAndPhotoArePushedToTheOccupantService() {
        // With beta turned off, the occupant path is used: the occupant row comes from a JSON
        // object holding only a localId, and changes go to the occupant endpoint.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.copyToRealm(Gson().fromJson("{\"localId\": \"occupant-1\"}", LocalOccupant::class.java)) }
        }
        val shown = shownProfile()
        assertEquals("occupant-1", shown.localId)

        shown.cellPhone = "555-0177"
        shown.photo = Photo("photo-1", Uri.fromFile(picture()).toString(), null)
        profiles().saveOccupant(shown)
        profiles().savePhoto(shown)
        runSynchronization()
        runSynchronization()

        assertEquals("555-0177", serverGet("api/occupant").get("cellPhone").asString)
        // The photo kept under the app's photos directory is the only file there. Its name is the
        // blob name on the server's occupant-photos path.
        val kept = File(app.filesDir, "photos").listFiles()!!.single()
        assertEquals(120, URL(server.baseUrl() + "blobs/occupant-photos/" + kept.name).readBytes().size)
        assertFalse(Realm.getDefaultInstance().use { it.where(LocalPhoto::class.java).findFirst()!!.isUpdated })
    }

    @Test
    fun betaPreferencesAreFetchedShownChangedAndUploaded() {
        val store = GlobalContext.get().get<NotificationPreferencesStore>()
        // The beta store fetches a DTO and merges it in a transaction, like the older repository
        // above but through its own methods.
        val remote = store.fetchPreferencesDto().blockingGet()
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { store.mergePreferencesDto(remote, it) } }

        val shown = store.observePreferences().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Deliveries" to true), shown.emailItems!!.map { it.title to it.isEnabled })
        assertEquals(listOf("Created" to false, "Updated" to true), shown.smsItems!!.map { it.title to it.isEnabled })

        store.savePreferences(NotificationPreferences(shown.profileUpdate, shown.emailItems!!.map { it.copy(isEnabled = false) },
                shown.smsItems!!.map { it.copy(isEnabled = true) }))
        runSynchronization()

        // The endpoint returns an array of category and option id pairs. After the email item is
        // saved off and both SMS items on, exactly the two repair-request pairs are listed.
        val sent = JsonParser.parseReader(InputStreamReader(URL(server.baseUrl() + "api/v2/notification-preferences-enabled").openStream())).asJsonArray
        assertEquals(listOf("repair-requests/created", "repair-requests/updated"),
                sent.map { it.asJsonObject.get("categoryId").asString + "/" + it.asJsonObject.get("optionId").asString })
    }
}
