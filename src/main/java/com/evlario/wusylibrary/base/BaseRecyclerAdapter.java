/*
 * Base for RecyclerView adapters that holds the item list and adds click and long-click dispatch
 * to every bound row. Subclasses create and bind holders through onMyCreateViewHolder and
 * onMyBindViewHolder, and the item count comes straight from the list. The nested
 * LoadMoreRecyclerOnScrollListener counts pages and fires once each time a downward scroll brings
 * the last item into view.
 */
package com.evlario.wusylibrary.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类，带条目点击、长按回调
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<T> list = new ArrayList<>();
    /**
     * One listener shared by all rows; while it is null, clicks do nothing and long presses are
     * not consumed.
     */
    private onRecyclerItemClickLitener litener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        // Null becomes an empty list, so getItemCount never dereferences null. A non-null list is
        // stored by reference, so later changes the caller makes to it show up here. Nothing here
        // calls notifyDataSetChanged; the caller has to.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public void setOnRecyclerItemClickLitener(onRecyclerItemClickLitener litener) {
        this.litener = litener;
    }

    public abstract RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onMyBindViewHolder(holder, position);
        // Listeners are set again on every bind because holders are recycled. They read the
        // litener field at click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position, which differs from the
                // bound one after inserts or removals; while an update is pending it can be
                // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                if (litener != null) litener.onRecyclerItemClick(holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (litener != null) litener.onRecyclerItemLongClick(holder, holder.getAdapterPosition());
                // Returning true consumes the long press only when a listener exists; with no
                // listener it stays unconsumed.
                return litener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onRecyclerItemClickLitener {
        void onRecyclerItemClick(RecyclerView.ViewHolder view, int position);

        void onRecyclerItemLongClick(RecyclerView.ViewHolder view, int position);
    }

    /**
     * 上拉加载更多：向下滚动到最后一条时回调onLoadMore，每次到达底部回调一次
     */
    public static abstract class LoadMoreRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager linearLayoutManager;
        /**
         * Starts at 1, so the first load-more call asks for page 2.
         */
        private int currentPage = 1;
        /**
         * Whether the previous scroll event ended with the last item visible; loading fires only
         * on the change from not at the last row to at it.
         */
        private boolean atLastRow = false;

        public LoadMoreRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.linearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int total = linearLayoutManager.getItemCount();
            // last is false for an empty list, so nothing fires with 0 items. Example: with 20
            // items, the first downward scroll that shows position 19 calls onLoadMore(2); further
            // scrolls while 19 stays visible do nothing, until it leaves view and is reached
            // again, or new items arrive and the new last item is reached.
            boolean last = total > 0 && linearLayoutManager.findLastVisibleItemPosition() == total - 1;
            if (dy > 0 && last && !atLastRow) {
                currentPage++;
                onLoadMore(currentPage);
            }
            atLastRow = last;
        }

        public abstract void onLoadMore(int currentPage);
    }
}
