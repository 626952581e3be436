/*
 * Runs once the photo file is written: it records the path in the activity's shots list, updates
 * the shot counter and logs a "picture_taken" analytics event. The event carries the video id,
 * whether the capture mode is AUTO, and the screen orientation.
 */
package br.com.obrovio.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.otaliastudios.cameraview.FileCallback;

import br.com.obrovio.ObroVioApp;
import br.com.obrovio.ResourceIds;

import java.io.File;

final class PictureSavedCallback implements FileCallback {
   final CameraEventListener owner;

   PictureSavedCallback(CameraEventListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onFileReady(File file) {
      // A null file adds no path, but the counter refresh and the analytics event still run, so
      // the counter shows the unchanged count.
      if(file != null) {
         this.owner.activity.shots.add(file.getAbsolutePath());
      }

      TextView shotsView = (TextView)this.owner.activity._$_findCachedViewById(ResourceIds.txt_shots);
      shotsView.setText(String.valueOf(this.owner.activity.shots.size()));
      Bundle params = new Bundle();
      params.putString("video_id", this.owner.activity.videoId);
      // True only for AUTO. MANUAL and any other mode log false.
      params.putBoolean("automatic", this.owner.activity.captureMode == PhotoActivity.CaptureMode.AUTO);
      Resources resources = this.owner.activity.getResources();
      Configuration configuration = resources.getConfiguration();
      String orientation;
      // Any orientation but landscape, including undefined, is logged as portrait.
      if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
         orientation = "landscape";
      } else {
         orientation = "portrait";
      }

      params.putString("orientation", orientation);
      ObroVioApp.Companion.getInstance().getAnalytics().logEvent("picture_taken", params);
   }
}
