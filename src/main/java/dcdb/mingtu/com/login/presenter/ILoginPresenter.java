/*
 * Presenter contract that adds a login call taking a username and password map.
 */
package dcdb.mingtu.com.login.presenter;

import com.evlario.wusylibrary.base.IBaseMVPPresenter;

import java.util.HashMap;

public interface ILoginPresenter extends IBaseMVPPresenter {

    /**
     * 登录
     */
    void login(HashMap<String,String> maps);
}
