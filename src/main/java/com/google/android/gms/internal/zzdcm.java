/*
 * Writes params[2] under the property that params[1] names on params[0] and returns params[2] on
 * every path that does not throw. A container that satisfies zzdhv.zzl is left unchanged. A zzdhr
 * takes the value through zzc. A zzdho treats "length" as a resize and an exact non-negative
 * integer name as an element write through zza. All other names and containers use container.zzc.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdcm extends zzdai {

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length == 3);

        zzdhh<?> container = params[0];
        zzdhh<?> propertyNameValue = params[1];
        zzdhh<?> value = params[2];

        Preconditions.checkArgument(container != zzdhn.zzkqh);
        Preconditions.checkArgument(container != zzdhn.zzkqi);
        Preconditions.checkArgument(!zzdhv.zzm(container));
        Preconditions.checkArgument(!zzdhv.zzm(propertyNameValue));
        Preconditions.checkArgument(!zzdhv.zzm(value));

        if (!zzdhv.zzl(container)) {
            String propertyName = zzdah.zzd(propertyNameValue);

            if (container instanceof zzdhr) {
                zzdhr map = (zzdhr) container;
                // An immutable zzdhr ignores the write without error, and the value is still
                // returned.
                if (!map.isImmutable()) {
                    map.zzc(propertyName, value);
                }
            } else {
                if (container instanceof zzdho) {
                    zzdho list = (zzdho) container;

                    if ("length".equals(propertyName)) {
                        double newSize = zzdah.zzb(value);
                        // The new size must be a finite whole number: 3.0 sets size 3, while 2.5,
                        // infinity and NaN all fail the check.
                        Preconditions.checkArgument(!Double.isInfinite(newSize) && newSize == Math.floor(newSize));
                        list.setSize((int) newSize);
                        return value;
                    }

                    double rawIndex = zzdah.zzb(propertyNameValue);
                    // Example: "4" writes element 4. "-1" fails the sign test and "04" fails the
                    // text test, so both fall through to container.zzc as ordinary names.
                    if (!(Double.isInfinite(rawIndex) || rawIndex < 0.0d ||
                            !propertyName.equals(Integer.toString((int) rawIndex)))) {
                        list.zza((int) rawIndex, value);
                        return value;
                    }
                }
                container.zzc(propertyName, value);
            }
        }
        return value;
    }
}
