/*
 * Supplies contact data from memory through a singleton: a cached, hard-coded first-level category
 * list and a freshly built sample contact list sorted by the pinyin of each name. The category
 * list is created on the first getFirstList call, and the same instance is returned afterwards, so
 * caller edits persist. The sample list is rebuilt and re-sorted on every call.
 */
package dcdb.mingtu.com.contacts.modle;

import dcdb.mingtu.com.contacts.bean.ContactsBean;
import dcdb.mingtu.com.contacts.bean.ContactsOneLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTowLevelBean;
import dcdb.mingtu.com.contacts.utils.PinYinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人数据处理类
 */
public class ContactsDataUtil {
    private static ContactsDataUtil contactsDataUtil;

    /**
     * Built lazily by getFirstList and kept for the life of the process.
     */
    private List<ContactsOneLevelBean.ContactsOneLevelListBean> firstList;
    private List<ContactsTowLevelBean> secondList;
    /**
     * Overwritten on each getContactsTestData call; the previous list is not reused.
     */
    private List<ContactsBean> testList;

    private ContactsDataUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ContactsDataUtil getInstance() {
        if (contactsDataUtil == null) contactsDataUtil = new ContactsDataUtil();
        return contactsDataUtil;
    }

    //获取一级联系人列表数据
    public List<ContactsOneLevelBean.ContactsOneLevelListBean> getFirstList() {
        // Builds eight categories with ids 0 through 7 in display order; each gets an empty string
        // as its first constructor argument.
        if (firstList == null) {
            firstList = new ArrayList<>();
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "市领导", 0));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "市直部门单位", 1));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "县市区", 2));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "园区", 3));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "十大产业专班", 4));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "五大支撑专班", 5));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "产业、推进专班", 6));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("", "网站、督导平台服务", 7));

        }
        return firstList;
    }

    //获取二级列表数据
    public List<ContactsTowLevelBean> getSecondList() {
        return secondList;
    }

    public List<ContactsBean> getContactsTestData() {
        // Adds the same 31 names twice, so the returned list holds 62 entries both before and
        // after sorting.
        testList = new ArrayList<>();
        testList.add(new ContactsBean("Dave"));
        testList.add(new ContactsBean("周明远"));
        testList.add(new ContactsBean("孙立新"));
        testList.add(new ContactsBean("阿钟"));
        testList.add(new ContactsBean("郑海波"));
        testList.add(new ContactsBean("马文静"));
        testList.add(new ContactsBean("林志强"));
        testList.add(new ContactsBean("宋某人"));
        testList.add(new ContactsBean("刘某人"));
        testList.add(new ContactsBean("Tony"));
        testList.add(new ContactsBean("老刘"));
        testList.add(new ContactsBean("隔壁老王"));
        testList.add(new ContactsBean("何春来"));
        testList.add(new ContactsBean("罗健"));
        testList.add(new ContactsBean("成龙"));
        testList.add(new ContactsBean("那英"));
        testList.add(new ContactsBean("高翔"));
        testList.add(new ContactsBean("沙宝亮"));
        testList.add(new ContactsBean("陈默"));
        testList.add(new ContactsBean("张大爷"));
        testList.add(new ContactsBean("张哥"));
        testList.add(new ContactsBean("张娃子"));
        testList.add(new ContactsBean("樟脑丸"));
        testList.add(new ContactsBean("黄涛"));
        testList.add(new ContactsBean("Tom"));
        testList.add(new ContactsBean("阿三"));
        testList.add(new ContactsBean("肖奈"));
        testList.add(new ContactsBean("贝微微"));
        testList.add(new ContactsBean("赵二喜"));
        testList.add(new ContactsBean("许宁"));
        testList.add(new ContactsBean("邓嘉怡"));

        testList.add(new ContactsBean("Dave"));
        testList.add(new ContactsBean("周明远"));
        testList.add(new ContactsBean("孙立新"));
        testList.add(new ContactsBean("阿钟"));
        testList.add(new ContactsBean("郑海波"));
        testList.add(new ContactsBean("马文静"));
        testList.add(new ContactsBean("林志强"));
        testList.add(new ContactsBean("宋某人"));
        testList.add(new ContactsBean("刘某人"));
        testList.add(new ContactsBean("Tony"));
        testList.add(new ContactsBean("老刘"));
        testList.add(new ContactsBean("隔壁老王"));
        testList.add(new ContactsBean("何春来"));
        testList.add(new ContactsBean("罗健"));
        testList.add(new ContactsBean("成龙"));
        testList.add(new ContactsBean("那英"));
        testList.add(new ContactsBean("高翔"));
        testList.add(new ContactsBean("沙宝亮"));
        testList.add(new ContactsBean("陈默"));
        testList.add(new ContactsBean("张大爷"));
        testList.add(new ContactsBean("张哥"));
        testList.add(new ContactsBean("张娃子"));
        testList.add(new ContactsBean("樟脑丸"));
        testList.add(new ContactsBean("黄涛"));
        testList.add(new ContactsBean("Tom"));
        testList.add(new ContactsBean("阿三"));
        testList.add(new ContactsBean("肖奈"));
        testList.add(new ContactsBean("贝微微"));
        testList.add(new ContactsBean("赵二喜"));
        testList.add(new ContactsBean("许宁"));
        testList.add(new ContactsBean("邓嘉怡"));
        // Sorting reorders this list in place and returns the same instance.
        testList = sortByHeadWord(testList);
        return testList;
    }

    //排序
    private List<ContactsBean> sortByHeadWord(List<ContactsBean> list) {
        // Collections.sort is stable, so contacts with equal pinyin, including the two copies of
        // each name, keep their insertion order next to each other.
        Collections.sort(list, new Comparator<ContactsBean>() {
            @Override
            public int compare(ContactsBean o1, ContactsBean o2) {
                // Pinyin is recomputed for both names on every comparison rather than once per
                // contact, so the sorting cost grows with the number of comparisons.
                String str1 = PinYinUtils.getPinyin(o1.getName());
                String str2 = PinYinUtils.getPinyin(o2.getName());
                // String.compareTo orders by UTF-16 code units, so uppercase letters sort before
                // lowercase. For example, if getPinyin gave "li" and "wang", "li" would come
                // first.
                return str1.compareTo(str2);
            }
        });
        return list;
    }
}
