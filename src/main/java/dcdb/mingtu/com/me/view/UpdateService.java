/*
 * Takes url and name extras, downloads the package with OkHttpUtil into Constant.UPDATE, and on
 * success hands it to the system installer. Every start ends with stopSelf for its own start id,
 * whether the download succeeds or fails.
 */
package dcdb.mingtu.com.me.view;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evlario.wusylibrary.util.OkHttpUtil;

import dcdb.mingtu.com.config.Constant;

import java.io.File;

/**
 * 下载更新包到Constant.UPDATE，下载完成后交给系统安装
 */
public class UpdateService extends Service {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        OkHttpUtil.getInstance().download(url, Constant.UPDATE, name, "", new OkHttpUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File downfile, final File file, String fileId) {
                // Posting to the main looper runs the activity start and stopSelf on the main
                // thread, whatever thread the listener calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is needed because a Service is not an Activity and has no task
                        // to start the installer in.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        startActivity(install);
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so a newer download keeps the service running.
                        stopSelf(startId);
                    }
                });
            }

            @Override
            public void onDownloading(int progress, File file, String fileId) {
            }

            @Override
            public void onDownloadFailed(String error, String fileId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf(startId);
                    }
                });
            }
        });
        // Not sticky: if the process is killed, the service is not restarted and the download is
        // lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
