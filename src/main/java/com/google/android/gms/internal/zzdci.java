/*
 * Runs params[1] through zzdhv.zza when zzdah.zza(params[0]) is true. Otherwise it runs params[2]
 * if present, or an empty list if not. The result is passed on only when it satisfies zzdhv.zzm;
 * every other outcome becomes zzkqi.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzdci extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length == 2 || params.length == 3);
        Preconditions.checkArgument(params[1] instanceof zzdho);
        if (params.length == 3) {
            Preconditions.checkArgument(params[2] instanceof zzdho);
        }
        List<zzdhh<?>> toExecute = new ArrayList<>();
        if (zzdah.zza(params[0])) {
            toExecute = ((zzdho) params[1]).value();
        } else if (params.length > 2) {
            toExecute = ((zzdho) params[2]).value();
        }
        zzdhn result = zzdhv.zza(exec, toExecute);
        if ((result instanceof zzdhn) && zzdhv.zzm(result)) {
            return result;
        }
        return zzdhn.zzkqi;
    }
}
