/*
 * Base RecyclerView adapter whose item count is the size of mList. Subclasses read rows from mList
 * by position and inflate with mInflater.
 */
package com.garnonia.chongwu.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器的基类：持有数据列表，子类实现onCreateViewHolder和onBindViewHolder
 */
public abstract class TAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public WeakReference<Context> mContext;
    public LayoutInflater mInflater;
    public List<T> mList = new ArrayList<T>();

    public TAdapter(Context context) {
        // The context is held weakly so the adapter does not keep an activity alive, and get() can
        // return null once the context is gone.
        mContext = new WeakReference<Context>(context);
        // The inflater comes from the same context and is held strongly.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 添加数据，刷新列表需调用reload
     */
    public void add(List<T> list) {
        // A null list makes addAll throw a NullPointerException.
        mList.addAll(list);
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
