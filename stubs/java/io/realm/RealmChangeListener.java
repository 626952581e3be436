// Stand-in for Realm's RealmChangeListener interface (in-memory, for the app's host build).
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
