/*
 * Runs the main screen activity. init fills the bottom tab bar from the presenter, deletes any
 * file left at the update path, asks for storage, phone and camera permissions, and starts the
 * version check. When MainHandler reports a newer version, updateVersion shows a dialog that
 * either starts UpdateService with the download URL or closes the activity when the update is
 * mandatory. Back presses follow a Timer-driven two-press rule; the Timer is created in init and
 * cancelled in onDestroy.
 */
package dcdb.mingtu.com.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evlario.wusylibrary.base.BaseMVPActivity;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.permissions.PermissionsManager;
import com.evlario.wusylibrary.util.permissions.PermissionsResultAction;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.main.bean.AppVersion;
import dcdb.mingtu.com.main.presenter.MainPresenter;
import dcdb.mingtu.com.me.view.UpdateService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainView extends BaseMVPActivity<IMainView, MainPresenter> implements IMainView {

    private BottomSelectView bottomSelectView;
    /**
     * Set by the first back press and cleared 2000 ms later on the Timer's thread, hence volatile
     * so the UI thread sees the reset.
     */
    private volatile boolean isExit =false;
    private Timer timer = null;
    private TimerTask timerTask;
    private OkHttpUtil okHttpUtil;
    private RequestUrl requestUrl;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public Context getmContext() {
        return this;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void findView() {
        bottomSelectView = findViewById(R.id.activity_main_bottomselectview);

    }

    @Override
    public void init() {
        // pm must be set before fileIsExists, which reads the app label through it; the update
        // dialog's download button uses it too.
        pm = this.getPackageManager();
        fileIsExists();
        requestPermissions();
        // The launching intent must carry extras holding a PersonBean under "PersonBean"; without
        // extras, getExtras returns null and this line throws.
        PersonBean personBean= getIntent().getExtras().getParcelable("PersonBean");
        // Tabs appear in the order the presenter returns them, and their fragments are placed in
        // the activity_main_fragmentview container.
        bottomSelectView.createLayout(this,getmPresenter().getBottomSelectData(personBean),getSupportFragmentManager(),R.id.activity_main_fragmentview);
         // Created here, so onBackPressed and onDestroy rely on init having run.
         timer = new Timer();
        okHttpUtil = OkHttpUtil.getInstance();
        requestUrl = RequestUrl.getInstance();
        //app版本更新信息
        getmPresenter().getUpData();

    }

    @Override
    public void updateVersion(final AppVersion appVersion)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(MainView.this);
        View textEntryView = inflater.inflate(R.layout.bbgxdialog, null);
        builder.setView(textEntryView);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its window attributes are read, so the width set below is
        // applied to the already visible window.
        dialog.show();
        dialog.setOnKeyListener(keylistener);         //去掉返回键
        dialog.setCanceledOnTouchOutside(false);        //去掉触碰事件    （点击dialog之外，不会使dialog消失）
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        double width = metric.widthPixels;     // 屏幕宽度（像素）
        double height = metric.heightPixels;   // 屏幕高度（像素）
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // The dialog takes four fifths of the screen width: a 1080 px screen gives 1080 - 216 =
        // 864 px.
        params.width = (int) (width - width / 5);
        dialog.getWindow().setAttributes(params);
        TextView tv_version = textEntryView.findViewById(R.id.banben);
        TextView tv_content = textEntryView.findViewById(R.id.neirong);

        //关闭事件
        Button bt_cancel = textEntryView.findViewById(R.id.bt_cancel);
        //更新事件
        Button bt_commit = textEntryView.findViewById(R.id.bt_commit);

        //更新事件
        bt_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The app's display label is passed to the service as the name, next to the
                // download URL from the server.
                String appName = MainView.this.getApplicationInfo().loadLabel(pm).toString();
                Intent intent = new Intent(MainView.this, UpdateService.class);
                intent.putExtra("url",appVersion.getUrl());
                intent.putExtra("name",appName);
                startService(intent);
                dialog.dismiss();
            }
        });
        //关闭事件
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A mandatory update leaves no way to keep using the app, because declining it
                // closes this activity.
                if (appVersion.isMustUpdate()) {
                    finish();
                }
            }
        });
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first back key event (repeat count 0); every other key, and
            // held-down repeats, return false and get normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else{
                return false; // 默认返回 false
            }
        }
    };


    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first sends the user to the home screen without
        // finishing the activity, so it keeps running in the background.
        if (isExit){
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }else{
            isExit=true;
            showToast("再按一次进入后台运行");
             // Each first press schedules a fresh task on the shared Timer that clears isExit
             // after 2000 ms, which closes the window for the second press.
             timerTask=new TimerTask(){
                @Override
                public void run() {
                    isExit =false;
                }
            };
            timer.schedule(timerTask,2000);
        }

    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        //将请求结果传递给PermissionsManager处理
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private PackageManager pm;

    private void requestPermissions() {
        if (!PermissionsManager.getInstance().hasAllPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.CAMERA"})) {

        }
        // Asks for storage, phone and camera permissions when needed; the results come back
        // through onRequestPermissionsResult, which hands them to PermissionsManager to reach
        // these callbacks.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.CAMERA"}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                showLogInfo("权限添加成功");
            }

            @Override
            public void onDenied(String permission) {
                showLogError("用户拒绝添加权限---" + permission);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so that a pending isExit reset does not outlive the activity.
        timer.cancel();
    }

    /**
     * 清空更新包
     */
    public boolean fileIsExists(){
        // Deletes the file named after the app label in the update folder on external storage.
        // Returns true when the file existed, whatever the delete result, and false when it did
        // not or when any exception occurred.
        try{
            String appName = MainView.this.getApplicationInfo().loadLabel(pm).toString();

            File f=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/update/" + appName);
            if(f.exists())
            {
                f.delete();
                return true;
            }

        }catch (Exception e)
        {
            return false;
        }
        return false;
    }

}
