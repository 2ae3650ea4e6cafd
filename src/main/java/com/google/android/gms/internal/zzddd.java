package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzddd extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        boolean validCount = true;
        Preconditions.checkArgument(true);
        if (params.length <= 0 || params.length > 3) {
            validCount = false;
        }
        Preconditions.checkArgument(validCount);
        Preconditions.checkArgument(params[0] instanceof zzdht);
        String fullString = (String) ((zzdht) params[0]).value();
        double beginIndex = params.length < 2 ? 0.0d : zzdah.zzc(params[1]);
        double endIndex = (double) fullString.length();
        if (params.length == 3 && params[2] != zzdhn.zzkqi) {
            endIndex = zzdah.zzc(params[2]);
        }
        // Negative indices count from the end of the string.
        if (beginIndex < 0.0d) {
            beginIndex = (double) ((int) Math.max(((double) fullString.length()) + beginIndex, 0.0d));
        } else {
            beginIndex = (double) ((int) Math.min(beginIndex, (double) fullString.length()));
        }
        if (endIndex < 0.0d) {
            endIndex = (double) ((int) Math.max(((double) fullString.length()) + endIndex, 0.0d));
        } else {
            endIndex = (double) ((int) Math.min(endIndex, (double) fullString.length()));
        }
        int beginIndexInt = (int) beginIndex;
        int endIndexInt = (int) endIndex;
        if (endIndexInt - beginIndexInt < 0) {
            endIndexInt = beginIndexInt;
        }
        return new zzdht(fullString.substring((int) beginIndex, endIndexInt));
    }
}
