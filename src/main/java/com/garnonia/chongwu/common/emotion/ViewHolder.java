/*
 * Row helper for list adapters that inflates a layout once and then reuses it through the root
 * view's tag. get either inflates a new root, which tags itself with the holder, or takes the
 * holder back from a recycled view and updates its position. findView caches each child lookup by
 * id in a SparseArray, so repeated binds skip findViewById. Every setter returns this, so calls
 * can be chained.
 */
package com.garnonia.chongwu.common.emotion;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

public final class ViewHolder {

	private SparseArray<View> views;
	private int position;
	private View rootView;

	private ViewHolder(Context context, ViewGroup parent,
			int layoutRes, int position) {

		this.position = position;
		views = new SparseArray<View>();

		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the row to it. The adapter returns the row itself.
		rootView = LayoutInflater.from(context).inflate(layoutRes, parent,
				false);
		rootView.setTag(this);

	}

	public View getRootView() {
		return rootView;
	}

    public static ViewHolder get(Context context, View view,
			ViewGroup parent, int layoutRes, int position) {

        ViewHolder holder;

		if (view == null) {
            holder = new ViewHolder(context, parent, layoutRes, position);
        } else {
            // A non-null view must come from this class, because its tag is cast straight to
            // ViewHolder.
            holder = (ViewHolder) view.getTag();
            holder.position = position;
        }
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		// The first call for an id searches the root view and stores the result. Later calls with
		// the same id return the stored view.
		View childView = views.get(id);
		if (childView == null) {
			childView = rootView.findViewById(id);
			views.put(id, childView);
		}
		return (T) childView;
	}

	public ViewHolder setText3(int id, CharSequence text) {
		TextView textView = findView(id);
		textView.setText(text);
		return this;
	}

	public ViewHolder setText2(int id, int resId) {
		((TextView) (findView(id))).setText(resId);
		return this;
	}

	public ViewHolder setTextColor2(int id, int textColor) {
		((TextView) (findView(id))).setTextColor(textColor);
		return this;
	}

	public ViewHolder setVisibility2(int id, int visibility) {
		View view = findView(id);
		view.setVisibility(visibility);
		return this;
	}

	/**
	 * false hides the view with GONE, which frees its space in the layout.
	 */
	public ViewHolder setVisible(int id, boolean visible) {
		View view = findView(id);
		if (visible)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);

		return this;
	}

	public ViewHolder setVisible(View view, boolean visible) {
		if (visible)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);

		return this;
	}

	/**
	 * false uses INVISIBLE, which keeps the view's space in the layout, unlike setVisible.
	 */
	public ViewHolder setInvisible(int id, boolean visible) {
		View view = findView(id);
		if (visible)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.INVISIBLE);

		return this;
	}

	public ViewHolder setInvisible(View view, boolean visible) {
		if (visible)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.INVISIBLE);

		return this;
	}

	public ViewHolder setChecked2(int id, boolean checked) {
		View view = findView(id);
		// Views that do not implement Checkable are left unchanged without an error.
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(checked);
		}
		return this;
	}

	public ViewHolder setEnabled2(int id, boolean enabled) {
		View view = findView(id);
		view.setEnabled(enabled);
		return this;
	}

	public ViewHolder setBackgroundRes(int id, int backgroundRes) {
		View view = findView(id);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

}
