/*
 * A contact reduced to a name, which is set once in the constructor and read back.
 */
package dcdb.mingtu.com.contacts.bean;

/**
 * 联系人
 */
public class ContactsBean {
    private String name;

    public ContactsBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
