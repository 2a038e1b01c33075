/*
 * Bottom navigation bar that turns a list of BottomSelectBean into equal-width tabs, each an icon
 * above a title, and switches fragments inside one container. createLayout builds the tabs, keeps
 * the list, fragment manager and container id, and selects the starting tab. Each click calls
 * select, which updates the icons, text colors and bean flags of all tabs, adds the chosen
 * fragment on first use, shows it and hides the others in one transaction. Fragments are hidden
 * rather than removed, so each keeps its view between switches.
 */
package com.evlario.wusylibrary.view.bottomSelect;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部导航栏：一项一个标签，点击显示该项的Fragment
 */
public class BottomSelectView extends LinearLayout {
    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECT = Color.rgb(0x21, 0x96, 0xF3);
    /**
     * The caller's own list, so select writes the select flags back into the caller's beans.
     */
    private List<BottomSelectBean> list;
    private FragmentManager fragmentManager;
    private int containerId;

    public BottomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void createLayout(FragmentActivity activity, List<BottomSelectBean> list, FragmentManager fragmentManager, int containerId) {
        this.list = list;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // Clears the old tabs, so calling createLayout again rebuilds the bar instead of
        // appending; select relies on child i being tab i.
        removeAllViews();
        // Defaults to the first tab when no bean is marked. With an empty list, select(0) loops
        // zero times and commits an empty transaction.
        int selected = 0;
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(activity);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 10, 0, 10);
            // A 60×60 pixel icon. select reads the tab's child 0 as this icon and child 1 as the
            // title.
            tab.addView(new ImageView(activity), new LayoutParams(60, 60));
            TextView title = new TextView(activity);
            title.setText(list.get(i).getTitle());
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    // The bean's callback runs after the switch, so at that point the new tab is
                    // already selected.
                    if (BottomSelectView.this.list.get(position).getListener() != null) {
                        BottomSelectView.this.list.get(position).getListener().clickListener();
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Later marked beans overwrite earlier ones; for example, flags [false, true, true]
            // start on tab 2.
            if (list.get(i).isSelect()) selected = i;
        }
        select(selected);
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            BottomSelectBean bean = list.get(i);
            bean.setSelect(i == position);
            // Child i is tab i, holding the icon at index 0 and the title at index 1, in the order
            // createLayout built them.
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == position ? bean.getSelectIcon() : bean.getNormalIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
            if (i == position) {
                // A fragment is added only when its tab is first selected, so tabs never opened
                // are never added to the container.
                if (!bean.getFragment().isAdded()) transaction.add(containerId, bean.getFragment());
                transaction.show(bean.getFragment());
            } else if (bean.getFragment().isAdded()) {
                transaction.hide(bean.getFragment());
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state; in that case the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public interface BottomSelectViewClickListener {
        void clickListener();
    }
}
