// Stand-in for Fabric's Fabric; here it logs that crash reporting is set up with the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        Log.i("Fabric", "crash reporting set up with " + kits.length + " kit(s)");
        return new Fabric();
    }
}
