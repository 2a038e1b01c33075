/*
 * Presenter contract for the main screen: it returns the bottom tab entries for a user and starts
 * the app version check.
 */
package dcdb.mingtu.com.main.presenter;

import com.evlario.wusylibrary.base.IBaseMVPPresenter;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.mingtu.com.login.bean.PersonBean;

import java.util.List;

/**
 * 写的Presenter 用处基本都是根据MVP的设定，启动和绑定Modle中的数据。
 */
public interface IMainPresenter extends IBaseMVPPresenter {


    List<BottomSelectBean> getBottomSelectData(PersonBean personBean);

    void getUpData();
}
