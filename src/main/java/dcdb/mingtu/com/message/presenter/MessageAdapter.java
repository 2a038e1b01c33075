/*
 * Binds MessageBean.NewsListBean items to item_message rows. Each row shows the type, the title, a
 * shortened creation time, an icon loaded through ImageLoaderUtil and an unread red dot. spliData
 * shortens a "date time" string to hours and minutes for today's items, or to the date part for
 * other days.
 */
package dcdb.mingtu.com.message.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlario.wusylibrary.base.BaseRecyclerAdapter;
import com.evlario.wusylibrary.util.ImageLoaderUtil;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.message.bean.MessageBean;
import dcdb.mingtu.com.message.view.MessageViewHolder;

import java.util.Calendar;

public class MessageAdapter extends BaseRecyclerAdapter<MessageBean.NewsListBean> {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position indexes into getList(), which MessageHandler replaces on each successful load.
        if (holder instanceof MessageViewHolder){
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            messageViewHolder.tv_type.setText(getList().get(position).getTypeName());
            messageViewHolder.tv_title.setText(getList().get(position).getTitle());
            messageViewHolder.tv_date.setText(spliData(getList().get(position).getCreateDate()));
            ImageLoaderUtil.getInstance(getContext()).loadingImage(getList().get(position).getIconUrl(),messageViewHolder.img_icon);
            // Both branches set the visibility because rows are recycled; a dot left visible from
            // an earlier item would otherwise stay. getReadState() must not be null.
            if(getList().get(position).getReadState().equals("未读")){
                messageViewHolder.img_redPoint.setVisibility(View.VISIBLE);
            }else{
                messageViewHolder.img_redPoint.setVisibility(View.GONE);
            }


        }

    }
    /**
     * 日期切割
     */
    private String spliData(String data){
        // The input needs a space and at least five characters after it, or split/substring
        // throws. Example: a time part "09:30:15" gives "09:30" when the day part equals today.
        // The day is compared as a string, so it must be year-month-day with "-" and zero padding
        // to ever match.
        String ymd = data.split(" ")[0];
        String times = data.split(" ")[1];
        String time = times.substring(0,5);
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence +1; month and day are both padded to two digits.
        String today= c.get(Calendar.YEAR) + "-" + matchString(c.get(Calendar.MONTH)+1) + "-" + matchString(c.get(Calendar.DAY_OF_MONTH));
        if(!ymd.equals(today)){
            time = ymd;
        }
        return time;
    }
    /**
     * 匹配合适字符
     */
    private String matchString(int source){
        // Pads to two digits: 7 gives "07", 12 stays "12".
        String s = "";
        if (source >= 10){
            s = s + source;
        }else{
            s = s + "0" + source;
        }
        return s;
    }
}
