/*
 * Shows a video's comment page: a ListView whose non-selectable header holds the video's name and
 * its share, comment, praise and view counts, followed by the comments in discuzList. The list
 * sits inside a pull-to-refresh frame, with a comment edit box below it. onCreate reads the
 * VideoInfo from the intent and the stored user id, builds the views, fills the header and
 * requests page 1 of the comments. Each request goes through RequestManager with a callback object
 * from this package that is given this activity; package-visible fields, refreshVideoInfo and the
 * static requestLoadComments let those objects reach its state. Leaving by back sets RESULT_OK,
 * which makes the launching VideoDetailActivity finish as well.
 */
package com.garnonia.chongwu.circle.details;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;

import widget.EditComentLayout;
import widget.TextView_ZW;

public class VideoCommentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout videoInfoLayout;

    private TextView_ZW tvVideoName;

    private RelativeLayout btnVideoShare;

    private TextView_ZW tvVideoShare;

    private RelativeLayout btnVideoPraise;

    private ImageView ivVideoPraise;

    private TextView_ZW tvVideoPraise;

    private RelativeLayout btnVideoComment;

    private TextView_ZW tvVideoComment;

    private TextView_ZW tvLookerCount;

    /**
     * The header added in initViews takes adapter position 0, so positions reported to the item
     * and scroll listeners are one ahead of the matching index in discuzList.
     */
    ListView lvComment;

    // 下拉刷新组件
    PtrGifFrameLayout refreshLayout;

    // 编辑评论布局
    EditComentLayout editLayout;

    // 视频评论列表
    ArrayList<Discuz> discuzList;

    CommentAdapter commentAdapter;

    /**
     * Stays empty when no user id is stored, and is sent unchanged with the comment list and
     * comment status requests.
     */
    String userId = "";

    /**
     * Stays empty if the intent carried no VideoInfo; otherwise it holds the video's camera id for
     * comment requests and the edit box.
     */
    private String cameraId = "";

    VideoInfo videoInfo = null;

    int pageIndex = 0;
    /**
     * Set to true here only when a load-more request is sent.
     */
    boolean loadingMore;

    // 供同包的回调类加载评论
    static void requestLoadComments(VideoCommentActivity activity, boolean loadMore) {
        // loadComments is private, so this static bridge lets classes in the package that hold the
        // activity ask for a fresh first page (false) or the next page (true).
        activity.loadComments(loadMore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        this.setStatusBarColor(R.color.color_00);
        initBaseViews();
        videoInfo = (VideoInfo)getIntent().getSerializableExtra("videoInfo");
        userId = SharedPrefsManager.getInstance().getString("user_id", "");
        // cameraId has to be set before initViews, because initViews hands it to the edit layout;
        // without a VideoInfo it stays empty.
        if (videoInfo != null)
            cameraId = videoInfo.getCamera_id();
        initViews();
        // This has to follow initViews, since refreshVideoInfo writes into the header views that
        // initViews finds.
        refreshVideoInfo();
        loadComments(false);
    }

    /**
     * 刷新视频信息(分享，评论，点赞等数字)
     */
    final void refreshVideoInfo() {
        // With no videoInfo nothing is written, and the header keeps its inflated text.
        if (videoInfo != null) {
            tvVideoName.setText(videoInfo.getExplainSS());
            tvVideoName.append(" ");
            tvVideoShare.setText(TextFormatUtils.formatCount(videoInfo.getShare_count()));
            tvVideoComment.setText(TextFormatUtils.formatCount(videoInfo.getDiscuz_count()));
            tvVideoPraise.setText(TextFormatUtils.formatCount(videoInfo.getPraise_count()));
            tvLookerCount.setText("浏览" + TextFormatUtils.formatCount(videoInfo.getView_count()) + "次");
            // An is_praise of 1 selects the icon and uses color_1; any other value deselects it
            // and uses color_8, so calling this again after a praise updates the look both ways.
            if (videoInfo.getIs_praise() == 1) {
                ivVideoPraise.setSelected(true);
                tvVideoPraise.setTextColor(getResources().getColor(R.color.color_1));
            } else {
                ivVideoPraise.setSelected(false);
                tvVideoPraise.setTextColor(getResources().getColor(R.color.color_8));
            }
        }
    }

    private void initViews() {
        findTextView(R.id.tvTitleName).setText("详情");
        findView(R.id.btnTitleBack).setOnClickListener(this);
        View headerView = View.inflate(this, R.layout.activity_comment_head, null);
        videoInfoLayout = (LinearLayout)headerView.findViewById(R.id.layoutVideoInfo);
        tvVideoName = (TextView_ZW)headerView.findViewById(R.id.tvVideoName);
        btnVideoShare = (RelativeLayout)headerView.findViewById(R.id.btnVideoShare);
        tvVideoShare = (TextView_ZW)headerView.findViewById(R.id.tvVideoShare);
        btnVideoPraise = (RelativeLayout)headerView.findViewById(R.id.btnVideoPraise);
        ivVideoPraise = (ImageView)headerView.findViewById(R.id.ivVideoPraise);
        tvVideoPraise = (TextView_ZW)headerView.findViewById(R.id.tvVideoPraise);
        btnVideoComment = (RelativeLayout)headerView.findViewById(R.id.btnVideoComment);
        tvVideoComment = (TextView_ZW)headerView.findViewById(R.id.tvVideoComment);
        tvLookerCount = (TextView_ZW)headerView.findViewById(R.id.tvLookerCount);

        headerView.findViewById(R.id.btnVideoComment).setOnClickListener(this);
        headerView.findViewById(R.id.btnVideoShare).setOnClickListener(this);
        headerView.findViewById(R.id.btnVideoPraise).setOnClickListener(this);
        lvComment = (ListView)findViewById(R.id.lvComment);
        // The false flag makes the header non-selectable, so tapping it does not fire the item
        // click listener.
        lvComment.addHeaderView(headerView, null, false);
        commentAdapter = new CommentAdapter(this, discuzList);
        lvComment.setAdapter(commentAdapter);
        refreshLayout = (PtrGifFrameLayout)findViewById(R.id.rotate_header_web_view_frame);
        refreshLayout.setPtrHandler(new CommentPtrHandler(this));
        // A resistance of 1.7 slows the drag, and the header must be pulled to 1.2 times its
        // height. With pull-to-refresh off, the refresh starts on release rather than during the
        // pull.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(false);

        editLayout = (EditComentLayout) findViewById(R.id.layoutEditComment);
        editLayout.setIsNeedHided(false);
        // The edit box is bound to the video's camera id, and its send results go to a
        // CommentSendListener holding this activity.
        editLayout.initData(cameraId, new CommentSendListener(this));
        lvComment.setOnItemClickListener(new CommentItemClickListener(this));
        lvComment.setOnScrollListener(new CommentScrollListener(this));
    }

    /**
     * (获取视频评论,刷新)
     * @param loadMore 是否加载更多
     */
    private void loadComments(boolean loadMore) {
        RPClassCamera camera = new RPClassCamera();
        camera.setUser_id(userId);
        camera.setCamera_id(cameraId);
        if (loadMore) {
            // The page number comes from the loaded count at 10 per page: 20 comments give 20/10+1
            // = 3, and 25 also give 3 because of integer division.
            int pi = discuzList.size() / 10 + 1;
            camera.setPi("" + pi);
            loadingMore = true;
        } else {
            // Any call that is not load-more asks for page 1.
            camera.setPi("1");
        }
        // The callback is told whether this was a load-more request.
        RequestManager.getInstance().sendRequest(
                "camera_getCameraCommentForList",
                camera,
                new CommentListCallback(this, loadMore)
        );
    }

    /**
     * 更新评论状态
     */
    public void updateDiscuzStatus(Discuz discuz) {
        // The comment is identified only by its discuz id, together with the current user id.
        ActionParams actionParams = new ActionParams();
        actionParams.setUserId(userId);
        actionParams.setDiscuzId(discuz.getDiscuz_id());
        RequestManager.getInstance().sendRequest(
                "social_updateDiscuzStatusForSocialDiscuz",
                actionParams,
                new CommentDeleteCallback(this)
        );
    }

    @Override
    public void onBackPressed() {
        // VideoDetailActivity started this screen with request code 100 and finishes itself on
        // RESULT_OK, so backing out here closes both screens.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.btnTitleBack:
                onBackPressed();
                break;
            case R.id.btnVideoShare:
                // Sharing needs videoInfo for the camera id; without it, the tap does nothing.
                if (videoInfo != null) {
                    // 分享视频
                    ShareManager.getInstance().showShareDialogSimple(this, videoInfo.getCamera_id(), DensityUtils.getScreenWidth());
                }
                break;
            case R.id.btnVideoComment:
                // The edit box opens only after the login check passes.
                if (SocialController.getInstance().checkLogin(this)) {
                    editLayout.editComent();
                }
                break;
            case R.id.btnVideoPraise:
                if (SocialController.getInstance().checkLogin(this))
                    praiseVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the edit layout reports that it handled the touch, dispatch stops there and no view
        // in the activity receives the event.
        if (editLayout.autoHindEm(ev))
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    /**
     * 点赞
     */
    private void praiseVideo() {
        // Without videoInfo, a praise tap sends nothing.
        if (videoInfo != null) {
            SocialController.getInstance().setPraise(videoInfo, new CommentPraiseCallback(this));
        }
    }

}
