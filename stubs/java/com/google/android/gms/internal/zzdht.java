// Stand-in for Google Tag Manager's runtime string value (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import java.util.Iterator;

public final class zzdht extends zzdhh<String> {

    private final String value;

    public zzdht(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public Iterator<zzdhh<?>> zzbij() {
        return keys(value.length(), properties.keySet());
    }

    /** The character at {@code index} as a string, else undefined. */
    public zzdhh<?> zzeu(int index) {
        if (index < 0 || index >= value.length()) {
            return zzdhn.zzkqi;
        }
        return new zzdht(String.valueOf(value.charAt(index)));
    }
}
