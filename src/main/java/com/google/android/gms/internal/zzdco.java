/*
 * Accepts no arguments and always returns the shared zzdhn.zzkqi; passing any argument fails the
 * precondition.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdco implements zzdag {

    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.length == 0);
        return zzdhn.zzkqi;
    }
}
