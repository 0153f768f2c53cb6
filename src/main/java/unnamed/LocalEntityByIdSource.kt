/*
 * Looks up one Realm row of a class by localId, narrowed by the caller's selection, and maps it.
 * The mapped value is the Single's success. When nothing matches, the Single fails with a
 * NoSuchElementException that names the id.
 */
package unnamed

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.realm.Realm
import io.realm.RealmObject
import java.util.NoSuchElementException

class LocalEntityByIdSource<T : RealmObject, R>(
        val repository: RealmRepository,
        private val id: String,
        private val clazz: Class<T>,
        private val mapper: LocalEntityMapper<T, R>,
        private val selection: LocalEntityQuery<T>
                                                       ) : SingleOnSubscribe<R> {

    override fun subscribe(emitter: SingleEmitter<R>) {

        val realm = Realm.getDefaultInstance()
        try {

        val result = Realm.getDefaultInstance().use { realm ->
            val get = realm.where<T>(clazz).equalTo("localId", id).also { selection(it) }.findFirst()

            // The mapping happens inside use, because a managed row can't be read once its Realm
            // instance is closed.
            get?.let(mapper)
        }

        if (result != null) {
            emitter.onSuccess(result)
        } else {
            emitter.onError(NoSuchElementException("Cannot find element by id: $id"))
        }
        } finally {
            realm.close()
        }
    }
}
