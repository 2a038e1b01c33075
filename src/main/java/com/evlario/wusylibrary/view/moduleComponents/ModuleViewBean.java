/*
 * Holds one row of the module list as ModuleViewAdapter reads it: an icon resource id for
 * setImageResource, a title, right-hand text, and what a click does. Values are set only in the
 * constructor. A null activity means no screen is opened, and a null listener means no callback
 * runs.
 */
package com.evlario.wusylibrary.view.moduleComponents;

import android.os.Bundle;

/**
 * 功能列表的一项：图标、标题、说明，点击打开的Activity及其参数
 */
public class ModuleViewBean {
    private int icon;
    private String title;
    private String text;
    private Class<?> activity;
    private Bundle extras;
    private ModuleViewAdapter.OnModuleViewItemClickListener listener;

    public ModuleViewBean(int icon, String title, String text, Class<?> activity, Bundle extras, ModuleViewAdapter.OnModuleViewItemClickListener listener) {
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.activity = activity;
        this.extras = extras;
        this.listener = listener;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public Bundle getExtras() {
        return extras;
    }

    public ModuleViewAdapter.OnModuleViewItemClickListener getListener() {
        return listener;
    }
}
