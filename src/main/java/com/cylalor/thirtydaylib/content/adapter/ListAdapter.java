/*
 * Adapter base that inflates one row layout per item and reuses recycled rows, keeping each row's
 * ViewHolder as the view's tag. Filling a row is left to bindItem, which gets the holder, the item
 * and its position.
 */
package com.cylalor.thirtydaylib.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter inflating one layout per row; subclasses fill a row in bindItem.
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected int layoutId;
    private final LayoutInflater inflater;

    public ListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder stored as its tag; a recycled row gets its holder back with the
        // position updated, since it now shows another item.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = createViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        bindItem(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Makes the holder of a newly inflated row; subclasses may hand out their own kind.
     */
    protected ViewHolder createViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    public abstract void bindItem(ViewHolder holder, T item, int position);
}
