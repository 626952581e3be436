// Stand-in for Realm's RealmList class (in-memory, for the app's host build).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
