package br.com.obrovio.view;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the system image picker; the picked image returns under request code 40.
 */
final class GalleryClickListener implements View.OnClickListener {
   final MainActivity activity;

   GalleryClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      this.activity.startActivityForResult(intent, MainActivity.RC_GALLERY);
   }
}
