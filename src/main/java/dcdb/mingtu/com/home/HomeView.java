/*
 * Home screen fragment that shows one scrolling marquee line of visit statistics. findView binds
 * the views from fragment_home, onStart configures the marquee, and init gets the HTTP, URL and
 * preferences singletons and then fills the marquee text. findView must run before onStart and
 * init, because both of them use stv_message.
 */
package dcdb.mingtu.com.home;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evlario.wusylibrary.base.BaseFragment;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.util.ScrollTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HomeView extends BaseFragment  {
    private TitleView titleView;
    private FrameLayout frameLayout;
    private RequestUrl requestUrl;
    private OkHttpUtil okHttpUtil;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private ScrollTextView stv_message;



    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void findView(View view) {
        titleView = view.findViewById(R.id.titleview);
        frameLayout = view.findViewById(R.id.tab4_vp);
        stv_message = view.findViewById(R.id.stv_message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A marquee scrolls only while the view is focusable and selected, so focus, the MARQUEE
        // ellipsize mode and setSelected(true) are all needed here, and dropping any one of them
        // stops the scrolling. A repeat limit of -1 makes it loop indefinitely.
        stv_message.setFocusable(true);
        stv_message.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        stv_message.setMarqueeRepeatLimit(-1);
        stv_message.setFocusableInTouchMode(true);
        stv_message.setSelected(true);

    }

    @Override
    public void init() {

        okHttpUtil =  OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getContextObject());

        String browseVolume = "191191191191191191191191191191191191191191";
        String visitorsVolume = "77";
        String ipCount = "55";
        String totalBrowseCount = "164612";

        // Each label is followed by its value inside a red font tag, and Html.fromHtml turns those
        // tags into colored spans. The four pieces are joined with no separator, so they run
        // together on a single line.
        String browseV = "今日浏览量："+"<font color='#FF0000'>" + browseVolume + "</font>";
        String visitorsV = "访客数："+"<font color='#FF0000'>" + visitorsVolume + "</font>";
        String ipC = "IP数："+"<font color='#FF0000'>" + ipCount + "</font>";
        String totalC = "总浏览量："+"<font color='#FF0000'>" + totalBrowseCount + "</font>";

        String html = browseV+visitorsV+ipC+totalC;
        stv_message.setText(Html.fromHtml(html));
    }

    private void getBaner() {
        Map<String,String> map = new HashMap<>();
        // The stored token defaults to the empty string when none has been saved, and both
        // callbacks below do nothing with the result.
        map.put("token",(String)sharedPreferencesUtil.getData("token",""));
        okHttpUtil.asynPost(requestUrl.getLoginKeyUrl(), map, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {


            }

            @Override
            public void failListener(Call call, IOException e) {

            }
        });

    }

}
