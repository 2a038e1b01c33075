/*
 * Contract a screen implements for its presenter: a context, showing and closing progress, and two
 * showList overloads, so the presenter can hand over either a ListView-style BaseAdapter or a
 * RecyclerView adapter.
 */
package com.evlario.wusylibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

/**
 * MVP中View层的接口，Activity或Fragment实现
 */
public interface IBaseMVPView {
    Context getmContext();

    void showProgress();

    void closeProgress();

    void showList(BaseAdapter adapter);

    void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);
}
