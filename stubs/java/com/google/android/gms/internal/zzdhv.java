// Stand-in for Google Tag Manager's runtime statement runner (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzdhv {

    private zzdhv() {
    }

    /** Runs the statements in order; the first break, continue or return ends them and is handed back. */
    public static zzdhn zza(zzcys exec, List<zzdhh<?>> statements) {
        for (zzdhh<?> statement : statements) {
            zzdhh<?> result = zza(exec, statement);
            if (zzm(result)) {
                return (zzdhn) result;
            }
        }
        return zzdhn.zzkqi;
    }

    /** Runs a statement and gives its result; any other value is itself. */
    public static zzdhh<?> zza(zzcys exec, zzdhh<?> value) {
        Preconditions.checkNotNull(value);
        if (!(value instanceof zzdhs)) {
            return value;
        }
        zzdhs statement = (zzdhs) value;
        zzdag function = statement.function;
        if (function == null) {
            zzdhh<?> named = exec.zzmj(statement.name);
            if (!(named instanceof zzdhm)) {
                throw new IllegalStateException(statement.name + " is not a function");
            }
            function = ((zzdhm) named).value();
        }
        return Preconditions.checkNotNull(function.zzb(exec, statement.args));
    }

    /** Whether {@code value} is undefined or null. */
    public static boolean zzl(zzdhh<?> value) {
        return value == zzdhn.zzkqi || value == zzdhn.zzkqh;
    }

    /** Whether {@code value} is a break, a continue or a return. */
    public static boolean zzm(zzdhh<?> value) {
        return value == zzdhn.zzkqf || value == zzdhn.zzkqg
                || (value instanceof zzdhn && ((zzdhn) value).zzbil());
    }
}
