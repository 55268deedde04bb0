/*
 * Backs a list view with a generic list of items using the view-holder pattern. A subclass
 * supplies a holder through onCreateViewHodel. getView either builds a fresh holder and stores it
 * in the row view's tag, or takes the holder back from a recycled row, and in both cases binds the
 * position and the item.
 */
package com.jaltano.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BnListAdapter<T, V extends BnListViewHolder> extends BaseAdapter {

    protected Context context;
    /**
     * Starts as an empty list; the two- and three-argument constructors and setData replace it
     * with the caller's list reference.
     */
    protected List<T> datalist = new ArrayList<T>();
    protected ViewGroup group;

    public BnListAdapter(Context context) {
        super();
        this.context = context;
    }

    public BnListAdapter(Context context, List<T> dataList) {
        super();
        this.context = context;
        this.datalist = dataList;
    }

    public BnListAdapter(Context context, List<T> dataList, ViewGroup group) {
        super();
        this.context = context;
        this.datalist = dataList;
        this.group = group;
    }

    public void setData(List<T> datalist) {
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position throws inside the try, is logged, and gives null; for example,
        // position 5 on a three-item list returns null.
        T t = null;

        try {
            t = datalist.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public List<T> getDatas() {
        return datalist;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {

        V holder;

        if (view == null) {
            holder = onCreateViewHodel();
            view = holder.getItemView();

            holder.setPosition(position);
            holder.setData(datalist.get(position));
            view.setTag(holder);

        } else {
            // The tag was set when this row was first built, so the cast holds as long as every
            // row view comes from this adapter.
            holder = (V) view.getTag();
            holder.setPosition(position);
            holder.setData(datalist.get(position));
        }

        return view;
    }

    protected abstract V onCreateViewHodel();
}
