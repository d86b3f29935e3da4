/*
 * Binds the recommendation list rows. Each row shows one UserInfo: author avatar, name and
 * address, plus up to two of its videos as left and right cards. getView tags each card view with
 * its VideoInfo and attaches one ItemClickListener per row. That listener calls back into
 * openDetail and praise. praise keeps pendingPraiseIds so only one like request per camera id is
 * in flight; PraiseCallback clears the entry when the reply comes.
 */
package com.garnonia.chongwu.circle.recom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;
import com.garnonia.chongwu.component.control.SocialController;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

public class RecommendAdapter extends TListAdapter<UserInfo> {

	/**
	 * Camera ids with a like request awaiting a reply. praise adds them and PraiseCallback removes
	 * them on success and on failure.
	 */
	List<String> pendingPraiseIds = null; 
	public RecommendAdapter(Context context) {
		super(context);
		pendingPraiseIds = new ArrayList<String>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		// item views are always inflated anew, never recycled
		if (true) {
			convertView = mInflater.inflate(R.layout.adapter_recommend, null);
			holder = new ItemViewHolder();
			
			holder.authorName = (TextView_ZW) convertView
					.findViewById(R.id.tvAuthorName);
			holder.address = (TextView_ZW) convertView
					.findViewById(R.id.tvAddress);
			holder.moreButton = (TextView_ZW) convertView
					.findViewById(R.id.btnMore);

			holder.leftStatus = (TextView_ZW) convertView
					.findViewById(R.id.leftStatus);
			holder.leftDatetime = (TextView_ZW) convertView
					.findViewById(R.id.leftDatetime);
			holder.leftVideoName = (TextView_ZW) convertView
					.findViewById(R.id.tvleftVideoName);
			holder.leftViewCount = (TextView_ZW) convertView
					.findViewById(R.id.tvtleftViewcount);
			holder.leftLikeButton = (RelativeLayout)convertView.findViewById(R.id.btnLeftLike);
			holder.leftLikeIcon = (ImageView)convertView.findViewById(R.id.ivleftLike);
			holder.leftLikeCount = (TextView_ZW)convertView.findViewById(R.id.tvleftLikeCount);
			holder.leftShareCount = (TextView_ZW) convertView
					.findViewById(R.id.tvleftShareCount);

			holder.rightStatus = (TextView_ZW) convertView
					.findViewById(R.id.rightStatus);
			holder.rightDatetime = (TextView_ZW) convertView
					.findViewById(R.id.rightDatetime);
			holder.rightVideoName = (TextView_ZW) convertView
					.findViewById(R.id.tvrightVideoName);
			holder.rightViewCount = (TextView_ZW) convertView
					.findViewById(R.id.tvtrightViewcount);
			holder.rightLikeButton = (RelativeLayout)convertView.findViewById(R.id.btnRightLike);
			holder.rightLikeIcon = (ImageView)convertView.findViewById(R.id.ivRightLike);
			holder.rightLikeCount = (TextView_ZW)convertView.findViewById(R.id.tvRightLikeCount);
			holder.rightShareCount = (TextView_ZW) convertView
					.findViewById(R.id.tvrightShareCount);
			
			holder.authorIcon = (CircleImageView) convertView
					.findViewById(R.id.ivAuthorIcon);

			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.leftImg);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.rightImg);
			holder.leftLayout = (LinearLayout) convertView
					.findViewById(R.id.leftLayout);
			holder.rightLayout = (LinearLayout) convertView
					.findViewById(R.id.rightLayout);
			holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			// The holder is also stored as the view's tag.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		UserInfo user = getItem(position);
		ImageUtils.displayImage(user.getImage(), holder.authorIcon);
		holder.authorName.setText(user.getNickname());
		AddressJson addressJson = user.getAddress_json();
		// When there is no address, the text is cleared, so a reused row keeps no other address.
		if(addressJson != null){
			holder.address.setText(addressJson.getDisplayAddress());
		}else {
			holder.address.setText("");
		}
		
		List<VideoInfo> videos = user.getCamera();
		// A null list counts as 0 videos, so it takes the same path as an empty one.
		int videoCount = videos == null ? 0 : videos.size();
		
