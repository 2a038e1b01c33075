/*
 * Callback that MainDataUtil runs when the service tab is clicked.
 */
package dcdb.mingtu.com.main.modle;

public interface OnFresListener {
    public void callback();
}
