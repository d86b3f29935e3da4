/*
 * In edit mode a click removes the pet whose index is the bound TextView's tag, then leaves edit
 * mode and redraws the tags.
 */
package com.garnonia.chongwu.me.editInfo;

import android.view.View;
import android.widget.TextView;

class FavoritePetRemoveListener implements View.OnClickListener{

    final EditFavoritePetActivity activity;
    final TextView view;

    FavoritePetRemoveListener(EditFavoritePetActivity activity, TextView view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        //处于编辑状态，删除一个标签
        if(activity.editMode){
            // The index comes from the stored view, not the clicked one, and its tag must be a
            // decimal index into favoritePets or parsing throws.
            int position = Integer.parseInt(this.view.getTag().toString());
            activity.favoritePets.remove(position);
            activity.editMode = false;
            activity.renderPetTags();
        }
    }
}
