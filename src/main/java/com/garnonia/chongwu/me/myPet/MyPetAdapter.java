/*
 * Supplies list rows for a collection of Pet objects, each showing the pet's nickname, a sex icon,
 * its variety, its age and an avatar image. The constructor sets the list through updateList, so
 * getCount and getView can rely on it never being null. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag.
 */
package com.garnonia.chongwu.me.myPet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

public class MyPetAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater inflater;

    private List<Pet> pets;

    public MyPetAdapter(Activity context, List<Pet> pets) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        updateList(pets);
    }

    /**
     * Keeps the caller's list object itself, so later changes to it appear after another notify. A
     * null list becomes an empty one, so getCount returns 0 instead of failing.
     */
    public void updateList(List<Pet> pets) {
        if (pets != null) {
            this.pets = pets;
        } else {
            this.pets = new ArrayList<Pet>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pets.size();
    }

    @Override
    public Object getItem(int position) {
        return pets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Only a freshly inflated row pays for the findViewById lookups; a recycled row already
        // carries its holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pet, null);
            viewHolder.ivPetIcon = (CircleImageView) convertView.findViewById(R.id.ivPetIcon);
            viewHolder.tvPetName = (TextView_ZW) convertView.findViewById(R.id.tvPetName);
            viewHolder.ivPetSex = (ImageView) convertView.findViewById(R.id.ivPetSex);
            viewHolder.tvPetType = (TextView_ZW) convertView.findViewById(R.id.tvPetVarieties);
            viewHolder.tvPetAge = (TextView_ZW) convertView.findViewById(R.id.tvPetAge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Pet pet = pets.get(position);
        viewHolder.tvPetName.setText(pet.getNickname());
        //性别
        if(1 == pet.getSex()){
            viewHolder.ivPetSex.setSelected(true);
        }else{
            viewHolder.ivPetSex.setSelected(false);
        }
        //类型、年龄
        viewHolder.tvPetType.setText(pet.getVarieties());
        viewHolder.tvPetAge.setText(pet.getAge());
        //头像
        ImageUtils.displayImage(pet.getImage(), viewHolder.ivPetIcon);

        return convertView;
    }

    class ViewHolder {
        CircleImageView ivPetIcon;
        TextView_ZW tvPetName;
        ImageView ivPetSex;
        TextView_ZW tvPetType;
        TextView_ZW tvPetAge;
    }
}
