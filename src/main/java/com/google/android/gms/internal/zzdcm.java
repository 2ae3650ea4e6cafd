package com.google.android.gms.internal;

import com.google.android.gms.common.internal.zzbq;

public final class zzdcm extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        boolean wholeSize = true;
        zzbq.checkArgument(true);
        zzbq.checkArgument(params.length == 3);

        zzdhh<?> container = params[0];
        zzdhh<?> propertyNameValue = params[1];
        zzdhh<?> value = params[2];

        zzbq.checkArgument(container != zzdhn.zzkqh);
        zzbq.checkArgument(container != zzdhn.zzkqi);
        zzbq.checkArgument(!zzdhv.zzm(container));
        zzbq.checkArgument(!zzdhv.zzm(propertyNameValue));
        zzbq.checkArgument(!zzdhv.zzm(value));

        if (!zzdhv.zzl(container)) {
            String propertyName = zzdah.zzd(propertyNameValue);

            if (container instanceof zzdhr) {
                zzdhr map = (zzdhr) container;
                if (!map.isImmutable()) {
                    map.zzc(propertyName, value);
                }
            } else {
                if (container instanceof zzdho) {
                    zzdho list = (zzdho) container;

                    if ("length".equals(propertyName)) {
                        double newSize = zzdah.zzb(value);
                        if (Double.isInfinite(newSize) || newSize != Math.floor(newSize)) {
                            wholeSize = false;
                        }
                        zzbq.checkArgument(wholeSize);
                        list.setSize((int) newSize);
                        return value;
                    }

                    double rawIndex = zzdah.zzb(propertyNameValue);
                    if (!(Double.isInfinite(rawIndex) || rawIndex < 0.0d ||
                            !propertyName.equals(Integer.toString((int) rawIndex)))) {
                        list.zza((int) rawIndex, value);
                        return value;
                    }
                }
                container.zzc(propertyName, value);
            }
        }
        return value;
    }
}
