/*
 * Opens PetInfoActivity for the tapped pet, passing the Pet object itself as an extra under the
 * key "pet".
 */
package com.garnonia.chongwu.me.personalOther;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.me.myPet.PetInfoActivity;

import java.io.Serializable;

class PersonalPetItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalPetFragment fragment;
    
    PersonalPetItemClickListener(PersonalPetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开宠物信息界面
        Intent intent = new Intent(fragment.getActivity(), PetInfoActivity.class);
        // The list position is used directly as the adapter index. The cast requires Pet to be
        // Serializable, or this throws ClassCastException.
        intent.putExtra("pet", (Serializable) fragment.petAdapter.getItem(position));
        fragment.startActivity(intent);
    }
}
