/*
 * Returns a zzdhk that tells whether params[0] has the property named by params[1], using the same
 * name rules as the read in zzdcg but checking only bounds. For a zzdho or a zzdht, "length" is
 * always true, and an exact integer name is true when it lies in 0 to size-1. Any other name gives
 * false for a zzdht; other containers, and lists with no match, ask container.zzmx.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdch extends zzdai {
    /**
     * The class has no fields, so this single instance can serve every caller.
     */
    public static final zzdch zzknk = new zzdch();

    @Override
    protected final zzdhh<?> zza(zzcys exec, zzdhh<?>... params) {
        Preconditions.checkArgument(params.length == 2);
        zzdhh<?> container = params[0];
        zzdhh<?> propertyNameValue = params[1];

        Preconditions.checkArgument(!zzdhv.zzm(container));
        Preconditions.checkArgument(!zzdhv.zzm(propertyNameValue));

        String propertyName = zzdah.zzd(propertyNameValue);

        if (container instanceof zzdho) {
            zzdho list = (zzdho) container;

            if ("length".equals(propertyName)) {
                return new zzdhk(true);
            }

            double rawIndex = zzdah.zzb(propertyNameValue);
            if (rawIndex == Math.floor(rawIndex) &&
                    propertyName.equals(Integer.toString((int) rawIndex))) {
                int index = (int) rawIndex;
                // Example: with 3 elements, "2" gives true. "3" and "-1" pass the text test but
                // fail the bounds test, so they go on to zzmx.
                if (index >= 0 && index < list.value().size()) {
                    return new zzdhk(true);
                }
            }
        } else if (container instanceof zzdht) {
            zzdht s = (zzdht) container;

            if ("length".equals(propertyName)) {
                return new zzdhk(true);
            }

            double rawIndex = zzdah.zzb(propertyNameValue);
            if (rawIndex == Math.floor(rawIndex) &&
                    propertyName.equals(Integer.toString((int) rawIndex))) {
                int index = (int) rawIndex;
                if (index >= 0 && index < s.value().length()) {
                    return new zzdhk(true);
                }
            }
            return new zzdhk(false);
        }

        // Lists that did not match an index or "length" fall back to the generic lookup.
        return new zzdhk(container.zzmx(propertyName));
    }
}
