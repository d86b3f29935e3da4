/*
 * Handles a tap on a pet variety row. It reads the row's item from the activity's adapter and
 * skips section rows; for a variety it puts the chosen variety in an intent under "varieties",
 * sets that intent as the activity's result, and when editType is 12 or 10 also starts
 * AddPetActivity or EditFavoritePetActivity with it.
 */
package com.garnonia.chongwu.me.myPet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.PetItem;
import com.garnonia.chongwu.me.editInfo.EditFavoritePetActivity;

class VarietyItemClickListener implements AdapterView.OnItemClickListener {
    final PetVarietiesActivity activity;

    VarietyItemClickListener(PetVarietiesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List row n maps to adapter item n-1. Section rows ignore the click.
        PetItem breedListItem = (PetItem) activity.adapter.getItem(position - 1);
        if (!breedListItem.isSection) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 跳到指定的Activity并清楚Activity栈中位于该Activity之上的所有Activity.
            // Together with CLEAR_TOP, this lets a target screen already in the stack receive the
            // intent in onNewIntent instead of being created again.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("varieties", breedListItem.pet.getVarieties());

            // The same intent serves as the result and, for a matching editType, as the launch
            // intent; any other editType only sets the result.
            activity.setResult(Activity.RESULT_OK, intent);

            // editType decides which screen receives the chosen variety
            if (activity.editType == 12) {
                intent.setClass(activity, AddPetActivity.class);
                activity.startActivity(intent);
            } else if (activity.editType == 10) {
                intent.setClass(activity, EditFavoritePetActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
