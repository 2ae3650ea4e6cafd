/*
 * Picks the case to run by comparing params[0] with zzdah.zzd against each case value in
 * params[1], each evaluated in order through zzdhv.zza. The matching statement list in params[2]
 * then runs. params[2] may hold at most one list more than there are values; for example, 2 case
 * values allow 2 or 3 lists.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzdcn extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length == 3);
        Preconditions.checkArgument(params[1] instanceof zzdho);
        Preconditions.checkArgument(params[2] instanceof zzdho);

        zzdhh<?> compareValue = params[0];
        List<zzdhh<?>> caseValues = ((zzdho) params[1]).value();
        List<zzdhh<?>> caseStatements = ((zzdho) params[2]).value();
        Preconditions.checkArgument(caseStatements.size() <= caseValues.size() + 1);

        boolean foundAnEqualCase = false;
        for (int i = 0; i < caseValues.size(); i++) {
            // Once foundAnEqualCase is set, the short-circuit skips evaluating the remaining case
            // values, and their statement lists run in order.
            if (foundAnEqualCase || zzdah.zzd(compareValue, zzdhv.zza(exec, caseValues.get(i)))) {
                zzdhh<?> caseResult = zzdhv.zza(exec, caseStatements.get(i));

                if (caseResult instanceof zzdhn) {
                    // A zzkqg result, or any zzdhn with zzbil() true, leaves the switch with that
                    // result; a zzkqf result ends it with zzkqi.
                    if (caseResult == zzdhn.zzkqg || ((zzdhn) caseResult).zzbil()) {
                        return caseResult;
                    }
                    if (caseResult == zzdhn.zzkqf) {
                        return zzdhn.zzkqi;
                    }
                } else {
                    // Subsequent cases run without comparing once a case produced a plain value.
                    foundAnEqualCase = true;
                }
            }
        }

        // An extra trailing statement list acts as the default case.
        if (caseValues.size() < caseStatements.size()) {
            // The default list runs whenever it exists and no case has returned, even after
            // matched cases ran. Its result is passed on only when it is zzkqg or a zzdhn with
            // zzbil() true.
            zzdhh<?> defaultResult = zzdhv.zza(exec, caseStatements.get(caseStatements.size() - 1));
            if ((defaultResult instanceof zzdhn) &&
                    (defaultResult == zzdhn.zzkqg || ((zzdhn) defaultResult).zzbil())) {
                return defaultResult;
            }
        }
        return zzdhn.zzkqi;
    }
}
