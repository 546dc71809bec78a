/*
 * Stand-in for Realm's io.realm.RealmList (the real engine's native library does not load on a
 * JVM): a stored object's list of other stored objects.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
