/*
 * Realm-stored movie record with a unique pk; title, cover and movie must be non-null when saved.
 */
package br.com.obrovio.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class Movie : RealmObject() {
    @PrimaryKey
    var pk: Long = 0
    @Required
    var title: String? = null
    @Required
    var cover: String? = null
    @Required
    var movie: String? = null
    var sponsored: Boolean = false
}
