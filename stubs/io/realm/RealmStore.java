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
import java.lang.reflect.Type;
import java.util.ArrayList;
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
    // State at beginTransaction: the tables and every row's field values (rollback, change detection).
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
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    out.add(f);
                }
            }
            return out;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field f, Object row) {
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

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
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
        Object v = read(field(row.getClass(), path[i]), row);
        if (v instanceof RealmModel && !RealmObject.isValid((RealmModel) v)) {
            v = null;
        }
        if (i == path.length - 1 || v == null) {
            return test.test(v);
        }
        if (v instanceof Collection) {
            for (Object e : (Collection<?>) v) {
                if (e != null && match(e, path, i + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return match(v, path, i + 1, test);
    }

    /** The value at a path through single links (sort, distinct); null where a link is null. */
    static Object value(Object row, String path) {
        Object v = row;
        for (String name : path.split("\\.")) {
            if (v == null) {
                return null;
            }
            v = read(field(v.getClass(), name), v);
        }
        return v;
    }

    // ---- state --------------------------------------------------------------------------------

    static int state(Object model) {
        if (model instanceof RealmObject) {
            return ((RealmObject) model).realmState;
        }
        synchronized (LOCK) {
            List<Object> t = tables.get(model.getClass());
            return t != null && indexOf(t, model) >= 0 ? MANAGED : UNMANAGED;
        }
    }

    private static void setState(Object model, int state) {
        if (model instanceof RealmObject) {
            ((RealmObject) model).realmState = state;
        }
    }

    private static int indexOf(List<Object> list, Object row) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        synchronized (LOCK) {
            List<Object> t = tables.get(clazz);
            return t == null ? new ArrayList<>() : new ArrayList<>((List<E>) t);
        }
    }

    // ---- writes -------------------------------------------------------------------------------

    static void checkInTransaction() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Copies an unmanaged object graph into the store; managed objects are kept as they are. */
    static Object copyIn(Object src, boolean update, IdentityHashMap<Object, Object> done) {
        if (state(src) != UNMANAGED) {
            return src;
        }
        Object hit = done.get(src);
        if (hit != null) {
            return hit;
        }
        Class<?> clazz = src.getClass();
        Field pk = primaryKey(clazz);
        Object row = null;
        if (pk != null) {
            Object key = read(pk, src);
            for (Object r : rows(clazz)) {
                if (Objects.equals(read(pk, r), key)) {
                    row = r;
                }
            }
            if (row != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " ('" + clazz.getSimpleName() + "').");
            }
        }
        boolean fresh = row == null;
        if (fresh) {
            row = newInstance(clazz);
        }
        done.put(src, row);
        for (Field f : fields(clazz)) {
            write(f, row, copyValue(read(f, src), update, done));
        }
        if (fresh) {
            synchronized (LOCK) {
                tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(row);
                version++;
            }
            setState(row, MANAGED);
        }
        return row;
    }

    private static Object copyValue(Object v, boolean update, IdentityHashMap<Object, Object> done) {
        if (v instanceof RealmModel) {
            return copyIn(v, update, done);
        }
        if (v instanceof RealmList) {
            RealmList<Object> out = new RealmList<>();
            out.managed = true;
            for (Object e : (RealmList<?>) v) {
                out.add(e instanceof RealmModel ? copyIn(e, update, done) : e);
            }
            return out;
        }
        return v;
    }

    /** Deep copy of a managed object graph into unmanaged objects, links followed to maxDepth. */
    static Object copyOut(Object src, int depth, IdentityHashMap<Object, Object> done) {
        Object hit = done.get(src);
        if (hit != null) {
            return hit;
        }
        Object out = newInstance(src.getClass());
        done.put(src, out);
        for (Field f : fields(src.getClass())) {
            Object v = read(f, src);
            if (v instanceof RealmModel) {
                v = depth > 0 && RealmObject.isValid((RealmModel) v) ? copyOut(v, depth - 1, done) : null;
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                if (depth > 0) {
                    for (Object e : (RealmList<?>) v) {
                        list.add(e instanceof RealmModel ? copyOut(e, depth - 1, done) : e);
                    }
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
            List<Object> t = tables.get(row.getClass());
            int i = t == null ? -1 : indexOf(t, row);
            if (i < 0) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            t.remove(i);
            version++;
        }
        setState(row, REMOVED);
    }

    static void deleteAll(Class<?> clazz) {
        checkInTransaction();
        for (Object row : rows(clazz)) {
            delete(row);
        }
    }

    // ---- transactions -------------------------------------------------------------------------

    static void begin() {
        WRITE.lock();
        synchronized (LOCK) {
            savedTables = new HashMap<>();
            savedFields = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object row : e.getValue()) {
                    List<Field> fs = fields(row.getClass());
                    Object[] values = new Object[fs.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object v = read(fs.get(i), row);
                        values[i] = v instanceof RealmList ? new SavedList((RealmList<?>) v) : v;
                    }
                    savedFields.put(row, values);
                }
            }
        }
    }

    /** A RealmList field's list and its elements at beginTransaction. */
    private static final class SavedList {
        final RealmList<?> list;
        final List<Object> elements;

        SavedList(RealmList<?> list) {
            this.list = list;
            this.elements = new ArrayList<>(list.items);
        }

        boolean same(Object now) {
            return now == list && sameRows(elements, list.items);
        }
    }

    static void commit() {
        adoptUnmanagedLinks();
        Set<Class<?>> changed = new HashSet<>();
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                List<Object> before = savedTables.get(e.getKey());
                if (!sameRows(before == null ? new ArrayList<>() : before, e.getValue())) {
                    changed.add(e.getKey());
                }
            }
            for (Map.Entry<Object, Object[]> e : savedFields.entrySet()) {
                Object row = e.getKey();
                if (changed.contains(row.getClass()) || state(row) != MANAGED) {
                    continue;
                }
                List<Field> fs = fields(row.getClass());
                for (int i = 0; i < fs.size(); i++) {
                    Object was = e.getValue()[i];
                    Object now = read(fs.get(i), row);
                    if (was instanceof SavedList ? !((SavedList) was).same(now)
                            : was instanceof RealmModel ? was != now : !Objects.equals(was, now)) {
                        changed.add(row.getClass());
                        break;
                    }
                }
            }
            savedTables = null;
            savedFields = null;
            version++;
        }
        WRITE.unlock();
        if (!changed.isEmpty()) {
            notifyListeners(changed);
        }
    }

    /**
     * A managed row's setter may have been given unmanaged objects (or lists holding them): as a
     * managed proxy would, copy them into the store (by primary key where there is one).
     */
    private static void adoptUnmanagedLinks() {
        List<Object> all = new ArrayList<>();
        synchronized (LOCK) {
            for (List<Object> t : tables.values()) {
                all.addAll(t);
            }
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (Object row : all) {
            for (Field f : fields(row.getClass())) {
                Object v = read(f, row);
                if (v instanceof RealmModel && state(v) == UNMANAGED) {
                    write(f, row, copyIn(v, primaryKey(v.getClass()) != null, done));
                } else if (v instanceof RealmList) {
                    RealmList<Object> list = (RealmList<Object>) v;
                    list.managed = true;
                    for (int i = 0; i < list.items.size(); i++) {
                        Object e = list.items.get(i);
                        if (e instanceof RealmModel && state(e) == UNMANAGED) {
                            list.items.set(i, copyIn(e, primaryKey(e.getClass()) != null, done));
                        }
                    }
                }
            }
        }
    }

    /** Puts every table and field back as it was at beginTransaction. */
    static void cancel() {
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                for (Object row : e.getValue()) {
                    setState(row, REMOVED);
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object[]> e : savedFields.entrySet()) {
                Object row = e.getKey();
                setState(row, MANAGED);
                List<Field> fs = fields(row.getClass());
                for (int i = 0; i < fs.size(); i++) {
                    Object was = e.getValue()[i];
                    if (was instanceof SavedList) {
                        SavedList saved = (SavedList) was;
                        saved.list.items.clear();
                        ((List<Object>) saved.list.items).addAll(saved.elements);
                        was = saved.list;
                    }
                    write(fs.get(i), row, was);
                }
            }
            savedTables = null;
            savedFields = null;
            version++;
        }
        WRITE.unlock();
    }

    static boolean sameRows(List<?> a, List<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    // ---- change notifications ---------------------------------------------------------------

    /** A change callback, run on the Looper of the thread that registered it (or at once if none). */
    static final class Listener {
        final Handler handler;
        final Consumer<Set<Class<?>>> onChange;
        volatile boolean active = true;

        Listener(Consumer<Set<Class<?>>> onChange) {
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
            this.onChange = onChange;
        }

        void run(Runnable r) {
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

    private static void notifyListeners(Set<Class<?>> changed) {
        List<Listener> copy;
        synchronized (LOCK) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            l.run(() -> {
                if (l.active) {
                    l.onChange.accept(changed);
                }
            });
        }
    }

    /** Whether objects of clazz, or the objects they link to directly, belong to a changed class. */
    static boolean affected(Class<?> clazz, Set<Class<?>> changed) {
        if (changed.contains(clazz)) {
            return true;
        }
        for (Field f : fields(clazz)) {
            Type t = f.getGenericType();
            if (changed.contains(f.getType())) {
                return true;
            }
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (changed.contains(arg)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
