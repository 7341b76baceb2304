/*
 * Draws its text in the OpenSans Light face from the app's assets. The face is loaded once per
 * process into a static field, and every instance made through any of the three constructors
 * reuses it.
 */
package au.com.quavaro.oraclecards.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the OpenSans Light face from the app's assets.
 */
public class TextViewOpenSansLight extends TextView {
    /**
     * Shared by all instances, so the font file is read from assets only when the first view is
     * built.
     */
    private static Typeface typeface;

    public TextViewOpenSansLight(Context context) {
        super(context);
        init(context);
    }

    public TextViewOpenSansLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewOpenSansLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Only the first call loads the asset; later calls find the cached face and skip the read.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        }
        setTypeface(typeface);
    }
}
