/*
 * Fragment that shows a scrollable message list with pull-to-refresh and leaves all loading to its
 * presenter. createPresenter builds the presenter and findView stores the title, list and refresh
 * widgets. init configures those widgets, so it must run after findView, and then asks the
 * presenter for the first page. Scrolling to the end calls loadMoreList and a pull calls
 * refeashList. The presenter answers through showList to attach an adapter and through
 * hideRefreshAnimation to stop the spinner.
 */
package dcdb.mingtu.com.message.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.evlario.wusylibrary.base.BaseMVPFragment;
import com.evlario.wusylibrary.base.BaseRecyclerAdapter;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.message.presenter.MessagePresenter;
import dcdb.mingtu.com.webview.WebViewActivity;

public class MessageView extends BaseMVPFragment<IMessageView,MessagePresenter>implements IMessageView, SwipeRefreshLayout.OnRefreshListener {

    private TitleView titleView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public Context getmContext() {
        return getContext();
    }

    @Override
    public void showList(BaseAdapter adapter) {

    }
    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // Replaces any adapter already attached, so each call swaps the whole list contents.
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public void findView(View view) {
        titleView = view.findViewById(R.id.titleview);
        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshlayout);
    }

    @Override
    public void init() {
        // The title is fixed to the Chinese word for messages, and no back button is shown.
        titleView.setTitle("消息").showBackButton(false,getActivity()).build();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that item changes don't alter its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        // The listener fires onLoadMore as the linear layout manager nears the list end. The page
        // number it passes is ignored, so paging is left to the presenter.
        recyclerView.addOnScrollListener(new BaseRecyclerAdapter.LoadMoreRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getmPresenter().loadMoreList();
            }
        });
        //设置下拉刷新控件
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.green,
                R.color.red,
                R.color.yellow);


        // The first load comes last, after the layout manager and refresh listener are in place,
        // so presenter callbacks find configured widgets.
        getmPresenter().initMessageList();

    }

    //刷新
    @Override
    public void onRefresh() {
        getmPresenter().refeashList();
    }

    @Override
    public void hideRefreshAnimation() {
        // Without this call the spinner shown by a pull keeps turning.
        swipeRefreshLayout.setRefreshing(false);
    }



    class MessageBrodcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void toWebViewActivity() {
        // Opens WebViewActivity with no extras, so that activity receives nothing from this
        // screen.
        Intent intent=new Intent(getContext(),WebViewActivity.class);
        startActivity(intent);
    }
}
