/*
 * Contract for the contacts model. Departments come through the inherited getList, typed by the
 * base interface's parameter. requestSecondData loads the next level for one id, which the
 * fragment then reads through getSecondList or getThirdList.
 */
package dcdb.mingtu.com.contacts.modle;

import com.evlario.wusylibrary.base.IBaseMVPModle;

import dcdb.mingtu.com.contacts.bean.ContactsOneLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTowLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTrdLevelBean;

import java.util.List;

/**
 * 通讯录modle：一级部门，二级下级部门或三级人员
 */
public interface IContactsModle extends IBaseMVPModle<ContactsOneLevelBean.ContactsOneLevelListBean> {

    List<ContactsTowLevelBean.ListBean> getSecondList();

    void requestSecondData(int id);

    List<ContactsTrdLevelBean.ListBean> getThirdList();
}
