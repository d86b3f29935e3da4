/*
 * RecyclerView adapter that shows chat messages as incoming or outgoing bubbles. The view type is
 * each InviteMessage's msgType: 1 picks the "from" layout and 2 the "to" layout.
 * onCreateViewHolder and onBindViewHolder delegate to createMessageHolder and bindMessageHolder,
 * which switch on that same value. Both holder kinds look up their avatar, time and content views
 * once at creation, and binding fills them from the message at that position.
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

public class ChatMessageAdapter extends TAdapter<InviteMessage>{


    /**
     * Must match the msgType values stored on InviteMessage, since getItemViewType returns msgType
     * unchanged.
     */
    final int VIEW_TYPE_FROM = 1;
    final int VIEW_TYPE_TO = 2;


    @Override
    public int getItemViewType(int position) {
        // The raw list is cast, so every item must be an InviteMessage.
        InviteMessage msg = (InviteMessage) getList().get(position);
        return msg.getMsgType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageHolder((MessageViewHolder)holder, position);
    }

    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType){

        // View types other than 1 and 2 fall through the switch with holder still null.
        MessageViewHolder holder = null;

        View view;
        switch (viewType){

            case VIEW_TYPE_FROM:{
                view = mInflater.inflate(R.layout.view_msg_from, null);
                holder = new FromMessageHolder(view);
            }break;

            case VIEW_TYPE_TO:{
                view = mInflater.inflate(R.layout.view_msg_to, null);
                holder = new ToMessageHolder(view);
            }break;

        }

        return holder;
    }

    public void bindMessageHolder(MessageViewHolder holder, int position){

        InviteMessage msg = (InviteMessage) getList().get(position);
        // The branch is chosen again from msgType, so the cast below matches the holder kind
        // created for this position.
        switch (getItemViewType(position)){

            case VIEW_TYPE_FROM:{

                FromMessageHolder fromHolder = (FromMessageHolder)holder;
                // The raw time value is shown as its string form, with no date formatting.
                fromHolder.time.setText(msg.getTime() + "");
                fromHolder.content.setText(msg.getContent());
                // Avatar loading is delegated to ImageUtils for both directions.
                ImageUtils.displayImage(msg.getImage(), fromHolder.avatar);
            }break;

            case VIEW_TYPE_TO:{

                ToMessageHolder toHolder = (ToMessageHolder)holder;
                toHolder.time.setText(msg.getTime() + "");
                toHolder.content.setText(msg.getContent());
                ImageUtils.displayImage(msg.getImage(), toHolder.avatar);

            }break;
        }

    }


    /**
     * The context goes to TAdapter, whose mInflater and list are used above.
     */
    public ChatMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Common base type so bindMessageHolder can take either holder kind.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder{

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for incoming messages, with views from the view_msg_from layout.
     */
    public static  class FromMessageHolder extends MessageViewHolder {


        CircleImageView avatar;
        TextView_ZW time;
        TextView_ZW content;

        public FromMessageHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView)itemView.findViewById(R.id.imgFromAvater);
            time = (TextView_ZW)itemView.findViewById(R.id.txtFromDatetime);
            content = (TextView_ZW)itemView.findViewById(R.id.txtFromContent);
        }
    }

    /**
     * Holder for outgoing messages, with views from the view_msg_to layout.
     */
    public static class ToMessageHolder extends MessageViewHolder {

        CircleImageView avatar;
        TextView_ZW time;
        TextView_ZW content;

        public ToMessageHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView)itemView.findViewById(R.id.imgToAvater);
            time = (TextView_ZW)itemView.findViewById(R.id.txtToDatetime);
            content= (TextView_ZW)itemView.findViewById(R.id.txtToContent);
        }

    }

}
