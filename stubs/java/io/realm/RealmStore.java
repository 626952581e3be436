// Stand-in for the storage behind Realm's classes (in-memory, for the app's host build). Not a
// Realm API class; package-private helper of this stand-in.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RealmStore {

    // Passed to every OrderedRealmCollectionChangeListener; it carries no details.
    static final OrderedCollectionChangeSet CHANGE_SET = new OrderedCollectionChangeSet() {
    };

    // Committed content: class -> (primary key, or a fresh key object without one) -> row.
    private Map<Class<?>, LinkedHashMap<Object, Object>> tables =
            new HashMap<Class<?>, LinkedHashMap<Object, Object>>();
    private long version;
    private boolean closed;

    // Transaction state, set only while `writer` runs a transaction (under this store's lock).
    private Thread writer;
    private Map<Class<?>, LinkedHashMap<Object, Object>> working;
    private Set<Class<?>> touched;

    // Results that have change listeners, by identity (results lists with equal rows are still
    // different results).
    private final Set<RealmResults<?>> registry =
            Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());

    // ---- reading committed content ----

    synchronized long version() {
        return version;
    }

    synchronized boolean isClosed() {
        return closed;
    }

    synchronized List<Object> rows(Class<?> clazz) {
        LinkedHashMap<Object, Object> table = tables.get(clazz);
        return table == null ? new ArrayList<Object>() : new ArrayList<Object>(table.values());
    }

    synchronized long count(Class<?> clazz) {
        LinkedHashMap<Object, Object> table = tables.get(clazz);
        return table == null ? 0 : table.size();
    }

    // ---- listeners ----

    synchronized void register(RealmResults<?> results) {
        registry.add(results);
    }

    synchronized void unregister(RealmResults<?> results) {
        registry.remove(results);
    }

    synchronized void close() {
        closed = true;
        tables = new HashMap<Class<?>, LinkedHashMap<Object, Object>>();
        version++;
        registry.clear();
    }

    static void postToMainLooper(Runnable runnable) {
        // Every load and change notification goes to the main looper, whichever thread built the
        // results; real Realm delivers them on the looper of the thread that owns the results.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- writing ----

    void executeTransaction(Realm realm, Realm.Transaction transaction) {
        final List<RealmResults<?>> toNotify = new ArrayList<RealmResults<?>>();
        synchronized (this) {
            if (closed) {
                throw new IllegalStateException("This Realm's store is gone.");
            }
            working = new HashMap<Class<?>, LinkedHashMap<Object, Object>>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, Object>> e : tables.entrySet()) {
                working.put(e.getKey(), new LinkedHashMap<Object, Object>(e.getValue()));
            }
            touched = new HashSet<Class<?>>();
            writer = Thread.currentThread();
            try {
                transaction.execute(realm);
                tables = working;
                version++;
                for (RealmResults<?> results : registry) {
                    if (touched.contains(results.getModelClass())) {
                        toNotify.add(results);
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            } finally {
                writer = null;
                working = null;
                touched = null;
            }
        }
        for (final RealmResults<?> results : toNotify) {
            postToMainLooper(new Runnable() {
                @Override
                public void run() {
                    results.onStoreChanged();
                }
            });
        }
    }

    private void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized void delete(Class<?> clazz) {
        checkInTransaction();
        LinkedHashMap<Object, Object> table = working.get(clazz);
        if (table != null && !table.isEmpty()) {
            table.clear();
            touched.add(clazz);
        }
    }

    synchronized void insertOrUpdate(Collection<?> objects) {
        checkInTransaction();
        IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
        for (Object object : objects) {
            insertOrUpdate(object, seen);
        }
    }

    private void insertOrUpdate(Object object, IdentityHashMap<Object, Boolean> seen) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        if (seen.put(object, Boolean.TRUE) != null) {
            return;
        }
        Class<?> clazz = object.getClass();
        List<Field> fields = fields(clazz);
        Field primaryKey = null;
        for (Field field : fields) {
            if (field.isAnnotationPresent(Required.class) && read(field, object) == null) {
                throw new IllegalArgumentException(
                        "Trying to set non-nullable field '" + field.getName() + "' to null.");
            }
            if (primaryKey == null && field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        for (Field field : fields) {
            Object value = read(field, object);
            if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmModel) {
                        insertOrUpdate(element, seen);
                    }
                }
            }
        }
        LinkedHashMap<Object, Object> table = working.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<Object, Object>();
            working.put(clazz, table);
        }
        // The caller's own object becomes the stored row, so later edits to it change committed
        // content outside any transaction; real Realm copies the values in and leaves the passed
        // object unmanaged.
        table.put(primaryKey != null ? read(primaryKey, object) : new Object(), object);
        touched.add(clazz);
    }

    // ---- reflection ----

    // Instance fields of the class and its superclasses, made accessible.
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(
                "Invalid field name: '" + name + "' in class " + clazz.getName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
