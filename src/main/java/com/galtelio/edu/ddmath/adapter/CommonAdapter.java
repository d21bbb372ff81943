/*
 * Base list adapter in which subclasses give one row layout and fill a row from an item. This
 * class handles counting, row reuse through ViewHolder and swapping the data list.
 */
package com.galtelio.edu.ddmath.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类给出行布局并填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 替换数据并刷新
     */
    public void set(List<T> datas) {
        // Keeps the caller's list itself, not a copy, then redraws.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView's holder when the list recycles a row, otherwise inflates
        // getLayoutId(). convert must therefore set every field, since a recycled row still shows
        // the old item.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId());
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder helper, int position, T item);
}
