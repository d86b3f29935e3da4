/*
 * Chat screen for one partner built on the EaseUI widgets: onCreate reads the partner's ticket
 * from the intent, looks up the stored BrivobexUser or requests it from the server, then builds
 * the title bar, message list and input menu and loads history. loadMessages opens the EMClient
 * conversation, marks it read and tops it up from storage; setupMessageList then binds the list
 * and sets initialized, which sendToConversation checks before scrolling to the newest message.
 * Photos from the camera or gallery return through onActivityResult and are sent as image
 * messages. The message listener is added in onResume and removed in onStop.
 */
package com.garnonia.chongwu.me.msg;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.util.PathUtil;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.BrivobexUser;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.dao.DB;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.io.File;
import java.util.List;

/**
 * Description: 聊天类
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /** 单聊类型 */
    final static int SINGLE_TYPE_CODE = 1;
    /** 群聊类型 */
    final static int GROUP_TYPE_CODE = 2;
    /** 聊天室类型 */
    final static int ROOM_TYPE_CODE = 3;

    /** 单聊类型 */
    protected static final int CHAT_TYPE_SINGLE = 1;
    /** 群聊类型 */
    protected static final int CHAT_TYPE_GROUP = 2;
    /** 聊天室类型 */
    protected static final int CHAT_TYPE_ROOM = 3;

    /** 聊天列表控件 */
    protected EaseChatMessageList messageList;
    /** 刷新控件 */
    protected SwipeRefreshLayout refreshLayout;
    /** 聊天列表 */
    protected ListView listView;
    /** 消息输入控件 */
    EaseChatInputMenu inputMenu;
    /** 语音录制控件 */
    protected EaseVoiceRecorderView voiceRecorder;

    /** 聊天类型 */
    protected int chatType;
    /** 是否是第一次加载 */
    protected boolean hasLoaded;
    /** 是否已初始化 */
    private boolean initialized;

    /** 和谁聊天, 值为[用户Ticket、群组Id、聊天室Id] */
    String chatId = "";
    /** 环信用户(此处记录单聊用户) */
    BrivobexUser chatUser = null;

    /** 环信对话 */
    protected EMConversation conversation;
    /** 剪贴板 */
    protected ClipboardManager clipboard;

    /** 来源, 为1时显示标题栏右侧按钮 */
    private int fromSource = 0;

    /** 拍摄的照片文件 */
    protected File cameraFile;

    /** 消息EMMessageListener监听器 */
    private EMMessageListener messageListener = new ChatMessageListener(this);

    protected boolean autoRefresh = true;

    /**
     * Target size of the in-memory page: loadMessages tops the conversation up from storage to at
     * most this many. Example: 5 in memory and 40 in total loads 20 - 5 = 15 more.
     */
    protected int pageSize = 20;


    /** 扩展相关变量 */
    protected int[] menuTitles = {
            R.string.attach_take_pic,
            R.string.attach_picture
    };
    protected int[] menuIcons = {
            R.drawable.ease_chat_takepic_selector,
            R.drawable.ease_chat_image_selector
    };
    /**
     * Ids for the extend-menu items, matched by ExtendMenuItemListener; registerExtendMenu reads
     * menuTitles, menuIcons and this array by the same index, so all three must keep the same
     * length and order.
     */
    protected int[] menuIds = {
            1,
            2
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        setStatusBarColor(R.color.color_00);

        initBaseViews();

        // 接收数据
        chatType = CHAT_TYPE_SINGLE;
        // Null if the intent lacks "CHAT_CHATID"; the value is used as is for the conversation id
        // and as each message's recipient.
        chatId = getIntent().getStringExtra("CHAT_CHATID");
        // 转义单引号, 防止拼接的查询条件被篡改
        String safeChatId = chatId == null ? null : chatId.replace("'", "''");
        // With quotes doubled, an id such as a'b goes into the condition as a''b.
        chatUser = DB.selectOneItem("", BrivobexUser.class, "user_ticket = '"+ safeChatId+"'");
        // With no stored user the title is left unset here and loadChatUser asks the server; until
        // chatUser is set, tapping tvTitleRight does nothing.
        if (chatUser == null) {
            loadChatUser(chatId);
        } else {
            findTextView(R.id.tvTitleName).setText(chatUser.getNickname());
        }

        fromSource = getIntent().getIntExtra("from", 0);

        // Runs after chatId, chatUser and fromSource are set, since the title button and the
        // conversation depend on them.
        initViews();

        initData();


    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findView(R.id.btnTitleBack).setOnClickListener(this);
        findView(R.id.tvTitleRight).setOnClickListener(this);

        findView(R.id.tvTitleRight).setVisibility(fromSource == 1 ? View.VISIBLE : View.GONE);


        initMessageList();

        inputMenu = (EaseChatInputMenu) findView(R.id.input_menu);

        registerExtendMenu();

        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new ChatInputListener(this));


    }

    private void initMessageList() {
        messageList = (EaseChatMessageList) findView(R.id.message_list);
        // onCreate sets chatType to CHAT_TYPE_SINGLE before initViews, so on that path user nicks
        // are not turned on.
        if (chatType != CHAT_TYPE_SINGLE)
            messageList.setShowUserNick(true);

        // The avatar saved as USER_IMAGE by LoginManager.saveUserInfo is passed to the list as its
        // to-avatar URL.
        String head = SharedPrefsManager.getInstance().getString("USER_IMAGE", "");
        messageList.setToAvaterUrl(head);

        listView = messageList.getListView();

        voiceRecorder = (EaseVoiceRecorderView) findView(R.id.voice_recorder);

        refreshLayout = messageList.getSwipeRefreshLayout();
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

    }

    protected void registerExtendMenu() {
        // One item is registered per title; if menuIcons or menuIds were shorter than menuTitles,
        // this loop would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < menuTitles.length; i++) {
            inputMenu.registerExtendMenuItem(menuTitles[i], menuIcons[i], menuIds[i], new ExtendMenuItemListener());
        }

    }

    /**
     * 初始化消息列表
     */
    private void initData() {
        // loadMessages runs first, so the conversation is opened, marked read and topped up before
        // setupMessageList binds the list to the same chatId.
        loadMessages();

        setupMessageList();

    }

    /**
     * 加载聊天记录
     */
    protected void loadMessages() {
        /** 获取当前会话 */
        conversation = EMClient.getInstance().chatManager().getConversation(chatId, EaseCommonUtils.getConversationType(chatType), true);
        // 把此会话的未读数标记为0
        conversation.markAllMessagesAsRead();
        final List<EMMessage> msgs = conversation.getAllMessages();
        // A null list counts as zero messages.
        int msgCount = msgs != null ? msgs.size() : 0;
        // 如果聊天记录数少于可加载数，从DB获取消息并加载到ListView
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            // Storage is read only when it holds more than memory and memory has fewer than
            // pageSize; the first in-memory message's id anchors the read, or null when memory is
            // empty. Example: 3 in memory, 50 in total and pageSize 20 asks for 17 more.
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }

    }

    protected void setupMessageList() {
        messageList.init(chatId, chatType, null);
        bindItemClick();

        messageList.getListView().setOnTouchListener(new ChatTouchListener(this));

        // Set last, so sendToConversation refreshes and scrolls the list only after it is bound; a
        // message sent earlier is still sent but the list is not refreshed.
        initialized = true;
    }

    protected void bindItemClick() {
        messageList.setItemClickListener(new MessageClickListener(this));
    }

    /**
     * 显示需要复制或删除等功能功能菜单
     */
    void showMessageMenu(final EMMessage msg) {
        String[] items = new String[]{"复制", "删除"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // MessageMenuListener gets msg and, from the dialog, the index of the tapped label: 0 for
        // copy, 1 for delete.
        dialog.setItems(items, new MessageMenuListener(this, msg));
        dialog.create().show();
    }

    /** 加载单聊用户(若本地数据库DB中未保存该用户信息，则从服务器端加载) */
    private void loadChatUser(String ticket) {
        RPClassUser rpClassUser = new RPClassUser();
        // Pairs the logged-in user's saved user_id with the partner's ticket; UserInfoCallback
        // receives the reply.
        rpClassUser.setUser_id(SharedPrefsManager.getInstance().getString("user_id", ""));
        rpClassUser.setData(ticket);
        RequestManager.getInstance().sendRequest("user_BatchGetUserDataForUserMain", rpClassUser, new UserInfoCallback(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener stays registered from each onResume to the following onStop, so
        // ChatMessageListener only sees messages in that span.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.tvTitleRight:
                if (chatUser != null) {
                    Intent i = new Intent(ChatActivity.this, PersonalInfoOtherActivity.class);
                    i.putExtra("user_id", chatUser.getUser_id());
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当照相或从相册中选择对返回的结果进行处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery sends nothing.
        if (resultCode == RESULT_OK) {
            // 拍照
            if (requestCode == 2) {
                // Code 2 is the one openCamera uses; the photo is sent only if the camera wrote
                // the file.
                if (cameraFile != null && cameraFile.exists())
                    sendImage(cameraFile.getAbsolutePath());
            } else if (requestCode == 3) { // 发送本地图片
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        handlePickedUri(uri);
                    }
                }
            }

        }
    }

    /**
     * 相册获取图片的Uri后进一步处理
     */
    protected void handlePickedUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        // With a cursor, the DATA column of its first row is taken as the file path; a null path
        // or the string "null" shows the not-found toast.
        if (null != cursor) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            String imagePath = cursor.getString(columnIndex);
            cursor.close();
            if (imagePath != null && !"null".equals(imagePath)) {
                sendImage(imagePath);
            } else {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            // 无法查询时按文件路径处理
            File file = new File(uri.getPath());
            // With no cursor, uri.getPath() is tried directly as a file path.
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                sendImage(file.getAbsolutePath());
            }
        }

    }

    /**
     * 拍照
     */
    protected void openCamera() {
        // Stops before cameraFile is created or the camera is started.
        if (!EaseCommonUtils.isExitsSdcard()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The name joins the current chat user with the time in milliseconds, so each shot gets
        // its own file; onActivityResult sends it on code 2.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        // 创建父目录
        cameraFile.getParentFile().mkdirs();
        // 启动系统相机
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                2);
    }

    /**
     * 打开相册
     */
    protected void openGallery() {
        Intent intent;
        // Below API 19 a generic image GET_CONTENT picker is used, from 19 on ACTION_PICK on
        // external images; both return under code 3 to onActivityResult.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }


    /**
     * 扩展物的Item监听器
     */
    class ExtendMenuItemListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // Ids follow menuIds: 1 opens the camera, 2 the gallery; others are ignored.
            switch (itemId) {
                case 1:
                    openCamera();
                    break;
                case 2:
                    openGallery();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(EMMessage message) {
        // Resets the status to CREATE before sending; unlike sendToConversation it sets no chat
        // type, does not check initialized and refreshes without scrolling to the last item.
        message.setStatus(EMMessage.Status.CREATE);
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // 刷新ui
        messageList.refresh();

    }


    /**************************
     * 消息发送
     **********************************/
    /**
     * 发送文本消息
     */
    protected void sendText(String content) {
        sendToConversation(EMMessage.createTxtSendMessage(content, chatId));
    }

    /**
     * 发送表情
     */
    protected void sendExpression(String emojiconId, String emojiconIdentityCode) {
        sendToConversation(EaseCommonUtils.createExpressionMessage(chatId, emojiconId, emojiconIdentityCode));
    }

    /**
     * 发送语音消息
     */
    protected void sendVoice(String filePath, int timeLength) {
        sendToConversation(EMMessage.createVoiceSendMessage(filePath, timeLength, chatId));
    }

    /**
     * 发送图片
     */
    protected void sendImage(String imagePath) {
        sendToConversation(EMMessage.createImageSendMessage(imagePath, false, chatId));
    }

    /**
     * 发送位置消息
     */
    protected void sendLocation(double latitude, double longitude, String address) {
        sendToConversation(EMMessage.createLocationSendMessage(latitude, longitude, address, chatId));
    }

    /**
     * 发送视频消息
     */
    protected void sendVideo(String videoPath, String thumbPath, int videoLength) {
        sendToConversation(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, chatId));
    }

    /**
     * 发送文件
     */
    protected void sendFile(String filePath) {
        sendToConversation(EMMessage.createFileSendMessage(filePath, chatId));
    }

    /**
     * 发送消息
     */
    protected void sendToConversation(EMMessage message) {
        // Null messages are dropped; single chats keep the message's default chat type, and only
        // group and room types are set explicitly.
        if (message != null) {
            if (chatType == CHAT_TYPE_GROUP) // 群聊
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if (chatType == CHAT_TYPE_ROOM) // 聊天室
                message.setChatType(EMMessage.ChatType.ChatRoom);

            // 发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            if (initialized)
                messageList.refreshSelectLast();
        }
    }


}
