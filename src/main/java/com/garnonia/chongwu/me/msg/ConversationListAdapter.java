/*
 * RecyclerView adapter for conversations held as InviteMessage rows, each showing avatar,
 * nickname, last message content and display time. Holders are inflated from adapter_msg_list
 * against the parent. Each bind attaches a new InviteClickListener that carries the row's message
 * and position and reports taps through mListener.
 */
package com.garnonia.chongwu.me.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.entity.InviteMessage;
import com.garnonia.chongwu.component.adapter.TAdapter;

import widget.CircleImageView;
import widget.TextView_ZW;

public class ConversationListAdapter extends TAdapter<InviteMessage> {

    /**
     * Row tap: the row's message and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(InviteMessage message, int position);
    }

    /** Told of row taps by InviteClickListener; null ignores them. */
    public OnItemClickListener mListener;

    public ConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConversationHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConversationHolder((ConversationHolder)holder, position);
    }

    public ConversationHolder createConversationHolder(ViewGroup parent, int viewType){
        // Inflated with the parent but not attached, so the row gets its layout params from the
        // RecyclerView, which adds the view itself later.
        View view = mInflater.inflate(R.layout.adapter_msg_list, parent, false);
        return new ConversationHolder(view);
    }

    public void bindConversationHolder(ConversationHolder holder, final int position){

        // Reads mList directly, so position must lie within that list.
        InviteMessage msg = mList.get(position);

        ImageUtils.displayImage(msg.getImage(), holder.avatar);
        holder.title.setText(msg.getNickname());
        holder.msg.setText(msg.getContent());
        holder.datetime.setText(msg.getDisplayTime());

        // A new listener is set on every bind, replacing the previous one when a holder is
        // recycled; it keeps the position as it was at bind time.
        holder.itemView.setOnClickListener(new InviteClickListener(this,msg,position));
    }

    /**
     * Holds the four row views, looked up once per inflated layout.
     */
    public static class ConversationHolder extends RecyclerView.ViewHolder{

        CircleImageView avatar;
        TextView_ZW title;
        TextView_ZW msg;
        TextView_ZW datetime;

        public ConversationHolder(View itemView) {
            super(itemView);

            title = (TextView_ZW)itemView.findViewById(R.id.title);
            msg = (TextView_ZW)itemView.findViewById(R.id.msg);
            datetime = (TextView_ZW)itemView.findViewById(R.id.datetime);
            avatar = (CircleImageView)itemView.findViewById(R.id.imgAvater);

        }
    }

}
