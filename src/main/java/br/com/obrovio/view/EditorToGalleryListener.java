/*
 * Click handler that leaves the editor for the gallery. It passes on the SHOTS_KEY list if one is
 * present, saves the edits, moves the photo from photoURL to newPhotoURL and finishes the editor.
 */
package br.com.obrovio.view;

import android.content.Intent;
import android.view.View;

import br.com.obrovio.util.FileUtils;

final class EditorToGalleryListener implements View.OnClickListener {
    final EditorActivity activity;

    @Override
    public final void onClick(View view) {
        Intent galleryIntent = new Intent(this.activity, GalleryActivity.class);
        // CLEAR_TOP drops the activities above an existing gallery instance in the back stack.
        galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (this.activity.getIntent().hasExtra("SHOTS_KEY")) {
            galleryIntent.putExtra("SHOTS_KEY", this.activity.getIntent().getStringArrayListExtra("SHOTS_KEY"));
        }

        this.activity.needSave = false;
        this.activity.savePhotoEdits();
        FileUtils.Companion.moveFile(this.activity.photoURL, this.activity.newPhotoURL);
        this.activity.startActivity(galleryIntent);
        this.activity.finish();
    }

    EditorToGalleryListener(EditorActivity activity) {
        this.activity = activity;
    }
}
