/*
 * Response shape for the top contacts level: a status code, a message and the list of departments.
 * The contacts fragment passes a department's id to requestSecondData when that row is tapped. The
 * icon field has no getter.
 */
package dcdb.mingtu.com.contacts.bean;

import java.util.List;

/**
 * 一级通讯录：部门列表
 */
public class ContactsOneLevelBean {
    private int code;
    private String msg;
    private List<ContactsOneLevelListBean> list;

    public int getCode() {
        return code;
    }

    public List<ContactsOneLevelListBean> getList() {
        return list;
    }

    public static class ContactsOneLevelListBean {
        private String icon;
        private String name;
        private int id;

        public ContactsOneLevelListBean(String icon, String name, int id) {
            this.icon = icon;
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
