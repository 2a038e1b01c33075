/*
 * Turns the login model's result messages into actions on the login screen. On REQUEST_SUCCESS it
 * greets the user, saves the token, asks the view to save the login info, binds the push user and
 * moves to the main screen. On REQUEST_ERROR it clears the password and shows the error text. The
 * progress dialog is closed after either case.
 */
package dcdb.mingtu.com.login.presenter;

import android.os.Handler;
import android.os.Message;

import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.JPush.JPushUtil;
import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.login.view.ILoginView;
import dcdb.mingtu.com.login.view.LoginView;

import java.lang.ref.WeakReference;

public class LoginHandler extends Handler {
    /**
     * 此处使用弱引用防止内存泄漏
     */

    private WeakReference<LoginPresenter> mPresenterReference;

    private SharedPreferencesUtil sharedPreferencesUtil;


    public LoginHandler(LoginPresenter presenter) {
        this.mPresenterReference = new WeakReference<>(presenter);
        // The view is read through the presenter while this handler is being built, so the
        // presenter must have its view set before it creates this handler.
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(presenter.getMVPView().getmContext());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final LoginPresenter presenter = mPresenterReference.get();
        if (presenter != null) {
            switch (msg.what) {

                case Constant.REQUEST_SUCCESS:

                    PersonBean personBean = (PersonBean)msg.obj;
                    if (personBean.getName()!=null){
                        ((LoginView) presenter.getMVPView()).showToast(personBean.getName() + ",欢迎您");
                    }else{
                        ((LoginView) presenter.getMVPView()).showToast("欢迎您");
                    }
                    // The token is saved under the key "token", which is the same key HomeView
                    // reads when it sends its request.
                    sharedPreferencesUtil.saveData("token",personBean.getToken());
                    ((ILoginView) presenter.getMVPView()).saveLoginInfo();
                    JPushUtil.getInstance().doJPushBindUser(presenter.getMVPView().getmContext());
                    ((ILoginView) presenter.getMVPView()).toMain(personBean);

                    break;
                case Constant.REQUEST_ERROR:
                    ((ILoginView) presenter.getMVPView()).clearPassword();
                    ((LoginView) presenter.getMVPView()).showLogError((String) msg.obj);
                    ((LoginView) presenter.getMVPView()).showToast((String) msg.obj);

                    break;
            }
            // This runs for any message code, including unknown ones, so the dialog opened by
            // login is closed once a result reaches a live presenter.
            presenter.getMVPView().closeProgress();
        }
    }
}
