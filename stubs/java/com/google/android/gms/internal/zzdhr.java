// Stand-in for Google Tag Manager's runtime map value (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.Map;

/** A map value: its entries are its properties. It uses the given map itself. */
public final class zzdhr extends zzdhh<Map<String, zzdhh<?>>> {

    private final Map<String, zzdhh<?>> map;
    private final boolean immutable;

    public zzdhr(Map<String, zzdhh<?>> map) {
        this(map, false);
    }

    public zzdhr(Map<String, zzdhh<?>> map, boolean immutable) {
        this.map = Preconditions.checkNotNull(map);
        this.immutable = immutable;
    }

    @Override
    public Map<String, zzdhh<?>> value() {
        return map;
    }

    public boolean isImmutable() {
        return immutable;
    }

    @Override
    public Iterator<zzdhh<?>> zzbij() {
        return keys(0, map.keySet());
    }

    @Override
    public boolean zzmx(String name) {
        return map.containsKey(name);
    }

    @Override
    public zzdhh<?> zzmy(String name) {
        zzdhh<?> value = map.get(name);
        return value == null ? zzdhn.zzkqi : value;
    }

    @Override
    public void zzc(String name, zzdhh<?> value) {
        if (immutable) {
            throw new IllegalStateException("immutable map");
        }
        map.put(name, value);
    }
}
