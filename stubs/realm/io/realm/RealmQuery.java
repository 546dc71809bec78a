/*
 * Stand-in for Realm's io.realm.RealmQuery (the real engine's native library does not load on a
 * JVM): filters the stored objects of one class and hands back the stored objects themselves.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<E> found;

    RealmQuery(Collection<E> stored) {
        found = new ArrayList<>(stored);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        found.removeIf(object -> !Objects.equals(Realm.valueOf(object, fieldName), value));
        return this;
    }

    public E findFirst() {
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // Fixed copy, unlike Realm's self-updating results.
        return new RealmResults<>(found);
    }
}
