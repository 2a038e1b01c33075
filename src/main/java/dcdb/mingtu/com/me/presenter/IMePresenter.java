/*
 * Presenter contract for the profile screen, adding a request to upload image files.
 */
package dcdb.mingtu.com.me.presenter;

import com.evlario.wusylibrary.base.IBaseMVPPresenter;

import java.io.File;
import java.util.List;

public interface IMePresenter extends IBaseMVPPresenter {
    void uploadImage(List<File> file);
}
