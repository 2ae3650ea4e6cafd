/*
 * Runs a loop whose condition is params[0], tested through zzdah.zza. params[1] runs after each
 * pass, params[2] is a zzdhk flag, and params[3] evaluates to the zzdho body. When the flag is
 * true, the body runs once before the first condition test.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzdcq implements zzdag {

    @Override
    public final zzdhh<?> zzb(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.length == 4);

        // The body is evaluated only once, so every pass reuses the same list of entries.
        zzdhh<?> body = zzdhv.zza(exec, params[3]);
        Preconditions.checkArgument(body instanceof zzdho);
        List<zzdhh<?>> bodyEntries = ((zzdho) body).value();

        Preconditions.checkArgument(params[2] instanceof zzdhk);
        boolean firstIterationSkipsCondition = ((zzdhk) params[2]).value();

        if (firstIterationSkipsCondition) {
            zzdhn result = zzdhv.zza(exec, bodyEntries);
            if (result == zzdhn.zzkqf) {
                return zzdhn.zzkqi;
            } else if (result.zzbil()) {
                return result;
            }
        }

        while (zzdah.zza(zzdhv.zza(exec, params[0]))) {
            zzdhn result = zzdhv.zza(exec, bodyEntries);
            // A zzkqf result ends the loop with zzkqi. A zzbil() result is returned at once and
            // skips params[1].
            if (result == zzdhn.zzkqf) {
                return zzdhn.zzkqi;
            } else if (result.zzbil()) {
                return result;
            }
            zzdhv.zza(exec, params[1]);
        }
        return zzdhn.zzkqi;
    }
}
