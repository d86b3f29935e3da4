/*
 * Feeds a ListView of pets for the release screen, one inflated row per pet with a round icon and
 * a name. Selection state lives on each Pet through setIsSelected, and getView reads it to colour
 * the border and set the name's selected state. An optional preselected pet is matched by pet id
 * the first time its row is bound, and it is then marked as selected on that Pet object. Rows are
 * recycled through an ItemHolder stored in the view tag.
 */
package com.garnonia.chongwu.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.entity.Pet;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

/**
 * 发布界面中宠物列表的对应适配器
 */
public class PetListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater; // 这里是利用的LayoutInflater设置item的布局
    private List<Pet> pets; // 存储数据
    /**
     * Pending preselection. It is cleared after its first match, so later binds rely only on the
     * flag stored on the Pet.
     */
    private Pet selectedPet;

    public PetListAdapter(Activity activity, List<Pet> pets, Pet selectedPet) {
        this.activity = activity;
        this.selectedPet = selectedPet;
        this.inflater = LayoutInflater.from(activity);
        setPets(pets);
    }

    /**
     * Replaces the backing list without copying it. A null list becomes an empty one, so getCount
     * never sees null. The method notifies the list so rows are rebuilt.
     */
    public void setPets(List<Pet> pets) {
        if (pets != null) {
            this.pets = pets;
        } else {
            this.pets = new ArrayList<>();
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
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        // A new row gets its holder and views looked up once. The tag must be set so that recycled
        // rows can retrieve the holder in the else branch.
        if (convertView == null) {
            // 定义一个holder存储
            itemHolder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_release_pet, null);
            // 然后将该holder传递
            convertView.setTag(itemHolder);
            itemHolder.icon = (CircleImageView) convertView.findViewById(R.id.ivPetIcon);
            itemHolder.icon.setBorderWidth(2);
            itemHolder.nameText = (TextView_ZW) convertView.findViewById(R.id.tvPetName);
        } else {
            // 返回的时候，如果已经存在缓存则可以利用该holder
            itemHolder = (ItemHolder) convertView.getTag();
        }

        Pet pet = pets.get(position);
        ImageUtils.displayImage(pet.getImage(), itemHolder.icon);
        itemHolder.nameText.setText(pet.getNickname());

        // 如果有预先选中的宠物
        if (selectedPet != null && selectedPet.getPet_id().equals(pet.getPet_id())) {
            // Consuming the preselection here means it is applied only once, even if this row is
            // bound again later.
            pet.setIsSelected(true);
            selectedPet = null;
        }

        // Both branches set the colour and the selected state, because a recycled row may still
        // show the previous pet's state.
        if (pet.isSelected()) {
            itemHolder.icon.setBorderColor(activity.getResources().getColor(R.color.color_1));
            itemHolder.nameText.setSelected(true);
        } else {
            itemHolder.icon.setBorderColor(activity.getResources().getColor(R.color.color_13));
            itemHolder.nameText.setSelected(false);
        }

        return convertView;
    }


    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    class ItemHolder {
        CircleImageView icon;
        TextView_ZW nameText;
    }
}
