/*
 * Holds one message row's type, title and date labels and its icon and red-dot images. They are
 * looked up once per row, so binding code can set them without repeated findViewById calls.
 */
package dcdb.mingtu.com.message.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dcdb.mingtu.com.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_type;
    public TextView tv_title;
    public TextView tv_date;
    public ImageView img_icon;
    public ImageView img_redPoint;

    public MessageViewHolder(View itemView) {
        super(itemView);
        tv_type=itemView.findViewById(R.id.item_message_type);
        tv_title=itemView.findViewById(R.id.item_message_title);
        tv_date=itemView.findViewById(R.id.item_message_date);
        img_icon=itemView.findViewById(R.id.item_message_icon);
        img_redPoint=itemView.findViewById(R.id.item_message_redpoint);

    }
}
