/*
 * Binds a list of VideoInfo records to cells that are half the screen width wide, with a height of
 * three quarters of that width. Each cell shows a cover image and a time text. Type and status
 * decide whether a live badge or a play icon appears. Tapping the cover opens a detail screen
 * chosen by status and type, and the share icon opens a share dialog. A long press opens an edit
 * dialog; when it is confirmed, a delete request is sent, and on success the swipe layout
 * refreshes so the list reloads from the server rather than being changed in place.
 */
package com.garnonia.chongwu.me.myLog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetail;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetails;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.DialogUtil;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import widget.MySwipeRefreshLayout;
import widget.TextView_ZW;

public class MyLogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Pixel width used to size each cell; for example, 1080 gives a 540 by 405 cell.
     */
    private int screen_width;//屏幕宽度

    private BaseActivity mContext;
    private List<VideoInfo> videoInfos;
    /**
     * Refreshed after a successful delete so the shown list reloads.
     */
    private final MySwipeRefreshLayout swipeLayout;

    public MyLogAdapter(BaseActivity context, List<VideoInfo> videoInfos, int screen_width, MySwipeRefreshLayout swipeLayout) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.screen_width = screen_width;
        this.swipeLayout=swipeLayout;
        // Goes through updateList so that a null list becomes an empty one.
        updateList(videoInfos);
    }

    public void updateList(List<VideoInfo> videoInfos) {
        if (videoInfos != null) {
            // The caller's list is kept as given, not copied.
            this.videoInfos = videoInfos;
        } else {
            this.videoInfos = new ArrayList<VideoInfo>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up once, then reused through the holder stored as the
        // view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_personal_log, null);
            convertView.setTag(viewHolder);

            viewHolder.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);
            viewHolder.ivVideoCover = (ImageView) convertView.findViewById(R.id.ivVideoCover);
            viewHolder.tvVideoTime = (TextView_ZW) convertView.findViewById(R.id.tvVideoTime);
            viewHolder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            viewHolder.ivLive = (ImageView) convertView.findViewById(R.id.ivLive);
            viewHolder.ivPlayIcon = (ImageView) convertView.findViewById(R.id.ivPlayIcon);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VideoInfo videoInfo = videoInfos.get(position);
        // Sizes are set on every bind because a recycled view may come from any position.
        viewHolder.layoutRoot.getLayoutParams().width = (int) (screen_width * 0.5f);
        viewHolder.layoutRoot.getLayoutParams().height = (int) (screen_width * 0.5f * 0.75);
        ImageUtils.displayImage(videoInfo.getImage(), viewHolder.ivVideoCover);
        viewHolder.tvVideoTime.setText(videoInfo.getTime_add());
        // Type 4 hides both icons whatever the status; otherwise status "2" shows the live badge,
        // and any other status shows the play icon.
        if (videoInfo.getType_id()==4) {
            viewHolder.ivLive.setVisibility(View.GONE);
            viewHolder.ivPlayIcon.setVisibility(View.GONE);
        } else if ("2".equals(videoInfo.getStatus())) {
            viewHolder.ivLive.setVisibility(View.VISIBLE);
            viewHolder.ivPlayIcon.setVisibility(View.GONE);
        } else {
            viewHolder.ivLive.setVisibility(View.GONE);
            viewHolder.ivPlayIcon.setVisibility(View.VISIBLE);
        }

        // One listener serves both the cover and the share icon and picks the action by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivVideoCover://打开视频
                        openVideo(videoInfo);
                        break;
                    case R.id.ivShare://分享视频
                        DialogUtil.getInstance().showUMShareVideoDialog(mContext, videoInfo.getCamera_id(), DensityUtils.getScreenWidth());
                        break;
                }
            }
        };
        // Returning true consumes the long press, so the cover's click listener does not also
        // fire.
        viewHolder.ivVideoCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.getInstance().showEditLogDialog(mContext, videoInfo, new DialogUtil.IOnAffirmListeners() {
                    @Override
                    public void onAffirm(boolean isAffirm) {
                        if (isAffirm) {
                            RPClassCamera rp = new RPClassCamera();
                            // Uses the user id that saveDataToSP stored at login.
                            rp.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
                            rp.setCamera_id(videoInfo.getCamera_id());
                            RequestManager.getInstance().sendRequest("camera_deleteCameraByCameraId", rp, new RespondCallback() {

                                @Override
                                public void onOK(RespondInitial result) {
                                    ToastUtils.showToast("删除成功");
                                    // On success the list reloads through the swipe layout; a
                                    // failed delete does nothing.
                                    swipeLayout.autoRefresh();
                                }
                                @Override
                                public void onFail(RespondInitial result) {
                                }
                            });
                        }
                    }
                });
                return true;
            }
        });
        viewHolder.ivVideoCover.setOnClickListener(onClickListener);
        viewHolder.ivShare.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * 观看视频
     */
    private void openVideo(VideoInfo info) {
        Intent openInten;
        // Status "2" is checked first, so a type 4 record with status "2" opens the live player,
        // not the image detail.
        if ("2".equals(info.getStatus())) {//如果是直播的，
            openInten = new Intent(mContext, LivePlayActivity.class);
        } else if(info.getType_id()==4){
            openInten = new Intent(mContext, ImageDetail.class);
        }else {
            openInten = new Intent(mContext, VideoDetails.class);
        }
        // The whole record is passed under the "videoInfo" extra for the target screen to read.
        openInten.putExtra("videoInfo", info);
        mContext.startActivity(openInten);
    }

    class ViewHolder {
        RelativeLayout layoutRoot;
        ImageView ivVideoCover;
        TextView_ZW tvVideoTime;
        ImageView ivShare;
        ImageView ivLive;
        ImageView ivPlayIcon;
    }
}
