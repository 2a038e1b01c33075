/*
 * Connects MainView to MainModle: tab data is fetched straight from the model, while the version
 * check is started on the model and answered later through MainHandler.
 */
package dcdb.mingtu.com.main.presenter;

import com.evlario.wusylibrary.base.BaseMVPPresenter;
import com.evlario.wusylibrary.base.IBaseMVPModle;
import com.evlario.wusylibrary.base.IBaseMVPView;
import com.evlario.wusylibrary.view.bottomSelect.BottomSelectBean;

import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.main.modle.IMainModle;
import dcdb.mingtu.com.main.modle.MainModle;
import dcdb.mingtu.com.main.view.IMainView;

import java.util.List;

public class MainPresenter extends BaseMVPPresenter<IMainView> implements IMainPresenter {
    private IMainView view;
    private IMainModle module;
    MainHandler handler;

    public MainPresenter(IMainView view  ){
        this.view=view;
        // The handler must exist before the model is built, since MainModle keeps it to post
        // results.
        handler=new MainHandler(this);
        this.module=new MainModle(this.view.getmContext(),handler);


    }


    @Override
    public IBaseMVPView getMVPView() {
        return view;
    }

    @Override
    public IBaseMVPModle getModle() {
        return module;
    }

    //获取底部导航数据
    @Override
    public List<BottomSelectBean> getBottomSelectData(PersonBean personBean ){
        return module.getMainData(personBean);
    }

    @Override
    public void getUpData() {
        module.upDataVer();
        // Progress is shown after the request is started; MainHandler closes it when a result
        // message arrives.
        view.showProgress();
    }

}
