/*
 * Shows the app's version and the about-screen links, and asks the server on start whether a newer
 * version exists. init fetches the package manager and network singletons, sets the title and
 * version label, then posts the local version code. A successful response with a higher version
 * code reveals the update hint views and sets isUpdata. The update row then either starts
 * UpdateService with the download URL from that response, or reports that the app is current. The
 * other three rows open WebViewActivity on server pages built from a path and the stored token.
 */
package dcdb.mingtu.com.me.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evlario.wusylibrary.base.BaseActivity;
import com.evlario.wusylibrary.util.ButtonUtils;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.main.bean.AppVersion;
import dcdb.mingtu.com.util.CommonFunction;
import dcdb.mingtu.com.webview.WebViewActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private TextView tv_versionCode;
    private TextView tv_updata;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private PackageManager pm;
    ImageView tm_updata;
    /**
     * Set to true only when the server reports a newer version and never reset to false; it guards
     * the later use of appVersion, which only a response fills in.
     */
    private Boolean isUpdata=false;
    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }
    @Override
    public void findView() {
        titleView=findViewById(R.id.titleview);
        tv_versionCode=findViewById(R.id.activity_about_versioncode);
        tv_updata=findViewById(R.id.tv_updata);
        tm_updata=findViewById(R.id.tm_updata);
        findViewById(R.id.activity_about_agreement).setOnClickListener(this);
        findViewById(R.id.activity_about_commonproblem).setOnClickListener(this);
        findViewById(R.id.activity_about_features).setOnClickListener(this);
        // All four rows share this activity's onClick, which dispatches on view id.
        findViewById(R.id.activity_about_updateapp).setOnClickListener(this);
    }

    @Override
    public void init() {
        // Kept for loading the application label when an update starts.
        pm=this.getPackageManager();
        okHttpUtil=OkHttpUtil.getInstance();
        requestUrl=RequestUrl.getInstance();
        titleView.setTitle("关于我们").showBackButton(true,this).build();
        tv_versionCode.setText("版本号： V"+CommonFunction.getVersionName(this));
        // The check writes to tv_updata and tm_updata, so findView must have bound them before
        // this runs.
        upDataVer();
    }

    AppVersion appVersion;
    public void upDataVer(){
        HashMap<String, String> maps = new HashMap<>();
        // The local version code is sent as a string, so 12 becomes "12".
        maps.put("code", ""+getlocalVersion());
        // The token defaults to an empty string when none is stored.
        okHttpUtil.asynPost(requestUrl.getUpdataURL(),this,(String) SharedPreferencesUtil.getInstance(MyApplication.getContextObject()).getData("token",""),maps,new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {
                try {
                    Gson gson = new Gson();
                    Log.i("333333",responseStr);
                    // A malformed body makes Gson throw, and the catch below leaves the hint views
                    // as they were.
                    appVersion= gson.fromJson(responseStr,AppVersion.class);
                    // Only a response code of 0 is acted on; any other code leaves the views
                    // unchanged.
                    if (appVersion.getCode()==0){
                        // Example: server vcode 13 against local 12 shows the hint and enables
                        // updating, while 12 or lower hides it.
                        if (appVersion.getVcode()>getlocalVersion()){
                            tv_updata.setVisibility(View.VISIBLE);
                            tm_updata.setVisibility(View.VISIBLE);
                            isUpdata=true;
                        }else{
                            tv_updata.setVisibility(View.GONE);
                            tm_updata.setVisibility(View.GONE);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failListener(Call call, IOException e) {

            }
        });
    }
    //版本号设置
    public int getlocalVersion(){
        // Stays 0 if the package lookup fails, so any positive server version code would then
        // count as newer.
        int localversion=0;
        //获取软件版本号，对应AndroidManifest.xml下android:versionCode
        try  {
            // Looks up the package name of the application context, which is this app's own
            // package.
            PackageInfo pinfo=MyApplication.getContextObject().getPackageManager().getPackageInfo(MyApplication.getContextObject().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            localversion=pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_about_agreement:
                if (ButtonUtils.noFastDoubleClick()){//防抖动
                    Intent intent =new Intent(this,WebViewActivity.class);
                    // Each link builds its URL from a page path plus the stored token, which
                    // defaults to an empty string.
                    intent.putExtra("url", RequestUrl.getInstance().getAboutmeThresURL("about/protocol",(String) SharedPreferencesUtil.getInstance(this).getData("token","")));
                    intent.putExtra("title","软件许可证使用协议");
                    startActivity(intent);
                }
                break;
            case R.id.activity_about_features:
                if (ButtonUtils.noFastDoubleClick()){//防抖动
                    Intent intent =new Intent(this,WebViewActivity.class);
                    intent.putExtra("url", RequestUrl.getInstance().getAboutmeThresURL("about/introduce",(String) SharedPreferencesUtil.getInstance(this).getData("token","")));
                    intent.putExtra("title","功能介绍");
                    startActivity(intent);
                }
                break;
            case R.id.activity_about_commonproblem:
                if (ButtonUtils.noFastDoubleClick()){//防抖动
                    Intent intent =new Intent(this,WebViewActivity.class);
                    intent.putExtra("url", RequestUrl.getInstance().getAboutmeThresURL("about/problem",(String) SharedPreferencesUtil.getInstance(this).getData("token","")));
                    intent.putExtra("title","常见问题");
                    startActivity(intent);
                }
                break;
            case R.id.activity_about_updateapp:
                if (ButtonUtils.noFastDoubleClick()){//防抖动
                    // isUpdata turns true only after appVersion was parsed, so appVersion is
                    // non-null here.
                    if (isUpdata){
                        showToast("更新中请稍后");
                        // The app's display label is passed to UpdateService under the name extra,
                        // next to the download URL.
                        String appName = AboutActivity.this.getApplicationInfo().loadLabel(pm).toString();
                        Intent mintent = new Intent(this, UpdateService.class);
                        mintent.putExtra("url", appVersion.getUrl());
                        mintent.putExtra("name", appName);
                        startService(mintent);
                    }else{
                        showToast("当前最新版本");
                    }

                }
                break;
        }
    }
}
