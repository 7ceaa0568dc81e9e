/* Stand-in for AndroidX's ResourcesCompat: font resources through the platform (API 26+);
   older releases get null, i.e. the default typeface. */
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    public static Typeface getFont(Context context, int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return context.getResources().getFont(id);
    }
}
