package com.garnonia.chongwu.me.praise;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

/**
 * Binds praised posts to rows showing the author's avatar, name and sex, the post time, the cover,
 * and a play icon for replays. It holds the caller's list by reference. Each bind attaches a
 * PraiseUserClickListener that reads the author id from the avatar's tag.
 */
public class PraiseAdapter extends BaseAdapter {
    /**
     * Package-private so PraiseUserClickListener can start activities from it.
     */
    Activity activity;
    private LayoutInflater inflater;

	private List<VideoInfo> videos;

	public PraiseAdapter(Activity activity, List<VideoInfo> videos) {
		this.activity = activity;
        inflater = LayoutInflater.from(activity);
		setVideos(videos);
	}

	/**
	 * Keeps the given list itself rather than a copy, so later appends by PraiseLoadCallback land
	 * in this list. A null list becomes an empty one, keeping getCount and getItem from
	 * dereferencing null.
	 */
	public void setVideos(List<VideoInfo> videos) {
		if (videos != null) {
			this.videos = videos;
		} else {
			this.videos = new ArrayList<>();
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position is used.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PraiseViewHolder holder = null;

		// Child views are looked up once per inflated row and then read back from the tag on
		// reuse.
		if (convertView == null) {
			holder = new PraiseViewHolder();
			
			convertView = inflater.inflate(R.layout.item_praise, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivUserIcon);
			holder.nameText = (TextView_ZW) convertView.findViewById(R.id.tvUserName);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.ivUserSex);
			holder.timeText = (TextView_ZW) convertView.findViewById(R.id.tvTimeAdd);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.ivVideoCover);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.ivPlayIcon);
			holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}

		final VideoInfo info = videos.get(position);
		UserCard user = info.getUser();

		// PraiseUserClickListener reads this tag on click; it is null when the post has no user.
		holder.avatar.setTag(user != null ? user.getUser_id() : null);
		if (info.getUser() != null) {
			holder.nameText.setText(info.getUser().getNickname());
			ImageUtils.displayImage(user.getImage(), holder.avatar);
			holder.nameText.setText(user.getNickname());
			// Sex 1 selects the icon and any other value deselects it.
			if (user.getSex() == 1) {
				holder.sexIcon.setSelected(true);
			} else {
				holder.sexIcon.setSelected(false);
			}
		}
		// The time is shown as the raw string from the item, without date formatting.
		holder.timeText.setText(info.getTime_add());
		if (user != null) {
			ImageUtils.displayImage(user.getImage(), holder.avatar);
		}
		ImageUtils.displayImage(info.getImage(), holder.coverImage);
		// The play icon is hidden for images (type 4) and live posts (status "2"), and shown for
		// everything else.
		if (info.getType_id() == 4) {
			// 图片 type_id:4
			holder.playIcon.setVisibility(View.GONE);
		} else if ("2".equals(info.getStatus())) {
		    // 直播时status为2
			holder.playIcon.setVisibility(View.GONE);
		} else {
			holder.playIcon.setVisibility(View.VISIBLE);
		}
		// INVISIBLE keeps the line's space but hides it on the final row; with 5 items only
		// position 4 hides it.
		if (position == videos.size() - 1) {
			holder.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		// The listener finds the user through the clicked view's tag, not the position, so one
		// listener type serves every row.
		holder.avatar.setOnClickListener(new PraiseUserClickListener(this));
		return convertView;
	}

	/**
	 * Caches one praise row's child views between binds.
	 */
	class PraiseViewHolder {
		private CircleImageView avatar;
		private TextView_ZW nameText;
		private ImageView sexIcon;
		private TextView_ZW timeText;
		private ImageView coverImage;
		private ImageView playIcon;
		private View bottomLine;
	}
}
