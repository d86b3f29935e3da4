/*
 * Binds a feed of posts into list rows, where each post is a VideoAndDiscuz pairing a VideoInfo
 * with its comments. Each row shows a cover, author, location, counters, an optional pet card and
 * a nested CommentAdapter preview. getView fills a recycled row and installs one click listener
 * that dispatches by view id to follow, setPraise, openVideo, the author's profile or the share
 * dialog. follow and setPraise send requests through SocialController and, on success, edit the
 * shared entities in videolist and call notifyDataSetChanged so rows redraw from them. isWorking
 * holds one in-flight praise flag per position and is rebuilt by every updateList.
 */
package com.garnonia.chongwu.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetail;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetails;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.DialogUtil;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.util.ArrayList;
import java.util.List;

import widget.ListViewDotSlide;

public class VideoAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater inflater;
	private List<VideoAndDiscuz> videolist;
	/**
	 * One flag per position, true while a praise request for that post is pending; sized to the
	 * list in updateList.
	 */
	private boolean[] isWorking;
	/**
	 * Either TYPE_ATTENTION or TYPE_CHOICENESS; decides how the follow button is shown.
	 */
	private int list_type;

	private int screen_width;
	private int item_height;

	/**
	 * Reset to false by the handler below when it receives message 10021 while the activity is
	 * alive.
	 */
	private boolean is_wait_for_open=false;//等待回来的时候打开视频

	public final static int TYPE_ATTENTION = 1;
	public final static int TYPE_CHOICENESS = 2;

	public VideoAdapter(Activity context, List<VideoAndDiscuz> videoInfos, int screen_width, int list_type) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.screen_width = screen_width;
		// The cover height is three quarters of the width, a 4:3 box; a 1080 px width gives 810
		// px.
		item_height = (int) (screen_width * 0.75);
		this.list_type = list_type;

		updateList(videoInfos);

		// Initialises ShareSDK with this Activity when the adapter is built, before any row can
		// open the share dialog.
		ShareSDK.initSDK(mContext);
	}

	public void updateList(List<VideoAndDiscuz> videolist) {
		if (videolist != null) {
			this.videolist = videolist;
		} else {
			this.videolist = new ArrayList<>();
		}
		// A new array drops the flags of the previous list; the new one starts all false, with one
		// entry per item.
		isWorking = new boolean[this.videolist.size()];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videolist.size();
	}

	@Override
	public Object getItem(int position) {
		return videolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VideoInfo info = videolist.get(position).getCamera();
		final List<Discuz> discuz = videolist.get(position).getSocial_discuz();
		final ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_video, null);
			holder = new ViewHolder();
			holder.layoutVideoCover = (RelativeLayout) convertView
					.findViewById(R.id.layoutVideoCover);
			holder.ivVideoCover = (ImageView) convertView.findViewById(R.id.ivVideoCover);
			holder.ivLive = (ImageView) convertView.findViewById(R.id.ivLive);
			holder.ivAuthorIcon = (ImageView) convertView.findViewById(R.id.ivAuthorIcon);
			holder.tvAuthorName = (TextView) convertView.findViewById(R.id.tvAuthorName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvLookerCount = (TextView) convertView.findViewById(R.id.tvLookerCount);
			holder.btnAddAttention = (TextView) convertView.findViewById(R.id.btnAddAttention);
			holder.tvVideoName = (TextView) convertView.findViewById(R.id.tvVideoName);
			holder.btnVideoPraise = (RelativeLayout) convertView.findViewById(R.id.btnVideoPraise);
			holder.tvVideoPraise = (TextView) convertView.findViewById(R.id.tvVideoPraise);
			holder.btnVideoComment = (RelativeLayout) convertView
					.findViewById(R.id.btnVideoComment);
			holder.tvVideoComment = (TextView) convertView.findViewById(R.id.tvVideoComment);
			holder.btnVideoShare = (RelativeLayout) convertView.findViewById(R.id.btnVideoShare);
			holder.tvVideoShare = (TextView) convertView.findViewById(R.id.tvVideoShare);

			holder.layoutComment = (LinearLayout) convertView.findViewById(R.id.layoutComment);
			holder.lvComment = (ListViewDotSlide) convertView.findViewById(R.id.lvComment);
			holder.btnAllComment = (TextView) convertView.findViewById(R.id.btnAllComment);

			holder.ivPlayIcon = (ImageView) convertView.findViewById(R.id.ivPlayIcon);

			holder.layoutMyPet = (LinearLayout) convertView.findViewById(R.id.layoutMyPet);
			holder.ivPetIcon = (ImageView) convertView.findViewById(R.id.ivPetIcon);
			holder.tvPetName = (TextView) convertView.findViewById(R.id.tvPetName);
			holder.tvPetVarieties = (TextView) convertView.findViewById(R.id.tvPetVarieties);

			// The nested adapter is created once per inflated row; on recycle the same instance is
			// rebound to this position's comments below.
			holder.commentAdapter = new CommentAdapter(mContext, discuz);

			convertView.setTag(holder);
		}

		// The pet card appears only when the post carries a photoalbum with a non-empty pet id.
		// Otherwise it is hidden, so a recycled row loses a previous pet.
		Pet photoalbum = info.getPhotoalbum();
		if(null!=photoalbum&&!TextUtils.isEmpty(photoalbum.getPet_id())){
			holder.layoutMyPet.setVisibility(View.VISIBLE);
			ImageUtils.displayImage(photoalbum.getImage(), holder.ivPetIcon);
			holder.tvPetName.setText(photoalbum.getNickname());
			holder.tvPetVarieties.setText(photoalbum.getVarieties());
		}else{
			holder.layoutMyPet.setVisibility(View.GONE);
		}

		holder.lvComment.setDivider(null);
		// Setting the adapter and calling updateList on every bind makes the nested list show this
		// row's comments even when the holder came from another row.
		holder.lvComment.setAdapter(holder.commentAdapter);
		holder.commentAdapter.updateList(discuz);
		// The all-comments link shows whenever there is at least one comment, even though the
		// preview caps at three.
		if (discuz.size() > 0) {
			holder.btnAllComment.setVisibility(View.VISIBLE);
		} else {
			holder.btnAllComment.setVisibility(View.GONE);
		}
		// Tapping any previewed comment opens the post rather than the comment.
		holder.lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openVideo(info);
			}
		});

		holder.layoutVideoCover.getLayoutParams().height = item_height;
		ImageUtils.displayImage(info.getImage(), holder.ivVideoCover,
				ImageUtils.createDisplayOptions(R.mipmap.load_img, R.mipmap.load_img, R.mipmap.load_img));

		// Type 4 is checked first, so such posts show neither badge whatever their status.
		// Otherwise status "2" shows the live badge, and everything else shows the play icon.
		if(info.getType_id()==4){//精彩图片
			holder.ivLive.setVisibility(View.GONE);
			holder.ivPlayIcon.setVisibility(View.GONE);
		}
		else if ("2".equals(info.getStatus())) {
			holder.ivLive.setVisibility(View.VISIBLE);
			holder.ivPlayIcon.setVisibility(View.GONE);
		} else {
			holder.ivLive.setVisibility(View.GONE);
			holder.ivPlayIcon.setVisibility(View.VISIBLE);
		}

		ImageUtils.displayImage(info.getUser().getImage(), holder.ivAuthorIcon);
		holder.tvAuthorName.setText(info.getUser().getNickname());
		holder.tvLookerCount.setText("浏览" + TextFormatUtils.formatCount(info.getView_count())
				+ "次");

		AddressJson address = info.getAddress_json();
		if (address != null) {
			// Province and city are joined without a separator. A missing address leaves the field
			// empty, so a recycled row drops old text.
			holder.tvAddress.setText(address.getProvince() + address.getCity());
		} else {
			holder.tvAddress.setText("");
		}

		// In the attention list the button is always hidden. In the choiceness list it is hidden
		// on the logged-in user's own posts, judged by comparing with the user id in shared
		// preferences. Otherwise it is labeled by is_follow, where 1 shows the followed state as
		// selected.
		if (TYPE_ATTENTION == list_type) {
			holder.btnAddAttention.setVisibility(View.GONE);
		} else if (TYPE_CHOICENESS == list_type) {
			if (info.getUser().getUser_id().equals(SharedPrefsManager.getInstance().getString("user_id"))) {
				holder.btnAddAttention.setVisibility(View.GONE);
			} else {
				holder.btnAddAttention.setVisibility(View.VISIBLE);
				if (1 == info.getUser().getIs_follow()) {
					holder.btnAddAttention.setText("已关注");
					holder.btnAddAttention.setEnabled(true);
					holder.btnAddAttention.setSelected(true);
				} else {
					holder.btnAddAttention.setText("+关注");
					holder.btnAddAttention.setEnabled(true);
					holder.btnAddAttention.setSelected(false);
				}
			}
		}
		holder.tvVideoName.setText(info.getExplainSS());
		holder.tvVideoName.append(" ");
		holder.tvVideoPraise.setText(TextFormatUtils.formatCount(info.getPraise_count()));
		holder.tvVideoComment.setText(TextFormatUtils.formatCount(info.getDiscuz_count()));
		holder.tvVideoShare.setText(TextFormatUtils.formatCount(info.getShare_count()));
		// is_praise 1 marks the praise button selected; any other value, such as the 2 set by
		// setPraise, clears it.
		if (1 == info.getIs_praise()) {
			holder.btnVideoPraise.setSelected(true);
		} else {
			holder.btnVideoPraise.setSelected(false);
		}

		// A fresh listener per bind captures this row's position and info. Recycled views get it
		// reassigned below, so clicks act on the current post. One listener serves all the views
		// and switches on the clicked view's id.
		holder.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btnAddAttention:
						follow(position);
						break;
					case R.id.btnVideoPraise:
						setPraise(position);
						break;
					case R.id.btnVideoComment:
					case R.id.btnAllComment:
					case R.id.ivVideoCover:
						openVideo(info);
						break;
					case R.id.ivAuthorIcon:
						if (SocialController.getInstance().checkLogin(mContext)) {
							Intent intentUserIcon = new Intent(mContext,
									PersonalInfoOtherActivity.class);
							intentUserIcon.putExtra("user_id", info.getUser().getUser_id());
							mContext.startActivity(intentUserIcon);
						}
						break;
					case R.id.btnVideoShare:
						DialogUtil.getInstance().showUMShareVideoDialog(mContext,
								info.getCamera_id(), screen_width);
						break;

				}
			}
		};
		holder.btnAddAttention.setOnClickListener(holder.onClickListener);
		holder.btnVideoPraise.setOnClickListener(holder.onClickListener);
		holder.btnVideoComment.setOnClickListener(holder.onClickListener);
		holder.btnAllComment.setOnClickListener(holder.onClickListener);
		holder.btnVideoShare.setOnClickListener(holder.onClickListener);
		holder.layoutVideoCover.setOnClickListener(holder.onClickListener);
		holder.ivAuthorIcon.setOnClickListener(holder.onClickListener);
		holder.ivVideoCover.setOnClickListener(holder.onClickListener);
		return convertView;
	}

	/**
	 * Sends a praise toggle for one post. Taps are ignored while the user is not logged in or a
	 * request for the same position is pending.
	 */
	private void setPraise(final int position) {
		if (SocialController.getInstance().checkLogin(mContext) && !isWorking[position]) {
			// The callbacks clear the flag in the array captured here, so a response arriving
			// after updateList has replaced isWorking does not touch the new array.
			final boolean[] working = isWorking;
			working[position] = true;
			final VideoInfo videoInfo = videolist.get(position).getCamera();
			boolean isSend = SocialController.getInstance().setPraise(videoInfo,
					new RespondCallback() {
						@Override
						public void onOK(RespondInitial result) {
							// Uses the entity the request was sent for. It toggles is_praise
							// between 1 and 2 and moves the count by one, so a praised post at 10
							// becomes unpraised at 9.
							if (1 == videoInfo.getIs_praise()) {
								videoInfo.setIs_praise(2);
								videoInfo.setPraise_count(videoInfo.getPraise_count() - 1);
							} else {
								videoInfo.setIs_praise(1);
								videoInfo.setPraise_count(videoInfo.getPraise_count() + 1);
							}
							notifyDataSetChanged();

							working[position] = false;
						}

						@Override
						public void onFail(RespondInitial result) {
							working[position] = false;
						}
					});
			// When setPraise reports the request was not sent, no callback will clear the flag, so
			// it is cleared here to allow another tap.
			if (!isSend) {
				working[position] = false;
			}
		}
	}

	/**
	 * Toggles following of the post's author: is_follow 1 means followed, so it unfollows; any
	 * other value follows.
	 */
	private void follow(final int position) {
		if (SocialController.getInstance().checkLogin(mContext)) {
			final String targetuser_id = videolist.get(position).getCamera().getUser().getUser_id();
			if (videolist.get(position).getCamera().getUser().getIs_follow() == 1) {
				SocialController.getInstance().unFollow(targetuser_id, new RespondCallback() {
					@Override
					public void onOK(RespondInitial result) {
						ToastUtils.showToast("取消关注成功");

						// Every post in the list by the same author is updated, so all their rows
						// show the same follow state after the refresh; 2 marks not followed.
						for (VideoAndDiscuz v : videolist) {
							if (v.getCamera().getUser().getUser_id().equals(targetuser_id)) {
								v.getCamera().getUser().setIs_follow(2);
							}
						}

						notifyDataSetChanged();
					}

					@Override
					public void onFail(RespondInitial result) {
						ToastUtils.showToast("取消关注失败");
					}
				});
			} else {
				SocialController.getInstance().follow(targetuser_id, new RespondCallback() {
					@Override
					public void onOK(RespondInitial result) {
						ToastUtils.showToast("关注成功");

						for (VideoAndDiscuz v : videolist) {
							if (v.getCamera().getUser().getUser_id().equals(targetuser_id)) {
								v.getCamera().getUser().setIs_follow(1);
							}
						}

						notifyDataSetChanged();
					}

					@Override
					public void onFail(RespondInitial result) {
						ToastUtils.showToast("关注失败");
					}
				});
			}
		}
	}

	/**
	 * Picks the screen by status first, so status "2" opens the live player even for a type 4
	 * post. Otherwise type 4 opens the image detail and anything else opens the video detail. Both
	 * the camera id and the whole VideoInfo go in the extras.
	 */
	private void openVideo(final VideoInfo info){
		Intent openInten;
		if("2".equals(info.getStatus())){
			openInten = new Intent(mContext, LivePlayActivity.class);
		}
		else if(info.getType_id()==4){//精彩图片
			openInten=new Intent(mContext, ImageDetail.class);
		}
		else {
			openInten = new Intent(mContext, VideoDetails.class);
		}
		openInten.putExtra("CAMERAID", info.getCamera_id());
		openInten.putExtra("videoInfo", info);
		mContext.startActivity(openInten);
	}

	/**
	 * The no-argument constructor binds the handler to the looper of the thread that built the
	 * adapter. Messages are ignored once the Activity is finishing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mContext.isFinishing()) {
				switch (msg.what) {
					case 10021:
						is_wait_for_open = false;
						break;
				}
			}
		}
	};

	/**
	 * Caches the row's views, the nested comment adapter and the current click listener, so a
	 * recycled row is rebound without new lookups.
	 */
	class ViewHolder {
		ImageView ivVideoCover;
		ImageView ivLive;
		ImageView ivAuthorIcon;
		ImageView ivPlayIcon;
		TextView tvAuthorName;
		TextView tvAddress;
		TextView tvLookerCount;
		TextView btnAddAttention;
		TextView tvVideoName;
		RelativeLayout btnVideoPraise;
		TextView tvVideoPraise;
		RelativeLayout btnVideoComment;
		TextView tvVideoComment;
		RelativeLayout btnVideoShare;
		TextView tvVideoShare;
		LinearLayout layoutComment;
		ListViewDotSlide lvComment;
		RelativeLayout layoutVideoCover;
		CommentAdapter commentAdapter;
		TextView btnAllComment;
		LinearLayout layoutMyPet;
		ImageView ivPetIcon;
		TextView tvPetName;
		TextView tvPetVarieties;

		View.OnClickListener onClickListener;
	}

}
