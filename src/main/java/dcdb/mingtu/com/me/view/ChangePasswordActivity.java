/*
 * Lets the user change their password in two network steps. First it checks locally that the new
 * password is not blank, matches the confirmation and has at least 6 characters. Then it posts the
 * stored username to fetch a salt, hashes the old and new passwords with that salt via
 * ShiroUtils.sha256, and posts them with the stored token to the update endpoint. A loading dialog
 * built in init is shown before the first request and dismissed in each callback branch, and a
 * successful change closes the screen.
 */
package dcdb.mingtu.com.me.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evlario.wusylibrary.base.BaseActivity;
import com.evlario.wusylibrary.util.LoadingViewUtil;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.util.ShiroUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private EditText et_old;
    private EditText et_new;
    private EditText et_sure;
    private Button btn_sure;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;
    private SharedPreferencesUtil sharedPreferencesUtil;
    @Override
    public int getContentViewId() {
        return R.layout.activity_updatapassword;
    }

    @Override
    public void findView() {
        titleView=findViewById(R.id.titleview);
        et_old=findViewById(R.id.activity_oldpassword);
        et_new=findViewById(R.id.activity_newpassword);
        et_sure=findViewById(R.id.activity_surepassword);
        btn_sure=findViewById(R.id.activity_btn_sure);
    }

    /**
     * The dialog is built once in init and reused for every submit.
     */
    private LoadingViewUtil loadingViewUtil;
    private Dialog dialog;
    @Override
    public void init() {
        titleView.setTitle("修改密码").showBackButton(true,this).build();
        btn_sure.setOnClickListener(this);
        okHttpUtil=OkHttpUtil.getInstance();
        requestUrl=RequestUrl.getInstance();
        sharedPreferencesUtil=SharedPreferencesUtil.getInstance(this);
        loadingViewUtil=LoadingViewUtil.getInstance();
        dialog=loadingViewUtil.createLoadingDialog(this,"密码修改中");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_btn_sure:
                changePassword();
                break;
        }
    }
    private void changePassword(){
        final String str_old=et_old.getText().toString();
        final String str_new=et_new.getText().toString();
        String str_sure=et_sure.getText().toString();
        // Only the blank check trims; equality and length use the raw text, so "  abcd  " passes
        // as 8 characters.
        if(str_new.trim().isEmpty()){
            showToast("密码不能为空");
            // On blank or mismatched input both new-password fields are cleared; the too-short
            // case leaves them as typed.
            et_sure.setText("");
            et_new.setText("");
        }else if(!str_new.equals(str_sure)){
            showToast("两次密码输入不一致");
            et_sure.setText("");
            et_new.setText("");
        }else if(str_new.length()<6){
            showToast("密码最少6位数");
        }else{
            // The dialog stays up until one of the callbacks below dismisses it.
            showLoadDialog();
            Map<String ,String> map =new HashMap<>();
            // The username comes from stored preferences, not from a field on this screen, and the
            // same map is reused for the second request.
            map.put("username", (String) SharedPreferencesUtil.getInstance(this).getData("username",""));
            // The salt request uses the overload without activity or token.
            okHttpUtil.asynPost(requestUrl.getLoginKeyUrl(), map, new OkHttpUtil.ResultCallBack() {
                @Override
                public void successListener(Call call, String responseStr) {
                    try {
                        JSONObject jo_response=new JSONObject(responseStr);
                        // Only code 0 is treated as carrying a salt; any other code shows the
                        // server's msg and ends the flow.
                        if(jo_response.getInt("code")==0){
                            String salt=jo_response.getString("salt");
                            //加密参数
                            String password_old= ShiroUtils.sha256(str_old,salt);
                            String password_new=ShiroUtils.sha256(str_new,salt);
                            // The map already holds username, so the update request carries
                            // username, oldPass and newPass, with both passwords hashed with the
                            // same salt.
                            map.put("oldPass",password_old);
                            map.put("newPass",password_new);
                            okHttpUtil.asynPost(requestUrl.getUpdatePasswordURL(), ChangePasswordActivity.this, (String) sharedPreferencesUtil.getData("token",""), map, new OkHttpUtil.ResultCallBack() {

                                @Override
                                public void successListener(Call call, String responseStr) {
                                    try {
                                        JSONObject jo= new JSONObject(responseStr);
                                        int code=jo.getInt("code");
                                        String msg=jo.getString("msg");
                                        // On code 0 the screen finishes; otherwise the server's
                                        // msg is shown and the user stays on the screen to retry.
                                        if(code==0){
                                            showToast("密码修改成功");
                                            finish();
                                        }else{
                                            showToast(msg);
                                        }
                                        // Runs after finish as well, so the dialog is dismissed in
                                        // both branches.
                                        cancelLoadDialog();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        cancelLoadDialog();
                                    }
                                }

                                @Override
                                public void failListener(Call call, IOException e) {
                                    cancelLoadDialog();
                                    // The toast appends the exception's localized message to the
                                    // failure text.
                                    showToast("密码修改失败---"+e.getLocalizedMessage());
                                }
                            });
                        }else{
                            showToast("参数构建错误---"+jo_response.getString("msg"));
                            cancelLoadDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cancelLoadDialog();
                    }
                }

                @Override
                public void failListener(Call call, IOException e) {
                    cancelLoadDialog();
                    showToast("密码修改失败---"+e.getLocalizedMessage());
                }
            });

        }
    }
    /**
     * Both wrappers act on the single dialog built in init, so every callback dismisses the same
     * instance that was shown.
     */
    private void showLoadDialog() {
        loadingViewUtil.showDialog(dialog);
    }
    private void cancelLoadDialog() {
        loadingViewUtil.dismissDialog(dialog);
    }
}
