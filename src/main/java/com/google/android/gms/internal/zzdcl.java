/*
 * Wraps its optional single argument in a new zzdhn, using zzkqi when there is none; two or more
 * arguments are rejected.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcl extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length <= 1);
        zzdhh<?> result = params.length > 0 ? params[0] : zzdhn.zzkqi;
        return new zzdhn(result);
    }
}
