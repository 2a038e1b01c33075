/*
 * Browses contacts on three levels in one ListView: departments, sub-departments, and people whose
 * rows dial their number. All levels share the rows list and the level field. init requests
 * departments, and results arrive as messages on the main-thread handler given to ContactsModle.
 * The handler refills rows and sets level, then showRows rebuilds the title and refreshes the
 * adapter.
 */
package dcdb.mingtu.com.contacts.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlario.wusylibrary.base.BaseFragment;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.contacts.bean.ContactsOneLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTowLevelBean;
import dcdb.mingtu.com.contacts.bean.ContactsTrdLevelBean;
import dcdb.mingtu.com.contacts.modle.ContactsModle;
import dcdb.mingtu.com.contacts.modle.IContactsModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：部门，点击进入下级部门或人员，点击人员拨打电话
 */
public class ContacetsGovFragmentView extends BaseFragment implements AdapterView.OnItemClickListener {
    private TitleView titleView;
    private ListView listView;
    private IContactsModle modle;
    //当前显示的级别：1部门，2下级部门，3人员
    private int level = 1;
    //每行的名称、电话（或部门id）
    private List<String[]> rows = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The fragment may be detached by the time a response arrives. getContext() is then
            // null, and the message is dropped without touching any view.
            if (getContext() == null) return;
            // A success with no obj is the department list. A success whose obj is the string "1"
            // is sub-departments, and any other obj means people. Anything other than success
            // shows a toast, which adds the exception's message when obj is an Exception.
            if (msg.what == Constant.REQUEST_SUCCESS && msg.obj == null) {
                showDepartments();
            } else if (msg.what == Constant.REQUEST_SUCCESS) {
                rows.clear();
                if ("1".equals(msg.obj)) {
                    level = 2;
                    for (ContactsTowLevelBean.ListBean bean : modle.getSecondList()) {
                        // row[1] holds the id as text so that onItemClick can parse it back for
                        // the next request.
                        rows.add(new String[]{bean.getName(), String.valueOf(bean.getId())});
                    }
                } else {
                    level = 3;
                    for (ContactsTrdLevelBean.ListBean bean : modle.getThirdList()) {
                        rows.add(new String[]{bean.getName(), bean.getPhone()});
                    }
                }
                showRows();
            } else {
                Toast.makeText(getContext(), "获取通讯录失败" + (msg.obj instanceof Exception ? "：" + ((Exception) msg.obj).getLocalizedMessage() : ""), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when given. The phone column is blank below level 3 because
            // row[1] holds an id there.
            View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_contacts, parent, false);
            ((TextView) view.findViewById(R.id.item_contacts_name)).setText(rows.get(position)[0]);
            ((TextView) view.findViewById(R.id.item_contacts_phone)).setText(level == 3 ? rows.get(position)[1] : "");
            return view;
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void findView(View view) {
        titleView = view.findViewById(R.id.titleview);
        listView = view.findViewById(R.id.fragment_contacts_list);
    }

    @Override
    public void init() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        modle = new ContactsModle(getContext(), handler);
        // Drawing once before any data arrives builds the title bar at level 1 over an empty list.
        showRows();
        modle.requestData(Constant.REFEASH_LIST);
    }

    private void showDepartments() {
        level = 1;
        rows.clear();
        for (ContactsOneLevelBean.ContactsOneLevelListBean bean : modle.getList()) {
            rows.add(new String[]{bean.getName(), String.valueOf(bean.getId())});
        }
        showRows();
    }

    private void showRows() {
        // This runs on every level change, so the back button shows only above level 1. Its
        // listener jumps straight back to departments from either deeper level.
        titleView.setTitle("通讯录").showBackButton(level > 1, getActivity()).setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDepartments();
            }
        }).build();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] row = rows.get(position);
        if (level == 3) {
            // ACTION_CALL dials at once without opening the dialer, and it needs the call-phone
            // permission.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + row[1])));
        } else {
            // At levels 1 and 2, row[1] holds the numeric id written by showDepartments or the
            // handler. parseInt throws if it is not a number.
            modle.requestSecondData(Integer.parseInt(row[1]));
        }
    }
}
