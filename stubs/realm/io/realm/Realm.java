/*
 * Stand-in for Realm's io.realm.Realm (the real engine's native library does not load on a JVM).
 * It really stores, in memory, one store per application start (Realm.init): the objects of each
 * class keyed by their @PrimaryKey field, in the order they were first stored. Queries hand back
 * the stored objects themselves, so a change made to them inside a transaction stays, as with
 * Realm's managed objects. As with Realm, getDefaultInstance hands out one instance until each
 * handing out is closed; a closed instance can't be used, and the next one keeps the store.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static Realm defaultInstance = new Realm(new HashMap<>());

    private final Map<Class<?>, Map<Object, Object>> store;
    private boolean inTransaction;
    private int references;
    private boolean closed;

    private Realm(Map<Class<?>, Map<Object, Object>> store) {
        this.store = store;
    }

    public static void init(Context context) {
        // Drops every stored object, unlike Realm, whose data stays in its file across init.
        defaultInstance = new Realm(new HashMap<>());
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance.closed) {
            defaultInstance = new Realm(defaultInstance.store);
        }
        defaultInstance.references++;
        return defaultInstance;
    }

    public void close() {
        if (references > 0 && --references == 0) {
            closed = true;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((Collection<E>) (Collection<?>) table(clazz).values());
    }

    public void beginTransaction() {
        checkOpen();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        inTransaction = false;
    }

    /**
     * Stores and returns the given object itself, unlike Realm, which returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                table(object.getClass()).put(valueOf(object, field.getName()), object);
                return object;
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private Map<Object, Object> table(Class<?> clazz) {
        checkOpen();
        return store.computeIfAbsent(clazz, key -> new LinkedHashMap<>());
    }

    static Object valueOf(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
