/*
 * Collects app-wide constants: URL prefixes, handler message codes, list and image-picker request
 * codes, and external-storage directory paths.
 */
package dcdb.mingtu.com.config;

import android.os.Environment;

public class Constant {
    //URL前缀
    public static final String PRE = "protocol://android";
    public static final String TESTURL = "http://www.baidu.com";

    /**
     * These are the handler what-codes the models send after a network request: 1 on success and 2
     * on error.
     */
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_ERROR = 2;

    /**
     * Each path is the external storage directory's string form plus a fixed folder, evaluated
     * once when the class loads.
     */
    public static final String FILEDIR = Environment.getExternalStorageDirectory() +
            "/xdnsdmh/";
    //action
    public static final String INTENT_REFEASH_MESSAGE = "INTENTREFEASHMESSAGE";
    public static final String FILEDIRWORK = Environment.getExternalStorageDirectory() +
            "/xdnwork/";
    //刷新列表
    public static final int REFEASH_LIST = 0X0001;
    //加载更多
    public static final int LOADMORE_LSIT = 0X0002;
     //拍照
     public static final int CAMEARCODE = 0X0001;
     //相册
    public static final int ALBUMCODE = 0X0002;
    //下载更新目录
    public static final String UPDATE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update";


}
