// Stand-in for Google Tag Manager's runtime boolean value (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

public final class zzdhk extends zzdhh<Boolean> {

    private final Boolean value;

    public zzdhk(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean value() {
        return value;
    }
}
