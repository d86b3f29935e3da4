/*
 * Builds its children in code: a full-size background image that stays hidden until showIamgeBg
 * loads a url into it, and a centred column with a spinner above a speed text. Making the layout
 * visible takes a sample from the traffic counter and schedules a runnable. Once a second, that
 * runnable writes the difference from the last sample and posts itself again. removeAllSpeed and
 * detaching from the window remove the runnable.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.NetworkUtils;

/**
 * 播放器的加载视图：背景图（视频封面）上一个转圈和下载速度。
 * While it is visible the speed is refreshed every second; removeAllSpeed stops that.
 */
public class LoadingGifLayout extends RelativeLayout {

	private ImageView iv_bg;
	private TextView tv_speed;
	private long lastTrafficKb;

	private final Runnable speedRunnable = new Runnable() {
		public void run() {
			long kb = NetworkUtils.getTotalTrafficKb();
			// Two samples are taken a second apart, so their difference is shown as K per second;
			// for example, 5120 then 5400 shows "280 K/s".
			tv_speed.setText((kb - lastTrafficKb) + " K/s");
			lastTrafficKb = kb;
			postDelayed(this, 1000);
		}
	};

	public LoadingGifLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadingGifLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingGifLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		iv_bg = new ImageView(context);
		iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_bg.setVisibility(GONE);
		addView(iv_bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout center = new LinearLayout(context);
		center.setOrientation(LinearLayout.VERTICAL);
		center.setGravity(Gravity.CENTER_HORIZONTAL);
		center.addView(new ProgressBar(context));
		tv_speed = new TextView(context);
		center.addView(tv_speed);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(center, params);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			// Removing first leaves a single chain of updates when VISIBLE is set again, and the
			// fresh sample limits the first value shown to one second of traffic.
			removeCallbacks(speedRunnable);
			lastTrafficKb = NetworkUtils.getTotalTrafficKb();
			postDelayed(speedRunnable, 1000);
		}
	}

	/** Stops the speed refresh and clears it. */
	public void removeAllSpeed() {
		removeCallbacks(speedRunnable);
		tv_speed.setText("");
	}

	public void showIamgeBg(String url) {
		iv_bg.setVisibility(VISIBLE);
		ImageUtils.displayImage(url, iv_bg);
	}

	public void hindIamgeBg() {
		iv_bg.setVisibility(GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, the runnable would keep posting itself after the view has left the window.
		removeCallbacks(speedRunnable);
		super.onDetachedFromWindow();
	}
}
