// Stand-in for support-compat's ContextCompat (not served here): the platform calls it wraps.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Calls the API 21 and 23 Context methods directly, while ContextCompat falls back on older API
 * levels.
 */
public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
