/*
 * SplashActivity asks for the camera and storage permissions through Dexter; the test builds the
 * DexterActivity that Dexter starts, answers its request as the system would, and checks each
 * dialog by its visible texts. The first test denies, goes Back to a rationale dialog, then
 * grants, and checks that MainActivity starts exactly 2 s later while the splash finishes. The
 * second test closes the denial dialog and checks that the splash finishes without starting
 * anything. getNextStartedActivity takes intents off a queue, so each helper consumes the ones it
 * reads.
 */
package br.com.obrovio.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.obrovio.R;

import com.karumi.dexter.DexterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The splash asks for the permissions through Dexter; the test plays the system's part. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * assertArrayEquals compares element by element, so the order here must match the order in
     * which the permissions are requested.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();

    // Host's part: create the activity Dexter started, then answer its request as the system
    private DexterActivity dexter() {
        return Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void answer(DexterActivity d, int result) {
        // The system's permission screen is taken off the queue so that later checks for the next
        // started activity do not see it.
        ShadowActivity.PermissionsRequest r = shadowOf(d).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity(); // the system's own permission screen
        assertArrayEquals(PERMS, r.requestedPermissions);
        // Granted in the shadow before the callback, so permission checks made after the result
        // see the grant.
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(PERMS);
        // Both permissions receive the same result.
        d.onRequestPermissionsResult(r.requestCode, PERMS, new int[]{result, result});
        shadowOf(getMainLooper()).idle();
    }

    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void texts(AlertDialog d, int... ids) {
        // Joins the expected strings and the shown title, message and buttons as "a|b|", so a
        // hidden view such as a missing second button is skipped, and a mismatch prints both full
        // lists.
        StringBuilder want = new StringBuilder(), got = new StringBuilder();
        for (int id : ids) want.append(app.getString(id)).append('|');
        for (int id : new int[]{androidx.appcompat.R.id.alertTitle, android.R.id.message, android.R.id.button1, android.R.id.button2}) {
            TextView t = d.findViewById(id);
            if (t.isShown()) got.append(t.getText()).append('|');
        }
        assertEquals(want.toString(), got.toString());
    }

    @Test
    public void firstLaunchDeniesThenAllows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DexterActivity d = dexter();
        answer(d, PERMISSION_DENIED);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        texts(denied, R.string.permissions, R.string.permissions_warning, R.string.back, R.string.close);
        ImageView icon = denied.findViewById(android.R.id.icon);
        // The denial dialog must carry the launcher icon.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Back asks again; now the system wants the reason explained first
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        click(denied, BUTTON_POSITIVE);
        d = dexter();
        // With the rationale flag set, the request waits until the explanation dialog is answered.
        assertNull(shadowOf(d).getLastRequestedPermission());
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        texts(why, R.string.permissions_title, R.string.permissions_message, android.R.string.ok);
        // OK on the explanation lets the same Dexter activity send the request.
        click(why, BUTTON_POSITIVE);
        answer(d, PERMISSION_GRANTED);

        // After the grant, 1999 ms start nothing and 1 ms more start MainActivity, so the delay is
        // exactly 2000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closeAfterDenialFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(dexter(), PERMISSION_DENIED);
        click((AlertDialog) ShadowDialog.getLatestDialog(), BUTTON_NEGATIVE);
        // Three seconds outlast the 2 s delay, so nothing starting shows that Close skips
        // MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
