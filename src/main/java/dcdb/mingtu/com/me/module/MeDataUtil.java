/*
 * Builds the profile screen's menu once and caches it in a singleton: four entries for change
 * password, QR-code card, about, and feedback. Each entry pairs an icon, a label, a target
 * activity with optional extras, and a click listener that records a named click statistic when
 * the debounce check lets the tap through. Because the list is cached, later calls return the same
 * list whatever person they pass.
 */
package dcdb.mingtu.com.me.module;

import android.os.Bundle;

import com.evlario.wusylibrary.util.ButtonUtils;
import com.evlario.wusylibrary.view.moduleComponents.ModuleViewAdapter;
import com.evlario.wusylibrary.view.moduleComponents.ModuleViewBean;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.me.view.AboutActivity;
import dcdb.mingtu.com.me.view.ChangePasswordActivity;
import dcdb.mingtu.com.util.MTAUtil;
import dcdb.mingtu.com.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MeDataUtil {
    /**
     * Cached result of getData; it stays null until the first call and is not reassigned after
     * that.
     */
    private List<ModuleViewBean> list;
    private MeDataUtil(){}
    private static MeDataUtil meDataUtil;
    /**
     * Synchronized so two concurrent first calls cannot each create an instance.
     */
    public static synchronized MeDataUtil getInstance(){
        if(meDataUtil==null){
            meDataUtil=new MeDataUtil();
        }
        return meDataUtil;
    }
    /**
     * Only the first call's personBean matters, because its username goes into the feedback URL
     * and later calls return the cached list unchanged. On that first call personBean must be
     * non-null, or getUsername throws a NullPointerException.
     */
    public List<ModuleViewBean> getData(PersonBean personBean){
        if(list==null){
            list=new ArrayList<>();
            // Null extras means the change-password entry carries no bundle; its listener only
            // records the click under the key changePassword.
            list.add(new ModuleViewBean(R.mipmap.me_icon_changepassword,"修改密码","", ChangePasswordActivity.class, null, new ModuleViewAdapter.OnModuleViewItemClickListener() {
                @Override
                public void itemClick() {
                    // When the debounce check rejects a rapid second tap, no statistic is
                    // recorded.
                    if (ButtonUtils.noFastDoubleClick()){//防抖动
                        MTAUtil.getInstance().MATClickStatistics(MyApplication.getContextObject(),"changePassword",new Properties());
                    }
                }
            }));
            // The QR-code URL is read once, when the list is built, so it stays fixed for as long
            // as the cached list is used.
            Bundle erweimaBundle =new Bundle();
            erweimaBundle.putString("url", RequestUrl.getInstance().getErweimaURL());
            erweimaBundle.putString("title","二维码名片");
            list.add(new ModuleViewBean(R.mipmap.me_icom_erweima,"二维码名片","", WebViewActivity.class, erweimaBundle, new ModuleViewAdapter.OnModuleViewItemClickListener() {
                @Override
                public void itemClick() {
                    if (ButtonUtils.noFastDoubleClick()){//防抖动
                        MTAUtil.getInstance().MATClickStatistics(MyApplication.getContextObject(),"erweima",new Properties());
                    }
                }
            }));
            list.add(new ModuleViewBean(R.mipmap.me_icon_about,"关于我们","", AboutActivity.class, null, new ModuleViewAdapter.OnModuleViewItemClickListener() {
                @Override
                public void itemClick() {
                    if (ButtonUtils.noFastDoubleClick()){//防抖动
                        MTAUtil.getInstance().MATClickStatistics(MyApplication.getContextObject(),"about",new Properties());
                    }
                }
            }));
            Bundle feedbackBundle=new Bundle();
            // The feedback URL is built from a fixed first argument, an empty second argument and
            // the first person's username.
            feedbackBundle.putString("url",RequestUrl.getInstance().getFeedBackPageURL("sample_user","", personBean.getUsername()));
            feedbackBundle.putString("title","意见反馈");
            list.add(new ModuleViewBean(R.mipmap.me_icon_feedback,"意见反馈","", WebViewActivity.class, feedbackBundle, new ModuleViewAdapter.OnModuleViewItemClickListener() {
                @Override
                public void itemClick() {
                    if (ButtonUtils.noFastDoubleClick()){//防抖动
                        MTAUtil.getInstance().MATClickStatistics(MyApplication.getContextObject(),"feedBack", new Properties());
                    }
                }
            }));
        }
        // Returns the shared cached list itself, so a caller that modifies it changes what every
        // later caller sees.
        return list;
    }
}
