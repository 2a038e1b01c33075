/*
 * View contract that adds updateVersion, called with the newer AppVersion when one is found.
 */
package dcdb.mingtu.com.main.view;

import com.evlario.wusylibrary.base.IBaseMVPView;

import dcdb.mingtu.com.main.bean.AppVersion;

/**
 * activity  或者Fragment 实现该接口
 */
public interface IMainView extends IBaseMVPView {

    void updateVersion(AppVersion appVersion);
}
