/*
 * After each picture, flashes the camera view in the activity and writes the image to a new
 * temporary JPEG, then hands the saved file to PictureSavedCallback.
 */
package br.com.obrovio.view;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

import kotlin.io.FilesKt;

public final class CameraEventListener extends CameraListener {
   final PhotoActivity activity;

   CameraEventListener(PhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPictureTaken(PictureResult result) {
      this.activity.blinkCamera();
      // A null directory puts the temp file in the default temporary directory.
      result.toFile(FilesKt.createTempFile("photo", ".jpg", null), new PictureSavedCallback(this));
   }
}
