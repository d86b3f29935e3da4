/*
 * Shows one image post with its author, pet, counters and a paged comment list, and lets the
 * viewer share, praise, comment, follow, report and open the author's profile. onCreate reads the
 * post id from the CAMERAID extra, starts the detail request and the first comment-page request,
 * then finds the views and wires the listeners. Request results go to callback objects built with
 * this activity, which can reach its package-private fields; refreshViews and refreshCover copy
 * videoInfo into the views. The activity is pushed onto ActivityStack at start and removed in
 * closeActivity, which both back paths use.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.util.ArrayList;

import widget.EditComentLayout;
import widget.TextView_ZW;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private, so the refresh listener and callbacks in this package can reach it;
     * loadComments stops its spinner when no request goes out.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    private ListView commentListView; // 评论列表

    /**
     * Read once from SharedPrefsManager in initData; it is sent with the comment, status-update
     * and report requests and compared with the author id to hide report and follow on one's own
     * post.
     */
    String userId; // 登录用户的id
    /**
     * Post id from the CAMERAID extra; getStringExtra gives null when the extra is absent, and the
     * value is passed as-is to every request here.
     */
    private String cameraId;

    private ScrollView detailsScrollView;
    private ImageButton backButton;
    private RelativeLayout titleNoFullLayout;
    private TextView titleView;
    private RelativeLayout titleFullLayout;
    private ImageView shareFullView;
    private ImageView praiseFullView;
    private ImageView reportFullView;
    private LinearLayout userLayout;
    private ImageView authorIconView;
    private TextView_ZW authorNameView;
    private TextView_ZW addressView;
    TextView_ZW attentionButton;
    private LinearLayout petLayout;
    private ImageView petIconView;
    private TextView_ZW petNameView;
    private TextView_ZW petVarietiesView;
    private LinearLayout videoInfoLayout;
    private TextView_ZW videoNameView;
    private RelativeLayout shareLayout;
    private TextView_ZW shareCountView;
    private RelativeLayout praiseLayout;
    private ImageView praiseIconView;
    private TextView_ZW praiseCountView;
    private RelativeLayout commentLayout;
    private TextView_ZW commentCountView;
    private TextView_ZW lookerCountView;
    private ImageView coverView;


    EditComentLayout editCommentLayout;
    /**
     * Comment list behind commentAdapter; loadComments uses its size to pick the next page and
     * treats null as empty.
     */
    ArrayList<Discuz> discuzList;
    /**
     * Null until filled from the detail response; refreshViews and the follow, profile and report
     * paths read through it, so they depend on it being loaded first.
     */
    VideoInfo videoInfo; // 图片信息
    CommentAdapter commentAdapter;
    /**
     * One-shot flag: while true, the next title back tap only clears it instead of closing the
     * screen.
     */
    private boolean skipBack; // 是否忽略返回按钮事件

    /**
     * Anything still queued on this handler is dropped in onDestroy.
     */
    private Handler handler = new DetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        setStatusBarColor(R.color.color_00);

        // initData must run before initViews, because initViews hands cameraId, set in initData,
        // to editCommentLayout; the detail and comment requests also go out here, before any view
        // is looked up.
        initData(); // 初始化数据
        initViews(); // 初始化视图
        bindListeners(); // 绑定监听器
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.getInstance();
        // Marks this screen as the app's current activity every time it returns to the front.
        MyApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initData() {
        // Paired with removeActivity in closeActivity.
        ActivityStack.getInstance().pushActivity(this);

        Intent intent = getIntent();
        cameraId = intent.getStringExtra("CAMERAID");
        userId = SharedPrefsManager.getInstance().getString("user_id");

        // Both requests are asynchronous; false asks for page 1 of the comments.
        loadCameraInfo();
        loadComments(false);
        // 记录浏览
        SocialController.getInstance().setVideoView(cameraId);
    }

    private void initViews() {
        hideNavigationBar();

        backButton = (ImageButton) findViewById(R.id.btnTitleBack); // 非全屏左上角返回按钮
        titleNoFullLayout = (RelativeLayout) findViewById(R.id.layoutTitleNoFull); // 非全屏标题栏

        titleView = (TextView) findViewById(R.id.tvTitleName);
        titleView.setText("详情");

        titleFullLayout = (RelativeLayout) findViewById(R.id.layoutTitleFull); // 全屏标题栏
        shareFullView = (ImageView) findViewById(R.id.btnVideoShareFull); // 全屏右上角分享按钮
        praiseFullView = (ImageView) findViewById(R.id.btnVideoPraiseFull); // 全屏右上角点赞按钮
        reportFullView = (ImageView) findViewById(R.id.btnVideoReportFull); // 右上角举报按钮

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        commentListView = (ListView) findViewById(R.id.lvComment);
        commentAdapter = new CommentAdapter(ImageDetailActivity.this, discuzList);
        commentListView.setAdapter(commentAdapter);

        detailsScrollView = (ScrollView) findViewById(R.id.svDetails);
        detailsScrollView.smoothScrollTo(0, 0);

        userLayout = (LinearLayout) findViewById(R.id.layoutUser); // 用户信息
        authorIconView = (ImageView) findViewById(R.id.ivAuthorIcon); // 用户图标
        authorNameView = (TextView_ZW) findViewById(R.id.tvAuthorName); // 用户名称
        addressView = (TextView_ZW) findViewById(R.id.tvAddress); // 所在地
        attentionButton = (TextView_ZW) findViewById(R.id.btnAddAttention); // 关注

        petLayout = (LinearLayout) findViewById(R.id.layoutMyPet); // 用户宠物信息
        petIconView = (ImageView) findViewById(R.id.ivPetIcon); // 宠物图标
        petNameView = (TextView_ZW) findViewById(R.id.tvPetName); // 宠物名称
        petVarietiesView = (TextView_ZW) findViewById(R.id.tvPetVarieties); // 宠物品种

        videoInfoLayout = (LinearLayout) findViewById(R.id.layoutVideoInfo); // 小视频信息
        videoNameView = (TextView_ZW) findViewById(R.id.tvVideoName); // 小视频标题

        shareLayout = (RelativeLayout) findViewById(R.id.btnVideoShare); // 分享按钮
        shareCountView = (TextView_ZW) findViewById(R.id.tvVideoShare);

        praiseLayout = (RelativeLayout) findViewById(R.id.btnVideoPraise); // 点赞按钮
        praiseIconView = (ImageView) findViewById(R.id.ivVideoPraise);
        praiseCountView = (TextView_ZW) findViewById(R.id.tvVideoPraise);

        commentLayout = (RelativeLayout) findViewById(R.id.btnVideoComment); // 评论按钮
        commentCountView = (TextView_ZW) findViewById(R.id.tvVideoComment);
        lookerCountView = (TextView_ZW) findViewById(R.id.tvLookerCount);

        coverView = (ImageView) findViewById(R.id.ivVideoCover); // 封面
        editCommentLayout = (EditComentLayout) findViewById(R.id.layoutEditComment);
        // The comment box is bound to this post id, and ImageCommentSendListener is told about
        // sends.
        editCommentLayout.initData(cameraId, new ImageCommentSendListener(this));
    }

    /**
     * When editCommentLayout reports that it handled the touch by dropping focus and the keyboard,
     * the event is consumed and never reaches the views below; otherwise normal dispatch runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 失去焦点及隐藏软键盘
        if (editCommentLayout.autoHindEm(event))
            return true;
        else
            return super.dispatchTouchEvent(event);
    }

    private void bindListeners() {
        authorIconView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareFullView.setOnClickListener(this);
        praiseFullView.setOnClickListener(this);
        reportFullView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        coverView.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        commentListView.setItemsCanFocus(false); // 列表项中的子控件不获取焦点
        commentListView.setOnItemClickListener(new ImageCommentItemClickListener(this));
    }

    /**
     * Needs videoInfo set; it redraws the text and counters first, then loads the cover image into
     * coverView.
     */
    final void refreshCover() {
        refreshViews();
        ImageUtils.displayImage(videoInfo.getImage(), coverView);
    }

    /**
     * Requests the post detail by cameraId; ImageInfoCallback receives the reply.
     */
    final void loadCameraInfo() {
        RequestManager.getInstance().sendRequest("camera_getCameraInfoForDetail", cameraId,
                new ImageInfoCallback(this));
    }

    /**
     * 加载评论
     *
     * @param clear 是否加载下一页
     */
    void loadComments(boolean clear) {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(userId);
        params.setCamera_id(cameraId);

        // With clear true, the page follows the items already held, counting 10 per page: 23
        // comments give 23/10+1 = page 3, 20 give page 3, a null list gives page 1; with false it
        // always asks for page 1.
        if (clear) {
            int count = discuzList == null ? 0 : discuzList.size();
            int pi = count / 10 + 1;
            params.setPi(pi + "");
        } else {
            params.setPi("1");
        }

        boolean sendRequest = RequestManager.getInstance().sendRequest("camera_getCameraCommentForList",
                params, new DiscussListCallback(this, clear));

        // A false return means nothing was sent, so the pull-to-refresh spinner is stopped here
        // rather than left running.
        if (!sendRequest && swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    public void updateDiscuzStatus(Discuz discuz) {
        // 执行网络请求
        ActionParams params = new ActionParams();
        params.setUserId(userId);
        // Sends the comment's id with the user id to the discuss status-update endpoint;
        // DeleteCommentCallback handles the reply.
        params.setDiscuzId(discuz.getDiscuz_id());
        RequestManager.getInstance().sendRequest("social_updateDiscuzStatusForSocialDiscuz", params,
                new DeleteCommentCallback(this));
    }

    /**
     * 关注、取消关注
     */
    private void toggleFollow() {
        String break_s_uid = videoInfo.getUser().getUser_id();
        // Chooses by the author's current is_follow flag: 1 means already followed, so unfollow;
        // any other value sends a follow.
        if (videoInfo.getUser().getIs_follow() == 1) {
            SocialController.getInstance().unFollow(break_s_uid, new ImageUnfollowCallback(this));
        } else {
            SocialController.getInstance().follow(break_s_uid, new ImageFollowCallback(this));
        }
    }

    /**
     * 根据视频信息更新界面
     */
    final void refreshViews() {
        // 作者信息
        UserCard authour = videoInfo.getUser();
        // videoInfo and its user must be non-null here.
        ImageUtils.displayImage(authour.getImage(), authorIconView);
        authorNameView.setText(authour.getNickname());
        // On the viewer's own post the report and follow controls are hidden; nothing in this
        // method makes them visible again.
        if (authour.getUser_id().equals(userId)) {
            reportFullView.setVisibility(View.GONE);
            attentionButton.setVisibility(View.GONE);
        }

        AddressJson addressJson = videoInfo.getAddress_json();
        // Without address data the address view keeps whatever text it had.
        if (addressJson != null) {
            addressView.setText(addressJson.getDisplayAddress()); // 位置信息
        }
        videoNameView.setText(videoInfo.getExplainSS()); // 视频名称
        videoNameView.append(" ");
        // Each count goes through TextFormatUtils.formatCount before display.
        shareCountView.setText(TextFormatUtils.formatCount(videoInfo.getShare_count())); // 分享数
        commentCountView.setText(TextFormatUtils.formatCount(videoInfo.getDiscuz_count())); // 评论数
        praiseCountView.setText(TextFormatUtils.formatCount(videoInfo.getPraise_count())); // 点赞数

        String countString = TextFormatUtils.formatCount(videoInfo.getView_count());
        lookerCountView.setText("浏览" + countString + "次"); // 浏览次数

        // Only is_praise 1 selects both praise icons; any other value clears both, so the two
        // icons always show the same state.
        if (1 == videoInfo.getIs_praise()) {
            praiseIconView.setSelected(true);
            praiseFullView.setSelected(true);

        } else {
            praiseIconView.setSelected(false);
            praiseFullView.setSelected(false);
        }

        // Reads is_follow the same way as toggleFollow: 1 shows the followed label.
        if (videoInfo.getUser().getIs_follow() == 1)
            attentionButton.setText("已关注");
        else
            attentionButton.setText("+关注");

        // 宠物信息
        Pet pet = videoInfo.getPhotoalbum();
        // A missing pet or an empty pet id hides the whole pet row.
        if (pet == null || TextUtils.isEmpty(pet.getPet_id())) {
            // 隐藏宠物信息
            petLayout.setVisibility(View.GONE);
        } else {
            // 显示宠物信息
            petLayout.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(pet.getImage(), petIconView);
            petNameView.setText(pet.getNickname());
            petVarietiesView.setText(pet.getVarieties());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through closeActivity, which also removes this screen from
        // ActivityStack, as does the title back button at btnTitleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key so the default back handling does not also finish
            // the screen.
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeActivity() {
        // Removed from ActivityStack before finishing, undoing the push made in initData.
        ActivityStack.getInstance().removeActivity(this);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack: // 头部左上角返回
                if (skipBack) {
                    skipBack = false;
                    return;
                }

                closeActivity();
                break;

            case R.id.btnVideoShare: // 分享评论下方分享
            case R.id.btnVideoShareFull:// 全屏时右上角分享
                // Share does nothing until the detail has loaded.
                if (videoInfo != null)
                    ShareManager.getInstance().showShareDialogSimple(this, videoInfo.getCamera_id(), DensityUtils.getScreenWidth());
                break;

            case R.id.btnVideoComment: // 评论按钮
                // Commenting, praising, opening the profile and following all pass through
                // checkLogin; viewing the cover and reporting do not.
                if (SocialController.getInstance().checkLogin(this))
                    editCommentLayout.editComent();
                break;

            case R.id.btnVideoPraise: // 评论下方点赞
            case R.id.btnVideoPraiseFull:
                if (SocialController.getInstance().checkLogin(this))
                    togglePraise();
                break;

            case R.id.ivAuthorIcon: // 点击作者头像，进入个人主页
                if (SocialController.getInstance().checkLogin(this)) {
                    Intent intent = new Intent(this, PersonalInfoOtherActivity.class);
                    intent.putExtra("user_id", videoInfo.getUser().getUser_id());
                    startActivity(intent);
                }
                break;

            case R.id.btnAddAttention: // 加关注/ 已关注
                if (SocialController.getInstance().checkLogin(this))
                    toggleFollow();
                break;

            case R.id.ivVideoCover: // 封面
                ShareManager.getInstance().showPhotoDialog(this, coverView);
                break;

            case R.id.btnVideoReportFull:// 全屏时右上角举报
                // ActionDispatcher receives the outcome of the report dialog.
                ShareManager.getInstance().showReportDialog(this, 0, new ActionDispatcher(this));
                break;
        }

    }

    /**
     * 举报用户
     *
     * @param reason 举报原因
     */
    void reportUser(String reason) {
        ActionParams params = new ActionParams();
        params.setUserId(userId);
        // The report targets the post's author, with the reason text as its remark.
        params.setTargetUserId(videoInfo.getUser().getUser_id());
        params.setRemark(reason);
        RequestManager.getInstance().sendRequest("social_setReportForSocialUser", params,
                new ResultToastCallback(this));
    }

    /**
     * 点赞、取消点赞
     */
    private void togglePraise() {
        // The whole videoInfo goes to SocialController; no praise flag is checked in this class
        // before the call.
        SocialController.getInstance().setPraise(videoInfo, new PraiseCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears every pending message and Runnable on this
        // handler, so nothing queued is delivered after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
