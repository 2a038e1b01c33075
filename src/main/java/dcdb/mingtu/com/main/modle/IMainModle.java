/*
 * Model contract for the main screen: it supplies the bottom tab entries for a logged-in user and
 * starts the app version check.
 */
package dcdb.mingtu.com.main.modle;

import com.evlario.wusylibrary.base.IBaseMVPModle;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.mingtu.com.login.bean.PersonBean;

import java.util.List;

/**
 * 写的Modle 用处基本都是根据MVP的设定，对接口和数据进行规范处理
 */
public interface IMainModle extends IBaseMVPModle<BottomSelectBean> {

    List<BottomSelectBean> getMainData(PersonBean personBean);

    void upDataVer();
}
