/*
 * Shows the target user's pets in a list, ten per page, with item taps handled by
 * PersonalPetItemClickListener. The page-1 request is sent on attach, on create and on reload, and
 * the scroll listener can ask for the next page. Responses go to PersonalPetLoadCallback together
 * with the more flag. updateEmptyView switches between the list and an empty image based on the
 * adapter's size.
 */
package com.garnonia.chongwu.me.personalOther;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import widget.MyFragment;

public class PersonalPetFragment extends MyFragment{

    PersonalPetAdapter petAdapter;
    int pageIndex = 0;
    /**
     * Set to true when loadPets(true) sends a next-page request.
     */
    boolean loadingMore;

    private ListView petList;
    private ImageView emptyView;

    private String currentUserId;

    private String targetUserId;

    @Override
    public void onCreate(Bundle saveState){
        super.onCreate(saveState);

        mView = mInflater.inflate(R.layout.fragment_personal_pet, null);
        // onAttach has already run and set the ids, so this sends another page-1 request before
        // initViews creates petAdapter.
        reload();
        initViews();
        initListeners();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        PersonalInfoOtherActivity activityP = (PersonalInfoOtherActivity) activity;
        currentUserId = SharedPrefsManager.getInstance().getString("user_id");
        targetUserId = activityP.getTargetUserId();
        // The ids must be set before this request is built; both come from the attaching activity.
        loadPets(false);
    }

    public void reload(){
        loadPets(false);
    }

    private void initViews(){
        petList = (ListView) mView.findViewById(R.id.listView);
        petAdapter = new PersonalPetAdapter(getActivity());
        petList.setAdapter(petAdapter);
        emptyView = (ImageView) mView.findViewById(R.id.emptyView);
        petList.setOnScrollListener(new PersonalPetScrollListener(this));
    }

    private void initListeners(){
        petList.setOnItemClickListener(new PersonalPetItemClickListener(this));
    }

    /**
     * The first page is always "1". A further page is derived from the items already held, so
     * petAdapter must exist when more is true.
     */
    final void loadPets(boolean more){
        PetEditParams params = new PetEditParams();
        params.setUser_id(currentUserId);
        params.setTargetuser_id(targetUserId);
        params.setPs("10");
        if(more){
            // With 10 items held this asks for page 2. With 14 items, 14/10 = 1, so it also asks
            // for page 2.
            params.setPi("" + ((petAdapter.getList().size() / 10) + 1));
            loadingMore = true;
        }else{
            params.setPi("1");
        }
        RequestManager.getInstance().sendRequest("pet_getPetlistForPetMain", params, new PersonalPetLoadCallback(this, more));
    }

    /**
     * Has no effect before the adapter exists. Zero items show the empty image in place of the
     * list.
     */
    final void updateEmptyView(){
        if(petAdapter != null){
            if(petAdapter.getList().size() > 0){
                petList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else{
                petList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
