// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over the caller's own list (kept by reference); subclasses fill each row in convert. */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final List<T> mDatas;
	private final int mItemLayoutId;

	public CommonBaseAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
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
		CommonBaseViewHolder helper = CommonBaseViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(helper, getItem(position), position);
		return helper.getConvertView();
	}

	public abstract void convert(CommonBaseViewHolder helper, T item, int position);

	/** Adds rows to the end of the list and redraws. */
	public void appendData(List<T> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
}
