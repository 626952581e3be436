/*
 * Replaces every stored Channel row with the given list inside one Realm transaction.
 */
package br.com.obrovio.view;

import br.com.obrovio.model.Channel;

import io.realm.Realm;

import java.util.List;

final class ChannelInsertTransaction implements Realm.Transaction {
   final List channels;

   ChannelInsertTransaction(List channels) {
      this.channels = channels;
   }

   @Override
   public final void execute(Realm realm) {
      // Deleting first means channels missing from the new list do not survive.
      realm.delete(Channel.class);
      realm.insertOrUpdate(this.channels);
   }
}
