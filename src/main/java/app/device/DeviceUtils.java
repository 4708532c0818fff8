package app.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import contracts.RemoteFlagSource;

import java.util.Locale;

/** Layout direction and small string helpers. */
public final class DeviceUtils {
    /** True when the device's language is written right to left. */
    public static boolean isRtlLocale() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** True when the flags force a right-to-left layout (a_fe_rtl). */
    public static boolean isRtlEnabled(RemoteFlagSource flags) {
        return flags.isFeRtl();
    }

    /** Mirrors a direction icon when the layout is forced right to left. */
    public static void applyTint(ImageView view, RemoteFlagSource flags) {
        if (isRtlEnabled(flags)) {
            view.setScaleX(-1f);
        }
    }

    public static String join(String a, String b) {
        return a + b;
    }
}
