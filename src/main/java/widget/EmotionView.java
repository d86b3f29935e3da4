/*
 * Emoji picker panel: it inflates a layout holding a ViewPager and fills it with an
 * EmoticonsPagerAdapter built from EmojiSpanBuilder's emotion list. Clicks reach callers through
 * setOnItemClickListener, which forwards the listener to the adapter.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.emotion.EmojiSpanBuilder;
import com.garnonia.chongwu.common.util.emoji.EmoticonsPagerAdapter;

public class EmotionView extends LinearLayout {
  private EmoticonsPagerAdapter emoticonsPagerAdapter;
  private OnEmotionPadItemClickListener mListener;

  public EmotionView(Context context) {
    super(context);
    initView(context);
  }

  public EmotionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public EmotionView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  void initView(final Context context) {
    final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mInflater.inflate(R.layout.view_emotion_popup, this);
    ViewPager viewPager = (ViewPager) findViewById(R.id.emoticons_pager);
    // Keeps up to four pages on each side alive, so swiping does not rebuild nearby pages.
    viewPager.setOffscreenPageLimit(4);

    // The cast means this view needs an Activity context. mListener is still null at this point;
    // setOnItemClickListener later passes the real listener to the adapter.
    emoticonsPagerAdapter = new EmoticonsPagerAdapter((Activity) context, EmojiSpanBuilder.getEmotionList(), mListener);
    viewPager.setAdapter(emoticonsPagerAdapter);
  }

  public void setOnItemClickListener(OnEmotionPadItemClickListener listener){
    mListener = listener;
    emoticonsPagerAdapter.setItemClickListener(listener);
  }

  /**
   * Gets the tapped emoji as a Spanned ready to insert, plus a regex string.
   */
  public interface OnEmotionPadItemClickListener {
    /**
     * 点击事件
     */
    void onClick(Spanned bitmapSpan, String regex);

  }
}
