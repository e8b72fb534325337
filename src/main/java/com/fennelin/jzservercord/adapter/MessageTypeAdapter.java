package com.fennelin.jzservercord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.jzservercord.R;

import java.util.List;
import java.util.Map;

//消息类型适配器
public class MessageTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    List<Map<String, Object>> listData;

    public MessageTypeAdapter(Context context, List<Map<String, Object>> listData) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_message_type, null);
            viewHolder.iv_message_type = view.findViewById(R.id.iv_message_type);
            viewHolder.tv_msg_count = view.findViewById(R.id.tv_msg_count);
            viewHolder.tv_msg_type = view.findViewById(R.id.tv_msg_type);
            viewHolder.tv_new_msg = view.findViewById(R.id.tv_new_msg);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //消息数量不为零时显示，为零不显示
        Map<String, Object> m = listData.get(i);
        Long msgUnreadCount = (Long) m.get("msgUnreadCount");
        if (msgUnreadCount > 0) {
            viewHolder.tv_msg_count.setVisibility(View.VISIBLE);
            viewHolder.tv_msg_count.setText(m.get("msgUnreadCount").toString());
        } else {
            viewHolder.tv_msg_count.setVisibility(View.GONE);
        }

        viewHolder.tv_msg_type.setText(m.get("msgType").toString());
        if(!m.get("msgDesc").toString().isEmpty()){
            viewHolder.tv_new_msg.setText(m.get("msgDesc").toString());
        } else {
            viewHolder.tv_new_msg.setText("暂无最新" + m.get("msgType").toString());
        }
        viewHolder.tv_time.setText(m.get("msgNewTime").toString());
        viewHolder.iv_message_type.setImageDrawable(mContext.getResources().getDrawable((int)m.get("msgIcon")));

        return view;
    }

    class ViewHolder {
        private ImageView iv_message_type;
        private TextView tv_msg_count;
        private TextView tv_msg_type;
        private TextView tv_new_msg;
        private TextView tv_time;
    }
}
