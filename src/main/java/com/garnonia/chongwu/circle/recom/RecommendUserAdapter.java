/*
 * Feeds the horizontal strip of recommended users in the list header. Each item shows avatar and
 * nickname from mList. Each item gets its own UserClickListener, which opens that user's profile.
 * Items are filled by RecommendCallback through the base adapter's add and reload.
 */
package com.garnonia.chongwu.circle.recom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.component.adapter.TAdapter;

import widget.CircleImageView;
import widget.TextView_ZW;

public class RecommendUserAdapter extends TAdapter<UserInfo> {
	   public RecommendUserAdapter(Context context) {
	        super(context);
	    }

	    public static class UserViewHolder extends RecyclerView.ViewHolder {
	        public CircleImageView avatar;
	        public TextView_ZW nameText;

	        public UserViewHolder(View itemView) {
	            super(itemView);
	            avatar = (CircleImageView) itemView.findViewById(R.id.img);
	            nameText = (TextView_ZW) itemView.findViewById(R.id.txtName);
	        }
	    }

	   
	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        return createHolder(parent, viewType);
	    }

	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        // The cast holds because createHolder is the only holder source and always returns a
	        // UserViewHolder.
	        bindItem((UserViewHolder) holder, position);
	    }

	    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
	        // Inflating against the parent without attaching keeps the item's layout params;
	        // RecyclerView attaches the view itself.
	        View itemView = mInflater.inflate(R.layout.adapter_recom_user, parent, false);
	        UserViewHolder holder = new UserViewHolder(itemView);
	        return holder;
	    }

	    public void bindItem(UserViewHolder holder, int position) {
	        UserInfo user = mList.get(position);
	        ImageUtils.displayImage(user.getImage(), holder.avatar);
	        holder.nameText.setText(user.getNickname());
	        
	        // The position tag is stored on the item view, and a new listener bound to this user
	        // replaces any earlier one on rebind.
	        holder.itemView.setTag(position);
	        holder.itemView.setOnClickListener(new UserClickListener(this, user));
	    }
}
