/*
 * Click handler that saves the current edits, offers the edited photo file to other apps through a
 * share chooser, and logs a picture_shared analytics event.
 */
package br.com.obrovio.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import br.com.obrovio.ObroVioApp;

import java.io.File;

final class EditorShareListener implements View.OnClickListener {
    final EditorActivity activity;

    @Override
    public final void onClick(View it) {
        // Saving first makes the shared file hold the latest edits.
        this.activity.savePhotoEdits();
        Uri uri = FileProvider.getUriForFile(this.activity, "br.com.obrovio.provider", new File(this.activity.newPhotoURL));
        // The read grant lets the chosen app open the content URI without needing file access of
        // its own.
        Intent shareIntent = ShareCompat.IntentBuilder.from(this.activity).setType("image/jpg").setStream(uri).createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.activity.startActivity(shareIntent);
        ObroVioApp.Companion.getInstance().getAnalytics().logEvent("picture_shared", null);
    }

    EditorShareListener(EditorActivity activity) {
        this.activity = activity;
    }
}
