// Stand-in for Realm's OrderedCollectionChangeSet interface (in-memory, for the app's host build).
// It carries no details here; listeners get a shared empty instance.
package io.realm;

public interface OrderedCollectionChangeSet {
}
