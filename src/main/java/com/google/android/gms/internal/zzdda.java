/*
 * Finds the first match of the regular expression in params[1], read through zzdah.zzd, within the
 * zzdht params[0]. A match returns a one-element zzdho holding the matched text; no match returns
 * zzkqh.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class zzdda extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length == 1 || params.length == 2);
        Preconditions.checkArgument(params[0] instanceof zzdht);
        String string = ((zzdht) params[0]).value();

        // With no second argument the pattern is empty, which find() matches at index 0 of any
        // input, so a list is always returned.
        String regex = "";
        if (params.length >= 2) {
            regex = zzdah.zzd(params[1]);
        }
        Matcher matcher = Pattern.compile(regex).matcher(string);
        zzdhh<?> result = zzdhn.zzkqh;
        if (matcher.find()) {
            List<zzdhh<?>> values = new ArrayList<>();
            values.add(new zzdht(matcher.group()));
            result = new zzdho(values);
        }
        return result;
    }
}
