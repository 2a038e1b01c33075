/*
 * Settings screen for the server address. init fills the IP and port fields from preferences,
 * falling back to built-in defaults, and sets the checkbox from the "xndym" preference. The
 * checkbox writes its state to preferences as soon as it is clicked. The IP and port are saved
 * only when the OK button is pressed.
 */
package dcdb.mingtu.com.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlario.wusylibrary.base.BaseActivity;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;

/**
 * 更新ip地址等
 */

public class UpdateServerActivity extends BaseActivity implements View.OnClickListener{
    private TitleView titleView;
    private EditText ed_ip;
    private EditText ed_port;
    private Button btn_ok;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private CheckBox cb_isrmUrl;
    TextView ymip,ymdk;

    @Override
    public int getContentViewId() {
        return R.layout.activity_updateserver;
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        ed_ip = findViewById(R.id.ed_ip);
        ed_port = findViewById(R.id.ed_port);
        btn_ok = findViewById(R.id.btn_updateserver);
        cb_isrmUrl = findViewById(R.id.cb_isrmUrl);
        ymip=findViewById(R.id.ymip);
        ymdk=findViewById(R.id.ymdk);
        // These two labels show fixed domain and port text, and the user cannot edit them.
        ymip.setText("域名地址:server.example");
        ymdk.setText("域名端口:9196");
    }

    @Override
    public void init() {
        titleView.setTitle("服务配置").showBackButton(true,this).build();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        String ip  = (String) sharedPreferencesUtil.getData("ip","203.0.113.10");
        String port = (String)sharedPreferencesUtil.getData("port","9196");
        ed_ip.setText(ip);
        ed_port.setText(port+"");
        btn_ok.setOnClickListener(this);
        // The checkbox starts checked only when the stored value equals "xndym". The empty
        // default, or any other value, leaves it unchecked.
        if (((String)sharedPreferencesUtil.getData("xndym","")).equals("xndym")){
            cb_isrmUrl.setChecked(true);
        }else{
            cb_isrmUrl.setChecked(false);
        }

        cb_isrmUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_isrmUrl.isChecked()){
                    // Stores "xndym" when checked and an empty string when unchecked, which
                    // matches the test in init.
                    sharedPreferencesUtil.saveData("xndym","xndym");
                }else{
                    sharedPreferencesUtil.saveData("xndym","");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_updateserver:
                String ip = ed_ip.getText().toString();
                String port = ed_port.getText().toString();
                // Both fields must be non-empty for anything to be saved; otherwise the previous
                // values are kept. The screen closes either way, so an empty field is discarded
                // without any warning.
                if (!ip.equals("") && !port.equals("")){
                    sharedPreferencesUtil.saveData("ip",ip);
                    sharedPreferencesUtil.saveData("port",port);
                }
                finish();
                break;
        }
    }
}
