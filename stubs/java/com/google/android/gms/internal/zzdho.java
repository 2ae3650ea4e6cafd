// Stand-in for Google Tag Manager's runtime list value (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.List;

/** A list value; it uses the given (mutable) list itself. */
public final class zzdho extends zzdhh<List<zzdhh<?>>> {

    private final List<zzdhh<?>> list;

    public zzdho(List<zzdhh<?>> list) {
        this.list = Preconditions.checkNotNull(list);
    }

    @Override
    public List<zzdhh<?>> value() {
        return list;
    }

    @Override
    public Iterator<zzdhh<?>> zzbij() {
        return keys(list.size(), properties.keySet());
    }

    /** The element at {@code index}, else undefined. */
    public zzdhh<?> zzes(int index) {
        if (index < 0 || index >= list.size() || list.get(index) == null) {
            return zzdhn.zzkqi;
        }
        return list.get(index);
    }

    /** Sets the element at {@code index}, growing the list with undefined as needed. */
    public void zza(int index, zzdhh<?> value) {
        Preconditions.checkArgument(index >= 0);
        if (index >= list.size()) {
            setSize(index + 1);
        }
        list.set(index, value);
    }

    public void setSize(int size) {
        Preconditions.checkArgument(size >= 0);
        while (list.size() > size) {
            list.remove(list.size() - 1);
        }
        while (list.size() < size) {
            list.add(zzdhn.zzkqi);
        }
    }
}
