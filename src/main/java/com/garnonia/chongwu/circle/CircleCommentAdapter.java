/*
 * Renders up to three comments of a post as rich text rows. Each row shows the commenter name,
 * optionally "回复" and the replied-to name, then the comment's own spannable content. Both names
 * carry click spans that open a user's profile through the adapter's activity. setComments
 * replaces the backing list and refreshes the view. The constructor also calls it, so the list is
 * never null.
 */
package com.garnonia.chongwu.circle;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import widget.TextViewNoFocus;

/**
 * Adapter of attention list item's comment
 */
public class CircleCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Package-private so the click spans can start activities and read resources through it.
     */
    Activity activity;

    /**
     * Holds the caller's list itself rather than a copy; an empty list replaces null.
     */
    private List<Discuz> comments;

    public CircleCommentAdapter(Activity activity, List<Discuz> list) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        setComments(list);
    }

    public void setComments(List<Discuz> list) {
        if (list != null) {
            comments = list;
        } else {
            comments = new ArrayList<Discuz>();
        }

        // Refreshes any attached list so the new size and rows are shown.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the rows at three: five comments show only the first three, while two comments show
        // two.
        return comments.size() <= 3 ? comments.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;

        // Only fresh rows are inflated and given a holder tag; recycled rows reuse their cached
        // holder.
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.item_attention_comment, null);
            viewHolder.commentText = (TextViewNoFocus) convertView.findViewById(R.id.tvCommentContent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        Discuz mDiscuz = comments.get(position);

        // Writes the empty string back into the entity, so every later reader of this Discuz sees
        // "" instead of null.
        if (mDiscuz.getContent() == null) {
            mDiscuz.setContent("");
        }

        String name1 = mDiscuz.getUser_nickname();
        String name2 = mDiscuz.getPid_nickname();

        SpannableStringBuilder noClickStr;
        // Example: the names "Ann" and "Bob" give "Ann 回复 Bob :  "; with no reply name the prefix
        // is "Ann :  ".
        if (TextUtils.isEmpty(name2)) {
            String str = name1 + " :  ";
            noClickStr = new SpannableStringBuilder(str);
        } else {
            String str = name1 + " 回复 " + name2 + " :  ";
            noClickStr = new SpannableStringBuilder(str);
        }

        // Span ranges come from name lengths. For "Ann" and "Bob" the name span covers 0–3, and
        // because " 回复 " is four characters the reply span covers 7–10.
        noClickStr.setSpan(new CommentNameClickSpan(this, mDiscuz), 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(name2))
            noClickStr.setSpan(new CommentReplyClickSpan(this, mDiscuz), 
                               name1.length() + " 回复 ".length(), 
                               name1.length() + " 回复 ".length() + name2.length(), 
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText must run before append so the name prefix comes ahead of the content.
        viewHolder.commentText.setText(noClickStr);

        SpannableString clickStr = mDiscuz.getContentSS();
        if (clickStr != null) {
            viewHolder.commentText.append(clickStr);
        }

        // Without a link movement method, taps would not reach the click spans.
        viewHolder.commentText.setMovementMethod(TextViewNoFocus.LocalLinkMovementMethod.getInstance());
        // Adds 5 dp of extra line spacing with a multiplier of 1.
        viewHolder.commentText.setLineSpacing(DensityUtils.dp2px(5), 1);

        return convertView;
    }

    class CommentViewHolder {
        TextViewNoFocus commentText;
    }


}
