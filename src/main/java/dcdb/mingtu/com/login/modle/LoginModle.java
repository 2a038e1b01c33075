/*
 * Performs a two-step login over HTTP and reports the outcome to a LoginHandler. requestLogin
 * first posts the username to the login-key URL to get a salt. It hashes the password with that
 * salt through ShiroUtils.sha256, then posts the username and hash to the login URL. The success
 * and failure paths each end in one message to the handler: REQUEST_SUCCESS carrying the
 * PersonBean, or REQUEST_ERROR carrying a text.
 */
package dcdb.mingtu.com.login.modle;

import android.os.Message;

import com.google.gson.Gson;
import com.evlario.wusylibrary.util.OkHttpUtil;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.login.presenter.LoginHandler;
import dcdb.mingtu.com.util.ShiroUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModle implements ILoginModle {
    private RequestUrl requestUrl;
    private LoginHandler handler;
    private OkHttpUtil okHttpUtil;
    private List<PersonBean> list;

    public LoginModle(LoginHandler handler) {
        this.handler = handler;
        okHttpUtil = OkHttpUtil.getInstance();
    }

    @Override
    public List<PersonBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void requestData(int source) {

    }

    @Override
    public void requestLogin(final HashMap<String, String> maps) {
        requestUrl = RequestUrl.getInstance();
        //获取盐值只发送用户名，明文密码不离开本机
        HashMap<String, String> keyMaps = new HashMap<>();
        keyMaps.put("username", maps.get("username"));
        okHttpUtil.asynPost(requestUrl.getLoginKeyUrl(), keyMaps, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {
                try {
                    JSONObject jo_response = new JSONObject(responseStr);
                    // A code of 0 means the salt was issued. Any other code sends the server's msg
                    // text back as the error.
                    if (jo_response.getInt("code") == 0) {

                        String salt = jo_response.getString("salt");
                        String password_key = ShiroUtils.sha256(maps.get("password"), salt);
                        // The hash overwrites the plain password in the caller's own map, so the
                        // map passed to requestLogin holds the hashed value from here on. The
                        // second request then sends the username together with that hash.
                        maps.put("password", password_key);
                        //用加盐哈希后的密码再次请求登录
                        okHttpUtil.asynPost(requestUrl.getLoginUrl(), maps, new OkHttpUtil.ResultCallBack() {
                            @Override
                            public void successListener(Call call, String responseStr) {
                                Gson gson = new Gson();
                                PersonBean person = gson.fromJson(responseStr, PersonBean.class);
                                if (person.getCode() == 0) {
                                    // Even when the server returns code 0, the login is accepted
                                    // only if userType is the string "1". Any other type produces
                                    // the no-permission error instead.
                                    if (person.getUserType().equals("1")) {
                                        Message msg = new Message();
                                        msg.what = Constant.REQUEST_SUCCESS;
                                        msg.obj = person;
                                        handler.sendMessage(msg);
                                    } else {
                                        sendErrorHandler("", "没有登录权限");
                                    }
                                } else {
                                    sendErrorHandler("", person.getMsg());
                                }
                            }

                            @Override
                            public void failListener(Call call, IOException e) {
                                sendErrorHandler("", "登录失败");
                            }
                        });
                    } else {
                        sendErrorHandler("", jo_response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendErrorHandler("", "登录失败");
                }

            }

            @Override
            public void failListener(Call call, IOException e) {
                sendErrorHandler("", "登录失败");
            }
        });


    }

    /**
     * The message obj is errorDetail and errString joined together. Every caller passes an empty
     * errorDetail, so obj equals errString alone, and the handler reads it as a String.
     */
    private void sendErrorHandler(String errorDetail, String errString) {
        Message msg = new Message();
        msg.obj = errorDetail + errString;
        msg.what = Constant.REQUEST_ERROR;
        handler.sendMessage(msg);
    }
}
