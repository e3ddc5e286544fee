/*
 * Tints drawables and converts color resources to hex strings.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class DrawableUtil {
    private DrawableUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 把图标着色成指定颜色,如 "#FFFFFF"(直接改变传入的图标)
     */
    public static Drawable getChangeColorDrawable(Drawable drawable, String color) {
        if (drawable == null || TextUtils.isEmpty(color)) {
            return drawable;
        }
        // mutate keeps the tint from reaching other drawables that share the same state; color
        // must be parseable by Color.parseColor, or it throws.
        Drawable mutated = drawable.mutate();
        mutated.setTint(Color.parseColor(color));
        return mutated;
    }

    /**
     * 颜色资源转成 "#RRGGBB"
     */
    public static String getColorString(Context context, int colorRes) {
        // The mask drops alpha, so 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }
}
