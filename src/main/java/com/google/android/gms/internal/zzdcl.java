package com.google.android.gms.internal;

import com.google.android.gms.common.internal.zzbq;

public final class zzdcl extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        boolean validCount = true;
        zzbq.checkArgument(true);
        if (params.length > 1) {
            validCount = false;
        }
        zzbq.checkArgument(validCount);
        zzdhh<?> result = params.length > 0 ? params[0] : zzdhn.zzkqi;
        return new zzdhn(result);
    }
}
