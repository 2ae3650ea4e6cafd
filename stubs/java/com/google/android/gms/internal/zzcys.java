// Stand-in for Google Tag Manager's runtime scope (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables of a script. Functions a statement calls by name are variables too,
 * holding a {@link zzdhm}. No instruction opens a nested scope, so there is no parent.
 */
public final class zzcys {

    private final Map<String, zzdhh<?>> values = new HashMap<>();

    public boolean has(String name) {
        return values.containsKey(name);
    }

    /** Declares {@code name} with {@code value}. */
    public void zza(String name, zzdhh<?> value) {
        values.put(name, value);
    }

    /** Assigns to the declared variable {@code name}. */
    public void zzb(String name, zzdhh<?> value) {
        if (!has(name)) {
            throw new IllegalStateException(name + " is not declared");
        }
        values.put(name, value);
    }

    public zzdhh<?> zzmj(String name) {
        if (!has(name)) {
            throw new IllegalStateException(name + " is not defined");
        }
        return values.get(name);
    }
}
