/*
 * Reads the property that params[1] names from params[0]. A zzdho or a zzdht answers "length" with
 * its size, and an exact integer name selects an element through zzes or zzeu. A zzdht returns
 * zzkqi for every other name; list names that match neither rule, and all other containers, go
 * through container.zzmy.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcg extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length == 2);
        zzdhh<?> container = params[0];
        zzdhh<?> propertyNameValue = params[1];

        // The container must be a zzdht or fail zzdhv.zzl, and neither operand may satisfy
        // zzdhv.zzm.
        Preconditions.checkArgument(container instanceof zzdht || !zzdhv.zzl(container));
        Preconditions.checkArgument(!zzdhv.zzm(container));
        Preconditions.checkArgument(!zzdhv.zzm(propertyNameValue));

        String propertyName = zzdah.zzd(propertyNameValue);

        if (container instanceof zzdho) {
            zzdho list = (zzdho) container;

            if ("length".equals(propertyName)) {
                return new zzdhl(list.value().size());
            }

            double rawIndex = zzdah.zzb(propertyNameValue);
            // The name must equal Integer.toString of the truncated number, so "3" selects index
            // 3. A name like "07" can never pass, because Integer.toString gives no leading zeros,
            // and a fractional value fails the floor test.
            if (rawIndex == Math.floor(rawIndex) &&
                    propertyName.equals(Integer.toString((int) rawIndex))) {
                zzdhh<?> element = list.zzes((int) rawIndex);
                // A zzkqi element is not returned here; the lookup falls through to container.zzmy
                // instead.
                if (element != zzdhn.zzkqi) {
                    return element;
                }
            }
        } else if (container instanceof zzdht) {
            zzdht s = (zzdht) container;

            if ("length".equals(propertyName)) {
                return new zzdhl(s.value().length());
            }

            double rawIndex = zzdah.zzb(propertyNameValue);
            if (rawIndex == Math.floor(rawIndex) &&
                    propertyName.equals(Integer.toString((int) rawIndex))) {
                return s.zzeu((int) rawIndex);
            }
            return zzdhn.zzkqi;
        }
        return container.zzmy(propertyName);
    }
}
