/*
 * Model contract for the message list, with items typed as MessageBean.NewsListBean.
 */
package dcdb.mingtu.com.message.module;

import com.evlario.wusylibrary.base.IBaseMVPModle;

import dcdb.mingtu.com.message.bean.MessageBean;

public interface IMessageModle extends IBaseMVPModle<MessageBean.NewsListBean> {
}
