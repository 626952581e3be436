/*
 * Realm-stored channel record keyed by a unique pk; Realm rejects saving it while title, cover or
 * channel is null.
 */
package br.com.obrovio.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class Channel : RealmObject() {
    @PrimaryKey
    var pk: Long = 0
    @Required
    var title: String? = null
    @Required
    var cover: String? = null
    @Required
    var channel: String? = null
    var movie: String? = null
    var sponsored: Boolean = false
}
