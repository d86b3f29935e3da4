/*
 * Overlays a live video with an audience avatar row, a scrolling chat list, a comment editor and a
 * heart (praise) counter, and keeps them in step with commands from the chat group named by
 * group_id. Command messages from EMClient are parsed in mMsgListener and, like the public add,
 * join, leave and show methods, turned into messages on the shared handler, so the changes they
 * cause run on the handler's thread. Praise uses three counters: taps waiting to be reported, the
 * total known from taps and broadcasts, and the total already shown. When liveinteraction_type is
 * 2, a 3-second loop reports taps, and a 50 ms loop animates the gap between the last two
 * counters. Callers must call setData before sending comments or tapping, onResume to start
 * receiving commands, and onDestroy to stop them, after which the handler is null.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivobex.chat.EmMessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.common.emotion.EmojiSpanBuilder;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveInteractionLayout extends RelativeLayout implements View.OnClickListener {

    String TAG = "LiveInteractionLayout";
    BaseActivity baseActivity;
    VideoInfo videoInfo;
    ImageView ivUserCluster;
    TextView_ZW tvUserCluster;
    List<Audience> mJoinUsers;
    RecyclerView lvTalk;
    private RecyclerView lvUsers;
    private ImageView ivComment;
    RelativeLayout layoutBottom;
    EditComentLayout layoutEditComment;
    private BubblingView bvPraise;
    private RelativeLayout layoutPraise;
    private TextView_ZW tvPraise;
    /**
     * Total hearts known to this view: the count from setData, plus HEART_ACTION broadcasts, plus
     * local taps; the heartbeat loop animates until alreadyPraiseCount reaches it.
     */
    long serverPraiseCount;
    /**
     * Local taps not yet reported; zeroed when a batch goes out and refilled when that batch
     * fails.
     */
    int praiseCountSend;
    /**
     * Hearts already shown in tvPraise; only showPraiseAnimation raises it, by one per call.
     */
    long alreadyPraiseCount;
    /**
     * Told with what 500 when a LEAVE_OUT command arrives; while it is null that command has no
     * effect.
     */
    Handler mActivityHandler = null;
    private Activity activity;
    String group_id;

    /**
     * Only the value 2 enables heart taps and the 3-second report loop.
     */
    private  int liveinteraction_type;

    public LiveInteractionLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveInteractionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveInteractionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // The context must be an Activity or this cast throws ClassCastException; the layout is
        // inflated with this view as its parent, so its views become children here.
        activity = (Activity) context;
        activity.getLayoutInflater().inflate(R.layout.layout_live_interaction, this);
        mJoinUsers = new ArrayList<>();
        initView(context);
        // initView must run first, because the listeners are set on the views it looks up.
        initListeners();
    }

    private void initView(Context context) {
        ivComment = (ImageView) findViewById(R.id.ivComment);
        lvUsers = (RecyclerView) findViewById(R.id.lvUsers);
        tvUserCluster = (TextView_ZW) findViewById(R.id.tvUserCluster);
        ivUserCluster = (ImageView) findViewById(R.id.ivUserCluster);
        lvTalk = (RecyclerView) findViewById(R.id.lvTalk);
        lvTalk.setEnabled(false);
        layoutBottom = (RelativeLayout) findViewById(R.id.layoutBottom);
        layoutPraise = (RelativeLayout) findViewById(R.id.layoutPraise);
        tvPraise = (TextView_ZW) findViewById(R.id.tvPraise);
        bvPraise = (BubblingView) findViewById(R.id.bvPraise);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvUsers.setLayoutManager(layoutManager);
        userAdapter = new UserAdapter(context);
        lvUsers.setAdapter(userAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, adapter position 0 is drawn at the bottom, so the newest chat line,
        // inserted at 0, appears at the bottom and scrollToPosition(0) keeps it in view.
        layoutManager1.setReverseLayout(true);
        lvTalk.setLayoutManager(layoutManager1);
        talkAdapter = new TalkAdapter(context);
        lvTalk.setAdapter(talkAdapter);
        layoutEditComment = (EditComentLayout) findViewById(R.id.layoutEditComment);
        // The editor starts hidden; the comment button opens it and a successful send closes it.
        layoutEditComment.show(false);
    }

    private void initListeners() {
        ivComment.setOnClickListener(this);
        layoutPraise.setOnClickListener(this);
        tvUserCluster.setOnClickListener(this);
        lvTalk.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The editor sees every touch first; when autoHind reports it handled the event, no child
        // view receives it.
        boolean consumed = layoutEditComment.autoHind(ev);
        if (consumed) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Until this runs, group commands are not delivered to this view.
     */
    public void onResume() {
        EMClient.getInstance().chatManager().addMessageListener(mMsgListener);
        EMClient.getInstance().groupManager().addGroupChangeListener(mGroupChangeListener);//监听群信息
    }

    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(mMsgListener);
        EMClient.getInstance().groupManager().removeGroupChangeListener(mGroupChangeListener);
        // Clearing pending messages stops the self-rescheduling praise and heartbeat loops;
        // because handler is then null, addChatMsg, joinGroup, joinGroupAll, leaveGroup and
        // showAnchor must not be called afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setActivityHandler(Handler activityHandler) {
        this.mActivityHandler = activityHandler;
    }

    int count = 0;

    /**
     * Safe to call from the listener's thread: the line travels in the message Bundle under
     * "comment_str", which the GO_ADD_COMMENT case reads, and appears 200 ms later.
     */
    public void addChatMsg(String msg) {
        Message message = handler.obtainMessage(GO_ADD_COMMENT);
        Bundle b = new Bundle();
        b.putString("comment_str", msg);
        message.setData(b);
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * A null list is dropped; otherwise the whole list is appended to both the count list and the
     * avatar row in one message.
     */
    public void joinGroupAll(ArrayList<Audience> audiences) {
        if (audiences != null) {
            handler.obtainMessage(JOIN_GROUP_BATCH, audiences).sendToTarget();
        }
    }

    /**
     * The string is loaded into ivUserCluster as an image on the handler's thread; it must not be
     * null, since that case calls toString on it.
     */
    public void showAnchor(String ivHost) {
        handler.obtainMessage(SHOWANCHOR, ivHost).sendToTarget();
    }

    /**
     * Null is dropped; duplicates are not checked on this path, only on the JOIN_GROUP command
     * path.
     */
    public void joinGroup(Audience audience) {
        if (audience != null) {
            handler.obtainMessage(JOIN_GROUP, audience).sendToTarget();
        }
    }


    /**
     * The leaving user is matched by ticket in the LEAVE_GROUP case, so the passed audience needs
     * only a user ticket.
     */
    public void leaveGroup(Audience audience) {
        if (audience != null) {
            handler.obtainMessage(LEAVE_GROUP, audience).sendToTarget();
        }
    }


    public void setData(final BaseActivity baseActivity, VideoInfo videoInfo, String group_id, int liveinteraction_type) {
        this.liveinteraction_type = liveinteraction_type;
        this.baseActivity = baseActivity;
        this.videoInfo = videoInfo;
        this.group_id = group_id;
        // Both counters start equal, so hearts already counted on the server do not replay; only
        // later additions to serverPraiseCount are animated.
        serverPraiseCount = videoInfo.getHeart_count();
        alreadyPraiseCount = serverPraiseCount;
        tvPraise.setText(TextFormatUtils.formatCount(alreadyPraiseCount));
        layoutEditComment.initData(videoInfo.getCamera_id(), true, new EditComentLayout.IOnSendCommentListeners() {
            @Override
            public void onSendComment(boolean bSend, String comment) {
                if (bSend) {
                    Log.v("good",comment);
                    sendMsg(comment);
                    // The editor is hidden after the same 200 ms delay that addChatMsg gives the
                    // echoed line.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutEditComment.show(false);
                        }
                    }, 200);
                }
            }
        }, new EditComentLayout.IOnShowListeners() {

            @Override
            public void onShowComment(boolean show) {
                // Opening the editor hides the bottom bar and closing it restores the bar, so the
                // two are never shown together.
                if (show) {
                    layoutBottom.setVisibility(GONE);
                } else {
                    layoutBottom.setVisibility(VISIBLE);
                }
            }
        });

        // GO_SEND_PRAISE reschedules itself, so this one call keeps the report loop running until
        // onDestroy clears the handler.
        if(liveinteraction_type==2){
            handler.sendEmptyMessageDelayed(GO_SEND_PRAISE, 3000);//每3秒上报赞数，同时广播赞数
        }

    }

    public void sendMsg(String msg) {
        String chat_room = group_id;
        // With no group id, nothing is sent and no local line is added.
        if (!TextUtils.isEmpty(chat_room)) {
            EmMessageUtil.sendAttributeCmd("GROUP_MSG", msg, chat_room, 2);
            // The sender's own line is added to the list here, prefixed with the nickname stored
            // under "USER_NICK".
            addChatMsg(SharedPrefsManager.getInstance().getString("USER_NICK") + ": " + msg);
        }
    }

    /**
     * Message codes for the shared handler; each value must stay distinct within this set.
     */
    private static final int GO_ADD_COMMENT = 10050;
    private static final int JOIN_GROUP = 10051;
    private static final int LEAVE_GROUP = 10052;
    private static final int JOIN_GROUP_BATCH = 10053;
    private static final int SHOWANCHOR = 10054;
    private static final int GO_SEND_PRAISE = 8;
    private static final int GO_HEART_BEAT = 9;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivComment:
                layoutEditComment.show(true);
                break;
            // A click routed to the chat list counts as a heart tap, the same as the heart button.
            case R.id.lvTalk:
                onClickPraise();
                break;
            case R.id.layoutPraise:
                //点赞
                onClickPraise();
                break;
            case R.id.tvUserCluster:
                //显示观众图像列表
                if (lvUsers.getVisibility() != View.VISIBLE) {
                    lvUsers.setVisibility(View.VISIBLE);
                } else {
                    lvUsers.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows exactly one heart: it raises alreadyPraiseCount by one, refreshes the text and
     * launches a bubble.
     */
    final void showPraiseAnimation() {
        ++alreadyPraiseCount;
        tvPraise.setText(TextFormatUtils.formatCount(alreadyPraiseCount));
        int[] location = new int[2];
        layoutPraise.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        // The bubble starts at the button's horizontal centre and half its height above its top
        // edge; the layout-param sizes give these offsets only when the layout declares fixed
        // sizes for the button.
        location[0] += (layoutPraise.getLayoutParams().width * 0.5f);
        location[1] -= (layoutPraise.getLayoutParams().height * 0.5f);

        bvPraise.launchBubbling(location);
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the Looper of the thread that
     * constructs this view; command-driven changes to mJoinUsers, the adapters and the counters
     * all pass through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case GO_SEND_PRAISE: {

                    // Taps are sent in batches: nothing is sent when no taps happened in the last
                    // 3 seconds, and the counter is zeroed when a batch is sent and the batch is
                    // added back on failure, so a failed batch is sent again with later taps added.
                    if (praiseCountSend != 0) {
                        final int praiseSent = praiseCountSend;
                        praiseCountSend = 0;
                        // praiseSent is a fixed copy, so taps made while the request is pending
                        // land in the zeroed counter and go out with the next batch.
                        SocialController.getInstance().send_heart(videoInfo, praiseSent, new RespondCallback() {
                            @Override
                            public void onOK(RespondInitial initial) {
                                // Once the server accepts the batch, the same count is sent to the
                                // group through EmMessageUtil.sendHeartbeat.
                                EmMessageUtil.sendHeartbeat(praiseSent, group_id);
                            }


                            @Override
                            public void onFail(RespondInitial initial) {
                                praiseCountSend += praiseSent;
                            }
                        });
                    }
                    // Rescheduled whether or not anything was sent, so the loop runs every 3
                    // seconds for as long as the handler exists.
                    handler.sendEmptyMessageDelayed(GO_SEND_PRAISE, 3000);
                }
                break;
                case GO_HEART_BEAT:
                    // Each message shows one heart and queues the next one 50 ms later until the
                    // counts match; for example serverPraiseCount 105 and alreadyPraiseCount 100
                    // give five hearts over about 250 ms, then the chain stops.
                    if (serverPraiseCount > alreadyPraiseCount) {
                        //显示点赞动画
                        showPraiseAnimation();
                        handler.sendEmptyMessageDelayed(GO_HEART_BEAT, 50);
                    }
                    break;
                case GO_ADD_COMMENT:
                    talkAdapter.addItem(msg.getData().getString("comment_str"));
                    lvTalk.scrollToPosition(0);
                    break;
                case JOIN_GROUP:
                    Audience user = (Audience) msg.obj;
                    if (user != null) {
                        mJoinUsers.add(user);
                        // The count comes from mJoinUsers, which is appended to, while the avatar
                        // row gets the newcomer at the front, so the row shows the newest joiners
                        // first.
                        tvUserCluster.setText("" + mJoinUsers.size());
                        userAdapter.addItem(0, user);
                    }
                    break;
                case JOIN_GROUP_BATCH:
                    ArrayList<Audience> audiences = (ArrayList<Audience>) msg.obj;
                    if (audiences != null) {
                        mJoinUsers.addAll(audiences);
                        tvUserCluster.setText("" + mJoinUsers.size());
                        // Batch users are appended to the end of both lists, unlike single joins.
                        userAdapter.addItems(audiences);
                    }
                    break;
                case LEAVE_GROUP:
                    Audience uLeave = (Audience) msg.obj;
                    if (uLeave != null) {

                        // Only the first entry with the same user ticket is removed; if none
                        // matches, the count is just refreshed.
                        int index = -1;
                        int size = mJoinUsers.size();
                        for (int i = 0; i < size; i++) {
                            if (uLeave.getUser().getUser_ticket().equals(mJoinUsers.get(i).getUser().getUser_ticket())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            mJoinUsers.remove(index);
                        }
                        tvUserCluster.setText("" + mJoinUsers.size());
                        // Rebuilding from mJoinUsers puts the avatar row into join order, so
                        // single joiners shown at the front move back to their join position;
                        // addItems also does the refresh that clear skips.
                        userAdapter.clear();
                        userAdapter.addItems(mJoinUsers);
                    }
                    break;
                case SHOWANCHOR:
                    String ivHost = msg.obj.toString();
                    ImageUtils.displayImage(ivHost, ivUserCluster);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only command messages are handled; ordinary messages, acknowledgements and changes are
     * ignored.
     */
    EMMessageListener mMsgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

        }

        // Each command is routed by its action string; an empty action skips the message without
        // logging, and an unknown action is only logged.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            JSONObject json;
            for (final EMMessage message : messages) {
                EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
                String action = cmdBody.action();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("GROUP_MSG")) {
                        //处理群消息
                        try {
                            // A GROUP_MSG command carries a JSON attribute of the same name with
                            // USER_NICK and MSG_CONTENT; if a key is missing, getString throws and
                            // the line is dropped.
                            json = message.getJSONObjectAttribute("GROUP_MSG");
                            if (json != null) {
                                LogUtils.error(TAG, json.toString());
                                String USER_NICK = json.getString("USER_NICK");
                                String MSG_CONTENT = json.getString("MSG_CONTENT");
                                String content = USER_NICK + ":" + MSG_CONTENT;
                                addChatMsg(content);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals("JOIN_GROUP")) {
                        final UserInfo user = new UserInfo();
                        try {
                            json = message.getJSONObjectAttribute("USER");
                            if (json != null) {
                                LogUtils.error(TAG, json.toString());
                            }
                            // If the USER attribute is null or has no USER_TICKET, an exception is
                            // thrown before the ticket is set and the check in the catch skips
                            // this command; a missing USER_IMAGE alone keeps a user with a ticket
                            // and no image.
                            user.setUser_ticket(json.getString("USER_TICKET"));
                            user.setImage(json.getString("USER_IMAGE"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (user.getUser_ticket() == null) {
                                continue;
                            }
                        }
                        final Audience audience = new Audience();
                        audience.setUser(user);
                        // The duplicate check is posted so it reads the avatar list on the
                        // handler's thread, the same thread that changes it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 判断该观众是否重复，重复则不添加，不重复添加
                                boolean isNew = true;
                                for (Audience item : userAdapter.getUsers()) {
                                    if (item.getUser().getUser_ticket().equals(user.getUser_ticket())) {
                                        isNew = false;
                                        break;
                                    }
                                }
                                if (isNew) {
                                    // dispatchMessage runs the JOIN_GROUP case at once inside this
                                    // runnable instead of queueing it, so no other message can run
                                    // between the duplicate check and the add.
                                    handler.dispatchMessage(handler.obtainMessage(JOIN_GROUP, audience));
                                }
                            }
                        });
                    } else if (action.equals("LEAVE_GROUP")) {
                        UserInfo user = new UserInfo();
                        try {
                            json = message.getJSONObjectAttribute("USER");
                            if (json != null) {
                                LogUtils.error(TAG, json.toString());
                            }
                            // Parsed like JOIN_GROUP: a command whose ticket cannot be read is
                            // skipped.
                            user.setUser_ticket(json.getString("USER_TICKET"));
                            user.setImage(json.getString("USER_IMAGE"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (user.getUser_ticket() == null) {
                                continue;
                            }
                        }
                        Audience audience = new Audience();
                        audience.setUser(user);
                        // Only the ticket matters from here on; the LEAVE_GROUP case matches on
                        // it.
                        leaveGroup(audience);
                    } else if (action.equals("HEART_ACTION")) {
                        int HEART_ACTION = 0;
                        try {
                            json = message.getJSONObjectAttribute("HEART_NUM");
                            if (json != null) {
                                LogUtils.error(TAG, json.toString());
                            }
                            // Any parse failure leaves the count at 0, which still reaches the
                            // runnable below and restarts the heartbeat with nothing new to show.
                            HEART_ACTION = json.getInt("HEART_NUM");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final int heartNum = HEART_ACTION;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Counts add up: if 3 hearts arrive while 2 are still waiting to
                                // be shown, the gap becomes 5 and a single chain plays all of
                                // them.
                                serverPraiseCount += heartNum;
                                // Removing queued heartbeats first keeps one chain running;
                                // without it each command would start another 50 ms chain and
                                // hearts would play faster.
                                handler.removeMessages(GO_HEART_BEAT);
                                handler.sendEmptyMessage(GO_HEART_BEAT);
                            }
                        });
                    } else if (action.equals("LEAVE_OUT")) {
                        if (mActivityHandler != null) {
                            // Only a handler set through setActivityHandler hears of this command,
                            // as what 500.
                            mActivityHandler.sendEmptyMessage(500);
                        }
                    }
                    // Every command with a non-empty action is logged, whether or not it matched a
                    // case.
                    LogUtils.debug(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));
                }
            }
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

    };

    /**
     * Group events are only logged; none of them changes this view.
     */
    EMGroupChangeListener mGroupChangeListener = new EMGroupChangeListener() {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter,
                                         String reason) {
            LogUtils.error(TAG, "onInvitationReceived->" + groupId);
        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {
            LogUtils.error(TAG, "onInvitationAccpted->" + groupId);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

            // 被拒绝
            LogUtils.error(TAG, "onInvitationDeclined->" + groupId);
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {

            // 被T
            LogUtils.error(TAG, "onUserRemoved->" + groupId);
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {

            // 群被解散
            LogUtils.error(TAG, "onGroupDestroy->" + groupId);
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer,
                                          String reason) {
            LogUtils.error(TAG, "onApplicationReceived->" + groupId);
        }

        // 申请加群被同意
        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            LogUtils.error(TAG, "onApplicationAccept->" + groupId);
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
            LogUtils.error(TAG, "onApplicationDeclined->" + groupId);
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            LogUtils.error(TAG, "onAutoAcceptInvitationFromGroup->" + groupId);
        }
    };
    TalkAdapter talkAdapter;
    UserAdapter userAdapter;

    /**
     * Backs the avatar row; its list is separate from mJoinUsers and is kept in step by the
     * handler cases.
     */
    public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Vholder> {

        private List<Audience> mUsers;
        /**
         * The context is held weakly so the adapter does not keep it alive.
         */
        private WeakReference<Context> mCtx;

        /**
         * Returns the live list, not a copy; the JOIN_GROUP command path reads it to find
         * duplicates.
         */
        public List<Audience> getUsers() {
            return mUsers;
        }

        public UserAdapter(Context ctx) {
            mCtx = new WeakReference<>(ctx);
            mUsers = new ArrayList<>();
        }

        @Override
        public Vholder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vholder(LayoutInflater.from(mCtx.get()).inflate(
                    R.layout.item_user_avater, parent, false));
        }

        @Override
        public void onBindViewHolder(Vholder holder, int position) {
            final Audience audience = mUsers.get(position);
            ImageUtils.displayImage(audience.getUser().getImage(), holder.iv);
            holder.iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audiences that already carry a user id open the dialog at once; the others
                    // are first fetched by ticket through getAud, whose callback opens the dialog.
                    if (!TextUtils.isEmpty(audience.getUser().getUser_id())) {
                        ShareManager.getInstance().showAudienceDialog(baseActivity, audience);
                    } else {
                        getAud(audience.getUser().getUser_ticket());
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        public void removeItem(int position) {
            mUsers.remove(position);
            if (position >= 0) {
                notifyItemRemoved(position);
            }
        }

        class Vholder extends RecyclerView.ViewHolder {
            public Vholder(View itemView) {
                super(itemView);
                iv = (CircleImageView) itemView.findViewById(R.id.ivUserIcon);
            }

            public CircleImageView iv;
        }


        /**
         * Does not notify the view; the caller must follow with reLoad or an add method, as
         * LEAVE_GROUP does with addItems.
         */
        public void clear() {
            mUsers.clear();
        }

        public void reLoad() {
            notifyDataSetChanged();
        }

        public void addItem(Audience audience) {
            mUsers.add(audience);
            notifyDataSetChanged();
        }

        public void addItem(int position, Audience audience) {
            mUsers.add(position, audience);
            notifyDataSetChanged();
        }

        public void addItems(List<Audience> audiences) {
            mUsers.addAll(audiences);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds chat lines as plain strings, newest at index 0.
     */
    public class TalkAdapter extends RecyclerView.Adapter<TalkAdapter.Vholder> {

        private List<String> mUsers;
        private WeakReference<Context> mCtx;

        public TalkAdapter(Context ctx) {
            mCtx = new WeakReference<>(ctx);
            mUsers = new ArrayList<>();
        }

        @Override
        public Vholder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vholder(LayoutInflater.from(mCtx.get()).inflate(
                    R.layout.item_live_talk, parent, false));
        }

        @Override
        public void onBindViewHolder(Vholder holder, int position) {
            // Emoji in the line become 16 dp images; if buildSpan returns null, the holder's text
            // is left as it was.
            SpannableString spannableStringBuilder = EmojiSpanBuilder.getInstance().buildSpan(mUsers.get(position), DensityUtils.dp2px(16), DensityUtils.dp2px(16));
            if (spannableStringBuilder != null) {
                holder.iv.setText(spannableStringBuilder);
            }

        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        public void removeItem(int position) {
            mUsers.remove(position);

            notifyItemRemoved(position);
        }

        class Vholder extends RecyclerView.ViewHolder {
            public Vholder(View itemView) {
                super(itemView);
                iv = (TextView_ZW) itemView.findViewById(R.id.tvLiveTalk);
            }

            public TextView_ZW iv;
        }


        /**
         * Lines are only ever inserted at the front and never trimmed, so the list grows with
         * every message.
         */
        public void addItem(String item) {

            notifyItemInserted(0);
            mUsers.add(0, item);
        }
    }

    /**
     * Handles the reply to getAud: the tag holds JSON whose "source" string is a JSON array of
     * Audience objects, and the first one opens the audience dialog; a parse error or an empty
     * array shows nothing, and failures are ignored.
     */
    RespondCallback respondCallback = new RespondCallback() {
        @Override
        public void onOK(RespondInitial respond) {
            ArrayList<Audience> audiences = null;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(respond.getTag());
                String source = jsonObject.getString("source");
                Gson gson = new Gson();
                audiences = gson.fromJson(source, new TypeToken<ArrayList<Audience>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != audiences && audiences.size() > 0) {
                ShareManager.getInstance().showAudienceDialog(baseActivity, audiences.get(0));
            }
        }


        @Override
        public void onFail(RespondInitial respond) {
        }
    };

    /**
     * Looks up one user by ticket: the request carries the viewer's own user_id from prefs (empty
     * if unset) with the ticket as data, and respondCallback handles the reply.
     */
    void getAud(String ticket) {

        RPClassUser rp = new RPClassUser();
        rp.setUser_id(SharedPrefsManager.getInstance().getString("user_id", ""));
        rp.setData(ticket);
        RequestManager.getInstance().sendRequest("user_BatchGetUserDataForUserMain", rp, respondCallback);
    }

    /**
     * Taps count only when liveinteraction_type is 2.
     */
    public void onClickPraise() {
        if(liveinteraction_type==2){
            ++praiseCountSend;
            // serverPraiseCount rises with each tap because showPraiseAnimation raises
            // alreadyPraiseCount; for example with both at 100 a tap makes both 101, so the
            // heartbeat loop does not replay the tap, while praiseCountSend becomes 1 for the next
            // report.
            ++serverPraiseCount;
            showPraiseAnimation();
        }

    }


}
