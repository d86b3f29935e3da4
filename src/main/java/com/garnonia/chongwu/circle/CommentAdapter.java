/*
 * Renders up to three comments under a post as single text rows. Each row starts with the
 * commenter's nickname, then optionally a reply marker and the replied-to nickname, then a colon,
 * then the comment body. updateList swaps in the list and refreshes. getView builds a
 * SpannableStringBuilder for the prefix, turns each nickname into a ClickableSpan that opens that
 * user's profile, and appends the entity's prepared SpannableString content.
 */
package com.garnonia.chongwu.circle;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.util.ArrayList;
import java.util.List;

import widget.TextViewNoFocus;

public class CommentAdapter extends BaseAdapter {

	private Activity mContext;

	private LayoutInflater inflater;
	private List<Discuz> discuz_list;

	public CommentAdapter(Activity context, List<Discuz> discuzs) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and getView never see null.
		updateList(discuzs);
	}

	public void updateList(List<Discuz> discuzs) {
		if (discuzs != null) {
			discuz_list = discuzs;
		} else {
			discuz_list = new ArrayList<>();
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the rows at three: a list of 5 shows its first 3 entries, and a list of 2 shows
		// both.
		return discuz_list.size() <= 3 ? discuz_list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return discuz_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_attention_comment, null);
			viewHolder.tvCommentContent = (TextViewNoFocus) convertView
					.findViewById(R.id.tvCommentContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Discuz discuz = discuz_list.get(position);

		// Replaces null content on the entity itself, so later reads of the same Discuz see an
		// empty string.
		if (discuz.getContent() == null) {
			discuz.setContent("");
		}

		String nickname = discuz.getUser_nickname();
		String reply = " 回复 ";
		String pid_nickname = discuz.getPid_nickname();
		String colon = " :  ";
		SpannableStringBuilder forepartStrBuilder;
		// Without a replied-to nickname the prefix is just the nickname plus the colon; otherwise
		// the reply marker and the second nickname sit between them.
		if (TextUtils.isEmpty(pid_nickname)) {
			String forepart = nickname + colon;
			forepartStrBuilder = new SpannableStringBuilder(forepart);
		} else {
			String forepart = nickname + reply + pid_nickname + colon;
			forepartStrBuilder = new SpannableStringBuilder(forepart);
		}

		// Span offsets count characters of the prefix. With nickname "Amy", the reply marker of
		// length 4 and replied-to name "Bo", the first span covers 0..3 and the second covers
		// 7..9. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
		forepartStrBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intentUserIcon = new Intent(mContext, PersonalInfoOtherActivity.class);
				intentUserIcon.putExtra("user_id", discuz.getUser_id());
				mContext.startActivity(intentUserIcon);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(mContext.getResources().getColor(R.color.color_2));
			}
		}, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (!TextUtils.isEmpty(pid_nickname)) {
			forepartStrBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intentUserIcon = new Intent(mContext, PersonalInfoOtherActivity.class);
					// The second span opens the replied-to user, identified by getPid rather than
					// the commenter's id.
					intentUserIcon.putExtra("user_id", discuz.getPid());
					mContext.startActivity(intentUserIcon);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(mContext.getResources().getColor(R.color.color_2));
				}
			}, nickname.length() + reply.length(), nickname.length() + reply.length()
					+ pid_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// setText comes first and append second, so the clickable prefix stays ahead of the
		// content.
		viewHolder.tvCommentContent.setText(forepartStrBuilder);
		SpannableString s = discuz.getContentSS();
		if (s != null) {
			viewHolder.tvCommentContent.append(s);
		}
		// Clickable spans only react to taps once the TextView has a link-handling movement
		// method.
		viewHolder.tvCommentContent.setMovementMethod(TextViewNoFocus.LocalLinkMovementMethod.getInstance());

		viewHolder.tvCommentContent.setLineSpacing(DensityUtils.dp2px(5), 1f);

		return convertView;
	}

	class ViewHolder {
		TextViewNoFocus tvCommentContent;
	}
}
