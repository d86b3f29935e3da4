/*
 * Renders the user's pets as rows with a round avatar, name, sex icon, variety and age. The child
 * views of each row are looked up once and kept in a holder attached to that row, so recycled rows
 * skip findViewById.
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;

import widget.CircleImageView;
import widget.TextView_ZW;

public class PetListAdapter extends TListAdapter<Pet> {


    /**
     * 构造函数
     *
     * @param context
     */
    public PetListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PetViewHolder holder;

        // New rows are inflated once and tagged with a holder. A recycled row's tag is cast back
        // to PetViewHolder, so every row passed in must have been created here.
        if (convertView == null) {
            holder = new PetViewHolder();
            convertView = mInflater.inflate(R.layout.item_pet, null);

            holder.petIcon = (CircleImageView) convertView.findViewById(R.id.ivPetIcon);
            holder.nameView = (TextView_ZW) convertView.findViewById(R.id.tvPetName);
            holder.sexView = (ImageView) convertView.findViewById(R.id.ivPetSex);
            holder.varietyView = (TextView_ZW) convertView.findViewById(R.id.tvPetVarieties);
            holder.ageView = (TextView_ZW) convertView.findViewById(R.id.tvPetAge);

            convertView.setTag(holder);
        } else {
            holder = (PetViewHolder) convertView.getTag();
        }

        Pet pet = getItem(position);

        holder.nameView.setText(pet.getNickname());
        // A sex value of 1 marks the icon selected, and any other value clears it. Both branches
        // are needed, because a recycled row keeps the selected state of its previous pet.
        if (1 == pet.getSex()) {
            holder.sexView.setSelected(true);
        } else {
            holder.sexView.setSelected(false);
        }
        holder.varietyView.setText(pet.getVarieties());
        holder.ageView.setText(pet.getAge());
        ImageUtils.displayImage(pet.getImage(), holder.petIcon);
        return convertView;
    }

    /**
     * Holds the five child views of one row so that binding can reuse them.
     */
    class PetViewHolder {
        CircleImageView petIcon;
        TextView_ZW nameView;
        ImageView sexView;
        TextView_ZW varietyView;
        TextView_ZW ageView;
    }
}
