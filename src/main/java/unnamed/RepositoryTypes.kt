package unnamed

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmQuery

/** Maps one Realm row to the value a caller keeps after the Realm instance is closed. */
typealias LocalEntityMapper<T, R> = (T) -> R

/** Narrows a query in place, as RealmQuery's own methods do. */
typealias LocalEntityQuery<T> = (RealmQuery<T>) -> RealmQuery<T>

/** Builds the query of rows to upload on the given Realm. */
typealias EntityQuery<T> = (Realm) -> RealmQuery<T>

/** Builds a live stream on the given Realm, which stays open while the stream is subscribed. */
typealias ListLoader<T> = (Realm) -> Flowable<T>
