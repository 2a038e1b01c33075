/*
 * Binds the logged-in user to push messaging on the server through two chained asynchronous POSTs.
 * It reads the saved token and username from preferences and an id from
 * CommonFunction.getUniqueId. It first asks the server whether the user is already bound and sends
 * the bind request only when that check answers code 0. Results are only logged, and nothing is
 * returned to the caller.
 */
package dcdb.mingtu.com.JPush;

import android.content.Context;
import android.util.Log;

import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.util.CommonFunction;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushUtil {
    private static JPushUtil jPushUtil;
    private OkHttpUtil okHttpUtil;
    private final String TAG="JPushUtil";

    private JPushUtil() {
        this.okHttpUtil=OkHttpUtil.getInstance();
    }

    public static synchronized  JPushUtil getInstance(){
        if (jPushUtil==null)jPushUtil=new JPushUtil();
        return jPushUtil;
    }

    public void doJPushBindUser(Context context){
        // Both values default to empty strings when nothing is stored, so the URLs are still built
        // and sent with an empty username and token.
        final String token = (String) SharedPreferencesUtil.getInstance(context).getData("token","");
        final String username = (String) SharedPreferencesUtil.getInstance(context).getData("username","");
        final String id = CommonFunction.getUniqueId(context);

        //先检测用户是否绑定过JPush
        okHttpUtil.asynPost(RequestUrl.getInstance().getJPushCheckUserBindUrl(username), token, new HashMap<String, String>(), new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call,String responseStr) {
                try {
                    JSONObject jo = new JSONObject(responseStr);
                    int code = jo.getInt("code");
                    String msg = jo.getString("msg");
                    // The check response carries an integer code: 0 leads to the bind call, and
                    // any other code is only logged.
                    if (code==0){
                        Log.i(TAG,msg);

                        //如果用户没有绑定JPush那么就做绑定操作如下
                        okHttpUtil.asynPost(RequestUrl.getInstance().getJPushBindUserUrl(username,id,"q","q"), token, new HashMap<String, String>(), new OkHttpUtil.ResultCallBack() {
                            @Override
                            public void successListener(Call call, String responseStr) {
                                try {
                                    JSONObject jo = new JSONObject(responseStr);
                                    // The bind response is read differently from the check: its
                                    // code is a string, and only "success" is logged as info.
                                    String code = jo.getString("code");
                                    String msg = jo.getString("msg");
                                    if (code.equals("success")){
                                        Log.i(TAG,msg);
                                    }else {
                                        Log.e(TAG,msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failListener(Call call, IOException e) {
                                // A transport failure of the bind call is logged with its message
                                // and is not retried.
                                Log.e(TAG,"JPush绑定用户时发生错误---"+e.getLocalizedMessage());
                            }
                        });

                    }else {
                        Log.i(TAG,msg);
                    }
                } catch (JSONException e) {
                    // A check response that is not valid JSON is only printed, and no bind request
                    // is sent.
                    e.printStackTrace();
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                Log.e(TAG,"检测JPush绑定用户时发生错误---"+e.getLocalizedMessage());
            }
        });
    }
}
