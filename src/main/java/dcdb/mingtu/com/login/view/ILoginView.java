/*
 * Callbacks the login handler and activity use to navigate, clear or save credentials, and start a
 * login from stored values.
 */
package dcdb.mingtu.com.login.view;

import com.evlario.wusylibrary.base.IBaseMVPView;

import dcdb.mingtu.com.login.bean.PersonBean;

public interface ILoginView extends IBaseMVPView {

    /**
     * 跳转到主
     */
    void toMain(PersonBean bean);


    void clearPassword();


    void saveLoginInfo();

    void directLogin();
}
