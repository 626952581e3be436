// Stand-in for Fabric's Fabric; here it records the kits it is given and logs that crash reporting is set up.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        List<Kit> list = kits == null ? new ArrayList<Kit>() : new ArrayList<Kit>(Arrays.asList(kits));
        Log.i("Fabric", "crash reporting set up with " + list.size() + " kit(s)");
        return new Fabric(Collections.unmodifiableList(list));
    }
}
