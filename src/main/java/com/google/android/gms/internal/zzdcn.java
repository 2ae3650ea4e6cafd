package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzdcn extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        boolean validCount = true;
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(params.length == 3);
        Preconditions.checkArgument(params[1] instanceof zzdho);
        Preconditions.checkArgument(params[2] instanceof zzdho);

        zzdhh<?> compareValue = params[0];
        List<zzdhh<?>> caseValues = (List) ((zzdho) params[1]).value();
        List<zzdhh<?>> caseStatements = (List) ((zzdho) params[2]).value();
        if (caseStatements.size() > caseValues.size() + 1) {
            validCount = false;
        }
        Preconditions.checkArgument(validCount);

        boolean foundAnEqualCase = false;
        for (int i = 0; i < caseValues.size(); i++) {
            if (foundAnEqualCase || zzdah.zzd(compareValue, zzdhv.zza(exec, (zzdhh) caseValues.get(i)))) {
                Object caseResult = zzdhv.zza(exec, (zzdhh) caseStatements.get(i));

                if (caseResult instanceof zzdhn) {
                    if (caseResult == zzdhn.zzkqg || ((zzdhn) caseResult).zzbil()) {
                        return (zzdhh) caseResult;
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
            Object caseResult2 = zzdhv.zza(exec, (zzdhh) caseStatements.get(caseStatements.size() - 1));
            if ((caseResult2 instanceof zzdhn) &&
                    (caseResult2 == zzdhn.zzkqg || ((zzdhn) caseResult2).zzbil())) {
                return (zzdhh) caseResult2;
            }
        }
        return zzdhn.zzkqi;
    }
}
