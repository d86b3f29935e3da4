/*
 * Shows the user's one-to-one chat conversations with pull-to-refresh. A refresh runs loadData,
 * which collects conversation user names on a background task and posts message 1. handleMessage
 * then requests those users' profiles; BatchUserInfoCallback caches them and posts REFRESH_WHAT,
 * and that case rebuilds the list from the SDK, newest first. SDK listeners are added in onResume
 * and removed in onStop, and the first refresh starts 100 ms after setup.
 */
package com.garnonia.chongwu.me.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.entity.InviteMessage;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.MyAsyncTask;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's one-to-one chat conversations.
 */
public class MsgListActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{

    /**
     * Handler what code for rebuilding the list; name collection posts the literal 1, so the two
     * codes must stay distinct.
     */
    static final int REFRESH_WHAT = 3;

    protected EaseConversationList conversationList;
    protected FrameLayout container;

    Handler handler;

    PtrGifFrameLayout refreshLayout;

    /**
     * Backing list handed to EaseConversationList.init; handleMessage clears and refills it in
     * place, so the widget keeps seeing the same instance.
     */
    protected List<EMConversation> conversations =  new ArrayList<EMConversation>();

    protected EMConversationListener conversationListener = new ConversationUpdateListener(this);

    EMMessageListener messageListener = new ConversationMessageListener(this);

    private List<InviteMessage> inviteMessages;

    /**
     * Comma-separated names, written by LoadConversationsTask on a background thread and read by
     * handleMessage case 1 after that task's post.
     */
    String userNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setStatusBarColor(R.color.color_00);

        // Created on the main thread with this activity as callback, so handleMessage runs on the
        // UI thread.
        handler = new Handler(this);

        inviteMessages = new ArrayList<>();

        initView();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws from the current list right away; fresh data arrives only through loadData.
        if(conversationList != null)
            conversationList.refresh();

        // Paired with the removals in onStop, so SDK conversation changes reach loadData only
        // while the screen is started.
        EMClient.getInstance().chatManager().addConversationListener( conversationListener );
        EMClient.getInstance().chatManager().addMessageListener( messageListener );

    }


    @Override
    protected void onStop()
    {
        super.onStop();
        EMClient.getInstance().chatManager().removeConversationListener( conversationListener );
        EMClient.getInstance().chatManager().removeMessageListener( messageListener );
    }


    private void initView(){
        findTextView(R.id.tvTitleName).setText(getString(R.string.title_msg_list));

        findView(R.id.btnTitleBack).setOnClickListener(this);

        initConversationList();
        initRefresh();
    }

    private void initConversationList(){

        conversationList = (EaseConversationList)findView(R.id.list);
        // Binds the widget to the shared conversations list, which is still empty at this point.
        conversationList.init(conversations);
        conversationList.setOnItemClickListener(new ConversationClickListener(this));
    }

    private void initRefresh(){
        refreshLayout  = (PtrGifFrameLayout)findView(R.id.rotate_header_list_view_frame);
        refreshLayout .setPtrHandler(new PullRefreshHandler(this));

        // Pulling is damped by 1.7 and must reach 1.2 header heights; with pull-to-refresh false
        // the refresh starts on release, and the header is not kept during the refresh.
        refreshLayout .setResistance(1.7f);
        refreshLayout .setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout .setDurationToClose(200);
        refreshLayout .setDurationToCloseHeader(1000);
        refreshLayout .setPullToRefresh(false);
        refreshLayout .setKeepHeaderWhenRefresh(false);

        // autoRefresh makes the layout call PullRefreshHandler.onRefreshBegin, which runs loadData
        // for the first load.
        refreshLayout.postDelayed(new AutoRefreshRunnable(this), 100);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnTitleBack:
                finish();
                break;
        }

    }


    /**
     * Always returns null; its callers use it only to start the background name collection.
     */
    final List<InviteMessage> loadData(){

        MyAsyncTask.execute( new LoadConversationsTask(this));


        return null;
    }


    /**
     * Returns the one-to-one conversations that have messages, newest first.
     */
    protected List<EMConversation> getConversations() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Each pair captures the last message time once, so the sort uses a fixed key even if
        // messages arrive during it.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // read the last-message times while holding the map's lock
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Keeps only Chat-type conversations that have at least one message, so
                // getLastMessage has a message to time.
                if (conversation.getAllMessages().size() != 0 && conversation.getType() == EMConversation.EMConversationType.Chat) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only logged, and the pairs are returned in whatever order they are
        // left in.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new ConversationTimeComparator(this));
    }




    /**
     * Skips posting while a rebuild is already queued, so a burst of requests collapses into one
     * rebuild.
     */
    public void requestRefresh(){
        if(handler.hasMessages(REFRESH_WHAT))
            return;
        handler.sendEmptyMessage(REFRESH_WHAT);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){

            // Sent after names are collected. If there are names, profiles are fetched first and
            // BatchUserInfoCallback posts the rebuild. With no conversations, the list is rebuilt
            // directly and the pull spinner closed here.
            case 1:{
                if(!TextUtils.isEmpty(userNames))
                    fetchUserInfo(userNames);
                else {
                    handler.sendEmptyMessage(REFRESH_WHAT);
                    refreshLayout.refreshComplete();
                }
            }break;

            case REFRESH_WHAT:{
                // Rebuilt in place on the main thread from getConversations; refresh then redraws
                // the widget that shares this list.
                conversations.clear();
                conversations.addAll(getConversations());
                conversationList.refresh();

            }break;
        }

        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Sends the current user id from shared preferences and the comma-separated name list,
     * trailing comma included, to the batch profile endpoint; the reply goes to
     * BatchUserInfoCallback.
     */
    void fetchUserInfo(String names){
        RPClassUser user = new RPClassUser();
        user.setUser_id(SharedPrefsManager.getInstance().getString("user_id", ""));
        user.setData(names);

        RequestManager.getInstance().sendRequest("user_BatchGetUserDataForUserMain", user, new BatchUserInfoCallback(this));

    }



}
