/*
 * Writes a display-cutout mode value straight into the given window layout parameters, nothing
 * more.
 */
package cysato.esheeqapporiginal;

import android.view.WindowManager;

public final class DisplayCutoutModeSetter {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int value) {
        // Field available from API 28
        lp.layoutInDisplayCutoutMode = value;
    }
}
