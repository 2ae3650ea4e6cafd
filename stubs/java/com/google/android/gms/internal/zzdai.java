// Stand-in for Google Tag Manager's runtime base of instructions taking evaluated arguments (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

public abstract class zzdai implements zzdag {

    /** Evaluates each argument (running statements), then calls {@link #zza}. */
    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        zzdhh<?>[] values = new zzdhh<?>[params.length];
        for (int i = 0; i < params.length; i++) {
            values[i] = zzdhv.zza(exec, params[i]);
        }
        return zza(exec, values);
    }

    protected abstract zzdhh<?> zza(zzcys exec, zzdhh<?>... params);
}
