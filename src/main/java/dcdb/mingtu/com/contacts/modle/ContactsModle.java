/*
 * Loads the contacts hierarchy from the server for a view layer and reports completion through a
 * Handler instead of through return values. Each request method fires an asynchronous GET with the
 * token read at construction, stores the parsed list in a field, then sends REQUEST_SUCCESS or
 * REQUEST_ERROR. The receiver then reads the list through the matching getter. The second-level
 * request fills either the second-level or the third-level list, depending on the response's type
 * field.
 */
package dcdb.mingtu.com.contacts.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.contacts.bean.ContactsOneLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTowLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTrdLevelBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人modle实现类
 */
public class ContactsModle implements IContactsModle {
    //一级列表数据
    private List<ContactsOneLevelBean.ContactsOneLevelListBean> list;
    //二级列表数据
    private List<ContactsTowLevelBean.ListBean> secondBeanList;
    //三级列表数据
    private List<ContactsTrdLevelBean.ListBean> thirdBeanList;

    private Handler handler;
    /**
     * Read once in the constructor, so this instance does not pick up a token saved later.
     */
    private String token = "";
    private OkHttpUtil okHttpUtil;
    private ContactsDataUtil contactsDataUtil;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private RequestUrl requestUrl;

    public ContactsModle(Context context, Handler handler) {
        this.contactsDataUtil = ContactsDataUtil.getInstance();
        this.handler = handler;
        this.okHttpUtil = OkHttpUtil.getInstance();
        this.sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        token = (String) sharedPreferencesUtil.getData("token", "");
        // Getting the instance here also refreshes the shared base URL from preferences.
        requestUrl = RequestUrl.getInstance();
    }

    @Override
    public List<ContactsOneLevelBean.ContactsOneLevelListBean> getList() {
        // Replaces a missing list with an empty one, so the caller never gets null, including
        // after a response that had no list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void requestData(int source) {
        okHttpUtil.asynGet(requestUrl.getOneLevelContactsURL(), token, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {
                Gson gson = new Gson();
                ContactsOneLevelBean bean = gson.fromJson(responseStr, ContactsOneLevelBean.class);
                // The list is replaced before the code is checked, so an error response still
                // overwrites earlier data.
                list = bean.getList();
                if (bean.getCode() == 0) {
                    handler.sendEmptyMessage(Constant.REQUEST_SUCCESS);
                } else {
                    handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                // The IOException travels in obj so the handler can reach the cause; error replies
                // from the server send no obj.
                Message message = new Message();
                message.obj = e;
                message.what = Constant.REQUEST_ERROR;
                handler.sendMessage(message);
            }

        });
    }

    @Override
    public List<ContactsTowLevelBean.ListBean> getSecondList() {
        if (secondBeanList == null) secondBeanList = new ArrayList<>();
        return secondBeanList;
    }

    @Override
    public void requestSecondData(int id) {
        okHttpUtil.asynGet(requestUrl.getTowLevelContactsUrl(id), token, new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String type = jsonObject.getString("type");
                    Message msg = new Message();
                    // On success, obj carries the type string so the handler knows which getter
                    // holds the data: "1" means getSecondList, and anything else means
                    // getThirdList.
                    msg.obj = type;
                    if (type.equals("1")) {
                        Gson gson = new Gson();
                        ContactsTowLevelBean bean = gson.fromJson(responseStr, ContactsTowLevelBean.class);
                        secondBeanList = bean.getList();

                        if (bean.getCode() == 0) {
                            msg.what = Constant.REQUEST_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            // Error messages carry no type, so the handler cannot tell which level
                            // the reply was for.
                            handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                        }
                    } else {
                        Gson gson = new Gson();
                        ContactsTrdLevelBean bean = gson.fromJson(responseStr, ContactsTrdLevelBean.class);
                        thirdBeanList = bean.getList();

                        if (bean.getCode() == 0) {
                            msg.what = Constant.REQUEST_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                        }
                    }

                } catch (JSONException e) {
                    // A response that is invalid JSON or lacks a type field is reported as an
                    // error, and neither list is updated.
                    e.printStackTrace();
                    handler.sendEmptyMessage(Constant.REQUEST_ERROR);
                }
            }

            @Override
            public void failListener(Call call, IOException e) {
                Message message = new Message();
                message.obj = e;
                message.what = Constant.REQUEST_ERROR;
                handler.sendMessage(message);
            }

        });

    }

    @Override
    public List<ContactsTrdLevelBean.ListBean> getThirdList() {
        // Lazily replaced with an empty list, as with the other two levels.
        if (thirdBeanList == null) thirdBeanList = new ArrayList<>();
        return thirdBeanList;
    }

}
