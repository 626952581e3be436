/*
 * Long-click handler that switches the capture mode between MANUAL and AUTO, changes the shot icon
 * to match, and gives a short vibration.
 */
package br.com.obrovio.view;

import android.view.View;
import android.widget.ImageView;

import br.com.obrovio.R;
import br.com.obrovio.ResourceIds;

import kotlin.NoWhenBranchMatchedException;

final class ShotModeToggleListener implements View.OnLongClickListener {
    final PhotoActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        PhotoActivity.CaptureMode newMode;
        switch (this.activity.captureMode) {
            case MANUAL:
                ((ImageView) this.activity._$_findCachedViewById(ResourceIds.img_shot)).setImageResource(R.drawable.shot_on);
                newMode = PhotoActivity.CaptureMode.AUTO;
                break;
            case AUTO:
                ((ImageView) this.activity._$_findCachedViewById(ResourceIds.img_shot)).setImageResource(R.drawable.selector_shot);
                newMode = PhotoActivity.CaptureMode.MANUAL;
                break;
            default:
                // Reached only for a mode outside the two cases. A null mode fails earlier, in the
                // switch itself, with NullPointerException.
                throw new NoWhenBranchMatchedException();
        }

        this.activity.captureMode = newMode;
        this.activity.vibrate(100L);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    ShotModeToggleListener(PhotoActivity activity) {
        this.activity = activity;
    }
}
