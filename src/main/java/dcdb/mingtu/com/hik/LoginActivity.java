package dcdb.mingtu.com.hik;

import android.widget.TextView;

import com.evlario.wusylibrary.base.BaseActivity;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;

/**
 * Stand-in for the video platform's login screen: the video platform it logs into is a host
 * these machines lack, so this screen only shows a title bar with back and says so.
 */
public class LoginActivity extends BaseActivity {
    private TitleView titleView;
    private TextView textView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_hik_login;
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        textView = findViewById(R.id.activity_hik_login_text);
    }

    @Override
    public void init() {
        titleView.setTitle("视频平台").showBackButton(true, this).build();
        textView.setText("视频平台不可用（替身界面）");
    }
}
