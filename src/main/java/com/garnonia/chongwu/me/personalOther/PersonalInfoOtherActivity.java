/*
 * Shows another user's profile: the header with avatar, name, id and counts, a follow/chat bar,
 * and a two-page ViewPager with the pet list and the log grid. On start, onCreate builds the data,
 * then the views, then the listeners, and then requests the profile. A delayed auto-refresh also
 * runs PtrRefreshHandler, which requests the profile again and reloads the visible fragment. Many
 * fields are package-private so the small callback classes in this package can update them
 * directly. Examples are userInfo and attentionButton from the follow callbacks, refreshLayout
 * from UserInfoCallback, and viewPager and the fragments from PtrRefreshHandler.
 */
package com.garnonia.chongwu.me.personalOther;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.adapter.MyFragmentPagerAdapter;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.fansAndAttention.AttentionActivity;
import com.garnonia.chongwu.me.fansAndAttention.FansActivity;
import com.garnonia.chongwu.me.msg.ChatActivity;
import com.garnonia.chongwu.me.praise.PraiseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;

import widget.TextView_ZW;

public class PersonalInfoOtherActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    private ImageButton backButton;
    private ImageButton moreButton;

    private RelativeLayout userInfoLayout;
    private TextView nameView;
    private TextView idView;
    private ImageView avatarView;

    private RelativeLayout fansLayout;
    private TextView_ZW fansView;
    private RelativeLayout praiseLayout;
    private TextView_ZW praiseView;
    private RelativeLayout attentionLayout;
    private TextView_ZW attentionView;

    private LinearLayout attentionChatLayout;
    /**
     * Package-private so FollowCallback and UnfollowCallback can change its label and selected
     * state after a request.
     */
    Button attentionButton;
    private RelativeLayout chatLayout;

    private TextView_ZW petTab;
    private TextView_ZW logTab;

    /**
     * Read by PtrRefreshHandler to choose which fragment to reload and to test whether the content
     * can be pulled down.
     */
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    PersonalLogFragment logFragment;
    PersonalPetFragment petFragment;
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * The underline under the tabs; PageChangeListener moves it with setX.
     */
    View indicatorView;
    private int indicatorWidth;
    /**
     * Half the screen width, the span one tab covers; the indicator moves this far per page.
     */
    int halfWidth;
    /**
     * The X at which the indicator sits centred under the first tab; worked out in initData.
     */
    int indicatorOffset;

    /**
     * Comes from the "user_id" intent extra. Fragments read it through getTargetUserId in
     * onAttach.
     */
    private String targetUserId = "";
    PtrGifFrameLayout refreshLayout = null;
    private String currentUserId = ""; //我的user_id
    /**
     * Null until UserInfoCallback parses a response. The click handlers check it before opening
     * screens that need it.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle saveState){
        super.onCreate(saveState);
        setContentView(R.layout.activity_personal_info_other);
        setStatusBarColor(R.color.color_00);

        // initData must run first: initViews reads targetUserId, currentUserId, fragments and the
        // indicator sizes it sets.
        initData();
        initViews();
        bindListeners();
        loadInitialData();
    }

    private void initData(){
        currentUserId = SharedPrefsManager.getInstance().getString("user_id");
        targetUserId = getIntent().getStringExtra("user_id");
        fragments = new ArrayList<>();
        logFragment = new PersonalLogFragment();
        petFragment = new PersonalPetFragment();
        // Order sets the page indexes: pet is page 0 and log is page 1. onClick and
        // PtrRefreshHandler depend on this.
        fragments.add(petFragment);
        fragments.add(logFragment);

        halfWidth = (int)((double)screenWidth * 0.5);
        indicatorWidth = DensityUtils.dp2px(120);
        // This centres the indicator inside its half-width tab. With screenWidth 1080 and
        // dp2px(120) returning 360, halfWidth is 540 and the offset is 0 + (540 - 360) * 0.5 =
        // 90. The first term only adds 0.5 px when screenWidth is odd.
        indicatorOffset = (int) (((double)screenWidth - (double)halfWidth * 2) * 0.5 + (halfWidth - indicatorWidth) * 0.5);
    }

    /**
     * Called by both fragments in onAttach to learn whose pets and logs to request.
     */
    public String getTargetUserId(){
        return targetUserId;
    }

    private void initViews(){
        initBaseViews();

        userInfoLayout = (RelativeLayout) findViewById(R.id.layoutUserInfo);
        // The header is set to 46% of the screen height. dispatchTouchEvent uses its measured
        // height as the line between pull-to-refresh touches and list touches.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DensityUtils.getScreenHeight() * 0.46));
        userInfoLayout.setLayoutParams(params);
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        moreButton = (ImageButton) findViewById(R.id.btnTitleMore);
        nameView = (TextView) findViewById(R.id.tvUserName);
        idView = (TextView) findViewById(R.id.tvUserID);
        avatarView = (ImageView) findViewById(R.id.ivUserIcon);

        fansLayout = (RelativeLayout) findViewById(R.id.layoutFans);
        fansView = (TextView_ZW) findViewById(R.id.tvFans);
        attentionLayout = (RelativeLayout) findViewById(R.id.layoutAttention);
        attentionView = (TextView_ZW) findViewById(R.id.tvAttention);
        praiseLayout = (RelativeLayout) findViewById(R.id.layoutPraise);
        praiseView = (TextView_ZW) findViewById(R.id.tvPraise);

        attentionChatLayout = (LinearLayout) findViewById(R.id.layoutAttentionChat);
        attentionButton = (Button) findViewById(R.id.btnAttention);
        chatLayout = (RelativeLayout) findViewById(R.id.layoutChat);

        petTab = (TextView_ZW) findViewById(R.id.tvPet);
        logTab = (TextView_ZW) findViewById(R.id.tvLog);
        viewPager = (ViewPager) findViewById(R.id.vpgPersonalInfo);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        refreshLayout = (PtrGifFrameLayout) findView(R.id.rotate_header_list_view_frame);
        indicatorView = findViewById(R.id.stateLine);
        // The width is written into the existing layout params before the first layout pass, so
        // the indicator is drawn with the computed size.
        indicatorView.getLayoutParams().width = indicatorWidth;
        // Right after setAdapter the current item is 0, so this places the indicator at
        // indicatorOffset under the first tab.
        indicatorView.setX(indicatorOffset + viewPager.getCurrentItem() * indicatorWidth);

        // On the viewer's own profile, or when the target id is "1", the follow/chat bar and the
        // more button are hidden. This leaves no way to follow, chat, blacklist or report.
        if(targetUserId.equals(currentUserId) || targetUserId.equals("1")) {
            attentionChatLayout.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }else{
            moreButton.setVisibility(View.VISIBLE);
        }

        // Horizontal swipes go to the ViewPager instead of starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
        refreshLayout.setResistance(1.7F);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2F);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The 100 ms delay lets the layout settle before RefreshRunnable calls autoRefresh, which
        // runs PtrRefreshHandler.onRefreshBegin.
        refreshLayout.postDelayed(new RefreshRunnable(this), 100);
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        petTab.setOnClickListener(this);
        logTab.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // pull-to-refresh is only enabled for touches on the user info header
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // On ACTION_DOWN, a touch below the header turns pull-to-refresh off so the lists can
            // scroll. A touch on the header turns it back on.
            if(ev.getY() > userInfoLayout.getMeasuredHeight())
                refreshLayout.setEnabled(false);
            else
                refreshLayout.setEnabled(true);
        }else if(ev.getY() <= userInfoLayout.getMeasuredHeight()){
            // Later events only turn refresh back on, for a move inside the header. A move below
            // the header leaves the state set at ACTION_DOWN.
            if(ev.getAction() == MotionEvent.ACTION_MOVE){
                refreshLayout.setEnabled(true);
            }
        }
        // The touch still goes through normal dispatch; this method only changes whether
        // refreshLayout is enabled.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Copies userInfo into the header views. Callers must set userInfo first: only the button
     * update is null-guarded, and the lines after it read userInfo directly. UserInfoCallback
     * calls this only after assigning a parsed, non-null value.
     */
    final void refreshUserInfo(){
        if(userInfo != null){
            // 1 means followed. Any other value, including the 2 that UnfollowCallback writes,
            // shows the follow prompt.
            if(userInfo.getIs_follow() == 1){
                attentionButton.setText("已关注");
                attentionButton.setSelected(true);
            }else{
                attentionButton.setText("+关注");
                attentionButton.setSelected(false);
            }
        }
        fansView.setText(userInfo.getFans_count());
        attentionView.setText(userInfo.getFollow_count());
        praiseView.setText(userInfo.getPraise_count());
        nameView.setText(userInfo.getNickname());
        idView.setText("ID:" + userInfo.getUser_id());
        ImageUtils.displayImage(userInfo.getImage(), avatarView);
    }

    /**
     * Does nothing until the profile has loaded. The request it sends depends on the current
     * is_follow, and its callback flips that field and the button only on success.
     */
    private void toggleFollow(){
        if(userInfo != null) {
            if (userInfo.getIs_follow() == 1) {
                SocialController.getInstance().unFollow(targetUserId, new UnfollowCallback(this));
            } else {
                SocialController.getInstance().follow(targetUserId, new FollowCallback(this));
            }
        }
    }

    /**
     * Called from loadInitialData and on every pull-to-refresh. UserInfoCallback ends the refresh
     * animation and, when parsing succeeds, replaces userInfo and redraws the header.
     */
    final void loadUserInfo(){
        RPClassUser params = new RPClassUser();
        params.setUser_id(currentUserId);
        params.setTargetuser_id(targetUserId);
        RequestManager.getInstance().sendRequest("user_getUserdataForUser", params, new UserInfoCallback(this));
    }

    /**
     * Tab taps only change the ViewPager page; PageChangeListener then moves the indicator. The
     * praise, fans and follow tiles pass the loaded userInfo to the next screen, or show a loading
     * toast while it is still null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnAttention:
                toggleFollow();
                break;
            case R.id.layoutChat:
                if(userInfo != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat screen receives the user's ticket, not the user id, as its chat id.
                    intent.putExtra("CHAT_CHATID", userInfo.getUser_ticket());
                    startActivity(intent);
                }
                break;
            case R.id.tvPet:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvLog:
                viewPager.setCurrentItem(1);
                break;
            case R.id.layoutPraise:
                if(userInfo == null){
                    ToastUtils.showToast("数据正在加载中，请稍后重试...");
                }else {
                    Intent intentP = new Intent(this, PraiseActivity.class);
                    intentP.putExtra("user_info", userInfo);
                    startActivity(intentP);
                }
                break;
            case R.id.layoutFans:
                if(userInfo == null){
                    ToastUtils.showToast("数据正在加载中，请稍后重试...");
                }else {
                    Intent intentF = new Intent(this, FansActivity.class);
                    intentF.putExtra("user_info", userInfo);
                    startActivity(intentF);
                }
                break;
            case R.id.layoutAttention:
                if(userInfo == null){
                    ToastUtils.showToast("数据正在加载中，请稍后重试...");
                }else {
                    Intent intentA = new Intent(this, AttentionActivity.class);
                    intentA.putExtra("user_info", userInfo);
                    startActivity(intentA);
                }
                break;
            case R.id.btnTitleMore:
                showMoreDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on every tap, placed at the top right and sized to its content. Both
     * rows share one MoreMenuClickListener, which closes this dialog before opening the next one.
     */
    public void showMoreDialog(){
        Dialog moreDialog = new Dialog(this, R.style.dialog_transparent_style);
        moreDialog.setContentView(R.layout.dialog_personal_more);
        moreDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);

        WindowManager.LayoutParams attributes = moreDialog.getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout blackMenu = (RelativeLayout) moreDialog.findViewById(R.id.btnBlacklist);
        RelativeLayout reportMenu = (RelativeLayout) moreDialog.findViewById(R.id.btnReport);
        MoreMenuClickListener clickListener = new MoreMenuClickListener(this, moreDialog);
        blackMenu.setOnClickListener(clickListener);
        reportMenu.setOnClickListener(clickListener);

        moreDialog.show();
    }

    /**
     * Reached through BlacklistDialogCallback with the text the user gave in the dialog. Status is
     * always sent as "2", and the server's message is shown by BlacklistResultCallback.
     */
    void submitBlacklist(String remark){
        ActionParams params = new ActionParams();
        params.setUser_id(currentUserId);
        params.setTargetuser_id(targetUserId);
        params.setStatus("2");
        params.setRemark(remark);
        RequestManager.getInstance().sendRequest("social_setOrPullOutUserForBlacklist", params, new BlacklistResultCallback(this));
    }

    /**
     * Reached through ReportDialogCallback. It sends the same user pair and remark as
     * submitBlacklist but with no status, to the report endpoint.
     */
    void reportUser(String remark){
        ActionParams params = new ActionParams();
        params.setUser_id(currentUserId);
        params.setTargetuser_id(targetUserId);
        params.setRemark(remark);
        RequestManager.getInstance().sendRequest("social_setReportForSocialUser", params, new ReportResultCallback(this));
    }

    /**
     * Refreshing on this screen goes through PtrRefreshHandler on refreshLayout, not through this
     * listener method.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Sends the first profile request. The delayed auto-refresh set up in initViews sends another
     * one and also reloads the visible fragment.
     */
    private void loadInitialData(){
        loadUserInfo();
    }
}
