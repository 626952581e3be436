// Stand-in for Realm's RealmQuery class (in-memory, for the app's host build).
package io.realm;

/**
 * A query over all objects of one class, optionally sorted. {@code sort} changes this query and
 * returns it; a later {@code sort} call replaces the earlier order.
 */
public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private String[] sortFields = new String[0];
    private Sort[] sortOrders = new Sort[0];

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * @throws IllegalArgumentException if the class has no field of that name
     */
    public RealmQuery<E> sort(String field, Sort order) {
        return sort(new String[] {field}, new Sort[] {order});
    }

    /**
     * Sorts by the first field, and objects equal in it by the second.
     */
    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[] {field1, field2}, new Sort[] {order1, order2});
    }

    private RealmQuery<E> sort(String[] fields, Sort[] orders) {
        for (int i = 0; i < fields.length; i++) {
            if (orders[i] == null) {
                throw new IllegalArgumentException("Non-null sort order required.");
            }
            RealmStore.field(clazz, fields[i]);
        }
        sortFields = fields;
        sortOrders = orders;
        return this;
    }

    /**
     * Returns live, already loaded results.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(store, clazz, sortFields, sortOrders, true);
    }

    /**
     * Returns live results that are empty and not loaded until a task posted to the main looper
     * loads them and notifies their listeners.
     */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results =
                new RealmResults<E>(store, clazz, sortFields, sortOrders, false);
        RealmStore.postToMainLooper(new Runnable() {
            @Override
            public void run() {
                results.onLoaded();
            }
        });
        return results;
    }

    /**
     * The number of committed objects of the class.
     */
    public long count() {
        return store.count(clazz);
    }
}
