/*
 * Turns a list of ModuleViewBean into rows of icon, title and right-hand text, each row built in
 * code and not from a layout. onCreateViewHolder fixes an order of child views that
 * onBindViewHolder reads back by index. A click on a row first runs the bean's callback and then,
 * if the bean names an Activity, starts it with the bean's extras.
 */
package com.evlario.wusylibrary.view.moduleComponents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 功能列表适配器：一项一行，点击回调itemClick()并打开该项的Activity
 */
public class ModuleViewAdapter extends RecyclerView.Adapter<ModuleViewAdapter.ModuleViewHolder> {
    private Context context;
    private List<ModuleViewBean> list;

    public ModuleViewAdapter(Context context, List<ModuleViewBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(30, 25, 30, 25);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The child order is the contract with onBindViewHolder: index 0 is the image, 1 the title
        // and 2 the text. Inserting a view here shifts every index read there.
        row.addView(new ImageView(context), new LinearLayout.LayoutParams(60, 60));
        TextView title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        title.setPadding(30, 0, 0, 0);
        // A zero width with weight 1 lets the title take all leftover space, which pushes the text
        // view to the right edge.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        row.addView(text);
        return new ModuleViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        // The bean is final so the click listener captures the bean of this binding. A recycled
        // row gets a new listener the next time it is bound.
        final ModuleViewBean bean = list.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((ImageView) row.getChildAt(0)).setImageResource(bean.getIcon());
        ((TextView) row.getChildAt(1)).setText(bean.getTitle());
        ((TextView) row.getChildAt(2)).setText(bean.getText());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One click can do both things, callback first and navigation second. A bean with
                // neither does nothing.
                if (bean.getListener() != null) bean.getListener().itemClick();
                if (bean.getActivity() != null) {
                    Intent intent = new Intent(context, bean.getActivity());
                    if (bean.getExtras() != null) intent.putExtras(bean.getExtras());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        ModuleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnModuleViewItemClickListener {
        void itemClick();
    }
}
