/*
 * Activity that shows one posted image with its author, the author's pet, share, praise, comment
 * and view counts, and a paged comment list, and lets the user follow the author, praise, share,
 * report, and write, reply to or delete comments. onCreate runs initData, which reads the
 * VideoInfo passed in the intent, registers the activity in ActivityStack and sends the detail and
 * comment requests; initView then binds views and initListeners wires clicks. Replies replace the
 * shared videoInfo and discuzs fields and redraw through setData, updateVideoInfo and the comment
 * adapter. Praise and follow results are written into videoInfo; sent or deleted comments reload
 * page one.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.DialogUtil;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import widget.EditComentLayout;
import widget.TextView_ZW;

/**
 * 图片详情页面
 */
public class ImageDetail extends BaseActivity implements View.OnClickListener {
    // AppBar
    //no full
    private ImageButton btnTitleBack;
    /**
     * Header used outside full-screen mode; initView gives its title a fixed text.
     */
    private RelativeLayout layoutTitleNoFull;
    private TextView tvTitleName;
    //full
    private RelativeLayout layoutTitleFull;
    /**
     * Full-screen header buttons: the praise one mirrors the selected state of ivVideoPraise, and
     * the report one is hidden when the post belongs to the current user.
     */
    private ImageView btnVideoShareFull, btnVideoPraiseFull, btnVideoReportFull;

    /**
     * Pull-to-refresh reloads both the detail and the first comment page; each reply path of the
     * comment request turns this spinner off.
     */
    private SwipeRefreshLayout swipeLayout;
    private ListView lvComment;
    /**
     * Created before any comment reply is handled and refilled through updateList after each
     * comment response.
     */
    private DetailsCommentAdapter detailsCommentAdapter;
    private ScrollView svDetails;


    private LinearLayout layoutUser;
    private ImageView ivAuthorIcon;
    /**
     * btnAddAttention is a text button whose label switches between the followed and unfollowed
     * text according to the author's is_follow value.
     */
    private TextView_ZW tvAuthorName, tvAddress, btnAddAttention;

    private LinearLayout layoutMyPet;
    private ImageView ivPetIcon;
    private TextView_ZW tvPetName, tvPetVarieties;


    private LinearLayout layoutVideoInfo;
    private TextView_ZW tvVideoName;
    private TextView_ZW tvVideoShare, tvVideoPraise, tvVideoComment, tvLookerCount;
    private RelativeLayout btnVideoShare, btnVideoPraise, btnVideoComment;
    /**
     * ivVideoCover shows the post image and opens a large preview when tapped; ivVideoPraise
     * carries the praised state as its selected flag.
     */
    private ImageView ivVideoCover, ivVideoPraise;//cover


    /**
     * user_id is the logged-in user read from shared preferences and goes into comment, delete and
     * report requests; camera_id identifies the post and comes from the VideoInfo extra.
     */
    private String user_id, camera_id;
    /**
     * Current comment rows, replaced on each refresh and indexed by list position when a row is
     * tapped.
     */
    private ArrayList<Discuz> discuzs;
    /**
     * Starts as the intent's copy and is replaced by the server's detail when that parses; praise
     * and follow results are written back into it.
     */
    private VideoInfo videoInfo;


    //评论
    private EditComentLayout layoutEditComment;


    //full
    private boolean isFullScreen;


