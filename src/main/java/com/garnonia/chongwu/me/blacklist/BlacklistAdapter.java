/*
 * Turns a list of UserInfo into blacklist rows, each with an avatar, a nickname and a delete
 * button. Each delete button gets a BlacklistDeleteClickListener holding that row's user. After
 * confirmation, setBlacklisted sends the request. BlacklistRemoveCallback then reports the result
 * and triggers autoRefresh on the layout passed in here, which reloads the list from page 1.
 */
package com.garnonia.chongwu.me.blacklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

public class BlacklistAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * May be null; the remove callback refreshes only when it is set.
	 */
	PtrGifFrameLayout ptrLayout = null;
	private List<UserInfo> users;
	BaseActivity context;

	public BlacklistAdapter(BaseActivity ctx, List<UserInfo> list, PtrGifFrameLayout pl) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		ptrLayout = pl;
		setUsers(list);
	}
	
	/**
	 * Keeps the given list object itself rather than a copy, so later changes to that list appear
	 * after the next notify. A null list becomes an empty one, so getCount never sees null.
	 */
	public void setUsers(List<UserInfo> list){
		if(list != null){
			users = list;
		}else{
			users = new ArrayList<UserInfo>();
		}
		notifyDataSetChanged();
	}
	
	public List<UserInfo> getUsers(){
		return users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int arg0) {
		return users.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		BlacklistViewHolder holder = null;
		// A recycled row carries its holder in its tag, so the view lookups run only when a row is
		// first inflated.
		if (contentView == null) {
			holder = new BlacklistViewHolder();
			contentView = inflater.inflate(R.layout.item_blacklist, null);
			holder.avatar = (CircleImageView) contentView.findViewById(R.id.ivUserIcon);
			holder.nameView = (TextView_ZW) contentView.findViewById(R.id.tvUserName);
			holder.sexView = (ImageView) contentView.findViewById(R.id.ivUserSex);
			holder.addressView = (TextView_ZW) contentView.findViewById(R.id.tvAddress);
			holder.deleteButton = (Button) contentView.findViewById(R.id.btnDel);
			holder.bottomLine = contentView.findViewById(R.id.bottomLine);
			contentView.setTag(holder);
		} else {
			holder = (BlacklistViewHolder) contentView.getTag();
		}
		final UserInfo u = users.get(position);
		// 填装数据
		ImageUtils.displayImage(u.getImage(), holder.avatar);
		holder.nameView.setText(u.getNickname());
		// A new listener is set on each bind, so the button acts on the user now shown in this
		// possibly recycled row.
		holder.deleteButton.setOnClickListener(new BlacklistDeleteClickListener(this, u));
		
		// The divider is hidden on the last row and set back to visible on the others, because a
		// recycled row may have been the last one before.
		if(position==users.size()-1){
			holder.bottomLine.setVisibility(View.INVISIBLE);
		}else{
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		
		return contentView;
	}
	
	/**
	 * Sends the request made after a delete is confirmed, for the given user and target, with the
	 * status value below. The outcome goes to BlacklistRemoveCallback.
	 */
	final void setBlacklisted(String userId, String targetId){
		ActionParams param = new ActionParams();
		param.setUserId(userId);
		param.setTargetUserId(targetId);
		param.setStatus("4");
		RequestManager.getInstance().sendRequest("social_setOrPullOutUserForBlacklist", param, new BlacklistRemoveCallback(this));
	}
	
	class BlacklistViewHolder {
		CircleImageView avatar;
		TextView_ZW nameView;
		ImageView sexView;
		TextView_ZW addressView;
		Button deleteButton;
		View bottomLine;
	}
}
