/*
 * Title bar built in code as a back label next to a title in a horizontal layout. The setters only
 * record values and return this for chaining; nothing on screen changes until build() copies the
 * title, back visibility and back listener onto the two text views. Calling build() again after
 * another setter applies the new values.
 */
package com.evlario.wusylibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：返回按钮和标题，setTitle/showBackButton设置后build()显示
 */
public class TitleView extends LinearLayout {
    private TextView tv_back;
    private TextView tv_title;
    /**
     * Empty by default, so build() without setTitle shows no text.
     */
    private String title = "";
    private boolean showBack;
    private View.OnClickListener backListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are raw pixels, while setTextSize below uses sp.
        setBackgroundColor(Color.rgb(0x21, 0x96, 0xF3));
        setPadding(20, 20, 20, 20);
        tv_back = new TextView(context);
        tv_back.setText("返回");
        tv_back.setTextColor(Color.WHITE);
        tv_back.setTextSize(16);
        tv_back.setPadding(0, 0, 30, 0);
        // Hidden until build() runs with showBack set to true.
        tv_back.setVisibility(GONE);
        addView(tv_back);
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(18);
        addView(tv_title);
    }

    public TitleView setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 返回按钮关闭activity
     */
    public TitleView showBackButton(boolean show, final Activity activity) {
        // Installs a finish() listener even when show is false, replacing any listener set
        // earlier; to change the action, call setOnBackClickListener after this.
        this.showBack = show;
        return setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 返回按钮改为执行listener
     */
    public TitleView setOnBackClickListener(View.OnClickListener listener) {
        this.backListener = listener;
        return this;
    }

    public void build() {
        tv_title.setText(title);
        tv_back.setVisibility(showBack ? VISIBLE : GONE);
        // A null listener removes click handling from the back label.
        tv_back.setOnClickListener(backListener);
    }
}
