// Stand-in for Google Tag Manager's runtime value type (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A script value holding a T, plus named properties like a JavaScript object. */
public abstract class zzdhh<T> {

    final Map<String, zzdhh<?>> properties = new LinkedHashMap<>();

    public abstract T value();

    /** The keys a for-in loop visits, as strings. */
    public Iterator<zzdhh<?>> zzbij() {
        return keys(0, properties.keySet());
    }

    public boolean zzmx(String name) {
        return properties.containsKey(name);
    }

    /** The property {@code name}, else undefined. */
    public zzdhh<?> zzmy(String name) {
        zzdhh<?> value = properties.get(name);
        return value == null ? zzdhn.zzkqi : value;
    }

    public void zzc(String name, zzdhh<?> value) {
        properties.put(name, value);
    }

    /** Indices "0" to "indices - 1", then the names. */
    static Iterator<zzdhh<?>> keys(int indices, Collection<String> names) {
        List<zzdhh<?>> keys = new ArrayList<>();
        for (int i = 0; i < indices; i++) {
            keys.add(new zzdht(Integer.toString(i)));
        }
        for (String name : names) {
            keys.add(new zzdht(name));
        }
        return keys.iterator();
    }
}
