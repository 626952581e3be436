// Stand-in for Realm's Sort enum (in-memory, for the app's host build).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
