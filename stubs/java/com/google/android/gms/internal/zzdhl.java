// Stand-in for Google Tag Manager's runtime number value (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

public final class zzdhl extends zzdhh<Double> {

    private final Double value;

    public zzdhl(double value) {
        this.value = value;
    }

    @Override
    public Double value() {
        return value;
    }
}
