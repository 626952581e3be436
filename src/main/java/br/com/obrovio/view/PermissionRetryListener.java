/*
 * Dialog button handler that tells Dexter to go on with the pending permission request.
 */
package br.com.obrovio.view;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

final class PermissionRetryListener implements DialogInterface.OnClickListener {
    final PermissionToken token;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.token.continuePermissionRequest();
    }

    PermissionRetryListener(PermissionToken token) {
        this.token = token;
    }
}
