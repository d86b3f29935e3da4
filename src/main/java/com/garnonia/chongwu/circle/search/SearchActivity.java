/*
 * Shows a paged list of camera posts matching a search. The keyboard's search key, or clearing the
 * input, calls loadData, which sends a request; SearchResponseCallback then fills resultAdapter,
 * sets totalRows and loadingMore, and switches between the list and the empty view. Scrolling to
 * the bottom while fewer than totalRows items are loaded asks for the next page of ten with the
 * same keyword. Tapping a row opens a live, image or video detail screen, chosen by the post's
 * status and type. The shared fields are package-private because the callback and the clear
 * runnable read and write them.
 */
package com.garnonia.chongwu.circle.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity implements TextWatcher, OnClickListener, OnScrollListener,
        OnItemClickListener, OnEditorActionListener {

    private ImageButton clearButton;
    private EditText searchInput;
    private ListView resultList;
    private ImageView emptyView;
    SearchResultAdapter resultAdapter;
    /**
     * Total match count from the last response; compared with the loaded count to decide whether
     * another page exists.
     */
    int totalRows = 0;
    /**
     * True while a next-page request is in flight; set in loadData and cleared by the callback on
     * success or failure, so repeated idle stops at the bottom don't request the same page twice.
     */
    boolean loadingMore;
    /**
     * Keyword reused for next-page requests; it changes only on the search key or the delayed
     * clear, not while typing.
     */
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setStatusBarColor(R.color.color_00);
        initBaseViews();

        initViews();
        // An empty keyword on start loads the first page with no filter.
        loadData("", false);
    }

    private void initViews() {
        resultList = (ListView) findViewById(R.id.lv_search);
        resultList.setOnItemClickListener(this);
        resultAdapter = new SearchResultAdapter(this);
        resultList.setAdapter(resultAdapter);

        clearButton = ((ImageButton) findView(R.id.btnClear));
        searchInput = (EditText) findViewById(R.id.editSearch);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        resultList.setOnScrollListener(this);

        clearButton.setOnClickListener(this);
        emptyView = ((ImageView) findView(R.id.emptyView));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 按下键盘上的搜索键
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(v);
            keyword = v.getText().toString();
            loadData(keyword, false);
            ret = true;
        }
        return ret;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // Emptying the box, by typing or by the clear button, reloads the unfiltered first
            // page after 500 ms through SearchClearRunnable; each time the text becomes empty,
            // another delayed reload is posted.
            new Handler().postDelayed(new SearchClearRunnable(this), 500);
        }
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.btnClear:
                searchInput.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoInfo videoInfo = resultAdapter.getItem(position).getCamera();
        Intent i;
        // Status "2" is checked first, so such a post opens live play even if its type_id is 4;
        // otherwise type 4 opens the image screen and every other type opens the video screen.
        if ("2".equals(videoInfo.getStatus()))
            i = new Intent(this, LivePlayActivity.class);
        else if (videoInfo.getType_id() == 4)
            i = new Intent(this, ImageDetailActivity.class);
        else{
            i = new Intent(this, VideoDetailActivity.class);
        }
        i.putExtra("CAMERAID", videoInfo.getCamera_id());
        startActivity(i);
    }

    void loadData(String keyword, boolean loadMore) {
        RPClassCamera req = new RPClassCamera();
        req.setUser_id(SharedPrefsManager.getInstance().getString("user_id", ""));
        req.setKeyword(keyword);
        req.setPs("10");
        if (loadMore) {
            // Next page number from the loaded count: with 20 items this is 1 + 20 / 10 = 3,
            // computed as an int before the string append; 25 items also give 3.
            req.setPi(1 + resultAdapter.getList().size() / 10 + "");
            loadingMore = true;
        } else {
            req.setPi("1");
        }

        // The callback is told whether this is a next-page load, so it appends instead of
        // replacing and then clears loadingMore.
        RequestManager.getInstance().sendRequest("camera_SearchCameraForCameraMain", req,
                new SearchResponseCallback(this, loadMore));
    }

    final void updateEmptyState() {
        if (resultAdapter != null) {
            if (resultAdapter.getList().size() == 0) {
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                resultList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 滑动停止
            if (view.getLastVisiblePosition() == view.getCount() - 1) { // 列表底部
                // More is loaded only while fewer items are held than the server's total; once
                // they are equal, each idle stop at the bottom shows the no-more toast instead.
                if (resultAdapter.getList().size() < totalRows) {
                    if (!loadingMore) loadData(keyword, true);
                } else
                    ToastUtils.showToast("已无更多");
            }
        } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideSoftInput(); // 列表滚动
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
