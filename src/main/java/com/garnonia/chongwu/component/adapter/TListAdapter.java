/*
 * Base ListView adapter backed by mList: count, items and ids come from the list by position, and
 * edits reach the view only when reload runs.
 */
package com.garnonia.chongwu.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器的基类：持有数据列表，子类只需实现getView
 */
public abstract class TListAdapter<T> extends BaseAdapter {

    public WeakReference<Context> mContext;
    public LayoutInflater mInflater;
    public List<T> mList = new ArrayList<T>();

    public TListAdapter(Context context) {
        // A weak reference, so the adapter does not keep an activity alive, and get() can return
        // null.
        mContext = new WeakReference<Context>(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when rows are added or removed.
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 添加数据，刷新列表需调用reload
     */
    public void add(T item) {
        mList.add(item);
    }

    public void add(List<T> list) {
        mList.addAll(list);
    }

    public void remove(T item) {
        // Removes only the first element equal to item by equals, and an absent item leaves the
        // list unchanged.
        mList.remove(item);
    }

    public void removeAll() {
        mList.clear();
    }

    /**
     * 刷新列表
     */
    public void reload() {
        notifyDataSetChanged();
    }
}
