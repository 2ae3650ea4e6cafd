/*
 * Replaces the first occurrence of params[1], read as text through zzdah.zzd, inside the zzdht
 * params[0]. A zzdhm replacement is called as a zzdag with the found text, its index and the full
 * text, and its result is what gets inserted. With a single argument, or with no match, the input
 * comes back as a new zzdht.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzddb extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length > 0 && params.length <= 3);
        Preconditions.checkArgument(params[0] instanceof zzdht);
        String fullString = ((zzdht) params[0]).value();

        if (params.length == 1) {
            return new zzdht(fullString);
        }

        String substring = zzdah.zzd(params[1]);
        // With no third argument, the inserted text is zzdah.zzd of zzkqi.
        zzdhh<?> replaceWithValue = params.length < 3 ? zzdhn.zzkqi : params[2];

        int startIndex = fullString.indexOf(substring);
        if (startIndex == -1) {
            return new zzdht(fullString);
        }

        if (replaceWithValue instanceof zzdhm) {
            zzdag replaceWithFunc = (zzdag) ((zzdhm) replaceWithValue).value();
            zzdhh[] args = new zzdhh[3];
            args[0] = new zzdht(substring);
            args[1] = new zzdhl(startIndex);
            args[2] = new zzdht(fullString);
            replaceWithValue = replaceWithFunc.zzb(exec, args);
        }
        String replaceWithStr = zzdah.zzd(replaceWithValue);

        String startString = fullString.substring(0, startIndex);
        // Example: in "abcabc", replacing "bc" with "X" finds index 1 and builds "a" + "X" + "abc"
        // = "aXabc".
        String endString = fullString.substring(substring.length() + startIndex);
        return new zzdht(startString + replaceWithStr + endString);
    }
}
