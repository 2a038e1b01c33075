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
    public static OnFresListener onFresListener;
    private List<BottomSelectBean> bottomSelectBeanList;
    private Context mC;

    /**
     * 单例模式
     */

    public MainDataUtil(Context context ){
        this.mC = context;
    }

    public static synchronized MainDataUtil getInstance(Context context ){
        if (null==mainDataUtil){
            mainDataUtil=new MainDataUtil(context);
        }
        return mainDataUtil;
    }

    public static void setOnFresListener( OnFresListener successListener){
        MainDataUtil.onFresListener=successListener;
    }

    public List<BottomSelectBean> getBottomSelectData(PersonBean personBean ){
        bottomSelectBeanList=new ArrayList<>();

        BottomSelectBean b1 = new BottomSelectBean();
        b1.setSelect(false);
        b1.setTitle("消息");
        b1.setNormalIcon(R.mipmap.main_message_normal);
        b1.setSelectIcon(R.mipmap.main_message_select);
        b1.setFragment(new MessageView());
        b1.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
            }
        });

        MeView meFragment =new MeView();
        Bundle bundle=new Bundle();
        bundle.putParcelable("PersonBean",personBean);
        meFragment.setArguments(bundle);

        BottomSelectBean b2 = new BottomSelectBean();
        b2.setSelect(false);
        b2.setTitle("我的");
        b2.setNormalIcon(R.mipmap.main_me_normal);
        b2.setSelectIcon(R.mipmap.main_me_select);
        b2.setFragment(meFragment);
        b2.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                MTAUtil.getInstance().MATClickStatistics(mC,"me",new Properties());
            }
        });

        BottomSelectBean b3 = new BottomSelectBean();
        b3.setSelect(false);
        b3.setTitle("通讯录");
        b3.setNormalIcon(R.mipmap.main_contacts_normal);
        b3.setSelectIcon(R.mipmap.main_contacts_select);
        b3.setFragment(new ContacetsGovFragmentView());
        b3.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                MTAUtil.getInstance().MATClickStatistics(mC,"contacts",new Properties());
            }
        });


        BottomSelectBean b4 = new BottomSelectBean();
        b4.setSelect(false);
        b4.setTitle("服务2");
        b4.setNormalIcon(R.mipmap.main_content_normal);
        b4.setSelectIcon(R.mipmap.main_content_select);
        b4.setFragment(new HomeView());
        b4.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
            }
        });


        Fragment webFragment = new WebViewFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", RequestUrl.getInstance().getContentH5PageURL((String) SharedPreferencesUtil.getInstance(mC).getData("token","")));
        webFragment.setArguments(bundle2);
        BottomSelectBean b5 = new BottomSelectBean();
        b5.setSelect(true);
        b5.setTitle("服务");
        b5.setNormalIcon(R.mipmap.main_content_normal);
        b5.setSelectIcon(R.mipmap.main_content_select);
        b5.setFragment(webFragment);
        b5.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                if(onFresListener != null )
                    onFresListener.callback();
            }
        });

        bottomSelectBeanList.add(b5);
        bottomSelectBeanList.add(b3);
        bottomSelectBeanList.add(b2);

        return bottomSelectBeanList;
    }

}
