// Stand-in for Realm's RealmObject class (in-memory, for the app's host build).
package io.realm;

public abstract class RealmObject implements RealmModel {

    public RealmObject() {
    }
}
