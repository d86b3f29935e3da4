/*
 * Draws each collected post from a VideoAndDiscuz item: its image, description and time, plus the
 * pet's name and avatar when a pet is present. Each row's collect icon stores the row position in
 * its tag and gets a CollectionItemClickListener. That listener passes the position to the
 * OnDeleteListener set by the activity. The list, the inflater and reload come from the
 * TListAdapter base class.
 */
package com.garnonia.chongwu.me.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;

import widget.CircleImageView;
import widget.TextView_ZW;

public class CollectionAdapter extends TListAdapter<VideoAndDiscuz> {
	
	/**
	 * Null until setOnDeleteListener is called; taps on the icon are ignored while it is null.
	 */
	OnDeleteListener itemClickListener;
	
	public CollectionAdapter(Context ctx){
		super(ctx);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CollectionViewHolder holder = null;
		// 每次都重新创建视图，不复用 contentView
		if (0 == 0) {
			contentView = mInflater.inflate(R.layout.adapter_collect, null);
			holder = new CollectionViewHolder();
			holder.bigImage = (ImageView) contentView.findViewById(R.id.imgBigAvater);
			holder.collectIcon = (ImageView) contentView.findViewById(R.id.imgCollect);
			holder.smallAvatar = (CircleImageView) contentView.findViewById(R.id.imgSmallAvater);
			holder.petName = (TextView_ZW) contentView.findViewById(R.id.txtPetName);
			holder.explainView = (TextView_ZW) contentView.findViewById(R.id.txtExplain);
			holder.datetimeView = (TextView_ZW) contentView.findViewById(R.id.txtDatetime);
			holder.bottomLine = contentView.findViewById(R.id.bottomLine);
			
			contentView.setTag(holder);
		} else {
			holder = (CollectionViewHolder) contentView.getTag();
		}
		
		VideoAndDiscuz vad = getItem(position);
		// Each item must carry a camera here, since it is dereferenced directly.
		VideoInfo vi = vad.getCamera();
		ImageUtils.displayImage(vi.getImage(), holder.bigImage);
		holder.datetimeView.setText(DateUtils.formatDateString(vi.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
		holder.explainView.setText(vi.getExplain());
		Pet p = vi.getPhotoalbum();
		// Without a pet, the name and small avatar keep their inflated defaults.
		if(p!=null){
			holder.petName.setText(p.getNickname());
			ImageUtils.displayImage(p.getImage(), holder.smallAvatar);
		}
		// This position is what the click listener later passes to onDelete.
		holder.collectIcon.setTag(position);
		holder.collectIcon.setOnClickListener(new CollectionItemClickListener(this));
		
		// Only the last row hides its divider. No reset is needed because every row is freshly
		// inflated.
		if(position == mList.size()-1){
			holder.bottomLine.setVisibility(View.INVISIBLE);
		}
		
		return contentView;
	}
	
	public void setOnDeleteListener(OnDeleteListener listener){
		itemClickListener = listener;
	}
	
	/**
	 * Implemented by CollectionActivity to handle a tap on a row's collect icon.
	 */
	public static interface OnDeleteListener{
		public void onDelete(int position);
	}
	
	class CollectionViewHolder{
		ImageView bigImage;
		ImageView collectIcon;
		CircleImageView smallAvatar;
		TextView_ZW petName;
		TextView_ZW explainView;
		TextView_ZW datetimeView;
		View bottomLine;
	}
}
