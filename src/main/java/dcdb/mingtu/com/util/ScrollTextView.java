/*
 * A TextView that always reports itself as focused, so a marquee keeps scrolling even while
 * another view holds focus.
 */
package dcdb.mingtu.com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不需要获得焦点就能跑马灯滚动的TextView
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
