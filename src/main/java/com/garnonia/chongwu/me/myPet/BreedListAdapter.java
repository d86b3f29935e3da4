/*
 * Binds a list of pet varieties to rows that show each entry's name and image, and reuses row
 * views through a holder stored in each view's tag.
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

public class BreedListAdapter extends TListAdapter<PetVarietiesBase> {

    /**
     * 构造函数
     *
     * @param context
     */
    public BreedListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BreedViewHolder holder;

        // A new row is inflated and its two child views are looked up once. A recycled row gets
        // its holder back from the tag, so findViewById runs only for new views.
        if (convertView == null) {
            holder = new BreedViewHolder();
            convertView = mInflater.inflate(R.layout.item_breed_pet, null);

            holder.nameView = (TextView_ZW) convertView.findViewById(R.id.ivBreedName);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivBreedIcon);

            convertView.setTag(holder);
        } else {
            holder = (BreedViewHolder) convertView.getTag();
        }

        PetVarietiesBase item = getItem(position);

        // Both fields are set on every call, because a recycled view still shows the name and icon
        // of its previous item.
        holder.nameView.setText(item.getNickname());
        ImageUtils.displayImage(item.getImage(), holder.iconView);
        return convertView;
    }

    public static class BreedViewHolder {
        TextView_ZW nameView;
        ImageView iconView;
    }

}
