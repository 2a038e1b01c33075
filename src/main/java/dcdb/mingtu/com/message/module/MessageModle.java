/*
 * Fetches the message list asynchronously through OkHttpUtil and parses the JSON with Gson. It
 * keeps the latest list for the presenter to read and signals results through the MessageHandler
 * it is given. The token is read once in the constructor.
 */
package dcdb.mingtu.com.message.module;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.message.bean.MessageBean;
import dcdb.mingtu.com.message.presenter.MessageHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Loads the one-level message list with the stored token. It reports to MessageHandler with
 * REQUEST_SUCCESS on success, or REQUEST_ERROR carrying an error text.
 */
public class MessageModle implements IMessageModle {

    private RequestUrl requestUrl;
    private int pageIndex = 1;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String token;
    private OkHttpUtil okHttpUtil;
    private MessageHandler handler;
    /**
     * On success this field is replaced by the response's news list; the new items are not
     * appended.
     */
    private List<MessageBean.NewsListBean> list;

    public MessageModle(Context context,MessageHandler handler){
        this.handler = handler;
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        // Read once with a default of "", so a token saved after this model is built is not seen
        // by it.
        token = (String) sharedPreferencesUtil.getData("token","");
        list = new ArrayList<>();
    }

    @Override
    public List<MessageBean.NewsListBean> getList() {
        return list;
    }

    @Override
    public void requestData(final int source) {
        // REFEASH_LIST resets list and pageIndex to 1. LOADMORE_LSIT, or any other value, leaves
        // them unchanged.
        switch (source){
            case Constant.REFEASH_LIST:
                list = new ArrayList<>();
                pageIndex = 1;
                break;
            case Constant.LOADMORE_LSIT:
                break;
        }
        // Both sources request the same URL. Results reach the view only through handler messages,
        // which run on the looper MessageHandler was created on.
        okHttpUtil.asynGet(requestUrl.getOneLevelMessageURL(), token, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String response) {
                Gson gson = new Gson();
                Message msg;
                MessageBean messageBean = gson.fromJson(response,MessageBean.class);
                // Any code other than 0 counts as an error and sends the server's msg text.
                if (messageBean.getCode() == 0){
                    // The list must be assigned before the message is sent, because the handler
                    // reads getList() when it handles REQUEST_SUCCESS.
                    list = messageBean.getNewsList();
                    handler.sendEmptyMessage(Constant.REQUEST_SUCCESS);
                }else{
                    msg = new Message();
                    msg.what = Constant.REQUEST_ERROR;
                    msg.obj = messageBean.getMsg();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                Message msg = new Message();
                msg.what = Constant.REQUEST_ERROR;
                // getLocalizedMessage() may be null; the handler's string concatenation then shows
                // "null".
                msg.obj = e.getLocalizedMessage();
                handler.sendMessage(msg);
            }
        });


    }
}
