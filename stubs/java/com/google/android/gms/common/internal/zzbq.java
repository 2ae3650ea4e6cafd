// Stand-in for Google Play services' precondition checks (play-services-basement is not served by any registry).
package com.google.android.gms.common.internal;

public final class zzbq {

    private zzbq() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
