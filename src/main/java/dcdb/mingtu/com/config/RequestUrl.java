/*
 * Builds every server endpoint URL by appending a path to a static base URL, which is rebuilt from
 * saved preferences on each getInstance call. Callers must get the instance through getInstance
 * before using any getter, because the getters only read the static base fields. The base comes
 * from a stored ip and port, or, when a stored flag equals a fixed marker, from a DNS lookup of a
 * fixed host with port 9196.
 */
package dcdb.mingtu.com.config;

import android.util.Log;

import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.application.MyApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 这个请求配置用的是单例模式，每次获得这个配置对象的时候去获取SP中的ip端口等信息，然后进行拼接。
 */

public class RequestUrl {
    private static RequestUrl requestUrl;

    /**
     * This is refreshed on every getInstance call from the application context.
     */
    private static SharedPreferencesUtil sharedPreferencesUtil;
    //请求基地址
    private static volatile String BaseUrl = "";
    private static volatile String BaseUrl2 = "";
    private final String FEEDBACKBASEURL = "https://support.qq.com/products/YOUR_PRODUCT_ID";

    private static final String SECONDNAME = "/app/";
    private static final String xdnUrlrm = "app-host.example";

    private RequestUrl() {
    }

    /**
     * 获取这个对象的静态方法
     */
    public static synchronized RequestUrl getInstance() {
        if (requestUrl == null) {
            requestUrl = new RequestUrl();
        }
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getContextObject());
        String ip = (String) sharedPreferencesUtil.getData("ip", "203.0.113.10");
        String port = (String) sharedPreferencesUtil.getData("port", "9196");
        String xndym = (String) sharedPreferencesUtil.getData("xndym","9196");
        // Only a stored value exactly equal to "xndym" selects the lookup branch; the default
        // "9196" and any other value use the stored ip and port.
        if (xndym.isEmpty() || !xndym.equals("xndym")) {
            BaseUrl = "http://" + ip + ":" + port + SECONDNAME;
            BaseUrl2 = "http://" + ip + ":" + port;

        } else {
            //在子线程中解析域名，用得到的第一个IP拼接请求地址
            Thread lookup = new Thread() {
                @Override
                public void run() {
                    String[] url_host = null;
                    try {
                        InetAddress[] ipAddress = InetAddress.getAllByName(xdnUrlrm);
                        if (ipAddress != null && ipAddress.length > 0) {
                            url_host = new String[ipAddress.length];
                            for (int i = 0; i < ipAddress.length; i++) {
                                url_host[i] = ipAddress[i].getHostAddress();
                            }
                        }
                        // Only the first resolved address is used, with a fixed port. On
                        // UnknownHostException, both bases keep their previous values.
                        BaseUrl = "http://" + url_host[0] + ":9196" + SECONDNAME;
                        BaseUrl2 = "http://" + url_host[0] + ":9196";
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    Log.i("xdnUrl", BaseUrl + "---");
                }

            };
            lookup.start();
            try {
                // join blocks the caller until the lookup finishes, so getInstance returns only
                // after the base addresses are set or left unchanged.
                lookup.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return requestUrl;
    }

    /**
     * 解析域名获取IP地址
     *
     * @param Url 要解析的url地址
     * @return IP地址数组，解析失败时为null
     */
    public String[] parseHostGetIPAddress(String Url) {
        // Returns every address of the host as strings in resolver order, or null when resolution
        // fails.
        String[] ipAddrStr = null;
        try {
            InetAddress[] ipAddress = InetAddress.getAllByName(Url);
            if (ipAddress != null && ipAddress.length > 0) {
                ipAddrStr = new String[ipAddress.length];
                for (int i = 0; i < ipAddress.length; i++) {
                    ipAddrStr[i] = ipAddress[i].getHostAddress();
                }
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            ipAddrStr = null;
        }
        return ipAddrStr;
    }

    //登录地址url
    public String getLoginUrl() {
        return BaseUrl + "login";
    }

    //判断用户是否登录过URL
    public String getLoginKeyUrl() {
        return BaseUrl + "loginCheck";
    }

    //获取一级通讯录url
    public String getOneLevelContactsURL() {
        return BaseUrl + "deptList";
    }

    //获取二级通讯录url
    public String getTowLevelContactsUrl(int id) {
        // The id is appended as a query parameter; for example, id 3 gives BaseUrl +
        // "phoneList?id=3".
        return BaseUrl + "phoneList?id=" + id;
    }

    //JPush绑定用户
    public String getJPushBindUserUrl(String username, String cid, String tag, String alias) {
        // Path segments are joined without encoding, so each argument goes into the URL exactly as
        // given.
        return BaseUrl + "msg/bindUser/" + username + "/" + cid + "/" + tag + "/" + alias;
    }

    //JPush检测用户是否绑定过
    public String getJPushCheckUserBindUrl(String username) {
        return BaseUrl + "msg/checkUserBind/" + username;
    }

    //获取一级消息页面url
    public String getOneLevelMessageURL() {
        return BaseUrl + "findNewsList";
    }

    //获取二级级消息页面url
    public String getTowLevelMessageH5PageURL() {
        return "";
    }

    //获取内容H5页面url
    public String getContentH5PageURL(String id) {
        return BaseUrl + "index.html?token=" + id;
    }

    //获取反馈页面url
    public String getFeedBackPageURL(String nickname, String avatar, String openid) {
        return "https://support.qq.com/products/YOUR_PRODUCT_ID?nickname=" + nickname + "&avatar=" + avatar + "&openid=" + openid;
    }

    //二维码
    public String getErweimaURL() {
        return BaseUrl2 + "/test/code.html";
    }

    //上传头像
    public String getHeadIconUploadURL() {
        return BaseUrl + "user/upload";
    }

    //修改密码
    public String getUpdatePasswordURL() {
        return BaseUrl + "user/modify";
    }

    //退出
    public String getExitURL() {
        return BaseUrl + "logout";
    }

    //启动页
    public String getWelcomePicURL() {
        return BaseUrl + "login";
    }

    //个人信息四个连接
    public String getAboutmeThresURL(String path, String token) {
        return BaseUrl + path + "?token=" + token;
    }

    //更新
    public String getUpdataURL() {
        return BaseUrl + "version/get";
    }
}
