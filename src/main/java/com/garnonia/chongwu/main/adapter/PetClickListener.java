/*
 * Keeps at most one pet selected in a SelectablePetAdapter when a row is clicked.
 */
package com.garnonia.chongwu.main.adapter;

import android.view.View;

import com.garnonia.chongwu.common.entity.Pet;

class PetClickListener implements View.OnClickListener {

    final SelectablePetAdapter adapter;

    PetClickListener(SelectablePetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag that bindPetView sets on each row.
        int position = (Integer) v.getTag();
        Pet pet = adapter.mList.get(position);
        // 单选
        for (Pet temp : adapter.mList) {
            // Identity comparison means that only the clicked Pet object keeps its state.
            if (temp != pet) temp.setIsSelected(false);
        }

        // Toggling lets a second click on the selected pet clear the selection. For example, if A
        // is selected and B is clicked, A goes false and B true, and clicking B again leaves
        // nothing selected.
        pet.setIsSelected(!pet.isSelected());
        adapter.notifyDataSetChanged();
    }
}
