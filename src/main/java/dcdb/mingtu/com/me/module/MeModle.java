/*
 * Model for the profile screen: it uploads files to the head-icon upload URL with the stored token
 * and hands out the menu list from the MeDataUtil singleton, caching it locally. All of its
 * helpers are singletons fetched in the constructor. The paging methods from the base model
 * contract do nothing here.
 */
package dcdb.mingtu.com.me.module;

import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.moduleComponents.ModuleViewBean;

import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.bean.PersonBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MeModle implements IMeModle {
    private MeDataUtil meDataUtil;
    private List<ModuleViewBean > list;
    public MeModle() {
        meDataUtil=MeDataUtil.getInstance();
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getContextObject());
    }
    @Override
    public void requestData(int startNum) {
    }
    @Override
    public List<ModuleViewBean> getList() {
        return null;
    }
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private SharedPreferencesUtil sharedPreferencesUtil;
    @Override
    public void requestUpLoadImage(List<File> file) {
        Map<String,String> map=new HashMap<>();
        // The token defaults to an empty string when none is stored, and is sent in the parameter
        // map together with the files.
        map.put("token", (String) sharedPreferencesUtil.getData("token",""));
        okHttpUtil.upLoadFile(requestUrl.getHeadIconUploadURL(), file, map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {

            }

            @Override
            public void failListener(Call call, IOException e) {

            }
        });
    }

    @Override
    public List<ModuleViewBean> getModuleViewData(PersonBean personBean) {
        // With both this local cache and MeDataUtil's own cache, any person passed after the first
        // call is ignored.
        if(list==null){
            list=meDataUtil.getData(personBean);
        }
        return list;
    }
}
