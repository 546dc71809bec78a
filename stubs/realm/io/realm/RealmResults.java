/*
 * Stand-in for Realm's io.realm.RealmResults (the real engine's native library does not load on a
 * JVM): the stored objects a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Can be changed, unlike Realm's results, which refuse add.
 */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> found) {
        super(found);
    }
}
