/*
 * A vertical LinearLayout that puts a grey caption above a RecyclerView, both built in code.
 * Callers may hide the caption with isShowTitle and then call showRecycelerView to fill the list.
 * The caption starts with a fixed default text, and the list stays empty until showRecycelerView
 * installs a layout manager and a ModuleViewAdapter.
 */
package com.evlario.wusylibrary.view.moduleComponents;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 功能列表控件：标题（可隐藏）和功能项列表
 */
public class ModuleView extends LinearLayout {
    private TextView tv_title;
    private RecyclerView recyclerView;

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tv_title = new TextView(context);
        tv_title.setText("设置");
        tv_title.setTextColor(Color.GRAY);
        tv_title.setPadding(30, 20, 30, 10);
        addView(tv_title);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ModuleView isShowTitle(boolean show) {
        // GONE is used instead of INVISIBLE, so a hidden caption takes no space. Returning this
        // lets the call chain straight into showRecycelerView.
        tv_title.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public void showRecycelerView(Context context, List<ModuleViewBean> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ModuleViewAdapter(context, list));
    }
}
