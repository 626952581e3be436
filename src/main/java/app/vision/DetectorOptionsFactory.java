package app.vision;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every call builds a new options object, so the shared instance below holds no state and can be
 * reused freely.
 */
final class DetectorOptionsFactory extends Lambda<com.google.firebase.d.a.e.d_2>
        implements Function0<com.google.firebase.d.a.e.d_2> {

    @Override
    public final com.google.firebase.d.a.e.d_2 invoke() {
        com.google.firebase.d.a.e.d_2.a_2 builder = new com.google.firebase.d.a.e.d_2.a_2();
        builder.c(1);
        builder.b(1);
        builder.a(2);
        return builder.a();
    }

    DetectorOptionsFactory() {
        super(0);
    }

    /**
     * One shared instance is enough because invoke never reads or writes fields.
     */
    public static final DetectorOptionsFactory instance = new DetectorOptionsFactory();
}
