/*
 * Runs the statement list in params[2] once for each element from the zzbij() iterator of
 * params[1], first binding that element to the name held in the zzdht params[0] through exec.zzb.
 * The name must already be known to exec (exec.has), or the call fails before any pass runs.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.List;

public final class zzdcd extends zzdai {

    @Override
    public final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkNotNull(params);
        Preconditions.checkArgument(params.length == 3);

        Preconditions.checkArgument(params[0] instanceof zzdht);
        String iteratorName = ((zzdht) params[0]).value();
        Preconditions.checkArgument(exec.has(iteratorName));

        zzdhh<?> iterableResult = params[1];
        Preconditions.checkNotNull(iterableResult);

        zzdhh<?> bodyValue = params[2];
        Preconditions.checkArgument(bodyValue instanceof zzdho);
        List<zzdhh<?>> body = ((zzdho) bodyValue).value();

        Iterator<zzdhh<?>> it = iterableResult.zzbij();
        while (it.hasNext()) {
            exec.zzb(iteratorName, it.next());
            zzdhn result = zzdhv.zza(exec, body);
            // A zzkqf body result stops the loop and yields zzkqi. Any other result whose zzbil()
            // is true is returned at once, and the remaining elements are skipped.
            if (result == zzdhn.zzkqf) {
                return zzdhn.zzkqi;
            } else if (result.zzbil()) {
                return result;
            }
        }
        return zzdhn.zzkqi;
    }
}
