/*
 * Connects the login view to the model. login shows the progress dialog and then starts the
 * model's request, and the result comes back through the LoginHandler built here.
 */
package dcdb.mingtu.com.login.presenter;

import com.evlario.wusylibrary.base.BaseMVPPresenter;
import com.evlario.wusylibrary.base.IBaseMVPModle;
import com.evlario.wusylibrary.base.IBaseMVPView;

import dcdb.mingtu.com.login.modle.ILoginModle;
import dcdb.mingtu.com.login.modle.LoginModle;
import dcdb.mingtu.com.login.view.ILoginView;

import java.util.HashMap;

public class LoginPresenter extends BaseMVPPresenter<ILoginView> implements ILoginPresenter {
    private LoginHandler handler;
    private ILoginModle modle;
    private ILoginView view;

    public LoginPresenter(ILoginView view) {
        // The view must be assigned before the handler is created, because the LoginHandler
        // constructor reads the view through getMVPView. The model in turn needs the handler, so
        // it is created last.
        this.view = view;
        handler = new LoginHandler(this);
        modle = new LoginModle(handler);
    }


    @Override
    public IBaseMVPView getMVPView() {
        return view;
    }

    @Override
    public IBaseMVPModle getModle() {
        return modle;
    }


    @Override
    public void login(HashMap<String, String> maps) {
        view.showProgress();
        modle.requestLogin(maps);
    }
}
