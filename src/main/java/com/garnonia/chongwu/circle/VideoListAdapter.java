/*
 * Feeds a ListView of video and image cards from a list of records, each holding an item and its
 * comments. getView binds each card's cover, author, pet, counts, embedded comment list and follow
 * button. The list, activity and pending praise ids are shared with helper listeners and callbacks
 * in this package. Tap listeners call back into praiseVideo, toggleFollow, openDetail and
 * openComment, and request callbacks change list items in place, then call notifyDataSetChanged to
 * redraw. praiseVideo allows one praise request per camera id at a time by keeping each id until
 * its callback removes it.
 */
package com.garnonia.chongwu.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoCommentActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.component.control.SocialController;

import java.util.ArrayList;
import java.util.List;

import widget.ListViewDotSlide;
import widget.TextView_ZW;

public class VideoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Callbacks and listeners read this list and change its items directly; setVideoList makes
	 * sure it is never null.
	 */
	List<VideoAndDiscuz> videoList;
	Activity activity;
	int screenWidth;
	/**
	 * Covers use a 4:3 box: a screen width of 1080 gives (int)(1080 * 0.75) = 810.
	 */
	private int coverHeight;
	/**
	 * MODE_NO_FOLLOW_BUTTON or MODE_FOLLOW_BUTTON. For any other value getView never sets the
	 * follow button's visibility, so it keeps whatever the inflated or recycled view had.
	 */
	private int mode;

	public final static int MODE_NO_FOLLOW_BUTTON = 1;
	public final static int MODE_FOLLOW_BUTTON = 2;

	boolean praiseInProgress = false;
	/**
	 * Camera ids whose praise request has no reply yet. praiseVideo adds an id and PraiseCallback
	 * removes it on success or failure.
	 */
	List<String> pendingPraiseIds = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * adapter.
	 */
	private Handler handler = new ResetFlagHandler(this);

	public VideoListAdapter(Activity activity, List<VideoAndDiscuz> videoList, int screenWidth,
			int mode) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.screenWidth = screenWidth;
		coverHeight = (int) (screenWidth * 0.75);
		this.mode = mode;
		setVideoList(videoList);
		pendingPraiseIds = new ArrayList<String>();
	}

	public List<VideoAndDiscuz> getVideoList() {
		return videoList;
	}

	/**
	 * The caller's list is kept by reference, so the caller's later changes show after the next
	 * notifyDataSetChanged. A null list becomes an empty one, so getCount and getView never see
	 * null.
	 */
	public void setVideoList(List<VideoAndDiscuz> videoList) {
		if (videoList != null) {
			this.videoList = videoList;
		} else {
			this.videoList = new ArrayList<VideoAndDiscuz>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoInfo videoInfo = videoList.get(position).getCamera();
		List<Discuz> comments = videoList.get(position).getSocial_discuz();
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag. A new row looks up every child view
		// once and keeps them in a fresh holder.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_video, null);
			holder = new ViewHolder();
			holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.layoutVideoCover);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.ivVideoCover);
			holder.liveLabel = (TextView_ZW) convertView.findViewById(R.id.ivLive);
			holder.authorIcon = (ImageView) convertView.findViewById(R.id.ivAuthorIcon);
			holder.authorName = (TextView) convertView.findViewById(R.id.tvAuthorName);
			holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.timeAdd = (TextView) convertView.findViewById(R.id.tvTimeAdd);
			holder.lookerCount = (TextView) convertView.findViewById(R.id.tvLookerCount);
			holder.attentionButton = (TextView) convertView.findViewById(R.id.btnAddAttention);
			holder.videoName = (TextView) convertView.findViewById(R.id.tvVideoName);
			holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.btnVideoPraise);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.tvVideoPraise);
			holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.btnVideoComment);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tvVideoComment);
			holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.btnVideoShare);
			holder.shareCount = (TextView) convertView.findViewById(R.id.tvVideoShare);

			holder.commentListLayout = (LinearLayout) convertView.findViewById(R.id.layoutComment);
			holder.commentList = (ListViewDotSlide) convertView.findViewById(R.id.lvComment);
			holder.allCommentButton = (TextView) convertView.findViewById(R.id.btnAllComment);

			holder.petLayout = (LinearLayout) convertView.findViewById(R.id.layoutMyPet);
			holder.petIcon = (ImageView) convertView.findViewById(R.id.ivPetIcon);
			holder.petName = (TextView) convertView.findViewById(R.id.tvPetName);
			holder.petVarieties = (TextView) convertView.findViewById(R.id.tvPetVarieties);

			// One comment adapter is made for each row view. Each bind points it at the current
			// item's comments below, so a recycled row never shows the previous item's comments.
			holder.commentAdapter = new CircleCommentAdapter(activity, comments);
			convertView.setTag(holder);
		}

		Pet pet = videoInfo.getPhotoalbum();
		// The pet block shows only when the item has a pet with a non-empty pet id.
		if (pet == null || TextUtils.isEmpty(pet.getPet_id())) {
			holder.petLayout.setVisibility(View.GONE);
		} else {
			holder.petLayout.setVisibility(View.VISIBLE);
			ImageUtils.displayImage(pet.getImage(), holder.petIcon);
			holder.petName.setText(pet.getNickname());
			holder.petVarieties.setText(pet.getVarieties());
		}
		
		holder.commentList.setDivider(null);
		
		holder.commentList.setAdapter(holder.commentAdapter);
		// comments must not be null, because size() is called right after.
		holder.commentAdapter.setComments(comments);
		if (comments.size() > 0) {
			holder.allCommentButton.setVisibility(View.VISIBLE);
		} else {
			holder.allCommentButton.setVisibility(View.GONE);
		}

		holder.commentList.setOnItemClickListener(new VideoItemClickListener(this, videoInfo));
		// The layout params object is changed in place to force the 4:3 height computed in the
		// constructor.
		holder.coverLayout.getLayoutParams().height = coverHeight;
		ImageUtils.displayImage(videoInfo.getImage(), holder.coverImage,
				ImageUtils.createDisplayOptions(R.mipmap.load_img));
		// Type 4 hides the label. For other types, status "2" shows "直播中" and any other status
		// shows "回放". openDetail checks status before type, so a type-4 item with status "2" shows
		// no label but still opens the live screen.
		if (videoInfo.getType_id() == 4) {
			holder.liveLabel.setVisibility(View.GONE);
		} else if ("2".equals(videoInfo.getStatus())) {
			holder.liveLabel.setVisibility(View.VISIBLE);
			holder.liveLabel.setText("直播中");
		} else {
			holder.liveLabel.setVisibility(View.VISIBLE);
			holder.liveLabel.setText("回放");
		}
		ImageUtils.displayImage(videoInfo.getUser().getImage(), holder.authorIcon);
		holder.authorName.setText(videoInfo.getUser().getNickname());
		holder.lookerCount.setText("浏览" + TextFormatUtils.formatCount(videoInfo.getView_count()) + "次");
		holder.timeAdd.setText(DateUtils.formatDateString(videoInfo.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
		AddressJson address = videoInfo.getAddress_json();
		// A missing address clears the text, so a recycled row never keeps the previous item's
		// address.
		if (address != null) {
			holder.address.setText(address.getDisplayAddress());
		} else {
			holder.address.setText("");
		}

		if (MODE_NO_FOLLOW_BUTTON == mode) {
			holder.attentionButton.setVisibility(View.GONE);
		} else if (MODE_FOLLOW_BUTTON == mode) {
			// The button is hidden for the logged-in user's own items and for user id "1".
			// Otherwise is_follow 1 shows it selected as followed, and any other value shows it
			// unselected. The user id must not be null, because equals is called on it.
			if (!videoInfo.getUser().getUser_id().equals(SharedPrefsManager.getInstance().getString("user_id"))
					&& !videoInfo.getUser().getUser_id().equals("1")) {
				holder.attentionButton.setVisibility(View.VISIBLE);
				if (1 == videoInfo.getUser().getIs_follow()) {
					holder.attentionButton.setText("已关注");
					holder.attentionButton.setEnabled(true);
					holder.attentionButton.setSelected(true);
				} else {
					holder.attentionButton.setText("+关注");
					holder.attentionButton.setEnabled(true);
					holder.attentionButton.setSelected(false);
				}
			} else {
				holder.attentionButton.setVisibility(View.GONE);
			}
		}

		holder.videoName.setText(videoInfo.getExplainSS());
		holder.videoName.append(" ");
		holder.praiseCount.setText(TextFormatUtils.formatCount(videoInfo.getPraise_count()));
		holder.commentCount.setText(TextFormatUtils.formatCount(videoInfo.getDiscuz_count()));
		holder.shareCount.setText(TextFormatUtils.formatCount(videoInfo.getShare_count()));
		// Only is_praise 1 counts as praised, which matches PraiseCallback's toggle between 1 and
		// 2.
		if (1 == videoInfo.getIs_praise()) {
			holder.praiseLayout.setSelected(true);
		} else {
			holder.praiseLayout.setSelected(false);
		}

		// A new listener is built on every bind and captures this item and position, so taps after
		// a recycle act on the newly bound item. The position can point at another item if the
		// list changes before the next bind.
		holder.clickListener = new VideoCardClickListener(this, videoInfo, position);
		holder.attentionButton.setOnClickListener(holder.clickListener);
		holder.praiseLayout.setOnClickListener(holder.clickListener);
		holder.commentLayout.setOnClickListener(holder.clickListener);
		holder.allCommentButton.setOnClickListener(holder.clickListener);
		holder.shareLayout.setOnClickListener(holder.clickListener);
		holder.coverLayout.setOnClickListener(holder.clickListener);
		holder.authorIcon.setOnClickListener(holder.clickListener);
		holder.coverImage.setOnClickListener(holder.clickListener);
		return convertView;
	}

	/**
	 * Caches the child views of one row so rebinding skips findViewById. Each row view keeps one
	 * holder in its tag, along with that row's comment adapter and its latest click listener.
	 */
	class ViewHolder {
		RelativeLayout coverLayout;
		ImageView coverImage;
		TextView_ZW liveLabel;
		ImageView authorIcon;
		TextView authorName;
		TextView address;
		TextView timeAdd;
		TextView lookerCount;
		TextView attentionButton;
		TextView videoName;
		RelativeLayout praiseLayout;
		TextView praiseCount;
		RelativeLayout commentLayout;
		TextView commentCount;
		RelativeLayout shareLayout;
		TextView shareCount;
		LinearLayout commentListLayout;
		ListViewDotSlide commentList;
		TextView allCommentButton;
		LinearLayout petLayout;
		ImageView petIcon;
		TextView petName;
		TextView petVarieties;

		CircleCommentAdapter commentAdapter;
		View.OnClickListener clickListener;
	}

	/**
	 * @Title: praiseVideo
	 * @Description: 点赞
	 * @param position
	 */
	void praiseVideo(int position) {
		// Nothing happens unless checkLogin returns true.
		if (!SocialController.getInstance().checkLogin(activity)) {
			return;
		}
		VideoInfo videoInfo = videoList.get(position).getCamera();
		String cameraId = videoInfo.getCamera_id();
		// This linear scan finds whether the camera id already has a request waiting, so repeated
		// taps do nothing until PraiseCallback removes the id.
		boolean isInClick = false;
		for (String id : pendingPraiseIds) {
			if (id.equals(cameraId)) {
				isInClick = true;
				break;
			}
		}
		if (!isInClick) {
			// The id is added before the request is sent, so a second tap during the request is
			// dropped.
			pendingPraiseIds.add(cameraId);
			SocialController.getInstance().setPraise(videoInfo, new PraiseCallback(this, cameraId, position));
		}
	}

	/**
	 * @Title: toggleFollow
	 * @Description: 更改关注状态
	 * @param position
	 */
	void toggleFollow(int position) {
		if (!SocialController.getInstance().checkLogin(activity)) {
			return;
		}
		String userId = videoList.get(position).getCamera().getUser().getUser_id();
		// The action depends on the current is_follow: 1 sends unFollow and any other value sends
		// follow. Either callback then updates every item by this author.
		if (videoList.get(position).getCamera().getUser().getIs_follow() == 1) {
			SocialController.getInstance().unFollow(userId, new UnfollowCallback(this, userId));
		} else {
			SocialController.getInstance().follow(userId, new FollowCallback(this, userId));
		}
	}
	
	/**
	 * @Title: openDetail
	 * @Description: 打开视频详情
	 * @param videoInfo
	 */
	void openDetail(VideoInfo videoInfo) {
		Intent intent;
		// 判断是否正在直播
		if ("2".equals(videoInfo.getStatus())) {
			intent = new Intent(activity, LivePlayActivity.class);
		} else if (videoInfo.getType_id() == 4) {
			intent = new Intent(activity, ImageDetailActivity.class);
		} else {
			intent = new Intent(activity, VideoDetailActivity.class);
		}
		// Every detail screen receives only the camera id, under the key CAMERAID.
		intent.putExtra("CAMERAID", videoInfo.getCamera_id());
		activity.startActivity(intent);
	}
	
	/**
	 * @Title: openComment
	 * @Description: 进入评论页
	 * @param videoInfo
	 */
	void openComment(VideoInfo videoInfo) {
		// The whole VideoInfo goes as an extra under "videoInfo", and request code 100 identifies
		// the result when the comment screen returns to the activity.
		activity.startActivityForResult(
				new Intent(activity, VideoCommentActivity.class).putExtra("videoInfo", videoInfo),
				100);
	}
}
