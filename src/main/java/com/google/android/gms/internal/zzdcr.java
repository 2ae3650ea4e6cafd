/*
 * Adds or joins two operands. A zzdhn other than zzkqi and zzkqh throws IllegalArgumentException.
 * A zzdhr, zzdho or zzdhm is first turned into a zzdht through zzdah.zzd. If either side is then a
 * zzdht, the two zzdah.zzd texts are joined; otherwise zzdah.zza(lhs, rhs) yields a zzdhl.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcr extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        boolean validOperands = true;
        Preconditions.checkArgument(params.length == 2);
        zzdhh<?> lhs = params[0];
        zzdhh<?> rhs = params[1];
        if ((lhs instanceof zzdhn) && lhs != zzdhn.zzkqi && lhs != zzdhn.zzkqh) {
            validOperands = false;
        } else if (rhs instanceof zzdhn) {
            if (rhs != zzdhn.zzkqi) {
                if (rhs != zzdhn.zzkqh) {
                    validOperands = false;
                }
            }
        }
        if (validOperands) {
            if ((lhs instanceof zzdhr) || (lhs instanceof zzdho) || (lhs instanceof zzdhm)) {
                lhs = new zzdht(zzdah.zzd(lhs));
            }
            if ((rhs instanceof zzdhr) || (rhs instanceof zzdho) || (rhs instanceof zzdhm)) {
                rhs = new zzdht(zzdah.zzd(rhs));
            }
            // Example: a zzdho plus a number joins texts, because the list was already converted
            // to a zzdht.
            if ((lhs instanceof zzdht) || (rhs instanceof zzdht)) {
                return new zzdht(zzdah.zzd(lhs) + zzdah.zzd(rhs));
            }
            return new zzdhl(zzdah.zza(lhs, rhs));
        }
        throw new IllegalArgumentException("Illegal InternalType passed to Add.");
    }
}
