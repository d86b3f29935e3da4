/*
 * Compose screen for a release. The user writes an explanation of up to 140 characters, picks a
 * pet, turns location on or off, toggles at most one share platform and may change the cover. The
 * intent's RELEASE_TYPE decides both the initial content and the submit path: types 0 and 1 edit
 * an existing VideoInfo through a server request, and types 2 and 4 save the RecordVideo as a
 * draft and pass it to an upload service. Type 3 submits a photo whose coverPath must already be
 * set. The location on/off state lives partly in addressInfo and partly in the location label's
 * text.
 */
package com.garnonia.chongwu.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.location.service.LocationCallback;
import com.garnonia.chongwu.common.location.service.LocationHelper;
import com.garnonia.chongwu.common.location.service.LocationInfo;
import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.PhotoPicker;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareHelper;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.component.dao.RecordVideoDao;
import com.garnonia.chongwu.main.adapter.SelectablePetAdapter;
import com.garnonia.chongwu.main.photograph.PhotographActivity;
import com.garnonia.chongwu.main.record.RecordActivity;
import com.garnonia.chongwu.me.draftBox.DraftBoxActivity;

import java.util.ArrayList;
import java.util.List;

import widget.EditTextBanEmoji;
import widget.EmotionView;
import widget.LayoutEmotion;
import widget.TextView_ZW;

/**
 * 发布页面
 */
