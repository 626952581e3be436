/*
 * Replaces all stored sticker packages, and clears all Sticker rows, with the given package list
 * in one Realm transaction.
 */
package br.com.obrovio.view;

import br.com.obrovio.model.Sticker;
import br.com.obrovio.model.StickerPackage;

import io.realm.Realm;

import java.util.List;

final class StickerInsertTransaction implements Realm.Transaction {
   final List packages;

   StickerInsertTransaction(List packages) {
      this.packages = packages;
   }

   @Override
   public final void execute(Realm realm) {
      realm.delete(StickerPackage.class);
      // Sticker rows are cleared along with the packages, so none from the previous set survive.
      realm.delete(Sticker.class);
      realm.insertOrUpdate(this.packages);
   }
}
