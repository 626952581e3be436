/*
 * Base activity that wraps its context with ViewPump before attaching it, and switches the window
 * to fullscreen immersive mode as soon as it is created.
 */
package br.com.obrovio.view;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newBase, "newBase");
        // Wrapping here, before any view is inflated, lets ViewPump interceptors act on every
        // inflation in the activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public final void hideSystemUi() {
        Window window = this.getWindow();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(window, "window");
        View decorView = window.getDecorView();
        // Sticky immersive mode hides the status and navigation bars, and a swipe reveals them
        // only briefly.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ActionBar ab = this.getActionBar();
        if (ab != null)
            ab.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hideSystemUi();
    }
}
