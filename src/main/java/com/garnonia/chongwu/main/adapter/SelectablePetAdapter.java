/*
 * Feeds a RecyclerView of pets whose rows show an icon and a name. The selected state is stored on
 * each Pet and drawn as the border colour. A preselected pet, matched by pet id, is applied on its
 * first bind and then dropped. Each row's click listener reads the row position from the view tag,
 * enforces single selection, and refreshes the whole list.
 */
package com.garnonia.chongwu.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.component.adapter.TAdapter;

import widget.CircleImageView;
import widget.TextView_ZW;

/**
 * 适配器：可选择的宠物列表
 */
public class SelectablePetAdapter extends TAdapter<Pet> {

    /**
     * Pending preselection. It is set to null after the first matching pet is marked.
     */
    Pet selectedPet = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPetView((PetViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SelectablePetAdapter(Context ctx, Pet selectedPet) {
        super(ctx);
        this.selectedPet = selectedPet;
    }

    /**
     * 获取视图的ViewHolder
     */
    public PetViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot set to false lets the row keep its layout
        // parameters without being attached twice.
        View itemView = mInflater.inflate(R.layout.adapter_release_pets, parent, false);
        return new PetViewHolder(itemView);
    }

    /**
     * 绑定每项数据
     */
    public void bindPetView(PetViewHolder holder, int position) {
        final Pet pet = mList.get(position);
        ImageUtils.displayImage(pet.getImage(), holder.icon);
        // 如果有预先选中的宠物
        if (selectedPet != null && selectedPet.getPet_id().equals(pet.getPet_id())) {
            // Clearing the field makes the preselection a one-time event, so later clicks are not
            // overridden when rows rebind.
            pet.setIsSelected(true);
            selectedPet = null;
        }

        if (pet.isSelected()) {
            holder.icon.setBorderColor(mContext.get().getResources().getColor(R.color.color_1));
            holder.nameText.setSelected(true);
        } else {
            holder.icon.setBorderColor(mContext.get().getResources().getColor(R.color.color_13));
            holder.nameText.setSelected(false);
        }

        holder.nameText.setText(pet.getNickname());
        // The tag is refreshed on every bind because recycled rows change position.
        holder.itemView.setTag(position);
        // A new listener is created on each bind. All listeners share this adapter's list.
        holder.itemView.setOnClickListener(new PetClickListener(this));
    }


    /**
     * ViewHolder
     */
    public static class PetViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView icon;
        public TextView_ZW nameText;

        /**
         * Views are looked up once per holder, and the icon gets a 2-unit border.
         */
        public PetViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.img);
            icon.setBorderWidth(2);
            nameText = (TextView_ZW) itemView.findViewById(R.id.txtName);
        }
    }
}
