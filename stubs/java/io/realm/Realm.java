// Stand-in for Realm's Realm class (in-memory, for the app's host build).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point to an in-memory database standing in for Realm.
 *
 * <p>{@link #init(Context)} remembers the context's files directory and
 * {@link #setDefaultConfiguration(RealmConfiguration)} the configuration; the configuration's name
 * joined to that directory selects one store, shared by every Realm object opened on it. Calling
 * {@code init} with another files directory (as each Robolectric test does) drops the stores of
 * the previous one, so their results stop being valid.
 *
 * <p>Writes go through {@link #executeTransaction(Transaction)}, which commits all of the
 * transaction's changes at once or none of them. After a commit, the change listeners of live
 * {@link RealmResults} of the touched classes are notified through the main looper.
 */
public class Realm implements Closeable {

    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();
    // Instances opened and not closed yet, by store path.
    private static final Map<String, Integer> OPEN = new HashMap<String, Integer>();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private final String path;
    private boolean closed;

    private Realm(RealmStore store, String path) {
        this.store = store;
        this.path = path;
    }

    /**
     * Must be called before {@link #getDefaultInstance()}, with any context of the app.
     */
    public static void init(Context context) {
        File dir = context.getFilesDir();
        List<RealmStore> dropped = new ArrayList<RealmStore>();
        synchronized (Realm.class) {
            if (filesDir != null && !filesDir.equals(dir)) {
                dropped.addAll(STORES.values());
                STORES.clear();
            }
            filesDir = dir;
        }
        // Closed outside the class lock: a running transaction holds its store's lock and may
        // itself be waiting for the class lock in getDefaultInstance().
        for (RealmStore store : dropped) {
            store.close();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * The instances opened on the configuration's store and not closed yet, on every thread.
     */
    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        Integer count = OPEN.get(new File(filesDir, configuration.getName()).getAbsolutePath());
        return count == null ? 0 : count;
    }

    /**
     * Returns a Realm on the store of the default configuration, creating the (empty) store on
     * first use.
     *
     * @throws IllegalStateException if {@link #init(Context)} or
     *         {@link #setDefaultConfiguration(RealmConfiguration)} has not been called
     */
    public static synchronized Realm getDefaultInstance() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.setDefaultConfiguration(RealmConfiguration)` before calling this method.");
        }
        String path = new File(filesDir, defaultConfiguration.getName()).getAbsolutePath();
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        OPEN.merge(path, 1, Integer::sum);
        return new Realm(store, path);
    }

    /**
     * Releases this instance; closing it again does nothing.
     */
    @Override
    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                closed = true;
                OPEN.merge(path, -1, Integer::sum);
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(store, clazz);
    }

    /**
     * Runs the transaction and commits its changes. If it throws, none of its changes are kept and
     * the exception is rethrown (checked exceptions wrapped in a RuntimeException). Transactions
     * of all threads are serialized.
     */
    public void executeTransaction(Transaction transaction) {
        store.executeTransaction(this, transaction);
    }

    /**
     * Removes every object of the class. Only inside a transaction.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        store.delete(clazz);
    }

    /**
     * Adds each object, or replaces the stored one with the same primary key. Objects in
     * RealmList fields are added or replaced in their own class too. A null {@code @Required}
     * field is an IllegalArgumentException. Only inside a transaction.
     */
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.insertOrUpdate(objects);
    }

    /**
     * The work of {@link #executeTransaction(Transaction)}.
     */
    public interface Transaction {

        void execute(Realm realm);
    }
}
