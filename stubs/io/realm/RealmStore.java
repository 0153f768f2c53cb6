// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
// This helper keeps every table in memory for the whole process, behind one lock.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The process-wide in-memory store behind every Realm instance. */
final class RealmStore {
    static final int UNMANAGED = 0, MANAGED = 1, REMOVED = 2;

    private static final Object LOCK = new Object();
    /** One write transaction at a time, across threads. */
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new ConcurrentHashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static volatile long version;
    // At beginTransaction: the tables, and each row's field values (a list field as a SavedList).
    private static Map<Class<?>, List<Object>> savedTables;
    private static IdentityHashMap<Object, Object[]> savedFields;

    private RealmStore() {
    }

    static long version() {
        return version;
    }

    // ---- reflection -------------------------------------------------------------------------

    /** Stored fields of a model class: non-static, non-transient, not @Ignore, superclasses included. */
    static List<Field> fields(Class<?> clazz) {
        return fieldCache.computeIfAbsent(clazz, c -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> t = c; t != null && t != Object.class && t != RealmObject.class; t = t.getSuperclass()) {
                for (Field f : t.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        out.add(f);
                    }
                }
            }
            return out;
        });
    }

    static Object read(Object row, String name) {
        for (Field f : fields(row.getClass())) {
            if (f.getName().equals(name)) {
                return read(f, row);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + row.getClass().getSimpleName() + "'.");
    }

    private static Object read(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    /**
     * Tests a field path such as "category.localId" on a row. A link that is null or deleted gives
     * null; a list link matches when any of its elements matches.
     */
    static boolean match(Object row, String[] path, int i, Predicate<Object> test) {
        Object v = read(row, path[i]);
        if (v instanceof RealmModel && !RealmObject.isValid((RealmModel) v)) {
            v = null;
        }
        if (i == path.length - 1 || v == null) {
            return test.test(v);
        }
        if (v instanceof Collection) {
            return ((Collection<?>) v).stream().anyMatch(e -> e != null && match(e, path, i + 1, test));
        }
        return match(v, path, i + 1, test);
    }

    /** The value at a path through single links (sort, distinct); null where a link is null. */
    static Object value(Object row, String path) {
        Object v = row;
        for (String name : path.split("\\.")) {
            v = v == null ? null : read(v, name);
        }
        return v;
    }

    static int state(Object model) {
        return model instanceof RealmObject ? ((RealmObject) model).realmState : UNMANAGED;
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> rows = new ArrayList<>((List<E>) tables.getOrDefault(clazz, new ArrayList<>()));
            // A model class read under a second name (a subclass that only renames it) keeps its rows
            // in its own table; a query of the first name finds them too. A subclass naming its own
            // table (@RealmClass) is an entity of its own, not found under its parent's name.
            tables.forEach((c, t) -> {
                if (c != clazz && clazz.isAssignableFrom(c) && !c.isAnnotationPresent(io.realm.annotations.RealmClass.class)) {
                    rows.addAll((List<E>) t);
                }
            });
            return rows;
        }
    }

    // ---- writes -------------------------------------------------------------------------------

    static void checkInTransaction() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Copies an unmanaged object graph into the store; managed objects are kept as they are. With
     * update, a row with the same @PrimaryKey value is overwritten instead of refused.
     */
    static Object copyIn(Object src, boolean update, IdentityHashMap<Object, Object> done) {
        if (state(src) != UNMANAGED || done.containsKey(src)) {
            return state(src) != UNMANAGED ? src : done.get(src);
        }
        Class<?> clazz = src.getClass();
        Field pk = fields(clazz).stream().filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst().orElse(null);
        Object key = pk == null ? null : read(pk, src);
        Object row = pk == null ? null : rows(clazz).stream().filter(r -> Objects.equals(read(pk, r), key)).findFirst().orElse(null);
        if (row != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key + " ('" + clazz.getSimpleName() + "').");
        }
        boolean fresh = row == null;
        row = fresh ? newInstance(clazz) : row;
        done.put(src, row);
        for (Field f : fields(clazz)) {
            Object v = read(f, src);
            if (v == null && f.getType() == RealmList.class) {
                // Realm gives every stored list field a list: empty where a null was copied in.
                v = new RealmList<>();
            }
            if (v instanceof RealmModel) {
                v = copyIn(v, update, done);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                list.managed = true;
                for (Object e : (RealmList<?>) v) {
                    list.add(e instanceof RealmModel ? copyIn(e, update, done) : e);
                }
                v = list;
            }
            write(f, row, v);
        }
        if (fresh) {
            synchronized (LOCK) {
                tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(row);
                version++;
            }
            ((RealmObject) row).realmState = MANAGED;
        }
        return row;
    }

    /** Deep copy of a managed object graph into unmanaged objects. */
    static Object copyOut(Object src, IdentityHashMap<Object, Object> done) {
        if (done.containsKey(src)) {
            return done.get(src);
        }
        Object out = newInstance(src.getClass());
        done.put(src, out);
        for (Field f : fields(src.getClass())) {
            Object v = read(f, src);
            if (v instanceof RealmModel) {
                v = RealmObject.isValid((RealmModel) v) ? copyOut(v, done) : null;
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) {
                    list.add(e instanceof RealmModel ? copyOut(e, done) : e);
                }
                v = list;
            }
            write(f, out, v);
        }
        return out;
    }

    static void delete(Object row) {
        checkInTransaction();
        synchronized (LOCK) {
            List<Object> t = tables.getOrDefault(row.getClass(), new ArrayList<>());
            if (!t.removeIf(r -> r == row)) {
                throw new IllegalStateException("Object malformed: missing object in Realm.");
            }
            version++;
        }
        ((RealmObject) row).realmState = REMOVED;
    }

    // ---- transactions -------------------------------------------------------------------------

    static void begin() {
        if (WRITE.isHeldByCurrentThread()) {
            // Realm would wait for the lock held by this very thread.
            throw new IllegalStateException("A write transaction is already open on this thread.");
        }
        WRITE.lock();
        synchronized (LOCK) {
            savedTables = new HashMap<>();
            savedFields = new IdentityHashMap<>();
            tables.forEach((clazz, rows) -> {
                savedTables.put(clazz, new ArrayList<>(rows));
                for (Object row : rows) {
                    savedFields.put(row, fields(clazz).stream().map(f -> {
                        Object v = read(f, row);
                        return v instanceof RealmList ? new SavedList((RealmList<?>) v) : v;
                    }).toArray());
                }
            });
        }
    }

    /** A list field's list and its elements at beginTransaction. */
    private static final class SavedList {
        final RealmList<?> list;
        final Object[] elements;

        SavedList(RealmList<?> list) {
            this.list = list;
            this.elements = list.items.toArray();
        }

        boolean same(Object now) {
            return now == list && sameRows(Arrays.asList(elements), list.items);
        }
    }

    /** Commits, then tells the listeners which classes changed (rows added, removed or edited). */
    static void commit() {
        adoptUnmanagedLinks();
        Set<Class<?>> changed = new HashSet<>();
        synchronized (LOCK) {
            tables.forEach((clazz, rows) -> {
                if (!sameRows(savedTables.getOrDefault(clazz, new ArrayList<>()), rows)) {
                    changed.add(clazz);
                }
            });
            savedFields.forEach((row, was) -> {
                List<Field> fs = fields(row.getClass());
                for (int i = 0; i < fs.size() && state(row) == MANAGED; i++) {
                    Object now = read(fs.get(i), row);
                    if (was[i] instanceof SavedList ? !((SavedList) was[i]).same(now)
                            : was[i] instanceof RealmModel ? was[i] != now : !Objects.equals(was[i], now)) {
                        changed.add(row.getClass());
                    }
                }
            });
            savedTables = null;
            savedFields = null;
            version++;
        }
        WRITE.unlock();
        List<Listener> copy;
        synchronized (LOCK) {
            copy = changed.isEmpty() ? new ArrayList<>() : new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            l.post(changed);
        }
    }

    /**
     * A managed row's setter may have been given unmanaged objects (or lists holding them): as a
     * managed proxy would, copy them into the store (by primary key where there is one).
     */
    @SuppressWarnings("unchecked")
    private static void adoptUnmanagedLinks() {
        List<Object> all = new ArrayList<>();
        synchronized (LOCK) {
            tables.values().forEach(all::addAll);
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (Object row : all) {
            for (Field f : fields(row.getClass())) {
                Object v = read(f, row);
                if (v instanceof RealmModel) {
                    write(f, row, copyIn(v, true, done));
                } else if (v instanceof RealmList) {
                    RealmList<Object> list = (RealmList<Object>) v;
                    list.managed = true;
                    list.items.replaceAll(e -> e instanceof RealmModel ? copyIn(e, true, done) : e);
                }
            }
        }
    }

    /** The model classes that have (or had) rows. */
    static List<Class<?>> classes() {
        synchronized (LOCK) {
            return new ArrayList<>(tables.keySet());
        }
    }

    /** Puts every table and field back as it was at beginTransaction. */
    @SuppressWarnings("unchecked")
    static void cancel() {
        synchronized (LOCK) {
            tables.values().forEach(rows -> rows.forEach(row -> ((RealmObject) row).realmState = REMOVED));
            tables.clear();
            tables.putAll(savedTables);
            savedFields.forEach((row, was) -> {
                ((RealmObject) row).realmState = MANAGED;
                List<Field> fs = fields(row.getClass());
                for (int i = 0; i < fs.size(); i++) {
                    Object v = was[i];
                    if (v instanceof SavedList) {
                        SavedList saved = (SavedList) v;
                        saved.list.items.clear();
                        ((List<Object>) saved.list.items).addAll(Arrays.asList(saved.elements));
                        v = saved.list;
                    }
                    write(fs.get(i), row, v);
                }
            });
            savedTables = null;
            savedFields = null;
            version++;
        }
        WRITE.unlock();
    }

    static boolean sameRows(List<?> a, List<?> b) {
        for (int i = 0; i < a.size() && a.size() == b.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return a.size() == b.size();
    }

    // ---- change notifications ---------------------------------------------------------------

    /** A change callback, run on the Looper of the thread that registered it (at once if none). */
    static final class Listener {
        final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        final Consumer<Set<Class<?>>> onChange;
        volatile boolean active = true;

        Listener(Consumer<Set<Class<?>>> onChange) {
            this.onChange = onChange;
        }

        void post(Set<Class<?>> changed) {
            Runnable r = () -> {
                if (active) {
                    onChange.accept(changed);
                }
            };
            if (handler == null) {
                r.run();
            } else {
                handler.post(r);
            }
        }
    }

    static Listener listen(Consumer<Set<Class<?>>> onChange) {
        Listener l = new Listener(onChange);
        synchronized (LOCK) {
            listeners.add(l);
        }
        return l;
    }

    static void unlisten(Listener l) {
        l.active = false;
        synchronized (LOCK) {
            listeners.remove(l);
        }
    }

    /** Whether objects of clazz, or the objects they link to directly, belong to a changed class. */
    static boolean affected(Class<?> clazz, Set<Class<?>> changed) {
        return changed.stream().anyMatch(clazz::isAssignableFrom) || fields(clazz).stream().anyMatch(f -> changed.contains(f.getType())
                || f.getGenericType() instanceof ParameterizedType
                && Arrays.stream(((ParameterizedType) f.getGenericType()).getActualTypeArguments()).anyMatch(changed::contains));
    }
}
