/*
 * Stand-in for Realm's io.realm.Realm (the real engine's native library does not load on a JVM).
 * It really stores, in memory, one store per application start (Realm.init): the objects of each
 * class keyed by their @PrimaryKey field, in the order they were first stored. Queries hand back
 * the stored objects themselves, so a change made to them inside a transaction stays, as with
 * Realm's managed objects.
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
    private static Realm defaultInstance = new Realm();

    private final Map<Class<?>, Map<Object, Object>> store = new HashMap<>();
    private boolean inTransaction;

    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((Collection<E>) (Collection<?>) table(clazz).values());
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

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

    private Map<Object, Object> table(Class<?> clazz) {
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
