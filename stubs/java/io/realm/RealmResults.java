// Stand-in for Realm's RealmResults class (in-memory, for the app's host build).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Live, read-only results of a {@link RealmQuery}. Each read reflects the currently committed
 * objects of the class, in the query's order (re-evaluated when the store changed since the last
 * read). Results of {@link RealmQuery#findAllAsync()} read as empty until loaded.
 *
 * <p>Listeners are called on the main looper: once when async results finish loading, and after
 * each commit that changed the class. A listener added after a commit hears only later ones.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final Comparator<Object> order;
    private boolean loaded;
    private long evaluatedVersion = -1;
    private List<Object> rows = Collections.emptyList();

    private final List<RealmChangeListener<RealmResults<E>>> changeListeners =
            new ArrayList<RealmChangeListener<RealmResults<E>>>();
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> collectionListeners =
            new ArrayList<OrderedRealmCollectionChangeListener<RealmResults<E>>>();

    RealmResults(RealmStore store, Class<E> clazz, String[] sortFields, Sort[] sortOrders,
            boolean loaded) {
        this.store = store;
        this.clazz = clazz;
        this.order = comparator(clazz, sortFields, sortOrders);
        this.loaded = loaded;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int location) {
        return (E) evaluate().get(location);
    }

    @Override
    public int size() {
        return evaluate().size();
    }

    /**
     * False once the store is gone (after {@link Realm#init} with another files directory).
     */
    public boolean isValid() {
        return !store.isClosed();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
        store.register(this);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!collectionListeners.contains(listener)) {
            collectionListeners.add(listener);
        }
        store.register(this);
    }

    public void removeAllChangeListeners() {
        changeListeners.clear();
        collectionListeners.clear();
        store.unregister(this);
    }

    // Called on the main looper by findAllAsync's load task.
    void onLoaded() {
        loaded = true;
        evaluatedVersion = -1;
        notifyListeners();
    }

    // Called on the main looper after a commit that changed this class.
    void onStoreChanged() {
        if (loaded) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        if (!isValid()) {
            return;
        }
        evaluate();
        // Copies, so listeners may add or remove listeners; removed ones are skipped.
        for (RealmChangeListener<RealmResults<E>> listener :
                new ArrayList<RealmChangeListener<RealmResults<E>>>(changeListeners)) {
            if (changeListeners.contains(listener)) {
                listener.onChange(this);
            }
        }
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener :
                new ArrayList<OrderedRealmCollectionChangeListener<RealmResults<E>>>(
                        collectionListeners)) {
            if (collectionListeners.contains(listener)) {
                listener.onChange(this, RealmStore.CHANGE_SET);
            }
        }
    }

    private List<Object> evaluate() {
        if (!loaded) {
            return Collections.emptyList();
        }
        synchronized (store) {
            long version = store.version();
            if (version != evaluatedVersion) {
                List<Object> fresh = store.rows(clazz);
                if (order != null) {
                    Collections.sort(fresh, order);
                }
                rows = fresh;
                evaluatedVersion = version;
            }
            return rows;
        }
    }

    private static Comparator<Object> comparator(Class<?> clazz, String[] fieldNames,
            Sort[] orders) {
        if (fieldNames.length == 0) {
            return null;
        }
        final Field[] fields = new Field[fieldNames.length];
        final boolean[] descending = new boolean[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            fields[i] = RealmStore.field(clazz, fieldNames[i]);
            descending[i] = orders[i] == Sort.DESCENDING;
        }
        return new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                for (int i = 0; i < fields.length; i++) {
                    int result = compareValues(RealmStore.read(fields[i], a),
                            RealmStore.read(fields[i], b));
                    if (result != 0) {
                        return descending[i] ? -result : result;
                    }
                }
                return 0;
            }
        };
    }

    // Nulls first; numbers by value; otherwise natural order (false < true, strings by text).
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                long x = ((Number) a).longValue();
                long y = ((Number) b).longValue();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short
                || n instanceof Byte;
    }
}
