/*
 * A RelativeLayout that measures itself as a square whose side comes from the width spec, usable
 * from any of the four standard View constructors, whether inflated or created in code.
 */
package landatra.quicktruck_driver.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Because the height spec is ignored, the parent's height limit has no effect: a width of
     * EXACTLY 300px gives 300x300 even if the parent offers only 200px of height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height should be the same,
        // so the width spec is passed for both.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
