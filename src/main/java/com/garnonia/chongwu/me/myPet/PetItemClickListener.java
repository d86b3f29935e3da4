/*
 * Opens the pet detail screen for a tapped row and passes the pet as a serializable extra under
 * the key "pet".
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PetItemClickListener implements AdapterView.OnItemClickListener {
    final MyPetActivity activity;

    PetItemClickListener(MyPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PetInfoActivity.class);
        // The click position is used directly as an index into the adapter's list.
        intent.putExtra("pet", (Serializable)activity.adapter.getList().get(position));
        activity.startActivity(intent);
    }
}
