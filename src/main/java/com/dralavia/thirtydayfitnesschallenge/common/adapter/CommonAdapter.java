package com.dralavia.thirtydayfitnesschallenge.common.adapter;

import android.content.Context;
import android.view.View;

import com.cylalor.thirtydaylib.content.adapter.ListAdapter;

import java.util.List;

/**
 * The library's list adapter handing out the app's ViewHolder to convert.
 */
public abstract class CommonAdapter<T> extends ListAdapter<T> {

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected ViewHolder createViewHolder(View view, int position) {
        return new ViewHolder(view, position);
    }

    @Override
    public void bindItem(com.cylalor.thirtydaylib.content.adapter.ViewHolder holder, T item, int position) {
        convert((ViewHolder) holder, item);
    }

    public abstract void convert(ViewHolder holder, T item);
}
