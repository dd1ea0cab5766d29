/*
 * Keeps a row's root view and caches child lookups by id, so repeated binds of a recycled row skip
 * findViewById.
 */
package com.cylalor.thirtydaylib.content.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one row's view and caches the children looked up in it.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    int position;

    public ViewHolder(View itemView, int position) {
        this.convertView = itemView;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // When the id is not found, null is stored, and the next call searches for it again.
            views.put(id, view);
        }
        // The cast is unchecked: the caller's target type must match the actual view, or a
        // ClassCastException occurs at the assignment.
        return (T) view;
    }

    public int getPosition() {
        return position;
    }
}
