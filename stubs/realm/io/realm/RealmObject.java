/*
 * Stand-in for Realm's io.realm.RealmObject (the real engine's native library does not load on a
 * JVM): the base class of the objects that Realm stores.
 */
package io.realm;

public abstract class RealmObject {
}
