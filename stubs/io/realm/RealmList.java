// Stand-in for Realm Java (io.realm): the native library runs only on Android devices.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list field of a model. Unmanaged it is a plain list; once its owner is stored it is managed,
 * and elements deleted from the store drop out of it, as links do in Realm.
 */
public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    volatile boolean managed;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    private List<E> live() {
        if (managed) {
            items.removeIf(e -> e instanceof RealmModel && !RealmObject.isValid((RealmModel) e));
        }
        return items;
    }

    @Override
    public E get(int index) {
        return live().get(index);
    }

    @Override
    public int size() {
        return live().size();
    }

    @Override
    public void add(int index, E element) {
        live().add(index, element);
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return live().set(index, element);
    }

    @Override
    public E remove(int index) {
        modCount++;
        return live().remove(index);
    }

    public boolean isManaged() {
        return managed;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    /** Deletes every element from the store and empties the list. */
    public boolean deleteAllFromRealm() {
        List<E> elements = new ArrayList<>(live());
        for (E e : elements) {
            if (e instanceof RealmModel && RealmObject.isManaged((RealmModel) e)) {
                RealmObject.deleteFromRealm((RealmModel) e);
            }
        }
        items.clear();
        modCount++;
        return !elements.isEmpty();
    }

    public void deleteFromRealm(int location) {
        E e = remove(location);
        if (e instanceof RealmModel) {
            RealmObject.deleteFromRealm((RealmModel) e);
        }
    }
}
