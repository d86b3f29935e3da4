/*
 * A base fragment for the app's pages. onCreate caches the host activity, its inflater, its
 * resources and the screen size in pixels, and onCreateView returns a view that the subclass has
 * already stored in mView. The lookup helpers all search inside mView, so mView must be set before
 * onCreateView or any helper runs. onResume and onPause mark each visible period with Umeng page
 * start and end calls keyed by TAG.
 */
package widget;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class MyFragment extends Fragment {

	/**
	 * Resolves to the runtime subclass's simple name, so each page is reported to analytics under
	 * its own name.
	 */
	public String TAG = getClass().getSimpleName();// debug logcat info
	public Activity mActivity;
	public View mView;
	public LayoutInflater mInflater;
	public float screen_width, screen_height;// 设备的分辨率
	public Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mInflater = mActivity.getLayoutInflater();
		resources = mActivity.getResources();
		DisplayMetrics dm = new DisplayMetrics();
		dm = resources.getDisplayMetrics();
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
	}

	// 每次进入页面时都复用已有的 mView，并先将其从原父容器中移除

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView must already be non-null here. A view can have only one parent, so the old
		// parent's children are cleared before mView is handed back to be attached again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	protected EditText getTextField(int id) {
		return (EditText) mView.findViewById(id);
	}

	protected TextView getTextView(int id) {
		return (TextView) mView.findViewById(id);
	}

	protected Button getButton(int id) {
		return (Button) mView.findViewById(id);
	}

	protected ImageView getImageView(int id) {
		return (ImageView) mView.findViewById(id);
	}

	/**
	 * The caller's expected type drives an unchecked cast, so a mismatched type fails with
	 * ClassCastException where the result is used.
	 */
	protected <T extends View> T getView(int id) {
		return (T) mView.findViewById(id);
	}
}
