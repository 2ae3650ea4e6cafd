// Stand-in for Google Tag Manager's runtime statement (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;
import java.util.List;

/**
 * A call still to be run by {@link zzdhv#zza(zzcys, zzdhh)}: of the function named
 * {@code name} in the scope (a {@link zzdhm}), or of {@code function}, with {@code args}.
 */
public final class zzdhs extends zzdhh<List<zzdhh<?>>> {

    final String name;
    final zzdag function;
    final zzdhh<?>[] args;

    public zzdhs(String name, zzdhh<?>... args) {
        this.name = Preconditions.checkNotNull(name);
        this.function = null;
        this.args = Preconditions.checkNotNull(args);
    }

    public zzdhs(zzdag function, zzdhh<?>... args) {
        this.name = null;
        this.function = Preconditions.checkNotNull(function);
        this.args = Preconditions.checkNotNull(args);
    }

    /** The arguments. */
    @Override
    public List<zzdhh<?>> value() {
        return Arrays.asList(args);
    }
}
