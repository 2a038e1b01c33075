/*
 * Version information from the server: a status code, a numeric version, a download url and
 * whether the update is mandatory.
 */
package dcdb.mingtu.com.main.bean;

/**
 * 服务端的版本信息
 */
public class AppVersion {
    private int code;
    private int vcode;
    private String url;
    private boolean mustUpdate;

    public int getCode() {
        return code;
    }

    public int getVcode() {
        return vcode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }
}
