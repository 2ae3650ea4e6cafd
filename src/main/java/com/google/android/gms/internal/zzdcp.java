package com.google.android.gms.internal;

import com.google.android.gms.common.internal.zzbq;

public final class zzdcp implements zzdag {

    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        zzbq.checkArgument(params != null);
        zzbq.checkArgument(params.length > 0);
        for (zzdhh<?> param : params) {
            zzbq.checkNotNull(param);
            zzbq.checkArgument(param instanceof zzdht);
            exec.zza((String) ((zzdht) param).value(), zzdhn.zzkqi);
        }
        return zzdhn.zzkqi;
    }
}
