package com.garnonia.chongwu.circle.details;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.control.SocialController;

class ImageCommentItemClickListener implements AdapterView.OnItemClickListener {

    final ImageDetailActivity this_;

    ImageCommentItemClickListener(ImageDetailActivity imagedetailactivity) {
        this_ = imagedetailactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Nothing happens until the login check passes.
        if (SocialController.getInstance().checkLogin(this_)) {
            // The position indexes discuzList directly, so the list must match the adapter's row
            // order.
            final Discuz discuz = (Discuz) this_.discuzList.get(i);
            // Own comments can be deleted, others' comments get a reply
            if (this_.userId.equals(discuz.getUser_id())) {
                ShareManager.getInstance().showAffirmDialog(this_, "\u662f\u5426\u5220\u9664\u8BE5\u8BC4\u8BBA", new DeleteCommentConfirmListener(this, discuz));
            } else {
                this_.editCommentLayout.editComent(discuz);
            }
        }
    }
}
