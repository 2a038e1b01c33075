/*
 * Response shape for the second contacts level: a status code, a message, a type string and
 * sub-departments. The contacts fragment reads each sub-department as a name and a numeric id.
 */
package dcdb.mingtu.com.contacts.bean;

import java.util.List;

/**
 * 二级通讯录：下级部门列表
 */
public class ContactsTowLevelBean {
    private int code;
    private String msg;
    private String type;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
