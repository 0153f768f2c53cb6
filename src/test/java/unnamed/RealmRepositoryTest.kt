/*
 * Tests RealmRepository against the default Realm under Robolectric: merging a server list into
 * local rows, counting unsynced rows, observing query results, uploading local changes, and paging
 * through OData responses. Each test seeds rows in one transaction, acts, then reads detached
 * copies keyed by localId. The last test instead points the shared NetworkClient session at a
 * MockWebServer and checks the request paths it receives.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import io.reactivex.Single
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RealmRepositoryTest {

    private val repository = RealmRepository()

    @Before
    fun clearNotes() {
        // Runs before each test, so rows left by an earlier test cannot change the merge results
        // or counts.
        write { it.delete(SyncNote::class.java) }
    }

    /**
     * Opens the default Realm, runs block in a single transaction and closes the instance through
     * use, also when block throws.
     */
    private fun write(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

    /**
     * Copies each row out of Realm before the instance closes, so the map stays readable
     * afterwards; a duplicate localId would keep only the last row.
     */
    private fun notes(): Map<String, SyncNote> = Realm.getDefaultInstance().use { realm ->
        realm.where(SyncNote::class.java).findAll().map { realm.copyFromRealm(it) }.associateBy { it.localId }
    }

    @Test
    fun mergeKeepsLocalCreationsDeletesRemoteDeletionsAndAddsNewRows() {
        // Three kinds of row: 'a' shares remote id r1 with the incoming x1, 'gone' has a remote id
        // the server no longer sends, and 'draft' has no remote id and its fourth flag set (the
        // field queried as isCreated further down).
        write {
            it.copyToRealm(SyncNote("a", "r1", "old", false, false))
            it.copyToRealm(SyncNote("gone", "r3", "deleted on server", false, false))
            it.copyToRealm(SyncNote("draft", null, "not uploaded", true, false))
        }
        val deleted = mutableListOf<String>()

        // The callback gets a (local, remote) pair; as the asserts show, a local row whose remote
        // id the server dropped arrives with remote null.
        write { realm ->
            repository.merge(listOf(SyncNote("x1", "r1", "new", false, false), SyncNote("x4", "r4", "fresh", false, false)), realm) { local, remote ->
                if (remote == null) deleted += local!!.localId
            }
        }

        val rows = notes()
        // x1 does not appear because its r1 lands in the existing row 'a', which keeps its local
        // key; x4 matches nothing, so it is inserted under its own key.
        assertEquals(setOf("a", "draft", "x4"), rows.keys)
        assertEquals("new", rows.getValue("a").text)
        assertEquals("not uploaded", rows.getValue("draft").text)
        // Only 'gone' reached the callback with a null remote; 'draft' was never on the server, so
        // it is not reported.
        assertEquals(listOf("gone"), deleted)
    }

    @Test
    fun mergeKeepsPendingEditsButDropsThoseWhoseServerRowIsGone() {
        write {
            // The fifth flag marks a pending edit; 'edited' still has its server row r2, while
            // 'orphan' points at r5, which the server list lacks.
            it.copyToRealm(SyncNote("edited", "r2", "local edit", false, true))
            it.copyToRealm(SyncNote("orphan", "r5", "edit of a deleted row", false, true))
        }

        write { realm -> repository.merge(listOf(SyncNote("x2", "r2", "server value", false, false)), realm) { _, _ -> } }

        val rows = notes()
        // The local text survives even though the server sent a different value for r2, and the
        // orphan is removed.
        assertEquals(setOf("edited"), rows.keys)
        assertEquals("local edit", rows.getValue("edited").text)
    }

    @Test
    fun unsyncedCountAndsTheExtraQueryWithTheWholeCreatedOrUpdatedGroup() {
        write {
            it.copyToRealm(SyncNote("1", null, "x", true, false))
            it.copyToRealm(SyncNote("2", "r2", "x", false, true))
            it.copyToRealm(SyncNote("3", null, "y", true, false))
            it.copyToRealm(SyncNote("4", "r4", "x", false, false))
        }

        // Rows 1 and 2 are unsynced with text x, row 3 is unsynced with text y, and row 4 is
        // synced; a count of 2 shows the extra condition filters the whole created-or-updated
        // group, not only one side of the or.
        val count = repository.getUnsyncedItemsCount<SyncNote> { it.equalTo("text", "x") }.blockingFirst()

        assertEquals(2, count)
    }

    @Test
    fun observeAllSkipsTheAsyncResultsThatHaveNotLoaded() {
        write {
            it.copyToRealm(SyncNote("1", "r1", "a", false, false))
            it.copyToRealm(SyncNote("2", "r2", "b", false, false))
        }

        // The timeout stops a stream that never emits a loaded result from hanging the test; the
        // first emitted list must already hold both rows.
        val first = repository.observeAll<SyncNote, String>({ it.text }).timeout(5, TimeUnit.SECONDS).blockingFirst()

        // Sorted because the query's order is not part of what is checked.
        assertEquals(listOf("a", "b"), first.sorted())
    }

    @Test
    fun changeRemoteEntityFailsWhenOneUploadFailsButKeepsTheOthersResults() {
        write {
            it.copyToRealm(SyncNote("ok", null, "uploads", true, false))
            it.copyToRealm(SyncNote("bad", null, "fails", true, false))
        }
        val serverDown = IOException("server down")

        // Selects both created rows; the upload for 'bad' fails while 'ok' resolves to r-ok, and
        // the third lambda writes the result's data into the note's text.
        val error = repository.changeRemoteEntity<SyncNote, String>(
                { realm -> realm.where(SyncNote::class.java).equalTo("isCreated", true) },
                { note -> if (note.localId == "bad") Single.error(serverDown) else Single.just("r-" + note.localId) },
                { note, result, _ -> note.setText("uploaded as " + result.data) }
        ).test().awaitDone(5, TimeUnit.SECONDS).errors().single()

        // The failure comes wrapped: an IllegalStateException whose cause is the original
        // IOException.
        assertTrue(error is IllegalStateException)
        assertEquals(serverDown, error.cause)
        val rows = notes()
        assertEquals("uploaded as r-ok", rows.getValue("ok").text)
        // The failing row also went through the result handler, with null data, so its text was
        // rewritten too.
        assertEquals("uploaded as null", rows.getValue("bad").text)
    }

    class Item(val name: String)

    @Test
    fun oDataTransformerFollowsNextLinksOnTheSessionServerAndKeepsPageOrder() {
        val server = MockWebServer()
        /**
         * Only the second and third pages are served; the last one has no nextLink, which ends the
         * paging.
         */
        server.enqueue(MockResponse().setBody("""{"value":[{"name":"b"}],"@odata.nextLink":"https://elsewhere/odata/Items?${'$'}skip=2"}"""))
        server.enqueue(MockResponse().setBody("""{"value":[{"name":"c"}]}"""))
        server.start()
        /**
         * The asserted paths show the nextLink's host is dropped and its path is resolved under
         * this session base URL, /api/ included.
         */
        NetworkClient.instance.session = NetworkClient.Session(server.url("/api/").toString())
        /**
         * The first page is already in hand as a JSON array plus a nextLink, so only the later
         * pages reach the server.
         */
        val firstPage = ODataResponse(JsonParser.parseString("""[{"name":"a"}]"""), "https://elsewhere/odata/Items?${'$'}skip=1")

        val items = Single.just(firstPage).compose(repository.getODataTransformer(Item::class)).blockingGet()

        assertEquals(listOf("a", "b", "c"), items.map { it.name })
        /**
         * takeRequest returns requests in arrival order, so these two asserts pin the fetch order
         * as well as the paths.
         */
        assertEquals("/api/odata/Items?${'$'}skip=1", server.takeRequest().path)
        assertEquals("/api/odata/Items?${'$'}skip=2", server.takeRequest().path)
        server.shutdown()
    }
}
