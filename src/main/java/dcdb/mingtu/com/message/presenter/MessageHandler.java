/*
 * Applies model results to the view through the presenter, on this handler's looper. The presenter
 * is held weakly, so messages that arrive after it is collected are dropped. The first success
 * creates the adapter and passes it to showList; later successes reuse it, swap the list and call
 * notifyDataSetChanged. After any message handled while the presenter is alive, the refresh
 * animation is hidden.
 */
package dcdb.mingtu.com.message.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.evlario.wusylibrary.base.BaseRecyclerAdapter;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.message.view.IMessageView;
import dcdb.mingtu.com.message.view.MessageView;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    /**
     * Created lazily on the first success and reused afterwards, so showList is called only once.
     */
    private MessageAdapter messageAdapter;
    /**
     * A weak reference, so pending messages do not keep the presenter alive.
     */
    private WeakReference<MessagePresenter> mPresenterReference;

    public MessageHandler(MessagePresenter presenter){
        mPresenterReference = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MessagePresenter presenter = mPresenterReference.get();
        // When the presenter is gone, nothing runs, including hideRefreshAnimation.
        if (presenter != null) {
            switch (msg.what) {
                case Constant.REQUEST_SUCCESS:
                    if (messageAdapter == null) {
                        messageAdapter = new MessageAdapter(presenter.getMVPView().getmContext());
                        messageAdapter.setOnRecyclerItemClickLitener(new BaseRecyclerAdapter.onRecyclerItemClickLitener() {
                            @Override
                            public void onRecyclerItemClick(RecyclerView.ViewHolder view, int position) {
                            }

                            @Override
                            public void onRecyclerItemLongClick(RecyclerView.ViewHolder view, int position) {
                            }
                        });
                        messageAdapter.setList(presenter.getModle().getList());
                        presenter.getMVPView().showList(messageAdapter);
                    } else {
                        // The model swaps in a new list object on each success, so the adapter
                        // must be given the list again every time; notifying alone would not be
                        // enough.
                        messageAdapter.setList(presenter.getModle().getList());
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                case Constant.REQUEST_ERROR:
                    // For REQUEST_ERROR, msg.obj must be a String. The view must be a MessageView for
                    // these casts.
                    String errorMes = (String) msg.obj;
                    ((MessageView) presenter.getMVPView()).showLogError("获取消息时出现错误"+ errorMes);
                    ((MessageView) presenter.getMVPView()).showToast("获取消息时出现错误"+ errorMes);
                    break;
                default:
                    break;
            }
            ((IMessageView) presenter.getMVPView()).hideRefreshAnimation();
        }
    }
}
