// Stand-in for Google Tag Manager's runtime internal values (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

/** break, continue, null, undefined, or a return carrying its value. */
public final class zzdhn extends zzdhh<zzdhh<?>> {

    public static final zzdhn zzkqf = new zzdhn();
    public static final zzdhn zzkqg = new zzdhn();
    public static final zzdhn zzkqh = new zzdhn();
    public static final zzdhn zzkqi = new zzdhn();

    private final zzdhh<?> returned;

    private zzdhn() {
        this.returned = null;
    }

    /** A return of {@code returned}. */
    public zzdhn(zzdhh<?> returned) {
        this.returned = Preconditions.checkNotNull(returned);
    }

    /** The returned value; null for the constants. */
    @Override
    public zzdhh<?> value() {
        return returned;
    }

    public boolean zzbil() {
        return returned != null;
    }
}
