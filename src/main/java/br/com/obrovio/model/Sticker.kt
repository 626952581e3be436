/*
 * Realm-stored sticker holding one required image string, unique by its pk.
 */
package br.com.obrovio.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class Sticker : RealmObject() {
    @PrimaryKey
    var pk: Long = 0
    @Required
    var image: String? = null
}
