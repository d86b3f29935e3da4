/*
 * Fragment that reads the stored user id again on every resume to choose between the login prompt
 * and the user card. When logged in, it requests the user's own profile and fills the card if the
 * reply parses. The UserInfo it gets is kept and passed to the edit, fans, attention and praise
 * screens; these refuse to open until it has arrived, while the other entries open at once. Every
 * view listed in ENTRIES sends its clicks to one handler, which maps the view id to a target
 * activity.
 */
package com.garnonia.chongwu.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.me.blacklist.BlacklistActivity;
import com.garnonia.chongwu.me.collect.CollectionActivity;
import com.garnonia.chongwu.me.draftBox.DraftBoxActivity;
import com.garnonia.chongwu.me.editInfo.EditInfoActivity;
import com.garnonia.chongwu.me.fansAndAttention.AttentionActivity;
import com.garnonia.chongwu.me.fansAndAttention.FansActivity;
import com.garnonia.chongwu.me.loginAndRegister.ChangePwdActivity;
import com.garnonia.chongwu.me.loginAndRegister.LoginActivity;
import com.garnonia.chongwu.me.msg.MsgListActivity;
import com.garnonia.chongwu.me.myLog.MyLogActivity;
import com.garnonia.chongwu.me.myPet.MyPetActivity;
import com.garnonia.chongwu.me.praise.PraiseActivity;

import org.json.JSONObject;

import widget.MyFragment;

/**
 * 主页“我的”页：未登录时只显示登录入口；已登录时显示自己的资料卡（与他人主页同样加载）和各个“我的”页面的入口
 */
public class MeFragment extends MyFragment implements View.OnClickListener {

    /**
     * onResume shows either loginLayout or userLayout, never both.
     */
    private View loginLayout;
    private View userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView fansView;
    private TextView attentionView;
    private TextView praiseView;

    /**
     * The user id read by the latest onResume; null or empty when logged out.
     */
    private String userId;
    /**
     * Null until a profile reply parses and set back to null on logout; onClick checks this before
     * opening the screens that need it. A later resume keeps the old value until the new reply
     * arrives.
     */
    UserInfo userInfo;

    /**
     * Each id must exist in fragment_me, or findViewById returns null and setOnClickListener
     * throws; each id also needs a case in onClick to open anything.
     */
    private static final int[] ENTRIES = {R.id.btnMeLogin, R.id.ivMeIcon, R.id.tvMeFans, R.id.tvMeAttention,
            R.id.tvMePraise, R.id.tvMeLog, R.id.tvMePet, R.id.tvMeCollect, R.id.tvMeDraft, R.id.tvMeMsg,
            R.id.tvMeBlacklist, R.id.tvMeEditInfo, R.id.tvMeChangePwd};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = mInflater.inflate(R.layout.fragment_me, null);
        loginLayout = mView.findViewById(R.id.layoutMeLogin);
        userLayout = mView.findViewById(R.id.layoutMeUser);
        avatarView = getImageView(R.id.ivMeIcon);
        nameView = getTextView(R.id.tvMeName);
        idView = getTextView(R.id.tvMeID);
        fansView = getTextView(R.id.tvMeFans);
        attentionView = getTextView(R.id.tvMeAttention);
        praiseView = getTextView(R.id.tvMePraise);
        for (int id : ENTRIES) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login and logout happen on other screens, so the state is read again each time.
        userId = SharedPrefsManager.getInstance().getString("user_id");
        // A null or empty id both count as logged out.
        boolean loggedIn = !TextUtils.isEmpty(userId);
        loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        userLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            loadUserInfo();
        } else {
            // Cleared so that screens opened later cannot receive the previous user's profile.
            userInfo = null;
        }
    }

    /**
     * 自己的资料：user_id与targetuser_id都是自己
     */
    private void loadUserInfo() {
        // Using the same id for both fields asks for the user's own profile.
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        params.setTargetuser_id(userId);
        RequestManager.getInstance().sendRequest("user_getUserdataForUser", params, new RespondCallback() {
            @Override
            public void onOK(RespondInitial r) {
                // Stays null on any parse error, including a missing tag or "source" key; the
                // error is only logged.
                UserInfo info = null;
                try {
                    // The tag's "source" holds the UserInfo JSON.
                    info = new Gson().fromJson(new JSONObject(r.getTag()).getString("source"), UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply can arrive after the fragment is detached; the card is then not
                // touched.
                if (info != null && isAdded()) {
                    userInfo = info;
                    nameView.setText(info.getNickname());
                    // E.g. user_id "123" shows "ID:123".
                    idView.setText("ID:" + info.getUser_id());
                    fansView.setText("粉丝 " + info.getFans_count());
                    attentionView.setText("关注 " + info.getFollow_count());
                    praiseView.setText("赞 " + info.getPraise_count());
                    ImageUtils.displayImage(info.getImage(), avatarView);
                }
            }

            // A failed request leaves the card and userInfo as they were.
            @Override
            public void onFail(RespondInitial r) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id without a case, and onClick then returns without opening anything.
        Class<?> target = null;
        boolean needInfo = false;
        switch (v.getId()) {
            case R.id.btnMeLogin:
                target = LoginActivity.class;
                break;
            // The avatar and the edit entry fall through to the same screen.
            case R.id.ivMeIcon:
            case R.id.tvMeEditInfo:
                target = EditInfoActivity.class;
                needInfo = true;
                break;
            case R.id.tvMeFans:
                target = FansActivity.class;
                needInfo = true;
                break;
            case R.id.tvMeAttention:
                target = AttentionActivity.class;
                needInfo = true;
                break;
            case R.id.tvMePraise:
                target = PraiseActivity.class;
                needInfo = true;
                break;
            case R.id.tvMeLog:
                target = MyLogActivity.class;
                break;
            case R.id.tvMePet:
                target = MyPetActivity.class;
                break;
            case R.id.tvMeCollect:
                target = CollectionActivity.class;
                break;
            case R.id.tvMeDraft:
                target = DraftBoxActivity.class;
                break;
            case R.id.tvMeMsg:
                target = MsgListActivity.class;
                break;
            case R.id.tvMeBlacklist:
                target = BlacklistActivity.class;
                break;
            case R.id.tvMeChangePwd:
                target = ChangePwdActivity.class;
                break;
        }
        if (target == null) {
            return;
        }
        Intent intent = new Intent(mActivity, target);
        if (needInfo) {
            // These screens read the user's own UserInfo, which arrives with loadUserInfo.
            if (userInfo == null) {
                ToastUtils.showToast("数据正在加载中，请稍后重试...");
                return;
            }
            // putExtra accepts the object only because UserInfo is Serializable or Parcelable.
            intent.putExtra("user_info", userInfo);
        }
        startActivity(intent);
    }
}
