// Stand-in for Google Tag Manager's runtime function type (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

public interface zzdag {

    /** Calls the function in scope {@code exec}; the arguments are passed as written, not evaluated. */
    zzdhh<?> zzb(zzcys exec, zzdhh<?>... params);
}