public class ReleaseActivity extends BaseActivity implements
		View.OnClickListener, LocationCallback{

	//====动态键盘高度适配==================================================
	EmotionView emotionView;
	/**
	 * When true, onResume finishes every PhotographActivity in the global activity list and then
	 * this screen; onCreate resets it to false.
	 */
	boolean finishOnResume;
	/**
	 * True only when the ActivityVideo extra is exactly 1. Edit submits send it as action "1", and
	 * the back button copies it into backFromVideo.
	 */
	boolean fromVideoActivity;
	boolean unusedFlag;

	/**
	 * Local image that is displayed as the cover for release type 3.
	 */
	String imagePath;
	private String userId;

	String userImageUrl;
	/**
	 * Read from RELEASE_TYPE and 0 when the extra is missing. Types 0 and 1 need videoInfo, 2 and
	 * 4 need recordVideo, and 3 uses imagePath.
	 */
	private int releaseType;
	private VideoInfo videoInfo;
	private RecordVideo recordVideo;
	private LocationHelper locationHelper;
	/**
	 * Stays null until a location result arrives. The submit methods send an address only when it
	 * is set and the label is not showing the location-off text.
	 */
	private AddressJson addressInfo;
	String coverPath;
	/**
	 * Temp file URI given to the change-image dialog. onActivityResult crops and decodes from it,
	 * and skips both steps while it is null.
	 */
	Uri coverUri;
	private Bitmap coverBitmap;
	private LayoutEmotion emotionLayout;
	private RelativeLayout rootLayout;
	private ImageButton backButton;
	private TextView_ZW titleView;
	private TextView_ZW submitView;
	private RelativeLayout coverLayout;
	private ImageView coverImage;
	private ImageView editCoverImage;
	EditTextBanEmoji explainEdit;
	TextView_ZW explainCountView;
	private TextView_ZW locationView;
	private RecyclerView petRecyclerView;
	SelectablePetAdapter petAdapter;
	private ArrayList<Pet> petList;
	private ImageButton weiboButton;
	private ImageButton wechatButton;
	private ImageButton wechatMomentButton;
	private ImageButton qqZoneButton;
	private ImageButton qqButton;
	/**
	 * The five share toggles in a fixed order; toggleShareButton keeps at most one of them
	 * selected.
	 */
	private ImageButton[] shareButtons = null;
	/**
	 * Platform of the last tapped share button. Tapping a selected button clears the selection but
	 * keeps this value, so saveAndUpload uses it only while hasShareSelected is true.
	 */
	String sharePlatform =  "";
	ShareHelper shareHelper = null;

	/**
	 * Applied as an InputFilter.LengthFilter on explainEdit, so typed or pasted text is cut off at
	 * 140 characters.
	 */
	int maxExplainLength = 140;
	private ImageView smileButton;
	boolean readyFlag = true;
	int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_release);
		finishOnResume = false;
		shareHelper = new ShareHelper(this);
		setStatusBarColor(R.color.color_00);
		// initData must run first, because initViews builds the pet adapter from videoInfo and
		// initContent switches on releaseType.
		initData();
		initViews();
		initListeners();
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishes every PhotographActivity found in MyApplication.all_Activities, skipping null
		// entries, and then finishes this screen.
		if (finishOnResume) {
			for(Activity activity : MyApplication.all_Activities){
				if(null != activity && activity.getClass().getName().
						equals(PhotographActivity.class.getName())){
					activity.finish();
				}
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location lookup started in initData and dismisses any loading dialog that a
		// submit method left showing.
		locationHelper.stop();
		ShareManager.getInstance().dismissLoadingDialog();
	}

	private void initData() {
		userId = SharedPrefsManager.getInstance().
				getString("user_id");
		userImageUrl = SharedPrefsManager.getInstance().
				getString("USER_IMAGE");
		fromVideoActivity = getIntent().getIntExtra("ActivityVideo", 0) == 1;
		releaseType = getIntent().getIntExtra("RELEASE_TYPE", 0);
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
		recordVideo = (RecordVideo) getIntent().getSerializableExtra("recordVideo");
		imagePath = getIntent().getStringExtra("image_path");
		locationHelper = new LocationHelper(this);
		// The lookup starts here, and results arrive in onLocationReceived.
		locationHelper.start();
	}

	private void initViews() {
		emotionView = (EmotionView) findViewById(R.id.emoView);
		rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
		backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
		submitView = (TextView_ZW) findViewById(R.id.tvTitleRight);
		coverLayout = (RelativeLayout) findViewById(R.id.layoutVideoCover);
		coverImage = (ImageView) findViewById(R.id.ivVideoCover);
		editCoverImage = (ImageView) findViewById(R.id.ivEditCover);
		explainEdit = (EditTextBanEmoji) findViewById(R.id.etExplain);
		explainCountView = (TextView_ZW) findViewById(R.id.tvExplainNum);
		locationView = (TextView_ZW) findViewById(R.id.tvLocation);
		locationView.setText(getString(R.string.tips_location_loading));
		petRecyclerView = (RecyclerView) findView(R.id.recyclerView);
		LinearLayoutManager mgr = new LinearLayoutManager(ReleaseActivity.this);
		mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
		petRecyclerView.setLayoutManager(mgr);
		// The adapter receives the pet already attached to videoInfo, or null when there is no
		// videoInfo, as for types 2 to 4.
		Pet pet = videoInfo == null ? null : videoInfo.getPhotoalbum();
		petAdapter = new SelectablePetAdapter(this,pet);
		petRecyclerView.setAdapter(petAdapter);
		weiboButton = (ImageButton) findViewById(R.id.ivWeibo);
		wechatButton = (ImageButton) findViewById(R.id.ivWechat);
		wechatMomentButton = (ImageButton) findViewById(R.id.ivWechatMoment);
		qqZoneButton = (ImageButton) findViewById(R.id.ivQQZone);
		qqButton = (ImageButton) findViewById(R.id.ivQQ);
		// The share buttons are gathered into one array so toggling and checking can treat all
		// five the same way.
		shareButtons = new ImageButton[]{wechatButton, wechatMomentButton,
				qqButton, qqZoneButton, weiboButton};
		smileButton = (ImageView) findViewById(R.id.ivSmile);

		weiboButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
		wechatMomentButton.setOnClickListener(this);
		smileButton.setOnClickListener(this);

		explainEdit.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(maxExplainLength)});
		emotionView.setOnItemClickListener(new EmotionClickListener(this));
		explainEdit.setOnTouchListener(new ReleaseTouchListener(this));
		emotionView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
	}

	/**
	 * Heights of 300 px or less are ignored. A larger height replaces the emoji panel's layout
	 * params with full width and that height; for example, 720 gives MATCH_PARENT by 720.
	 */
	void adjustEmotionHeight(int to) {
		if (to > 300) {
			LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, to);
			emotionView.setLayoutParams(etParams);
		}
	}

	private void initListeners() {
		locationView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitView.setOnClickListener(this);
		coverLayout.setOnClickListener(this);
		explainEdit.setListenter(new TextLimitWatcher(this));
	}

	void setEmotionVisible(boolean visible) {
		emotionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A height of zero is ignored; any other value is written into the panel's existing
	 * LinearLayout params.
	 */
	private void setEmotionHeight(int height) {
		if (height == 0)
			return;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emotionView.getLayoutParams();
		params.height = height;
	}

	private void initContent() {
		titleView.setText("发布日志");
		coverImage.setBackground(null);
		// A releaseType outside 0 to 4 sets no cover or text and leaves the submit label as the
		// layout defines it.
		switch (releaseType) {
			// Types 0 and 1 edit an existing entry. videoInfo must be non-null: its image becomes
			// coverPath and its explanation fills the editor. The back button is hidden for these
			// types.
			case 0:
			case 1:
				submitView.setText("完成");
				backButton.setVisibility(View.GONE);
				coverPath = videoInfo.getImage();
				explainEdit.setText(videoInfo.getExplainSS());
				ImageUtils.displayImage(coverPath, coverImage);
				if(videoInfo.getPhotoalbum() != null &&
						!TextUtils.isEmpty(videoInfo.getPhotoalbum().getPet_id())){
				}
				break;
			// Types 2 and 4 need a non-null recordVideo.
			case 2:
			case 4:
				submitView.setText("发布");
				// coverPath holds the uploaded cover URL (none yet for a new recording); the local
				// cover file is only shown.
				coverPath = recordVideo.getCoverUri();
				ImageUtils.displayImage(recordVideo.getCoverPath(), coverImage);
				break;
			// Type 3 shows the local imagePath and hides the cover-edit icon. This branch leaves
			// coverPath unset, and submitRecordedCamera refuses to send while it is empty.
			case 3:
				editCoverImage.setVisibility(View.GONE);
				submitView.setText("发布");
				ImageUtils.displayImage(imagePath, coverImage);
				new ReadFileThread(this).start();
				break;
		}
		// Asks for the first page of the user's pets.
		requestPetList(false);
	}

	@Override
	public void onLocationReceived(LocationInfo result) {
		// A null result shows the retry text, which the location label's click handler checks
		// before it restarts the lookup.
		if(result == null){
			locationView.setText(getString(R.string.tips_location_retry));
		}else{
			// A successful result replaces addressInfo and shows its display address, even if the
			// user had turned location off.
			addressInfo = new AddressJson(result.getProvince(),
					result.getCity(), result.getDistrict(), result.getStreet(),
					result.getStreetNumber());
			locationView.setText(addressInfo.getDisplayAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			backFromVideo = fromVideoActivity;
			finish();
			break;
		case R.id.tvTitleRight:
			String text = explainEdit.getText().toString();
			// Submitting needs a non-empty explanation; otherwise a toast is shown and nothing is
			// sent.
			if (TextUtils.isEmpty(text)) {
				ToastUtils.showToast("说两句吧");
				break;
			}
			// Type 0 falls through to 1 and type 2 to 4, so each pair shares one submit path; any
			// other type sends nothing.
			switch (releaseType) {
				case 0:
					//完成编辑相机
				case 1:
					submitEditedCamera(text);
					break;
				case 2:
					//草稿箱
				case 4:
					saveAndUpload(text);
					break;
				case 3:
					submitRecordedCamera(text);
					break;
			}
			break;
		// The label text works as state. With no address, a tap restarts the lookup only if the
		// label shows the retry text. With an address, each tap switches between the address and
		// the location-off text, and the submit methods read that text.
		case R.id.tvLocation:
			String locationText = locationView.getText().toString();
			if (addressInfo == null){
				if(locationText.equals(
						getString(R.string.tips_location_retry))){
					locationHelper.start();
				}
				break;
			}
			if(locationText.equals(getString(R.string.tips_location_close))){
				locationView.setText(addressInfo.getDisplayAddress());
			}else{
				locationView.setText(
						getString(R.string.tips_location_close));
			}
			break;
		// Type 3 opens the photo dialog on the cover view. Other types first create a temp file
		// URI, so onActivityResult can later crop and decode the chosen image from it.
		case R.id.layoutVideoCover:
			if (releaseType == 3) {
				ShareManager.getInstance().showPhotoDialog(this, coverImage);
			} else {
				coverUri = Uri.fromFile(ImageUtils.createTempPhotoFile());
				ShareManager.getInstance().showChangeImageDialog(this, coverUri);
			}
			break;
		// Each share button stores its platform name before it toggles its own selection.
		case R.id.ivWechat:
			sharePlatform = "WEIXIN";
			toggleShareButton((ImageButton) v);
			break;
		case R.id.ivWechatMoment:
			sharePlatform = "WEIXIN_CIRCLE";
			toggleShareButton((ImageButton) v);
			break;
		case R.id.ivQQ:
			sharePlatform = "QQ";
			toggleShareButton((ImageButton) v);
			break;
		case R.id.ivQQZone:
			sharePlatform = "QZONE";
			toggleShareButton((ImageButton) v);
			break;
		case R.id.ivWeibo:
			sharePlatform = "SINA";
			toggleShareButton((ImageButton) v);
			break;
		case R.id.ivSmile:
			// Hides the keyboard, then runs DelayedRefreshRunnable 300 ms later through a Handler
			// on the current thread's looper.
			hideSoftInput();
			new Handler().postDelayed(new DelayedRefreshRunnable(this), 300);
			break;
		}
	}

	/**
	 * Only the tapped button can end up selected, and tapping a selected button clears it. For
	 * example, tapping QQ while WeChat is selected leaves only QQ selected, and tapping QQ again
	 * leaves none selected.
	 */
	private void toggleShareButton(ImageButton v) {
		if (shareButtons == null)
			return;
		for (ImageButton button : shareButtons) {
			button.setSelected(button == v && !button.isSelected());
		}
	}

	/**
	 * Returns true if any of the five toggles is selected, and false before initViews has built
	 * the array.
	 */
	final boolean hasShareSelected() {
		if (shareButtons == null)
			return false;
		for (ImageButton button : shareButtons) {
			if (button.isSelected())
				return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Every result is first passed to shareHelper.
		shareHelper.handleActivityResult(arg0, arg1, arg2);
		switch (arg0) {
			// Request code 2 with RESULT_OK (-1) crops coverUri and asks for the crop result under
			// code 4. That result then reaches the 3/4 branch, which decodes coverUri, shows it as
			// the cover and starts ReadFileAppendThread.
			case 2:
				if (arg1 == -1 && coverUri != null) {
					PhotoPicker.cropImage(this, coverUri, 4);
				}
				break;
			case 3:
			case 4:
				if(arg1 == -1 && coverUri != null){
					coverBitmap = ImageUtils.decodeUri(coverUri);
					coverImage.setImageBitmap(coverBitmap);
					new ReadFileAppendThread(this).start();
				}
				break;
		}
	}

	/**
	 * Builds a pet list request with the current user as both viewer and target and a page size of
	 * 100; when next is false it asks for page 1.
	 */
	private void requestPetList(boolean next) {
		PetEditParams params = new PetEditParams();
		params.setUserId(userId);
		params.setTargetUserId(userId);
		params.setPs("100");
		String curPi = "";
		if (next) {
			int p_size = petAdapter.getList().size()/10;
			curPi = ""+(p_size+1);
		}else{
			curPi = "1";
		}
		params.setPi(curPi);
		// PetListCallback is told whether this request was a next-page load.
		RequestManager.getInstance().sendRequest("pet_getPetlistForPetMain",
				params, new PetListCallback(this, next));
	}

	/**
	 * For type 2, it first finishes any open RecordActivity. It then fills recordVideo with the
	 * explanation, the address unless location is off, the first selected pet unless that pet's id
	 * is "-1", and coverPath when it is non-empty. Finally it saves the draft, starts the upload
	 * service, closes every activity except MainPagerActivity and opens the draft box.
	 */
	private void saveAndUpload(String text) {
		//清掉拍摄页面
		if(releaseType == 2){
			for(Activity activity : MyApplication.all_Activities){
				if(null != activity && activity.getClass().getName().
						equals(RecordActivity.class.getName())){
					activity.finish();
				}
			}
		}
		//设置发布文字
		recordVideo.setExplain(text);
		if (addressInfo != null) {
		}
		//设置定位地址
		String locationText = locationView.getText().toString();
		if (addressInfo != null && 
				!locationText.equals(getString(R.string.tips_location_close))) {
			recordVideo.setAddressJson(addressInfo.toJsonString());
		}
		//设置宠物id
		Pet pet = null;
		List<Pet> adapterList = petAdapter.getList();
		for(Pet p : adapterList){
			if(p.isSelected()){
				pet = p;
				break;
			}
		}
		if(null != pet && !"-1".equals(pet.getPet_id())){
			recordVideo.setPet_id(pet.getPet_id());
		}
		if (!TextUtils.isEmpty(coverPath)) {
			recordVideo.setCoverUri(coverPath);
		}
		//保存草稿
		RecordVideoDao recordDao = new RecordVideoDao(ReleaseActivity.this);
		recordDao.save(recordVideo);
		// The share platform is set only after the draft is saved, and only if a share toggle is
		// still selected.
		if (hasShareSelected()) {
			recordVideo.setPlat(sharePlatform);
		}
		Intent serviceIntent = new Intent(
				"com.garnonia.chongwu.component.service.UploadVideoService");
		// setPackage limits the action-based service intent to this app's own package.
		serviceIntent.setPackage(getPackageName());
		serviceIntent.putExtra("recordVideo", recordVideo);
		startService(serviceIntent);
		
		ActivityStack.getInstance().finishAllExcept(MainPagerActivity.class, null);
		startActivity(new Intent(this, DraftBoxActivity.class));
		ReleaseActivity.this.finish();
	}

	/**
	 * Shows a loading dialog, then sends an edit of videoInfo's entry. type_id is "1" for release
	 * type 0 and "4" for type 1, and action is "1" only when fromVideoActivity is true. When the
	 * label shows the location-off text, cancel_loc "1" is sent instead of an address.
	 * SaveCallback handles the reply.
	 */
	private void submitEditedCamera(String text) {
		ShareManager.getInstance().showLoadingDialog(ReleaseActivity.this);
		RPClassCamera params = new RPClassCamera();
		params.setCamera_id(videoInfo.getCamera_id());
		if (releaseType == 0) {
			params.setType_id("1");
		} else if (1 == releaseType) {
			params.setType_id("4");
		}
		if (!TextUtils.isEmpty(coverPath)) {
			params.setImage(coverPath);
		}
		params.setAction(fromVideoActivity ? "1" : "");
		params.setUser_id(userId);
		params.setExplain(text);
		String locationText = locationView.getText().toString();
		if (locationText.equals(getString(R.string.tips_location_close))) {
			params.setCancel_loc("1");
		} else if (addressInfo != null) {
			params.setAddress_json(addressInfo.toJsonString());
		}
		// Only the first selected pet counts, and a pet whose id is "-1" sends no pet id.
		Pet pet = null;
		for(Pet p : petAdapter.getList()){
			if(p.isSelected()){
				pet = p;
				break;
			}
		}
		if(null != pet && !"-1".equals(pet.getPet_id())){
			params.setPet_id(pet.getPet_id());
		}
		RequestManager.getInstance().sendRequest("camera_editorCameraForCameraMain",
				params, new SaveCallback(this));
	}

	/**
	 * Sends the photo entry with type_id "4" and the same location and pet rules as the edit path.
	 * When coverPath is empty it shows a toast and returns before the loading dialog appears, so
	 * no dialog is left open. SaveAndShareCallback handles the reply.
	 */
	private void submitRecordedCamera(String text) {
		RPClassCamera params = new RPClassCamera();
		// Pic
		params.setType_id("4");
		if ((!TextUtils.isEmpty(coverPath)) == false) {
			ToastUtils.showToast("照片正在上传中，请稍后重试");
			return;
		}
		params.setImage(coverPath);
		ShareManager.getInstance().showLoadingDialog(ReleaseActivity.this);
		params.setUser_id(userId);
		params.setExplain(text);
		String locationText = locationView.getText().toString();
		if (locationText.equals(getString(R.string.tips_location_close))) {
			params.setCancel_loc("1");
		} else if (addressInfo != null) {
			params.setAddress_json(addressInfo.toJsonString());
		}
		Pet pet = null;
		for(Pet p : petAdapter.getList()){
			if(p.isSelected()){
				pet = p;
				break;
			}
		}
		if(null != pet && !"-1".equals(pet.getPet_id())){
			params.setPet_id(pet.getPet_id());
		}
		RequestManager.getInstance().sendRequest(
				"camera_setRecordedCameraForRelease", params,
				new SaveAndShareCallback(this));
	}
}
