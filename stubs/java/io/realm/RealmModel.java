// Stand-in for Realm's RealmModel interface (in-memory, for the app's host build).
package io.realm;

public interface RealmModel {
}
