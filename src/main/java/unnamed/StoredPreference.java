/*
 * Reads, writes and streams one value under its key in the private "app_preferences" file,
 * serialized with Gson; get, store and asObservable lock on the instance. store() writes first and
 * then pushes to the stream, but only once asObservable() has created it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

/** One value kept as JSON in the app's shared preferences; asObservable() emits it and each new one. */
public final class StoredPreference<T> {
    private static final Gson GSON = new Gson();
    private final String key;
    private final Class<T> type;
    /**
     * Null until the first asObservable() call; store() skips the push while it is null.
     */
    private BehaviorSubject<T> subject;

    public StoredPreference(String key, Class<T> type) {
        this.key = key;
        this.type = type;
    }

    private static SharedPreferences preferences() {
        return ResourceUtils.getAppContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public synchronized T get() {
        String json = preferences().getString(key, null);
        // A missing key gives null; for example, a Long stored as 1000 is kept as the JSON text
        // 1000 and read back as 1000.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public synchronized void store(T value) {
        preferences().edit().putString(key, GSON.toJson(value)).apply();
        if (subject != null) {
            subject.onNext(value);
        }
    }

    /** Emits nothing until a value is stored. */
    public synchronized Flowable<T> asObservable() {
        if (subject == null) {
            T value = get();
            // Seeded with the stored value when there is one, so each new subscriber gets it
            // first.
            subject = value == null ? BehaviorSubject.create() : BehaviorSubject.createDefault(value);
        }
        // Slow subscribers get only the newest value.
        return subject.toFlowable(BackpressureStrategy.LATEST);
    }
}
