// Stand-in for Crashlytics' Crashlytics kit; here it is only a marker kit passed to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
