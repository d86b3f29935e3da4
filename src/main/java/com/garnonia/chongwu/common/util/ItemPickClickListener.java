package com.garnonia.chongwu.common.util;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.Pet;

import java.util.List;

/**
 * Closes the pet grid, then passes the tapped pet to the callback as args[0]. The position indexes
 * the same list the grid's adapter shows. A null callback only dismisses.
 */
class ItemPickClickListener implements AdapterView.OnItemClickListener {

    final ShareManager dialog;
    final ShareManager.ActionCallback listener;
    final List<Pet> pets;

    ItemPickClickListener(ShareManager _dialog, ShareManager.ActionCallback _listener, List<Pet> _pets) {
        this.dialog = _dialog;
        this.listener = _listener;
        this.pets = _pets;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dialog.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onAction(pets.get(position));
        }
    }
}
