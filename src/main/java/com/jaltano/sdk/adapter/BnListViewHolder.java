package com.jaltano.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder for one row of a BnListAdapter: inflates the row layout and binds an item to it.
 */
public abstract class BnListViewHolder {

    protected Context context;
    protected View itemView;
    protected int position;

    /**
     * The layout is inflated without attaching it to parent; initView runs once it exists.
     */
    public BnListViewHolder(Context context, int layout, ViewGroup parent) {
        this.context = context;
        this.itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        initView();
    }

    public abstract void initView();

    public abstract void setData(Object data);

    public View getItemView() {
        return itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
