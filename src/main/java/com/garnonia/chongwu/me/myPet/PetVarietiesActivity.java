/*
 * Shows the breeds within one breed group as a list split into sections by first letter, with a
 * letter side bar and a search box in the list header. The group comes from the "varieties_base"
 * extra, and its id is sent to the server with a LoadVarietiesCallback. The fetched breeds live in
 * pets, and filterVarieties rebuilds the adapter's items and sections from that list. Searching
 * filters by substring, touching a letter jumps to its section, clearing the box schedules a
 * VarietyReloadRunnable, and item taps go to VarietyItemClickListener.
 */
package com.garnonia.chongwu.me.myPet;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.PinyinUtils;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.PetItem;
import com.garnonia.chongwu.common.entity.PetVarietiesBase;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import widget.PinnedSectionListView;
import widget.SideBar;

public class PetVarietiesActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, SideBar.OnTouchingLetterChangedListener {
    private PinnedSectionListView listView;
    private SideBar sideBar;
    private TextView dialogText;
    private EditText searchEdit;
    BreedPinnedAdapter<PetItem> adapter;

    private PetVarietiesBase varietiesBase;
    int editType;
    /**
     * Breeds of the group; created empty by the first filter if nothing has been loaded yet, and
     * sorted in place on every filter run.
     */
    ArrayList<Pet> pets;
    private int pendingIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_single_breed);
        setStatusBarColor(R.color.color_00);

        loadArgs();
        initViews();
        initListeners();
    }

    private void loadArgs() {
        varietiesBase = (PetVarietiesBase) getIntent().getSerializableExtra("varieties_base");
        // Defaults to 12 when the starter passes no edit type.
        editType = getIntent().getIntExtra("editInfo_type", 12);

        // Requires the "varieties_base" extra, whose id is the request parameter; initViews also
        // uses its nickname for the title.
        loadVarieties();
    }

    private void initViews() {
        findTextView(R.id.tvTitleName).setText(getString(R.string.title_single_breed_pet, varietiesBase.getNickname()));

        sideBar = (SideBar) findView(R.id.sideBar);
        dialogText = findTextView(R.id.tvDialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(this);

        listView = (PinnedSectionListView) findView(R.id.pinnedListview);

        View headerView = View.inflate(this, R.layout.activity_breed_head, null);
        searchEdit = (EditText) headerView.findViewById(R.id.tv_search);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);

        // Added as a non-selectable header, so list positions are shifted by the header count;
        // onTouchingLetterChanged adds getHeaderViewsCount for that reason.
        listView.addHeaderView(headerView, null, false);
        listView.setSelectionAfterHeaderView();

        adapter = new BreedPinnedAdapter<PetItem>(this);
        // The adapter is set before the first filter run. Filtering with an empty key keeps every
        // breed, since every string contains the empty string.
        listView.setAdapter(adapter);
        //filter varieties
        filterVarieties("");
    }

    private void initListeners() {
        findView(R.id.btnTitleBack).setOnClickListener(this);

        listView.setOnItemClickListener(new VarietyItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
        }
    }

    private void loadVarieties() {
        PetEditParams params = new PetEditParams();
        params.setVarietiesBase(varietiesBase.getId() + "");
        RequestManager.getInstance().sendRequest("pet_getVarietiesByVarietiesBase", params,
                new LoadVarietiesCallback(this));
    }

    /**
     * Clears the adapter and rebuilds it. The breeds are sorted with VarietyComparator, and each
     * kept breed gets a section row first whenever its first letter differs from the previous kept
     * one. A null key keeps all breeds; otherwise a breed is kept when its name contains the key.
     * For kept names with first letters a, a, b the adapter gets section A with position 1 and two
     * items, then section B with position 3 and one item.
     */
    void filterVarieties(String key) {
        if (null == pets)
            pets = new ArrayList<Pet>();
        adapter.removeAll();
        Collections.sort(pets, new VarietyComparator(this));
        char index = 0;
        int count = 0;
        List<String> sections = new ArrayList<String>();
        PetItem temItem;
        String varieties;
        for (int i = 0; i < pets.size(); i++) {
            Pet variety = pets.get(i);
            char secondIndex = PinyinUtils.getFirstLetter(variety.getVarieties());
            temItem = null;
            boolean isItemAdd = true;
            if (key == null) {
                temItem = new PetItem();
                temItem.pet = variety;
                count++;
            }
            else {
                varieties = variety.getVarieties();
                if (varieties.contains(key)) {
                    temItem = new PetItem();
                    temItem.pet = variety;
                    count++;
                }
                else {
                    isItemAdd = false;
                }
            }
            //添加section
            if (index != secondIndex && isItemAdd) {
                sections.add(String.valueOf(secondIndex).toUpperCase());
                PetItem section = new PetItem();
                section.isSection = true;
                section.initial = String.valueOf(secondIndex).toUpperCase();
                // count already includes the current item, so the position is the one-based number
                // of the section's first kept breed.
                section.position = count;
                adapter.add(section);
                index = secondIndex;
            }
            if (isItemAdd && null != temItem)//添加数据项
                adapter.add(temItem);
        }

        // With no match for a non-empty key the list is emptied, and the side bar and adapter
        // sections are left as they were. An empty key with no breeds instead reaches the else
        // branch and shows the side bar with no letters.
        if (count == 0 && !TextUtils.isEmpty(key)) {
            ToastUtils.showToast("未找到" + key + "相关品种!");
            adapter.removeAll();
            adapter.notifyDataSetChanged();
        }
        else {
            String[] sectionArr = new String[sections.size()];
            sections.toArray(sectionArr);
            adapter.setSections(sectionArr);

            sideBar.setVisibility(View.VISIBLE);
            sideBar.setChars(sectionArr);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTouchingLetterChanged(int i) {
        // i indexes the adapter's section array, which filterVarieties also handed to the side
        // bar, so both use the same order.
        String section = adapter.getSections()[i];

        int position = adapter.indexOfSection(section);
        listView.setSelection(position + listView.getHeaderViewsCount());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false so their default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(v);
            doSearch();
            return true;
        }
        return false;
    }

    private void doSearch() {
        LogUtils.debug("", "search -> " + searchEdit.getText().toString());
        filterVarieties(searchEdit.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box posts VarietyReloadRunnable after 500 ms on a Handler bound to the
        // current thread's looper.
        if (s.length() == 0) {
            new Handler().postDelayed(new VarietyReloadRunnable(PetVarietiesActivity.this), 500);
        }
    }


}
