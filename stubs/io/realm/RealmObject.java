// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

/** Base class of model classes: managed objects are the rows of the in-memory store. */
public abstract class RealmObject implements RealmModel {
    /** RealmStore.UNMANAGED, MANAGED or REMOVED (deleted, or no row found by findFirstAsync). */
    transient volatile int realmState;

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (RealmStore.state(object) == RealmStore.UNMANAGED) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmStore.delete(object);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    /** Unmanaged objects are always valid; managed ones until deleted. */
    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && RealmStore.state(object) != RealmStore.REMOVED;
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.state(object) != RealmStore.UNMANAGED;
    }

    /** findFirstAsync loads at once in this stand-in, so every object is loaded. */
    public final boolean isLoaded() {
        return true;
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        return (Flowable<E>) asFlowable(this);
    }

    /** Emits the object now and again after each commit that changes its class or what it links to. */
    public static <E extends RealmModel> Flowable<E> asFlowable(E object) {
        if (RealmStore.state(object) == RealmStore.UNMANAGED) {
            throw new IllegalArgumentException("Cannot create Observables from unmanaged RealmObjects");
        }
        return Flowable.create((FlowableEmitter<E> source) -> {
            FlowableEmitter<E> emitter = source.serialize();
            RealmStore.Listener listener = RealmStore.listen(changed -> {
                if (RealmStore.affected(object.getClass(), changed)) {
                    emitter.onNext(object);
                }
            });
            emitter.setCancellable(() -> RealmStore.unlisten(listener));
            emitter.onNext(object);
        }, BackpressureStrategy.LATEST);
    }
}
