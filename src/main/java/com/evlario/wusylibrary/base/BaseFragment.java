/*
 * Fixes the fragment setup order: the layout is inflated first, findView binds views from that
 * inflated view, and init runs last so it can use them.
 */
package com.evlario.wusylibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局，然后findView(View)，然后init()
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getContentViewId();

    public abstract void findView(View view);

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params.
        View view = inflater.inflate(getContentViewId(), container, false);
        findView(view);
        init();
        return view;
    }
}
