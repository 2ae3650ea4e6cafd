// Stand-in for Google Tag Manager's runtime value store (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import java.util.Map;

public final class zzcym {

    private final Map<String, zzdhh<?>> values;

    public zzcym(Map<String, zzdhh<?>> values) {
        this.values = values;
    }

    /** The value stored under {@code key}, else undefined. */
    public zzdhh<?> zzmg(String key) {
        zzdhh<?> value = values.get(key);
        return value == null ? zzdhn.zzkqi : value;
    }
}
