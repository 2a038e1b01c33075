/*
 * Contract for the profile screen's model: it uploads image files and builds the list of profile
 * menu entries for a given person.
 */
package dcdb.mingtu.com.me.module;

import com.evlario.wusylibrary.base.IBaseMVPModle;
import com.evlario.wusylibrary.view.moduleComponents.ModuleViewBean;

import dcdb.mingtu.com.login.bean.PersonBean;

import java.io.File;
import java.util.List;

public interface IMeModle extends IBaseMVPModle<ModuleViewBean> {
    void requestUpLoadImage(List<File> file);
    List<ModuleViewBean> getModuleViewData(PersonBean personBean);
}
