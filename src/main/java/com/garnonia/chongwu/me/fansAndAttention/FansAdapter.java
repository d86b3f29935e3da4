/*
 * Binds a list of UserInfo to rows of the item_fans layout, reusing row views through a ViewHolder
 * kept in each view's tag. updateList swaps in the backing list, with null becoming an empty list,
 * and asks the widget to redraw. getView then fills each row with the avatar, the nickname, a
 * selected-state sex icon and a city-plus-district address. Every pet icon is hidden on each bind.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import widget.CircleImageView;
import widget.TextView_ZW;

public class FansAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater inflater;
    private List<UserInfo> list;

    public FansAdapter(Activity context, List<UserInfo> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // Goes through updateList so a null list is already replaced by an empty one before
        // getCount is first called.
        updateList(list);
    }

    public void updateList(List<UserInfo> pets) {
        if (pets != null) {
            // Keeps the caller's list object itself, so later edits to it reach the adapter but
            // need another notifyDataSetChanged to redraw.
            list = pets;
        } else {
            list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row runs the findViewById lookups; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fans, null);

            viewHolder.ivUserIcon = (CircleImageView) convertView.findViewById(R.id.ivUserIcon);
            viewHolder.tvUserName = (TextView_ZW) convertView.findViewById(R.id.tvUserName);
            viewHolder.ivUserSex = (ImageView) convertView.findViewById(R.id.ivUserSex);
            viewHolder.tvAddress = (TextView_ZW) convertView.findViewById(R.id.tvAddress);
            viewHolder.ivPet1 = (ImageView) convertView.findViewById(R.id.ivPet1);
            viewHolder.ivPet2 = (ImageView) convertView.findViewById(R.id.ivPet2);
            viewHolder.ivPet3 = (ImageView) convertView.findViewById(R.id.ivPet3);
            viewHolder.ivPetMore = (ImageView) convertView.findViewById(R.id.ivPetMore);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserInfo user = list.get(position);
        ImageUtils.displayImage(user.getImage(), viewHolder.ivUserIcon);
        viewHolder.tvUserName.setText(user.getNickname());
        // A sex value of 1 selects the icon and any other value clears it. Both branches are
        // needed because a recycled row keeps the previous user's state.
        if (user.getSex() == 1) {
            viewHolder.ivUserSex.setSelected(true);
        } else {
            viewHolder.ivUserSex.setSelected(false);
        }

        AddressJson address = user.getAddress_json();
        if (address != null) {
            // City and district are joined with no separator.
            viewHolder.tvAddress.setText(address.getCity()+address.getDistrict());
        } else {
            // 复用的条目不能保留上一个用户的地址
            viewHolder.tvAddress.setText("");
        }

        // Reset on every bind so a recycled row shows no pet icons. INVISIBLE keeps the three
        // slots' space, while GONE removes the space of the "more" icon.
        viewHolder.ivPet1.setVisibility(View.INVISIBLE);
        viewHolder.ivPet2.setVisibility(View.INVISIBLE);
        viewHolder.ivPet3.setVisibility(View.INVISIBLE);
        viewHolder.ivPetMore.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        public CircleImageView ivUserIcon;
        public TextView_ZW tvUserName;
        public ImageView ivUserSex;
        public TextView_ZW tvAddress;
        public ImageView ivPet1;
        public ImageView ivPet2;
        public ImageView ivPet3;
        public ImageView ivPetMore;
    }

}
