/*
 * Login activity that collects a username and password, passes them to LoginPresenter and reacts
 * to the result through the ILoginView callbacks. init restores the saved username and the
 * remember-password flag, then calls directLogin, which logs in on its own when a saved password
 * exists and the flag is set. On success the handler calls saveLoginInfo and then toMain, which
 * opens the main screen and closes this one. On failure clearPassword empties the field. The
 * preference keys "username", "password" and "isSavePwd" are shared across these methods.
 */
package dcdb.mingtu.com.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evlario.wusylibrary.base.BaseMVPActivity;
import com.evlario.wusylibrary.util.LoadingViewUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.login.presenter.LoginPresenter;
import dcdb.mingtu.com.main.view.MainView;
import dcdb.mingtu.com.util.MTAUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * 登录界面
 */

public class LoginView extends BaseMVPActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private EditText ed_username, ed_password;
    private Button btn_login;
    private LoadingViewUtil loadingViewUtil;
    private TextView tv_updateserver;
    private Dialog dialog;

    private CheckBox cb_isSavePwd;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void findView() {
        ed_username = findViewById(R.id.activity_login_username);
        ed_password = findViewById(R.id.activity_login_password);
        btn_login = findViewById(R.id.activity_login_btn);
        tv_updateserver = findViewById(R.id.activity_login_config);

        cb_isSavePwd = findViewById(R.id.activity_login_isSavePsd);

    }

    @Override
    public void init() {
        MyApplication.startMTA();
        btn_login.setOnClickListener(this);
        loadingViewUtil = LoadingViewUtil.getInstance();
        tv_updateserver.setOnClickListener(this);
        // The dialog must exist before directLogin runs below, because a login calls showProgress
        // with it right away.
        dialog = loadingViewUtil.createLoadingDialog(this,"登录中");

        ed_username.setText((String)SharedPreferencesUtil.getInstance(this).getData("username",""));
        cb_isSavePwd.setChecked((Boolean) SharedPreferencesUtil.getInstance(this).getData("isSavePwd",false));
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back to preferences. After that, each toggle is saved at once.
        cb_isSavePwd.setOnCheckedChangeListener(this);
        directLogin();
    }
    @Override
    public Context getmContext() {
        return this;
    }

    @Override
    public void showProgress() {
        loadingViewUtil.showDialog(dialog);
    }

    @Override
    public void closeProgress() {
        loadingViewUtil.dismissDialog(dialog);
    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_btn:
                String username = ed_username.getText().toString();
                String password = ed_password.getText().toString();
                // The username is checked first, so with both fields empty only the username
                // prompt appears. No request is sent until both fields are non-empty.
                if (username.equals("")) {
                    showToast("请输入您的用户名");
                    return;
                }
                if (password.equals("")) {
                    showToast("请输入您的密码");
                    return;
                }
                HashMap<String, String> maps = new HashMap<>();
                maps.put("username", username);
                maps.put("password", password);
                getmPresenter().login(maps);
                // The login event is recorded right after the request starts, with a fixed
                // username property rather than the entered one.
                Properties properties = new Properties();
                properties.setProperty("username", "测试人员");
                //登录事件统计
                MTAUtil.getInstance().MATClickStatistics(this, "login", properties);

                break;

            case R.id.activity_login_config:
                Intent intent = new Intent(this,UpdateServerActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void toMain(PersonBean bean) {
        Intent mLogin = new Intent(this, MainView.class);
        Bundle bundle = new Bundle();
        // The logged-in PersonBean goes to MainView as a Parcelable under the key "PersonBean".
        // finish then removes this screen, so Back does not return to it.
        bundle.putParcelable("PersonBean", bean);
        mLogin.putExtras(bundle);
        this.startActivity(mLogin);
        finish();
    }



    @Override
    public void clearPassword() {
        if (ed_password != null) {
            ed_password.setText("");
        }
    }

    @Override
    public void saveLoginInfo() {
        // The entered username is always saved. A saved empty password makes directLogin skip the
        // automatic login on the next start.
        SharedPreferencesUtil.getInstance(this).saveData("username",ed_username.getText().toString());
        //只有勾选记住密码时才保存密码
        SharedPreferencesUtil.getInstance(this).saveData("password",cb_isSavePwd.isChecked() ? ed_password.getText().toString() : "");
    }

    @Override
    public void directLogin() {
        String password = (String)SharedPreferencesUtil.getInstance(this).getData("password","");
        String username = (String)SharedPreferencesUtil.getInstance(this).getData("username","");
        // All three conditions must hold: a saved username, a saved non-empty password and the
        // isSavePwd flag set to true. Otherwise the user just sees the form. The saved password is
        // also placed in the field before the request starts.
        if (!username.equals("") && !password.equals("") && (Boolean)SharedPreferencesUtil.getInstance(this).getData("isSavePwd",false)){
            ed_password.setText(password);
            HashMap<String, String> maps = new HashMap<>();
            maps.put("username", username);
            maps.put("password", password);
            getmPresenter().login(maps);
            Properties properties = new Properties();
            properties.setProperty("username", "测试人员");
            //登录事件统计
            MTAUtil.getInstance().MATClickStatistics(this, "login", properties);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the activity leaves the foreground, and the null check
        // guards against the dialog field being unset.
        if (dialog != null){
            loadingViewUtil.dismissDialog(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtil.getInstance(this).saveData("isSavePwd",isChecked);
    }
}
