package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcj implements zzdag {

    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        boolean noArguments = true;
        Preconditions.checkArgument(params != null);
        if (params.length != 0) {
            noArguments = false;
        }
        Preconditions.checkArgument(noArguments);
        return zzdhn.zzkqh;
    }
}
