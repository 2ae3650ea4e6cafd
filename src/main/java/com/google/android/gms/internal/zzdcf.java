package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcf implements zzdag {

    private static zzcym store;

    public zzdcf(zzcym store) {
        zzdcf.store = store;
    }

    /**
     * @param exec the context in which to run this method
     * @param params the name of the value to obtain
     * @return the value stored under that name
     */
    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.length == 1);
        Preconditions.checkArgument(params[0] instanceof zzdht);
        // store is static, so every instance reads from the store given to the most recently
        // constructed zzdcf. exec is not consulted.
        return store.zzmg(((zzdht) params[0]).value());
    }
}
