/*
 * Reads the name held in a single zzdht argument through exec.zzmj and returns the result. A zzdhs
 * result throws IllegalStateException, and so does any zzdhn other than zzkqi and zzkqh.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdce implements zzdag {

    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.length == 1);
        Preconditions.checkArgument(params[0] instanceof zzdht);
        zzdhh<?> result = exec.zzmj(((zzdht) params[0]).value());
        if (result instanceof zzdhs) {
            throw new IllegalStateException("Illegal Statement type encountered in Get.");
        } else if ((result instanceof zzdhn) && result != zzdhn.zzkqi && result != zzdhn.zzkqh) {
            throw new IllegalStateException("Illegal InternalType encountered in Get.");
        } else {
            return result;
        }
    }
}
