package com.dralavia.thirtydayfitnesschallenge.common.adapter;

import android.view.View;

/**
 * The app's name for the library's view holder.
 */
public class ViewHolder extends com.cylalor.thirtydaylib.content.adapter.ViewHolder {

    public ViewHolder(View itemView, int position) {
        super(itemView, position);
    }
}
