package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcg extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(params.length == 2);
        zzdhh<?> container = params[0];
        zzdhh<?> propertyNameValue = params[1];

        Preconditions.checkArgument(container instanceof zzdht || !zzdhv.zzl(container));
        Preconditions.checkArgument(!zzdhv.zzm(container));
        Preconditions.checkArgument(!zzdhv.zzm(propertyNameValue));

        String propertyName = zzdah.zzd(propertyNameValue);

        if (container instanceof zzdho) {
            zzdho list = (zzdho) container;

            if ("length".equals(propertyName)) {
                zzdhh<Double> v = new zzdhl((double) list.value().size());
                return v;
            }

            double rawIndex = zzdah.zzb(propertyNameValue);
            if (rawIndex == Math.floor(rawIndex) &&
                    propertyName.equals(Integer.toString((int) rawIndex))) {
                zzdhh<?> element = list.zzes((int) rawIndex);
                if (element != zzdhn.zzkqi) {
                    return element;
                }
            }
        } else if (container instanceof zzdht) {
            zzdht s = (zzdht) container;

            if ("length".equals(propertyName)) {
                zzdhh<Double> v = new zzdhl((double) s.value().length());
                return v;
            }

            double rawIndex = zzdah.zzb(propertyNameValue);
            if (rawIndex == Math.floor(rawIndex) &&
                    propertyName.equals(Integer.toString((int) rawIndex))) {
                zzdhh<?> v = s.zzeu((int) rawIndex);
                return v;
            }
            return zzdhn.zzkqi;
        }
        zzdhh<?> result = container.zzmy(propertyName);
        return result;
    }
}
