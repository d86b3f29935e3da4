/*
 * Shows the target user's logs in a grid, ten per page. The page-1 request is sent on attach, on
 * create and on reload, and the scroll listener can ask for the next page. Responses go to
 * PersonalLogLoadCallback, which is told whether the request was a first page or a further page.
 * updateEmptyView swaps between the grid and an empty image depending on how many items the
 * adapter holds.
 */
package com.garnonia.chongwu.me.personalOther;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import widget.MyFragment;

public class PersonalLogFragment extends MyFragment implements SwipeRefreshLayout.OnRefreshListener{

    PersonalLogAdapter logAdapter;
    int pageIndex;
    /**
     * Set to true when loadLogs(true) sends a next-page request.
     */
    boolean loadingMore;

    private GridView logGrid;
    private ImageView emptyView;

    private String currentUserId;

    private String targetUserId;

    @Override
    public void onCreate(Bundle saveState){
        super.onCreate(saveState);

        mView = mInflater.inflate(R.layout.fragment_personal_log, null);
        reload();
        initViews();
        initListeners();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        PersonalInfoOtherActivity activityP = (PersonalInfoOtherActivity) activity;
        currentUserId = SharedPrefsManager.getInstance().getString("user_id");
        targetUserId = activityP.getTargetUserId();
        // The page-1 request starts as soon as the ids are known from the activity.
        loadLogs(false);
    }

    public void reload(){
        loadLogs(false);
    }

    private void initViews(){
        logGrid = (GridView) mView.findViewById(R.id.gvLog);
        logAdapter = new PersonalLogAdapter(getActivity());
        logGrid.setAdapter(logAdapter);
        emptyView = (ImageView)mView.findViewById(R.id.emptyView);
        logGrid.setOnScrollListener(new PersonalLogScrollListener(this));
    }

    private void initListeners(){

    }

    @Override
    public void onRefresh() {
        loadLogs(false);
    }

    /**
     * more=false always asks for page 1. more=true works out the next page from the number of
     * items held, which needs logAdapter to exist.
     */
    final void loadLogs(boolean more){
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(currentUserId);
        params.setTargetuser_id(targetUserId);
        params.setPs("10");
        if(more){
            // Integer division over a page size of 10. With 20 items this asks for page 3, and
            // with 25 items it also asks for page 3.
            params.setPi("" + ((logAdapter.getList().size() / 10) + 1));
            loadingMore = true;
        }else{
            params.setPi("1");
        }
        RequestManager.getInstance().sendRequest("camera_getMycameraForList", params, new PersonalLogLoadCallback(this, more));
    }

    /**
     * Does nothing before initViews has built the adapter. An empty list hides the grid and shows
     * the empty image.
     */
    final void updateEmptyView(){
        if(logAdapter != null){
            if(logAdapter.getList().size() > 0){
                logGrid.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else{
                logGrid.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
