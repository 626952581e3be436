/*
 * Realm-stored sticker pack with a unique pk, required title and cover.
 */
package br.com.obrovio.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class StickerPackage : RealmObject() {
    @PrimaryKey
    var pk: Long = 0

    @Required
    var title: String? = null

    @Required
    var cover: String? = null

    /**
     * References Sticker records stored in Realm; null until assigned.
     */
    var stickers: RealmList<Sticker>? = null
}
