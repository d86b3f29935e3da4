/*
 * Lists five fixed breed groups and opens PetVarietiesActivity for the one tapped. onCreate reads
 * the edit type, sets up the list with its adapter and the hard-coded groups, and wires the back
 * button. onItemClick forwards the chosen PetVarietiesBase under "varieties_base", together with
 * the same "editInfo_type" value, so the breed list receives both.
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.PetVarietiesBase;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.ArrayList;

import widget.ListViewDotSlide;

public class PetVarietiesBaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    private ListViewDotSlide listView;
    private ArrayList<Pet> pets;
    private BreedListAdapter adapter;
    private int editType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_breed);
        setStatusBarColor(R.color.color_00);

        loadArgs();
        initViews();
        initListeners();
    }

    private void loadArgs() {
        // Defaults to 12 when the starter passes none; AddPetActivity passes 12 explicitly.
        editType = getIntent().getIntExtra("editInfo_type", 12);
    }

    private void initViews() {
        findTextView(R.id.tvTitleName).setText(getString(R.string.title_breed_pet));
        listView = (ListViewDotSlide) findView(R.id.lv_my_pet);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeLayout);


        adapter = new BreedListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The ids 1 to 5 are what PetVarietiesActivity sends as the group parameter when fetching
        // that group's breeds.
        adapter.add(new PetVarietiesBase(1, "汪星人", "2130903044"));
        adapter.add(new PetVarietiesBase(2, "喵星人", "2130903043"));
        adapter.add(new PetVarietiesBase(3, "兔兔", "2130903046"));
        adapter.add(new PetVarietiesBase(4, "鼠类", "2130903047"));
        adapter.add(new PetVarietiesBase(5, "其它", "2130903045"));
        adapter.reload();
    }

    private void initListeners() {
        findView(R.id.btnTitleBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PetVarietiesActivity.class);
        // The group at the tapped position is passed as a Serializable extra, matching the
        // getSerializableExtra read in PetVarietiesActivity.
        PetVarietiesBase item = adapter.getItem(position);
        intent.putExtra("varieties_base", item);
        intent.putExtra("editInfo_type", editType);
        startActivity(intent);
    }

}
