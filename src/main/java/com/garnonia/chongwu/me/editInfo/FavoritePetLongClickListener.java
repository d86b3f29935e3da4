/*
 * A long press puts the favourite-pet tags into edit mode and redraws them; returning false leaves
 * the event unconsumed, so a normal click can still follow.
 */
package com.garnonia.chongwu.me.editInfo;

import android.view.View;

class FavoritePetLongClickListener implements View.OnLongClickListener{

    final EditFavoritePetActivity activity;

    FavoritePetLongClickListener(EditFavoritePetActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        if(!activity.editMode){ //非编辑状态，长按后进入编辑状态并重新显示标签
            activity.editMode = true;
            activity.renderPetTags();
        }
        return false;
    }
}
