// Stand-in for Realm's OrderedRealmCollectionChangeListener interface (in-memory, for the app's
// host build).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {

    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
