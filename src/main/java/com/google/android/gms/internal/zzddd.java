/*
 * Returns the part of the zzdht params[0] between a begin index and an end index, both read with
 * zzdah.zzc. The begin defaults to 0. The end defaults to the length, and the length is also used
 * when params[2] is zzkqi. Both indices are clamped into 0 to length, and an end before the begin
 * gives an empty result.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzddd extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length > 0 && params.length <= 3);
        Preconditions.checkArgument(params[0] instanceof zzdht);
        String fullString = ((zzdht) params[0]).value();
        double beginIndex = params.length < 2 ? 0.0d : zzdah.zzc(params[1]);
        double endIndex = fullString.length();
        if (params.length == 3 && params[2] != zzdhn.zzkqi) {
            endIndex = zzdah.zzc(params[2]);
        }
        // Negative indices count from the end of the string.
        if (beginIndex < 0.0d) {
            beginIndex = (int) Math.max(fullString.length() + beginIndex, 0.0d);
        } else {
            beginIndex = (int) Math.min(beginIndex, fullString.length());
        }
        if (endIndex < 0.0d) {
            endIndex = (int) Math.max(fullString.length() + endIndex, 0.0d);
        } else {
            endIndex = (int) Math.min(endIndex, fullString.length());
        }
        int beginIndexInt = (int) beginIndex;
        int endIndexInt = (int) endIndex;
        // Example: for "hello", begin 3 and end -4 become 3 and 1, so the end is raised to 3 and
        // the result is empty. A begin of -3 alone becomes 2 and gives "llo".
        if (endIndexInt - beginIndexInt < 0) {
            endIndexInt = beginIndexInt;
        }
        return new zzdht(fullString.substring(beginIndexInt, endIndexInt));
    }
}
