/*
 * Builds the tab entries for the main screen's bottom bar, each with a title, normal and selected
 * icons, a new fragment and a click action. getBottomSelectData returns three tabs in order: the
 * web service page (the one marked selected), contacts, and the personal page, which receives the
 * logged-in PersonBean as an argument. getInstance caches one instance. One static OnFresListener,
 * set through setOnFresListener, is shared by all instances and is called when the service tab is
 * clicked.
 */
package dcdb.mingtu.com.main.modle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectBean;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.contacts.view.ContacetsGovFragmentView;
import dcdb.mingtu.com.home.HomeView;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.me.view.MeView;
import dcdb.mingtu.com.message.view.MessageView;
import dcdb.mingtu.com.util.MTAUtil;
import dcdb.mingtu.com.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MainDataUtil {
    private static MainDataUtil mainDataUtil;
    /**
     * Static and public, so the latest listener set from anywhere replaces the earlier one; while
     * it is null, a service-tab click does nothing.
     */
    public static OnFresListener onFresListener;
    private List<BottomSelectBean> bottomSelectBeanList;
    private Context mContext;

    /**
     * 单例模式
     */

    public MainDataUtil(Context context ){
        this.mContext = context;
    }

    /**
     * Keeps the context from the first call; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized MainDataUtil getInstance(Context context ){
        if (null==mainDataUtil){
            mainDataUtil=new MainDataUtil(context);
        }
        return mainDataUtil;
    }

    public static void setOnFresListener( OnFresListener listener){
        MainDataUtil.onFresListener=listener;
    }

    public List<BottomSelectBean> getBottomSelectData(PersonBean personBean ){
        // Each call builds a new list with new fragments, so tabs from an earlier call are never
        // reused.
        bottomSelectBeanList=new ArrayList<>();

        BottomSelectBean messageBean = new BottomSelectBean();
        messageBean.setSelect(false);
        messageBean.setTitle("消息");
        messageBean.setNormalIcon(R.mipmap.main_message_normal);
        messageBean.setSelectIcon(R.mipmap.main_message_select);
        messageBean.setFragment(new MessageView());
        messageBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
            }
        });

        MeView meFragment =new MeView();
        Bundle bundle=new Bundle();
        // The user is passed to MeView as a parcelable argument under the key "PersonBean".
        bundle.putParcelable("PersonBean",personBean);
        meFragment.setArguments(bundle);

        BottomSelectBean meBean = new BottomSelectBean();
        meBean.setSelect(false);
        meBean.setTitle("我的");
        meBean.setNormalIcon(R.mipmap.main_me_normal);
        meBean.setSelectIcon(R.mipmap.main_me_select);
        meBean.setFragment(meFragment);
        meBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                // Reports a "me" click through MTAUtil with empty properties.
                MTAUtil.getInstance().MATClickStatistics(mContext,"me",new Properties());
            }
        });

        BottomSelectBean contactsBean = new BottomSelectBean();
        contactsBean.setSelect(false);
        contactsBean.setTitle("通讯录");
        contactsBean.setNormalIcon(R.mipmap.main_contacts_normal);
        contactsBean.setSelectIcon(R.mipmap.main_contacts_select);
        contactsBean.setFragment(new ContacetsGovFragmentView());
        contactsBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                MTAUtil.getInstance().MATClickStatistics(mContext,"contacts",new Properties());
            }
        });


        BottomSelectBean homeBean = new BottomSelectBean();
        homeBean.setSelect(false);
        homeBean.setTitle("服务2");
        homeBean.setNormalIcon(R.mipmap.main_content_normal);
        homeBean.setSelectIcon(R.mipmap.main_content_select);
        homeBean.setFragment(new HomeView());
        homeBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
            }
        });


        Fragment webFragment = new WebViewFragment();
        Bundle webBundle = new Bundle();
        // The page URL is built from the token saved in SharedPreferences under "token", with an
        // empty default when none is saved. The URL is fixed when the tab is built, so a new token
        // needs a new call to take effect.
        webBundle.putString("url", RequestUrl.getInstance().getContentH5PageURL((String) SharedPreferencesUtil.getInstance(mContext).getData("token","")));
        webFragment.setArguments(webBundle);
        BottomSelectBean serviceBean = new BottomSelectBean();
        // The only entry built as selected.
        serviceBean.setSelect(true);
        serviceBean.setTitle("服务");
        serviceBean.setNormalIcon(R.mipmap.main_content_normal);
        serviceBean.setSelectIcon(R.mipmap.main_content_select);
        serviceBean.setFragment(webFragment);
        serviceBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                // Delegates the click to the shared static listener, if one is registered.
                if(onFresListener != null )
                    onFresListener.callback();
            }
        });

        // List order is the tab order: service, contacts, me.
        bottomSelectBeanList.add(serviceBean);
        bottomSelectBeanList.add(contactsBean);
        bottomSelectBeanList.add(meBean);

        return bottomSelectBeanList;
    }

}
