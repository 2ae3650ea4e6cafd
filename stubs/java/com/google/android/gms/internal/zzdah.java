// Stand-in for Google Tag Manager's runtime conversions (play-services-tagmanager is not served by any registry).
package com.google.android.gms.internal;

import java.math.BigDecimal;
import java.util.List;

/** JavaScript's conversions and operators on script values. */
public final class zzdah {

    private zzdah() {
    }

    /** Truthiness. */
    public static boolean zza(zzdhh<?> value) {
        if (value instanceof zzdhk) {
            return (Boolean) value.value();
        }
        if (value instanceof zzdhl) {
            double d = (Double) value.value();
            return d != 0 && !Double.isNaN(d);
        }
        if (value instanceof zzdht) {
            return !((String) value.value()).isEmpty();
        }
        return !zzdhv.zzl(value);
    }

    /** ToNumber. */
    public static double zzb(zzdhh<?> value) {
        if (value instanceof zzdhl) {
            return (Double) value.value();
        }
        if (value instanceof zzdhk) {
            return (Boolean) value.value() ? 1 : 0;
        }
        if (value == zzdhn.zzkqh) {
            return 0;
        }
        if (value == zzdhn.zzkqi) {
            return Double.NaN;
        }
        String s = zzd(value).trim();
        if (s.isEmpty()) {
            return 0;
        }
        // Hex strings such as "0x10" do not match and give NaN, where JavaScript's ToNumber gives
        // 16.
        if (s.matches("[+-]?(Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)")) {
            return Double.parseDouble(s);
        }
        return Double.NaN;
    }

    /** ToInteger: NaN is 0, fractions are cut towards 0. */
    public static double zzc(zzdhh<?> value) {
        double d = zzb(value);
        if (Double.isNaN(d)) {
            return 0;
        }
        return d < 0 ? Math.ceil(d) : Math.floor(d);
    }

    /** ToString; whole numbers have no ".0". */
    public static String zzd(zzdhh<?> value) {
        if (value instanceof zzdht) {
            return (String) value.value();
        }
        if (value instanceof zzdhl) {
            double d = (Double) value.value();
            if (d == Math.rint(d) && Math.abs(d) < 1e21) {
                return new BigDecimal(d).toPlainString();
            }
            if (Math.abs(d) >= 1e-6 && Math.abs(d) < 1e21) {
                return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
            }
            // Numbers from 1e21 up, or below 1e-6, come out in Java's form, such as "1.0E21" or
            // "1.0E-7", where JavaScript writes "1e+21" and "1e-7".
            return Double.toString(d);
        }
        if (value instanceof zzdhk) {
            return value.value().toString();
        }
        if (value == zzdhn.zzkqi) {
            return "undefined";
        }
        if (value == zzdhn.zzkqh) {
            return "null";
        }
        if (value instanceof zzdho) {
            List<zzdhh<?>> list = ((zzdho) value).value();
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    joined.append(',');
                }
                zzdhh<?> element = list.get(i);
                if (element != null && !zzdhv.zzl(element)) {
                    joined.append(zzd(element));
                }
            }
            return joined.toString();
        }
        if (value instanceof zzdhr) {
            return "[object Object]";
        }
        if (value instanceof zzdhm) {
            return "function";
        }
        throw new IllegalArgumentException("No string for " + value.getClass().getSimpleName());
    }

    /** Numeric sum. */
    public static double zza(zzdhh<?> a, zzdhh<?> b) {
        // Both sides always go through ToNumber, so strings are never joined as JavaScript's +
        // does: "1" and "2" give 3, not "12".
        return zzb(a) + zzb(b);
    }

    /** Strict equality (===). */
    public static boolean zzd(zzdhh<?> a, zzdhh<?> b) {
        if (a instanceof zzdhl && b instanceof zzdhl) {
            return ((Double) a.value()).doubleValue() == ((Double) b.value()).doubleValue();
        }
        if ((a instanceof zzdht && b instanceof zzdht) || (a instanceof zzdhk && b instanceof zzdhk)) {
            return a.value().equals(b.value());
        }
        return a == b;
    }
}
