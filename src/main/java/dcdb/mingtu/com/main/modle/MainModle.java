/*
 * Supplies the main screen's data: the bottom tabs come from the shared MainDataUtil, and the
 * version check posts the installed version code to the update URL and reports back through
 * MainHandler. The handler receives what 1 with the parsed AppVersion when the server offers a
 * higher version code. It receives an empty message 0 when the server does not, or when the reply
 * cannot be parsed.
 */
package dcdb.mingtu.com.main.modle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.main.bean.AppVersion;
import dcdb.mingtu.com.main.presenter.MainHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MainModle implements IMainModle {
    private MainHandler handler;
    private MainDataUtil mainDataUtil;
    private OkHttpUtil okHttpUtil;
    private List<BottomSelectBean> list;
    private RequestUrl requestUrl;

    public MainModle(Context context, MainHandler handler  ){
        this.handler=handler;
        this.mainDataUtil= MainDataUtil.getInstance(context);
        this.okHttpUtil=OkHttpUtil.getInstance();
        this.requestUrl=RequestUrl.getInstance();

    }


    @Override
    public List<BottomSelectBean> getList() {
        // Creates an empty list on first use so callers get no null; getMainData replaces it with
        // the built tabs.
        if (null==list){
            list=new ArrayList<>();
        }
        return list;
    }

    @Override
    public void requestData(int mode) {

    }

    @Override
    public List<BottomSelectBean> getMainData(PersonBean personBean) {
        list=mainDataUtil.getBottomSelectData(personBean);
        return list;
    }

    @Override
    public void upDataVer()
    {
        HashMap<String,String> maps = new HashMap<String,String>();
        // The installed versionCode is sent as a decimal string under "code", e.g. "12".
        maps.put("code", getlocalVersion() + "");
        // The saved login token, empty if none is saved, is sent along with the request.
        okHttpUtil.asynPost(requestUrl.getUpdataURL(), (String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token", ""), maps, new OkHttpUtil.ResultCallBack() {

            @Override
            public void successListener(Call call, String responseStr) {
                Gson gson = new Gson();
                Log.i("333333",responseStr);
                AppVersion appVersion = null;
                try {
                    // Malformed JSON is caught and leaves appVersion null, which falls into the
                    // what 0 branch below.
                    appVersion = gson.fromJson(responseStr, AppVersion.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only a strictly higher server version counts: local 12 and vcode 13 sends what
                // 1, while vcode 12 sends what 0.
                if (appVersion != null && appVersion.getVcode() > getlocalVersion()) {
                    Message msg = new Message();
                    msg.what = 1;
               msg.obj=appVersion;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
            }
        });

    }

    //获取本地app的版本号
    public int getlocalVersion()
    {
        // Stays 0 if the package lookup fails, so any positive server version code then looks
        // newer.
        int localversion = 0;
        try
        {
            PackageInfo pinfo = MyApplication.getContextObject().getPackageManager()
                    .getPackageInfo(MyApplication.getContextObject().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            localversion = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return localversion;
    }
}
