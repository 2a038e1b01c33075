/*
 * Shows a full-width, focusable selection sheet at the bottom of an activity window, built in code
 * as a title above a ListView of the beans' titles. The singleton keeps only the current window,
 * and each show closes the previous one first, so at most one is open. Choosing an item does not
 * close the sheet, so the caller's listener has to call closePopupWindow.
 */
package com.evlario.wusylibrary.util.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择窗口，一行一个选项，行号与列表下标一致
 */
public class PopupWindowUtil {
    private static PopupWindowUtil popupWindowUtil;
    private PopupWindow popupWindow;

    private PopupWindowUtil() {
    }

    public static synchronized PopupWindowUtil getInstance() {
        if (popupWindowUtil == null) popupWindowUtil = new PopupWindowUtil();
        return popupWindowUtil;
    }

    /**
     * context must be an Activity; the cast at the end throws ClassCastException otherwise.
     */
    public void showSelectPop(Context context, String title, List<PopSelectBean> list, AdapterView.OnItemClickListener listener) {
        closePopupWindow();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextColor(Color.DKGRAY);
        tv_title.setPadding(30, 30, 30, 30);
        layout.addView(tv_title);
        List<String> items = new ArrayList<>();
        for (PopSelectBean bean : list) {
            items.add(bean.getTitle());
        }
        // No header view is added to the ListView, so position i in the click listener is
        // list.get(i).
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        layout.addView(listView);
        // Passing true makes the window focusable, so it receives touches and back presses;
        // together with setOutsideTouchable, a touch outside dismisses it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable is what lets outside touches and back presses dismiss the
        // window on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when the window is no longer showing, for example after an outside touch
        // dismissed it, so no stale window is kept.
        popupWindow = null;
    }

    /**
     * One option in the sheet; only its title is shown.
     */
    public static class PopSelectBean {
        private String title;

        public PopSelectBean(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
