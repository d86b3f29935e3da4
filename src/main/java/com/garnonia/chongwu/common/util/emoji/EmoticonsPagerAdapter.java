/*
 * Splits a flat list of emoticon drawable IDs into pages of 28 for a ViewPager, inflating one grid
 * per page. Each page's grid is backed by an EmotionPadAdapter holding that page's slice. A tap
 * turns the emoticon into a SpannableString whose text is the phrase and whose image is the
 * drawable. The adapter hands that string to whichever of its two listener kinds has been set.
 */
package com.garnonia.chongwu.common.util.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garnonia.chongwu.R;

import java.util.ArrayList;
import java.util.List;

import widget.EmotionView;

public class EmoticonsPagerAdapter extends PagerAdapter {

    private Activity mActivity;
    /**
     * Page size used both for counting pages and for turning a grid position back into a list
     * index.
     */
    private static final int NO_OF_EMOTICONS_PER_PAGE = 28;
    private List<Integer> drawableIDs;
    /**
     * Either listener may be null, and each one that is set gets every tap.
     */
    EmotionKeyboard.OnEmotionPadItemClickListener mListener;
    EmotionView.OnEmotionPadItemClickListener mEViewListener;

    public EmoticonsPagerAdapter(Activity activity, List<Integer> drawableIDs,
                                 EmotionKeyboard.OnEmotionPadItemClickListener listener) {

        this.drawableIDs = drawableIDs;
        mActivity = activity;
        setItemClickListener(listener);
    }

    public EmoticonsPagerAdapter(Activity activity, List<Integer> drawableIDs,
                                 EmotionView.OnEmotionPadItemClickListener listener) {

        this.drawableIDs = drawableIDs;
        mActivity = activity;
        setItemClickListener(listener);
    }

    public void setItemClickListener(EmotionKeyboard.OnEmotionPadItemClickListener listener) {
        this.mListener = listener;
    }

    public void setItemClickListener(EmotionView.OnEmotionPadItemClickListener listener) {
        this.mEViewListener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts; 60 IDs give ceil(60/28.0) = 3 pages, and
        // an empty list gives 0.
        return (int) Math.ceil(drawableIDs.size() / (double) NO_OF_EMOTICONS_PER_PAGE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View groupView = inflater.inflate(R.layout.emoticons_grid, null);

        ArrayList<Integer> emoticonsInAPage = new ArrayList<Integer>();
        // Index of this page's first emoticon in the full list, for example page 2 starts at 56.
        final int initialPosition = position * NO_OF_EMOTICONS_PER_PAGE;
        // Stops at the list end, so the last page may be short: with 60 IDs page 2 holds only
        // indices 56 to 59.
        for (int i = initialPosition; i < initialPosition + NO_OF_EMOTICONS_PER_PAGE
                && i < drawableIDs.size(); i++) {
            emoticonsInAPage.add(drawableIDs.get(i));
        }

        GridView grid = (GridView) groupView.findViewById(R.id.emoticons_grid);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Phrase and drawable come from EmotionParser by global index rather than from
                // drawableIDs; item 3 on page 1 is index 31.
                String emotionName = EmotionParser.getEmotionPhrase(initialPosition + position);
                int emotionID = EmotionParser.getDrawableID(initialPosition + position);

                SpannableString spannableString = new SpannableString(emotionName);

                Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                        emotionID);

                ImageSpan imageSpan = new ImageSpan(mActivity, bitmap);
                // The span covers the whole phrase, so the image is drawn in place of the text
                // while the plain phrase stays in the string.
                spannableString.setSpan(imageSpan, 0, emotionName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mListener != null)
                    mListener.onClick(spannableString, emotionName);
                if (mEViewListener != null)
                    mEViewListener.onClick(spannableString, emotionName);

            }
        });

        EmotionPadAdapter adapter = new EmotionPadAdapter(mActivity, emoticonsInAPage);
        grid.setAdapter(adapter);

        ((ViewPager) container).addView(groupView);
        // The page view itself is the key object, which isViewFromObject matches by identity and
        // destroyItem removes.
        return groupView;

    }

    @Override
    public void destroyItem(View group, int position, Object object) {
        ((ViewPager) group).removeView((View) object);
    }
}