		// Only indexes 0 and 1 are shown; videos after the second are ignored.
		if(videos != null && videoCount > 0){
			VideoInfo left = videos.get(0);
			// A null first entry leaves the left card's views as inflated and untagged.
			if(left != null){
				holder.leftLayout.setVisibility(View.VISIBLE);
				// Status "2" selects the first label; the same status sends openDetail to the live
				// player.
				holder.leftStatus.setText("2".equals(left.getStatus()) ? "直播中" : "回放");
				holder.leftDatetime.setText(DateUtils.formatDateString(left.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
				holder.leftVideoName.setText(left.getExplain());
				holder.leftViewCount.setText(TextFormatUtils.formatCount(left.getView_count()));
				holder.leftLikeIcon.setSelected(left.isLiked());
				holder.leftLikeCount.setSelected(left.isLiked());
				holder.leftLikeCount.setText(TextFormatUtils.formatCount(left.getPraise_count()));
				holder.leftShareCount.setText(TextFormatUtils.formatCount(left.getShare_count()));
				
				ImageUtils.displayImage(left.getImage(), holder.leftImage, ImageUtils.createDisplayOptions(R.mipmap.load_img));
				
				// These tags are how ItemClickListener finds the VideoInfo for image, share and
				// like taps.
				holder.leftImage.setTag(left);
				//Share
				holder.leftShareCount.setTag(left);
				//Like
				holder.leftLikeButton.setTag(left);
			}
			// With exactly one video the right card is made INVISIBLE, which keeps its space in
			// the layout; with two the right card is shown. A null second entry leaves the right
			// card visible but unfilled.
			if(videoCount > 1)
			{
				holder.rightLayout.setVisibility(View.VISIBLE);
				VideoInfo right = videos.get(1);
				if(right != null){
					holder.rightStatus.setText("2".equals(right.getStatus()) ? "直播中" : "回放");
					holder.rightDatetime.setText(DateUtils.formatDateString(right.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
					holder.rightVideoName.setText(right.getExplain());
					holder.rightViewCount.setText(TextFormatUtils.formatCount(right.getView_count()));
					holder.rightLikeIcon.setSelected(right.isLiked());
					holder.rightLikeCount.setSelected(right.isLiked());
					holder.rightLikeCount.setText(TextFormatUtils.formatCount(right.getPraise_count()));
					holder.rightShareCount.setText(TextFormatUtils.formatCount(right.getShare_count()));
					
					ImageUtils.displayImage(right.getImage(), holder.rightImage, ImageUtils.createDisplayOptions(R.mipmap.load_img));
					
					holder.rightImage.setTag(right);
					//Share
					holder.rightShareCount.setTag(right);
					//Like
					holder.rightLikeButton.setTag(right);
				}
			}
			else
				holder.rightLayout.setVisibility(View.INVISIBLE);
		} else {
			// With no videos both cards are GONE, so the row holds only the author line.
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.GONE);
		}
		
		// One listener serves all eight clickable views and tells them apart by view id.
		ItemClickListener listener = new ItemClickListener(this, user, position);
		//check isLastItem
		if(position == getCount() - 1){
			holder.bottomLine.setVisibility(View.INVISIBLE);
		}
		holder.authorIcon.setOnClickListener(listener);
		holder.leftImage.setOnClickListener(listener);
		holder.rightImage.setOnClickListener(listener);
		holder.leftShareCount.setOnClickListener(listener);
		holder.rightShareCount.setOnClickListener(listener);
		holder.moreButton.setOnClickListener(listener);
		holder.leftLikeButton.setOnClickListener(listener);
		holder.rightLikeButton.setOnClickListener(listener);
		
		return convertView;
	}

	/**
	 * Status "2" takes precedence over type_id. Type 4 goes to the image detail and anything else
	 * to the video detail. Every target gets the "CAMERAID" and "videoInfo" extras. A null
	 * info does nothing.
	 */
	final void openDetail(VideoInfo info){
		if(info != null)
		{
			Intent intent = null;
			if("2".equals(info.getStatus()))
				intent = new Intent(mContext.get(), LivePlayActivity.class);
			else if(info.getType_id() == 4){
				intent = new Intent(mContext.get(), ImageDetailActivity.class);
			} else{
				intent = new Intent(mContext.get(), VideoDetailActivity.class);
			}
			intent.putExtra("CAMERAID", info.getCamera_id());
			intent.putExtra("videoInfo", info);
			mContext.get().startActivity(intent);
		}
	}

	/**
	 * Sends a like toggle for a card unless the user is not logged in or a request for the same
	 * camera id is still pending. The clicked view is disabled until PraiseCallback re-enables it.
	 * For example, two quick taps on one card send one request: the second finds the id in
	 * pendingPraiseIds and returns.
	 */
	final void praise(VideoInfo info, int position, View clickedView){
		if(info != null && SocialController.getInstance().checkLogin(mContext.get()))
		{
			boolean existed = false;
			// A linear scan by camera id with equals; a null camera id on the VideoInfo would
			// throw here.
			for(String tempId : pendingPraiseIds){
				if(tempId.equals(info.getCamera_id())){
					existed = true;
					break;
				}
					
			}
			
			if(!existed){
				pendingPraiseIds.add(info.getCamera_id());
				clickedView.setEnabled(false);
				SocialController.getInstance().setPraise(info, new PraiseCallback(this, info,position,clickedView));
			}
			
		}
	}

	/**
	 * Plain view cache for one row, filled once per inflated view in getView.
	 */
	class ItemViewHolder {
		TextView_ZW authorName;
		TextView_ZW address;
		TextView_ZW moreButton;
		
		TextView_ZW leftStatus;
		TextView_ZW leftDatetime;
		TextView_ZW leftVideoName;
		TextView_ZW leftViewCount;
		TextView_ZW leftShareCount;
		
		TextView_ZW rightStatus;
		TextView_ZW rightDatetime;
		TextView_ZW rightVideoName;
		TextView_ZW rightViewCount;
		TextView_ZW rightShareCount;
		
		TextView_ZW leftLikeCount;
		TextView_ZW rightLikeCount;
		RelativeLayout leftLikeButton;
		RelativeLayout rightLikeButton;
		ImageView leftLikeIcon;
		ImageView rightLikeIcon;
		

		CircleImageView authorIcon;

		ImageView leftImage;
		ImageView rightImage;

		LinearLayout leftLayout;
		LinearLayout rightLayout;

		View bottomLine;
	}

}
