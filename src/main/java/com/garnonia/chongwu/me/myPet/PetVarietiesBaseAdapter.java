/*
 * Shows a flat list of PetVarietiesBase entries, one row each with its nickname and image, and
 * reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.PetVarietiesBase;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;

import widget.TextView_ZW;

public class PetVarietiesBaseAdapter extends TListAdapter<PetVarietiesBase> {

    public PetVarietiesBaseAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 获取view
        ViewHolder vh;
        // The lookups run only for a new row. A recycled row reuses the holder stored by setTag,
        // so no other tag may be set on these views or the cast below fails.
        if (view == null) {
            vh = new ViewHolder();
            view = mInflater.inflate(R.layout.item_breed_pet, null);
            vh.name = (TextView_ZW) view
                    .findViewById(R.id.ivBreedName);
            vh.img = (ImageView) view.findViewById(R.id.ivBreedIcon);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        PetVarietiesBase pet = getItem(position);
        vh.name.setText(pet.getNickname());
        ImageUtils.displayImage(pet.getImage(), vh.img);
        return view;
    }


    public static class ViewHolder {
        TextView_ZW name;

        ImageView img;
    }

}
