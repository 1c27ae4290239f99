package com.dralatec.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局里的内边距和字号按屏宽缩放的 TextView（见 ScaleCalculator）。
 */
public class ScaleTextView extends TextView {

    /**
     * This code-only constructor skips scaling, so sizes set later are used as given.
     */
    public ScaleTextView(Context context) {
        super(context);
    }

    /**
     * Only the layout-inflation path is scaled by ScaleCalculator.
     */
    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScaleCalculator.scaleView(this);
    }
}
