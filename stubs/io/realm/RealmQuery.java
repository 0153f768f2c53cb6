// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions on the rows of one class (or of a RealmResults), read by reflection from the model
 * fields. Conditions are ANDed; or() starts a new alternative within the current group, as in Realm.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /** The rows to filter: a RealmResults' rows, or null for the whole table. */
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private String[] distinctFields;

    RealmQuery(Realm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    /** Alternatives (ORed) of condition lists (ANDed). */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        boolean negateNext;

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            if (negateNext) {
                condition = condition.negate();
                negateNext = false;
            }
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        Predicate<Object> toPredicate() {
            List<List<Predicate<Object>>> alts = new ArrayList<>();
            for (List<Predicate<Object>> a : alternatives) {
                if (!a.isEmpty() || alternatives.size() == 1) {
                    alts.add(new ArrayList<>(a));
                }
            }
            return row -> alts.stream().anyMatch(a -> a.stream().allMatch(c -> c.test(row)));
        }
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        String[] path = fieldName.split("\\.");
        groups.peek().add(row -> RealmStore.match(row, path, 0, test));
        return this;
    }

    private static boolean same(Object value, Object other) {
        if (value instanceof Number && other instanceof Number) {
            return compare(value, other) == 0;
        }
        return value == null ? other == null : value.equals(other);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // In this stub every pair of numbers is compared as double values, so two distinct
            // longs beyond 2^53 can compare equal. Realm compares integer fields as integers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> compare(String fieldName, Object value, Predicate<Integer> accept) {
        return condition(fieldName, v -> v != null && accept.test(compare(v, value)));
    }

    // ---- conditions ---------------------------------------------------------------------------

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return condition(fieldName, v -> casing == Case.INSENSITIVE && v != null && value != null
                ? ((String) v).equalsIgnoreCase(value) : same(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return condition(fieldName, v -> v != null && (casing == Case.INSENSITIVE
                ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT)) : ((String) v).contains(value)));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return condition(fieldName, v -> Arrays.stream(values).anyMatch(x -> same(v, x)));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return condition(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(fieldName, v -> v != null);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    // ---- grouping -----------------------------------------------------------------------------

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup was not started");
        }
        Predicate<Object> group = groups.pop().toPredicate();
        groups.peek().add(group);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    /** Negates the next condition or group. */
    public RealmQuery<E> not() {
        groups.peek().negateNext = true;
        return this;
    }

    // ---- order and shape ----------------------------------------------------------------------

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    /** Keeps the first row of each distinct combination of the given fields. */
    public RealmQuery<E> distinct(String firstFieldName, String... remainingFieldNames) {
        String[] all = new String[remainingFieldNames.length + 1];
        all[0] = firstFieldName;
        System.arraycopy(remainingFieldNames, 0, all, 1, remainingFieldNames.length);
        distinctFields = all;
        return this;
    }

    // ---- results ------------------------------------------------------------------------------

    /** The query as it stands now, as a loader of its rows (later changes to this query don't count). */
    private Supplier<List<E>> loader() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Predicate<Object> filter = groups.peek().toPredicate();
        List<String> fields = new ArrayList<>(sortFields);
        List<Sort> orders = new ArrayList<>(sortOrders);
        String[] distinct = distinctFields;
        return () -> {
            List<E> rows = new ArrayList<>();
            for (E row : source != null ? source.get() : RealmStore.rows(clazz)) {
                if (filter.test(row)) {
                    rows.add(row);
                }
            }
            Comparator<E> order = (a, b) -> 0;
            for (int i = 0; i < fields.size(); i++) {
                String field = fields.get(i);
                Comparator<E> key = (a, b) -> {
                    Object x = RealmStore.value(a, field), y = RealmStore.value(b, field);
                    return x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
                };
                order = order.thenComparing(orders.get(i) == Sort.ASCENDING ? key : key.reversed());
            }
            rows.sort(order);
            if (distinct != null) {
                Set<List<Object>> seen = new HashSet<>();
                rows.removeIf(row -> {
                    List<Object> values = new ArrayList<>();
                    for (String field : distinct) {
                        values.add(RealmStore.value(row, field));
                    }
                    return !seen.add(values);
                });
            }
            return rows;
        };
    }

    public RealmResults<E> findAll() {
        // Only the closed state is checked here. Realm also throws an IllegalStateException when
        // the query runs on a thread other than the one that opened the instance.
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, loader(), false);
    }

    /** Results that are not loaded yet; they load on this thread's Looper (at once without one). */
    public RealmResults<E> findAllAsync() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, loader(), true);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = loader().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Loads at once in this stand-in (a plain object can't turn into the row later). With no match
     * it gives a loaded object that is not valid, as Realm does.
     */
    public E findFirstAsync() {
        E row = findFirst();
        if (row != null) {
            return row;
        }
        E empty = RealmStore.newInstance(clazz);
        ((RealmObject) empty).realmState = RealmStore.REMOVED;
        return empty;
    }
}
