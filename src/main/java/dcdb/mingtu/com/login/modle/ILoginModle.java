/*
 * Login model contract that adds a request taking the entered credentials as a key-value map.
 */
package dcdb.mingtu.com.login.modle;

import com.evlario.wusylibrary.base.IBaseMVPModle;

import dcdb.mingtu.com.login.bean.PersonBean;

import java.util.HashMap;

public interface ILoginModle extends IBaseMVPModle<PersonBean>  {
    /**
     * 请求登录
     * @param maps 登录信息
     */
    void requestLogin(HashMap<String, String> maps);
}
