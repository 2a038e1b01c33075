/*
 * Connects IMessageView to MessageModle. The constructor builds the handler around itself first,
 * then the model with that handler, so results flow from model to handler to view. The view must
 * already provide a context here, because the model reads shared preferences in its constructor.
 */
package dcdb.mingtu.com.message.presenter;

import com.evlario.wusylibrary.base.BaseMVPPresenter;
import com.evlario.wusylibrary.base.IBaseMVPModle;
import com.evlario.wusylibrary.base.IBaseMVPView;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.message.module.IMessageModle;
import dcdb.mingtu.com.message.module.MessageModle;
import dcdb.mingtu.com.message.view.IMessageView;

public class MessagePresenter extends BaseMVPPresenter<IMessageView> implements IMessagePresenter {

    private IMessageModle modle;
    private IMessageView view;
    private MessageHandler handler;

    public MessagePresenter(IMessageView view){
        this.view = view;
        handler = new MessageHandler(this);
        modle = new MessageModle(view.getmContext(),handler);
    }

    @Override
    public IBaseMVPView getMVPView() {
        return view;
    }

    @Override
    public IBaseMVPModle getModle() {
        return modle;
    }

    @Override
    public void initMessageList() {
        // Initial load and refresh both use REFEASH_LIST, which resets the list. Load more uses
        // LOADMORE_LSIT.
        modle.requestData(Constant.REFEASH_LIST);
    }

    @Override
    public void refeashList() {
        modle.requestData(Constant.REFEASH_LIST);
    }

    @Override
    public void loadMoreList() {
        modle.requestData(Constant.LOADMORE_LSIT);
    }
}
