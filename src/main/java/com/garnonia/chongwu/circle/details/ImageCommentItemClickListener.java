/*
 * Handles taps on comments in the image detail list. After a login check, the tapped Discuz is
 * looked up by position. A delete confirmation opens if the current user wrote it, and a yes is
 * handled by DeleteCommentConfirmListener. Otherwise the comment editor opens on that comment.
 */
package com.garnonia.chongwu.circle.details;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.control.SocialController;

class ImageCommentItemClickListener implements AdapterView.OnItemClickListener {

    final ImageDetailActivity activity;

    ImageCommentItemClickListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (SocialController.getInstance().checkLogin(activity)) {
            // Position i indexes discuzList directly, so this list must stay in step with the
            // adapter's items.
            final Discuz discuz = (Discuz) activity.discuzList.get(i);
            // Own comments can be deleted, others' comments get a reply
            if (activity.userId.equals(discuz.getUser_id())) {
                ShareManager.getInstance().showAffirmDialog(activity, "\u662f\u5426\u5220\u9664\u8BE5\u8BC4\u8BBA", new DeleteCommentConfirmListener(this, discuz));
            } else {
                activity.editCommentLayout.editComent(discuz);
            }
        }
    }
}