    /**
     * Any messages posted here are dropped in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        setStatusBarColor(R.color.color_00);
        // initData runs before initView, so it touches no views itself; the requests it sends
        // update views only from their callbacks.
        initData();
        initView();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance();
        // Records this activity in the application-wide static currentActivity each time it comes
        // to the foreground.
        MyApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Pushed here and removed in ourFinish, so leaving the screen goes through ourFinish
        // rather than a bare finish.
        ActivityStack.getInstance().pushActivity(this);
        // The "videoInfo" extra is required: camera_id is read from it at once, and it supplies
        // the screen's content if the detail request yields nothing.
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        camera_id = videoInfo.getCamera_id();

        user_id = SharedPrefsManager.getInstance().getString("user_id");
        camera_getCameraInfoForDetail();
        // false requests page one and replaces the comment list.
        camera_getCameraCommentForList(false);
        //添加观看历史
        SocialController.getInstance().setVideoView(camera_id);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        initBaseViews();
        //no full
        btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        layoutTitleNoFull = (RelativeLayout) findViewById(R.id.layoutTitleNoFull);
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        tvTitleName.setText("详情");
        //full
        layoutTitleFull = (RelativeLayout) findViewById(R.id.layoutTitleFull);
        btnVideoShareFull = (ImageView) findViewById(R.id.btnVideoShareFull);
        btnVideoPraiseFull = (ImageView) findViewById(R.id.btnVideoPraiseFull);
        btnVideoReportFull = (ImageView) findViewById(R.id.btnVideoReportFull);

        //-------------------------------
        //评论列表
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        lvComment = (ListView) findViewById(R.id.lvComment);
        // Built with discuzs as it stands now; rows arrive later through updateList.
        detailsCommentAdapter = new DetailsCommentAdapter(this, discuzs);
        lvComment.setAdapter(detailsCommentAdapter);

        svDetails = (ScrollView) findViewById(R.id.svDetails);
        // Starts the detail scroll view at its top.
        svDetails.smoothScrollTo(0, 0);

        //-----------------
        layoutUser = (LinearLayout) findViewById(R.id.layoutUser);
        ivAuthorIcon = (ImageView) findViewById(R.id.ivAuthorIcon);
        tvAuthorName = (TextView_ZW) findViewById(R.id.tvAuthorName);
        tvAddress = (TextView_ZW) findViewById(R.id.tvAddress);
        btnAddAttention = (TextView_ZW) findViewById(R.id.btnAddAttention);
        //-----------------
        layoutMyPet = (LinearLayout) findViewById(R.id.layoutMyPet);
        ivPetIcon = (ImageView) findViewById(R.id.ivPetIcon);
        tvPetName = (TextView_ZW) findViewById(R.id.tvPetName);
        tvPetVarieties = (TextView_ZW) findViewById(R.id.tvPetVarieties);
        //-----------------
        layoutVideoInfo = (LinearLayout) findViewById(R.id.layoutVideoInfo);
        tvVideoName = (TextView_ZW) findViewById(R.id.tvVideoName);
        btnVideoShare = (RelativeLayout) findViewById(R.id.btnVideoShare);
        tvVideoShare = (TextView_ZW) findViewById(R.id.tvVideoShare);
        btnVideoPraise = (RelativeLayout) findViewById(R.id.btnVideoPraise);
        ivVideoPraise = (ImageView) findViewById(R.id.ivVideoPraise);
        tvVideoPraise = (TextView_ZW) findViewById(R.id.tvVideoPraise);
        btnVideoComment = (RelativeLayout) findViewById(R.id.btnVideoComment);
        tvVideoComment = (TextView_ZW) findViewById(R.id.tvVideoComment);
        tvLookerCount = (TextView_ZW) findViewById(R.id.tvLookerCount);
        ivVideoCover = (ImageView) findViewById(R.id.ivVideoCover);
        //评论
        layoutEditComment = (EditComentLayout) findViewById(R.id.layoutEditComment);
        // After a successful send the first comment page is reloaded so the new comment shows; a
        // failed send leaves the list as it is.
        layoutEditComment.initData(camera_id, new EditComentLayout.IOnSendCommentListeners() {//发表评论
            @Override
            public void onSendComment(boolean isOk, String content) {
                if (isOk) {
                    camera_getCameraCommentForList(false);
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When autoHindEm reports that it handled the touch, the event is consumed here and no
        // view receives it; otherwise normal dispatch continues.
        return layoutEditComment.autoHindEm(ev) ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        btnTitleBack.setOnClickListener(this);
        ivAuthorIcon.setOnClickListener(this);
        //full
        btnVideoShareFull.setOnClickListener(this);
        btnVideoPraiseFull.setOnClickListener(this);
        btnVideoReportFull.setOnClickListener(this);

        btnVideoShare.setOnClickListener(this);
        btnVideoPraise.setOnClickListener(this);
        btnVideoComment.setOnClickListener(this);

        btnAddAttention.setOnClickListener(this);
        ivVideoCover.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                camera_getCameraInfoForDetail();
                camera_getCameraCommentForList(false);
            }
        });
        //comment
        lvComment.setItemsCanFocus(false);
        lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing for a user who fails checkLogin.
                if (SocialController.getInstance().checkLogin(ImageDetail.this)) {
                    final Discuz discuz = discuzs.get(position);
                    // A row written by the current user offers deletion after confirmation; any
                    // other row opens the comment box as a reply to that comment.
                    if (user_id.equals(discuz.getUser_id())) {//如果当前评论的用户是自己、删除评论
                        DialogUtil.getInstance().showAffirmDialog(ImageDetail.this, "是否删除该评论",
                                new DialogUtil.IOnAffirmListeners() {
                                    @Override
                                    public void onAffirm(boolean isAffirm) {
                                        if (isAffirm) {
                                            // Closes the confirm dialog before the delete request
                                            // is sent.
                                            DialogUtil.getInstance().disMissDialog();
                                            ImageDetail.this.social_updateDiscuzStatusForSocialDiscuz(discuz);
                                        }
                                    }
                                });
                    } else {//否则回复该评论
                        layoutEditComment.editComent(discuz);
                    }
                }
            }
        });
    }

    //set data-----------------------------------------------
    private void setData() {
        updateVideoInfo();//data

        // The cover image is reloaded on every detail response, including each pull-to-refresh.
        ImageUtils.displayImage(videoInfo.getImage(), ivVideoCover);
    }

    /**
     * Fetches the post detail; the reply's tag is JSON text whose "source" member holds the
     * VideoInfo.
     */
    private void camera_getCameraInfoForDetail() {
        RequestManager.getInstance().sendRequest("camera_getCameraInfoForDetail", camera_id,
                new RespondCallback() {
                    @Override
                    public void onOK(RespondInitial result) {
                        Gson gson = new Gson();
                        VideoInfo info = null;
                        try {
                            JSONObject jsonObject = new JSONObject(result.getTag());
                            info = gson.fromJson(jsonObject.getString("source"),
                                    new TypeToken<VideoInfo>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When parsing fails or yields null the earlier videoInfo is kept, and
                        // setData still runs so the screen shows the intent's data.
                        if (info != null) {
                            videoInfo = info;
                        }
                        setData();
                    }

                    @Override
                    public void onFail(RespondInitial result) {
                    }
                });
    }

    /**
     * Loads one page of comments: isMore appends the next page, otherwise page one replaces the
     * whole list.
     */
    private void camera_getCameraCommentForList(final boolean isMore) {
        RPClassCamera rp = new RPClassCamera();
        rp.setUser_id(user_id);
        rp.setCamera_id(camera_id);
        if (isMore) {
            // The page index assumes ten comments per page; with 25 loaded, integer division gives
            // 25 / 10 = 2, plus 1 requests page 3.
            rp.setPi((discuzs.size() / 10 + 1) + "");
        } else {
            rp.setPi("1");
        }
        boolean isSend = RequestManager.getInstance().sendRequest("camera_getCameraCommentForList",
                rp,
                new RespondCallback() {
                    @Override
                    public void onOK(RespondInitial result) {
                        swipeLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        ArrayList<Discuz> info = null;
                        try {
                            JSONObject jsonObject = new JSONObject(result.getTag());
                            // A rowcount of zero or less produces an empty list without reading
                            // "source".
                            int rowcount = jsonObject.getInt("rowcount");
                            if (rowcount > 0) {
                                info = gson.fromJson(jsonObject.getString("source"),
                                        new TypeToken<ArrayList<Discuz>>() {
                                        }.getType());
                            } else {
                                info = new ArrayList<Discuz>();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isMore) {//加载更多
                            discuzs.addAll(info);
                        } else {//刷新
                            discuzs = info;
                        }
                        detailsCommentAdapter.updateList(discuzs);
                    }

                    @Override
                    public void onFail(RespondInitial result) {
                        swipeLayout.setRefreshing(false);
                    }
                });
        // A false return from sendRequest turns the spinner off here as well; swipeLayout is
        // null-checked because initData calls this method before initView binds it.
        if (!isSend && swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the comment's discuz_id with the current user_id to change its status; on success
     * shows a toast and reloads page one so the deleted comment disappears.
     */
    public void social_updateDiscuzStatusForSocialDiscuz(Discuz discuz) {
        ActionParams rp = new ActionParams();
        rp.setUser_id(user_id);
        rp.setDiscuz_id(discuz.getDiscuz_id());
        RequestManager.getInstance().sendRequest("social_updateDiscuzStatusForSocialDiscuz",
                rp,
                new RespondCallback() {
                    @Override
                    public void onOK(RespondInitial result) {
                        ToastUtils.showToast("删除成功");
                        camera_getCameraCommentForList(false);
                    }

                    @Override
                    public void onFail(RespondInitial result) {
                    }
                });
    }

    /**
     * Toggles following the author: is_follow 1 means followed and triggers unfollow, which writes
     * 2; any other value triggers follow, which writes 1. The label changes only on success, and a
     * failure just shows a toast.
     */
    private void follow() {
        String targetuser_id = videoInfo.getUser().getUser_id();
        if (videoInfo.getUser().getIs_follow() == 1) {
            SocialController.getInstance().unFollow(targetuser_id, new RespondCallback() {
                @Override
                public void onOK(RespondInitial result) {
                    ToastUtils.showToast("取消关注成功");
                    videoInfo.getUser().setIs_follow(2);
                    btnAddAttention.setText("+关注");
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
                    videoInfo.getUser().setIs_follow(1);
                    btnAddAttention.setText("已关注");
                }

                @Override
                public void onFail(RespondInitial result) {
                    ToastUtils.showToast("关注失败");
                }
            });
        }
    }

    //更新视频信息
    private void updateVideoInfo() {
        // Redraws every field from videoInfo; called from setData after each detail response and
        // after a praise toggle.
        UserCard user = videoInfo.getUser();
        ImageUtils.displayImage(user.getImage(), ivAuthorIcon);
        tvAuthorName.setText(user.getNickname());
        // Viewing one's own post hides the report and follow buttons.
        if (user.getUser_id().equals(user_id)) {
            btnVideoReportFull.setVisibility(View.GONE);
            btnAddAttention.setVisibility(View.GONE);
        }
        AddressJson address = videoInfo.getAddress_json();
        if (address != null) {
            // Province and city are joined with no separator; with no address the previous text
            // stays.
            tvAddress.setText(address.getProvince() + address.getCity());
        }

        tvVideoName.setText(videoInfo.getExplainSS());
        tvVideoName.append(" ");
        // Each count goes through TextFormatUtils.formatCount before display.
        tvVideoShare.setText(TextFormatUtils.formatCount(videoInfo.getShare_count()));
        tvVideoComment.setText(TextFormatUtils.formatCount(videoInfo.getDiscuz_count()));
        tvVideoPraise.setText(TextFormatUtils.formatCount(videoInfo.getPraise_count()));
        // Shown as "浏览N次", with N formatted by TextFormatUtils.formatCount.
        tvLookerCount.setText("浏览" + TextFormatUtils.formatCount(videoInfo.getView_count()) + "次");
        // is_praise 1 marks the post as praised and selects both praise icons; any other value
        // clears them.
        if (1 == videoInfo.getIs_praise()) {
            ivVideoPraise.setSelected(true);
            btnVideoPraiseFull.setSelected(true);
        } else {
            ivVideoPraise.setSelected(false);
            btnVideoPraiseFull.setSelected(false);
        }

        if (videoInfo.getUser().getIs_follow() == 1) {
            btnAddAttention.setText("已关注");
        } else {
            btnAddAttention.setText("+关注");
        }
        Pet photoalbum = videoInfo.getPhotoalbum();
        // The pet card shows only when photoalbum exists with a non-empty pet_id; otherwise the
        // whole card is hidden.
        if (photoalbum != null && !TextUtils.isEmpty(photoalbum.getPet_id())) {
            ImageUtils.displayImage(photoalbum.getImage(), ivPetIcon);
            tvPetName.setText(photoalbum.getNickname());
            tvPetVarieties.setText(photoalbum.getVarieties());
        } else {
            layoutMyPet.setVisibility(View.GONE);
        }
    }

    /**
     * 系统回退键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key goes through ourFinish so this activity is also removed from
        // ActivityStack, as does the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ourFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Removes the activity from ActivityStack before finishing, undoing the push made in initData.
     */
    public void ourFinish() {
        ActivityStack.getInstance().removeActivity(this);
        ImageDetail.this.finish();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack://返回
                // While isFullScreen is set, this back press only clears the flag and the activity
                // stays open.
                if (isFullScreen) {//no full---set mv full to small
                    isFullScreen = false;
                } else {//正常返回
                    ourFinish();
                }
                break;
            case R.id.ivAuthorIcon://跳转发布者个人信息页面
                // Opening the author's profile needs login and passes the author's id under the
                // "user_id" extra.
                if (SocialController.getInstance().checkLogin(this)) {
                    Intent intentUserIcon = new Intent(this, PersonalInfoOtherActivity.class);
                    intentUserIcon.putExtra("user_id", videoInfo.getUser().getUser_id());
                    startActivity(intentUserIcon);
                }
                break;
            case R.id.btnAddAttention://关注取消关注操作
                if (SocialController.getInstance().checkLogin(this)) {
                    follow();
                }
                break;
            case R.id.ivVideoCover://查看大图
                DialogUtil.getInstance().showBigPhotoPreviewDialog(this, ivVideoCover);
                break;

            case R.id.btnVideoShareFull:
            case R.id.btnVideoShare://分享
                // The share dialog receives the post's camera_id and the screen width.
                DialogUtil.getInstance().showUMShareVideoDialog(this, videoInfo.getCamera_id(), DensityUtils.getScreenWidth());
                break;

            case R.id.btnVideoComment://弹出评论框
                if (SocialController.getInstance().checkLogin(this)) {
                    // The no-argument editComent starts a new top-level comment, unlike the reply
                    // opened from a row tap.
                    layoutEditComment.editComent();
                }
                break;

            case R.id.btnVideoPraiseFull:
            case R.id.btnVideoPraise://点赞
                if (SocialController.getInstance().checkLogin(this)) {
                    setPraise();
                }
                break;

            case R.id.btnVideoReportFull://举报
                // The report dialog is opened with 0; the first value it returns becomes the
                // report remark.
                DialogUtil.getInstance().showReportDialog(this, 0, new DialogUtil.DialogListener() {
                    @Override
                    public void onDataCallBack(Object... obj) {
                        report(obj[0].toString());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 举报
     */
    private void report(String mark) {
        // Reports the post's author rather than the post, sending the current user, the author's
        // user_id and the chosen reason; the server's message is shown whether the request
        // succeeds or fails.
        ActionParams rp = new ActionParams();
        rp.setUser_id(user_id);
        rp.setTargetuser_id(videoInfo.getUser().getUser_id());
        rp.setRemark(mark);
        RequestManager.getInstance().sendRequest("social_setReportForSocialUser", rp, new RespondCallback() {
            @Override
            public void onOK(RespondInitial result) {
                ToastUtils.showToast(result.getMsg());
            }

            @Override
            public void onFail(RespondInitial result) {
                ToastUtils.showToast(result.getMsg());
            }
        });
    }

    /**
     * 点赞
     */
    private void setPraise() {
        // Once the server accepts, the praise state is flipped locally instead of refetched:
        // is_praise 1 becomes 2 with the count minus one, any other value becomes 1 with the count
        // plus one, so a count of 10 with is_praise 1 becomes 9.
        SocialController.getInstance().setPraise(videoInfo, new RespondCallback() {
            @Override
            public void onOK(RespondInitial result) {
                if (1 == videoInfo.getIs_praise()) {
                    videoInfo.setIs_praise(2);
                    videoInfo.setPraise_count(videoInfo.getPraise_count() - 1L);
                } else {
                    videoInfo.setIs_praise(1);
                    videoInfo.setPraise_count(videoInfo.getPraise_count() + 1L);
                }

                updateVideoInfo();
            }

            @Override
            public void onFail(RespondInitial result) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages on handler so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
