/*
 * Delivers version-check results to the presenter on the handler's thread, holding the presenter
 * only weakly. A what 1 message shows the update dialog with its AppVersion, and every message
 * then closes the progress indicator. If the presenter has been collected, the message is dropped.
 */
package dcdb.mingtu.com.main.presenter;

import android.os.Handler;
import android.os.Message;

import dcdb.mingtu.com.main.bean.AppVersion;
import dcdb.mingtu.com.main.view.IMainView;

import java.lang.ref.WeakReference;

public class MainHandler extends Handler {
    private WeakReference<MainPresenter> mPresenterReference;

    public  MainHandler(MainPresenter mPresenter){
        this.mPresenterReference = new WeakReference<MainPresenter>(mPresenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainPresenter mPresenter = mPresenterReference.get();
        if(mPresenter != null){
            switch (msg.what){
                case 1:
                    ((IMainView)mPresenter.getMVPView()) .updateVersion((AppVersion) msg.obj);

                    break;

            }
            mPresenter.getMVPView().closeProgress();
        }
    }
}
