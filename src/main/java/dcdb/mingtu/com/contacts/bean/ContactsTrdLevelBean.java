/*
 * Response shape for the third contacts level: a status code, a message and people. The contacts
 * fragment shows each name and dials the phone string when that row is tapped.
 */
package dcdb.mingtu.com.contacts.bean;

import java.util.List;

/**
 * 三级通讯录：人员和电话
 */
public class ContactsTrdLevelBean {
    private int code;
    private String msg;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
