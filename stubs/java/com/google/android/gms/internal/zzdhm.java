// Stand-in for Google Tag Manager's runtime function value (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class zzdhm extends zzdhh<zzdag> {

    private final zzdag function;

    public zzdhm(zzdag function) {
        this.function = Preconditions.checkNotNull(function);
    }

    @Override
    public zzdag value() {
        return function;
    }
}
