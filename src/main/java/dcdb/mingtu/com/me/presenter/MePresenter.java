/*
 * Presenter for the profile screen. It keeps the view it is given, creates its own MeModle, and
 * passes image upload requests straight to that model.
 */
package dcdb.mingtu.com.me.presenter;

import com.evlario.wusylibrary.base.BaseMVPPresenter;
import com.evlario.wusylibrary.base.IBaseMVPModle;
import com.evlario.wusylibrary.base.IBaseMVPView;

import dcdb.mingtu.com.me.module.IMeModle;
import dcdb.mingtu.com.me.module.MeModle;
import dcdb.mingtu.com.me.view.IMeView;

import java.io.File;
import java.util.List;

public class MePresenter extends BaseMVPPresenter<IMeView> implements IMePresenter{
    /**
     * Kept in this class and returned from getMVPView.
     */
    private IMeView view;
    private IMeModle modle;
    public MePresenter(IMeView view){
        this.view=view;
        modle=new MeModle();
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
    public void uploadImage(List<File> file) {
        modle.requestUpLoadImage(file);
    }
}
