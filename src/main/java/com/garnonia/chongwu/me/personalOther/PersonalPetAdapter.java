/*
 * Binds Pet items to rows showing the pet's avatar, nickname, sex icon, breed and age. It reuses
 * rows through a view holder kept in the row's tag.
 */
package com.garnonia.chongwu.me.personalOther;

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

public class PersonalPetAdapter extends TListAdapter<Pet>{



    public PersonalPetAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalPetViewHolder holder;
        // A new row is inflated and its child views are cached once; later binds read them back
        // from the tag.
        if (convertView == null) {
            holder = new PersonalPetViewHolder();
            convertView = mInflater.inflate(R.layout.item_personal_pet, null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.ivPetIcon);
            holder.nameText = (TextView_ZW) convertView.findViewById(R.id.tvPetName);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.ivPetSex);
            holder.varietiesText = (TextView_ZW) convertView.findViewById(R.id.tvPetVarieties);
            holder.ageText = (TextView_ZW) convertView.findViewById(R.id.tvPetAge);
            convertView.setTag(holder);
        } else {
            holder = (PersonalPetViewHolder) convertView.getTag();
        }

        // The item is cast from getItem's Object return.
        final Pet pet = (Pet) getItem(position);

        holder.nameText.setText(pet.getNickname());
        // Sex 1 selects the icon and any other value deselects it. Setting both states keeps a
        // reused row from showing the previous pet's sex.
        if (1 == pet.getSex()) {
            holder.sexIcon.setSelected(true);
        } else {
            holder.sexIcon.setSelected(false);
        }
        holder.varietiesText.setText(pet.getVarieties());
        holder.ageText.setText(pet.getAge());
        // Both image and text fields are rebound on every call, because a reused row still holds
        // the previous pet's values.
        ImageUtils.displayImage(pet.getImage(), holder.icon);

        return convertView;
    }

    /**
     * Caches the pet row's child views between binds.
     */
    class PersonalPetViewHolder {
        CircleImageView icon;
        TextView_ZW nameText;
        ImageView sexIcon;
        TextView_ZW varietiesText;
        TextView_ZW ageText;
    }
}
