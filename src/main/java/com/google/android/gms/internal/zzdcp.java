/*
 * Registers each zzdht argument's name in exec through exec.zza, setting it to zzkqi, and returns
 * zzkqi. At least one name is required. A null or non-zzdht argument throws, and any names before
 * it stay registered.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcp implements zzdag {

    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.length > 0);
        for (zzdhh<?> param : params) {
            Preconditions.checkNotNull(param);
            Preconditions.checkArgument(param instanceof zzdht);
            exec.zza(((zzdht) param).value(), zzdhn.zzkqi);
        }
        return zzdhn.zzkqi;
    }
}
