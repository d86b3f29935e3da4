/*
 * Feeds a list of Discuz comments into a ListView, one row each with avatar, nickname, time and
 * content. setDiscuzList swaps in a new list (null becomes an empty list) and refreshes the view,
 * so the adapter never holds a null list. getView binds each row. The row text is built from an
 * optional clickable "回复 nickname " prefix followed by the comment's rich content. Clicks on the
 * avatar and nickname, and on the prefix nickname, go to listener and span objects that are given
 * this adapter and the row's Discuz.
 */
package com.garnonia.chongwu.circle.details;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import widget.TextViewNoFocus;
import widget.TextView_ZW;

public class CommentAdapter extends BaseAdapter {
	Activity activity;
	private List<Discuz> discuzList;
	private LayoutInflater inflater;

	public CommentAdapter(Activity context, List<Discuz> discuzList) {
		this.activity = context;
		inflater = LayoutInflater.from(context);
		setDiscuzList(discuzList);
	}

	public void setDiscuzList(List<Discuz> discuzList) {
		if (discuzList != null) {
			this.discuzList = discuzList;
		} else {
			this.discuzList = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return discuzList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.discuzList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_video_comment, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.ivUserIcon);
			holder.nicknameView = (TextView_ZW) convertView
					.findViewById(R.id.tvUserName);
			holder.contentView = (TextViewNoFocus) convertView
					.findViewById(R.id.tvCommentContent);
			holder.timeView = (TextView_ZW) convertView
					.findViewById(R.id.tvCommentTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Discuz discuz = discuzList.get(position);
		holder.nicknameView.setText(discuz.getUser_nickname());
		holder.contentView.setText(discuz.getContent());
		holder.timeView.setText(discuz.getTime_add());

		ImageUtils.displayImage(discuz.getUser_image(),
				holder.avatarView);
		
		// A new listener is made on every bind so that a recycled row points at the comment now
		// shown in it, not the one it showed before.
		CommentUserClickListener listener = new CommentUserClickListener(this, discuz);
		holder.nicknameView.setOnClickListener(listener);
		holder.avatarView.setOnClickListener(listener);
		
		String ridNickname = discuz.getPid_nickname();
		String content = "回复 ";
		String separator = " ";
		SpannableStringBuilder text = null;
		// Replaces a null content with an empty string on the entity itself before the rich
		// content is read.
		if(discuz.getContent() == null) {
			discuz.setContent("");
		}
		if (!TextUtils.isEmpty(ridNickname)) {
			content = content + ridNickname + separator;
			text = new SpannableStringBuilder(content);
			// The span covers only the nickname, not the prefix or the trailing space; for the
			// nickname "Tom" it runs from index 3 to 6.
			text.setSpan(new CommentUserSpan(this, discuz),
							"回复 ".length(), "回复 ".length() + ridNickname.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// Overwrites the plain content set above, so the row shows only the prefix (or nothing)
		// and then the appended rich content.
		if (null != text) {
			holder.contentView.setText(text);
		} else {
			holder.contentView.setText("");
		}
		
		SpannableString aidName = discuz.getContentSS();
		if (null != aidName) {
			holder.contentView.append(aidName);
		}
		holder.contentView.append(" ");
		// Without this movement method the spans in the content would not receive clicks.
		holder.contentView.setMovementMethod(TextViewNoFocus.LocalLinkMovementMethod.getInstance());
		//设置行间距
		holder.contentView.setLineSpacing(DensityUtils.dp2px(5), 1.0f);
		
		return convertView;
	}

	class ViewHolder {
		ImageView avatarView;
		TextView_ZW nicknameView;
		TextViewNoFocus contentView;
		TextView_ZW timeView;
	}

}
