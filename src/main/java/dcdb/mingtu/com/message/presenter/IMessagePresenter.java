/*
 * Presenter contract for the message screen: first load, pull-to-refresh and load-more.
 */
package dcdb.mingtu.com.message.presenter;

import com.evlario.wusylibrary.base.IBaseMVPPresenter;

public interface IMessagePresenter extends IBaseMVPPresenter {

    /**
     * 初始化Message
     */
    void initMessageList ();

    /**
     * 刷新
     */
    void refeashList();

    /**
     * 加载更多
     */
    void loadMoreList();

}
