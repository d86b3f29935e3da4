/*
 * Shows a list of comments, each row with an avatar, a nickname, a time and a body. updateList
 * swaps in the data and asks the list view to redraw, and getView then binds one Discuz to a
 * recycled row. Tapping the avatar or nickname opens that commenter's profile. When a comment
 * replies to someone, the body starts with a reply prefix whose nickname can be tapped to open
 * that person's profile, but only after a login check.
 */
package com.garnonia.chongwu.circle.details;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.util.ArrayList;
import java.util.List;

import widget.TextViewNoFocus;
import widget.TextView_ZW;

public class DetailsCommentAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * Never null after construction, because updateList replaces null with an empty list, so
	 * getCount returns 0 instead of failing.
	 */
	private List<Discuz> discuz_list;

	public DetailsCommentAdapter(Activity context, List<Discuz> discuzes) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		updateList(discuzes);
	}

	/**
	 * Keeps the caller's list by reference rather than copying it. notifyDataSetChanged makes the
	 * attached list view call getView again.
	 */
	public void updateList(List<Discuz> discuzes) {
		if (discuzes != null) {
			this.discuz_list = discuzes;
		} else {
			this.discuz_list = new ArrayList<Discuz>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return discuz_list.size();
	}

	@Override
	public Object getItem(int position) {
		return discuz_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is inflated only when none is recycled, and its child lookups are cached in the
		// tag so rebinding skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_video_comment, null);
			viewHolder.ivUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);
			viewHolder.tvUserName = (TextView_ZW) convertView.findViewById(R.id.tvUserName);
			viewHolder.tvCommentContent = (TextViewNoFocus) convertView.findViewById(R.id.tvCommentContent);
			viewHolder.tvCommentTime = (TextView_ZW) convertView.findViewById(R.id.tvCommentTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Discuz discuz = discuz_list.get(position);
		viewHolder.tvUserName.setText(discuz.getUser_nickname());
		viewHolder.tvCommentContent.setText(discuz.getContent());
		viewHolder.tvCommentTime.setText(discuz.getTime_add());
		ImageUtils.displayImage(discuz.getUser_image(), viewHolder.ivUserIcon);

		// The listener is rebuilt on every bind and captures this row's discuz, so a recycled view
		// opens the profile of the comment it now shows.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ivUserIcon:
				case R.id.tvUserName:
					Intent intentUserIcon = new Intent(mContext, PersonalInfoOtherActivity.class);
					intentUserIcon.putExtra("user_id", discuz.getUser_id());
					mContext.startActivity(intentUserIcon);
					break;

				default:
					break;
				}
			}
		};
		viewHolder.tvUserName.setOnClickListener(onClickListener);
		viewHolder.ivUserIcon.setOnClickListener(onClickListener);

		final String pid_nickname = discuz.getPid_nickname();

		if (discuz.getContent() == null) {
			discuz.setContent("");
		}
		SpannableStringBuilder forepartStrBuilder = null;
		// Example: with nickname "Bob" the prefix is "回复 Bob " and the span covers indices 3 to 6,
		// the nickname only and not the trailing space.
		String reply = "回复 ";
		if (!TextUtils.isEmpty(pid_nickname)) {
			String forepart = reply + pid_nickname + " ";
			forepartStrBuilder = new SpannableStringBuilder(forepart);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// If checkLogin returns false, nothing is opened.
					if (SocialController.getInstance().checkLogin(mContext)) {
						Intent intentUserIcon = new Intent(mContext, PersonalInfoOtherActivity.class);
						intentUserIcon.putExtra("user_id", discuz.getPid());
						mContext.startActivity(intentUserIcon);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {// 设置可点击昵称的颜色
					ds.setColor(mContext.getResources().getColor(R.color.color_2));
				}
			};
			forepartStrBuilder.setSpan(clickableSpan, reply.length(), reply.length() + pid_nickname.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// This replaces the plain content set earlier in the method, so the row reads as the
		// optional prefix followed by the styled content.
		if (forepartStrBuilder != null) {
			viewHolder.tvCommentContent.setText(forepartStrBuilder);
		} else {
			viewHolder.tvCommentContent.setText("");
		}
		SpannableString s = discuz.getContentSS();
		if (s != null) {
			viewHolder.tvCommentContent.append(s);
		}

		viewHolder.tvCommentContent.append(" ");

		// Without a link movement method, the ClickableSpan would draw but would not receive taps.
		viewHolder.tvCommentContent.setMovementMethod(TextViewNoFocus.LocalLinkMovementMethod.getInstance());

		// Adds 5dp between lines, and the multiplier of 1.0 leaves the normal line height
		// unchanged.
		viewHolder.tvCommentContent.setLineSpacing(DensityUtils.dp2px(5), 1.0F);
		return convertView;
	}

	class ViewHolder {
		ImageView ivUserIcon;
		TextView_ZW tvUserName, tvCommentTime;
		TextViewNoFocus tvCommentContent;
	}

}
