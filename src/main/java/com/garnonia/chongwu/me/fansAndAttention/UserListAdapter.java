/*
 * Binds UserInfo entries to rows of the item_fans layout for both the follow and fans lists. The
 * adapter keeps the list reference it is given rather than a copy. The activities therefore call
 * setItems after appending to or replacing their list, so the rows are redrawn. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

/**
 * 关注/粉丝的listView--Adapter
 *
 */
public class UserListAdapter extends BaseAdapter {

	private List<UserInfo> items;
	private LayoutInflater inflater;
	private Activity context;

	public UserListAdapter(Activity context, List<UserInfo> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		setItems(items);
	}

	/**
	 * Null becomes an empty list, so getCount and getView never see null. Every call notifies the
	 * list view to redraw.
	 */
	public void setItems(List<UserInfo> items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<UserInfo>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is returned as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =inflater.inflate(R.layout.item_fans, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.ivUserIcon);
			holder.nameView = (TextView_ZW) convertView
					.findViewById(R.id.tvUserName);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.ivUserSex);
			holder.addressView = (TextView_ZW) convertView
					.findViewById(R.id.tvAddress);
			holder.petView1= (ImageView) convertView.findViewById(R.id.ivPet1);
			holder.petView2=(ImageView) convertView.findViewById(R.id.ivPet2);
			holder.petView3=(ImageView) convertView.findViewById(R.id.ivPet3);
			holder.petMoreView=(ImageView) convertView.findViewById(R.id.ivPetMore);
			holder.bottomLine=convertView.findViewById(R.id.bottomLine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo=items.get(position);
		ImageUtils.displayImage(userInfo.getImage(), holder.avatar);
		holder.nameView.setText(userInfo.getNickname());
		// A sex value of 1 sets the selected state and any other value clears it. Both branches
		// are needed because recycled rows would otherwise keep the previous user's state.
		if(userInfo.getSex()==1){
			holder.sexView.setSelected(true);
		}else {
			holder.sexView.setSelected(false);
		}
		AddressJson address_json = userInfo.getAddress_json();
		if(address_json!=null){
			// City and district are joined with no separator. A missing address clears the text,
			// so a recycled row shows no stale address.
			holder.addressView.setText(address_json.getCity()+address_json.getDistrict());
		}else {
			holder.addressView.setText("");
		}
		// On every bind the pet images are hidden but keep their space, while the more indicator
		// is removed from the layout.
		holder.petView1.setVisibility(View.INVISIBLE);
		holder.petView2.setVisibility(View.INVISIBLE);
		holder.petView3.setVisibility(View.INVISIBLE);
		holder.petMoreView.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		public CircleImageView avatar;//头像
		public TextView_ZW nameView;//昵称
		public ImageView sexView;//性别
		public TextView_ZW addressView;//地址
		public ImageView petView1;
		public ImageView petView2;
		public ImageView petView3;
		public ImageView petMoreView;
		private View bottomLine;
	}

}
