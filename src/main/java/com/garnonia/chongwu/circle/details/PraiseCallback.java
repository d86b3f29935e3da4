package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class PraiseCallback extends RespondCallback {

    final ImageDetailActivity this_;

    PraiseCallback(ImageDetailActivity imagedetailactivity) {
        this_ = imagedetailactivity;
    }

    @Override
    public void onFail(RespondInitial respondinitial) {
    }

    @Override
    public void onOK(RespondInitial respondinitial) {
        // Toggle the praise state locally and adjust the counter
        if (1 == this_.videoInfo.getIs_praise()) {
            this_.videoInfo.setIs_praise(2);
            this_.videoInfo.setPraise_count(-1L + this_.videoInfo.getPraise_count());
        } else {
            this_.videoInfo.setIs_praise(1);
            this_.videoInfo.setPraise_count(1L + this_.videoInfo.getPraise_count());
        }
        // The count is changed locally from the server reply without refetching, so the view is
        // redrawn here.
        this_.refreshViews();
    }
}
