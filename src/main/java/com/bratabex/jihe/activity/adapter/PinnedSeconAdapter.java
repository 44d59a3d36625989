/*
 * Builds the flat row list for a destination picker shown in a pinned-section list view, and draws
 * each row. The constructor turns the search bean's hot cities and destination map into Item rows
 * through generateDataset, which calls sortArrayList to order the map by key. convert styles
 * header and city rows differently and highlights the row chosen through setSelect.
 */
package com.bratabex.jihe.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.tool.DensityUtil;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.CrtyBean;
import com.bratabex.jihe.bean.Item;
import com.bratabex.jihe.bean.SearchParameterBean;
import com.bratabex.jihe.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 目的地适配器
 *
 */
public class PinnedSeconAdapter extends CommonBaseAdapter<Item>
        implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Filled by generateDataset with each destination section title mapped to the row where that
     * section starts; it is static, so it holds whatever the latest build wrote, and the hot-city
     * header is not in it.
     */
    public static HashMap<String, Integer> selector;
    /**
     * A second list built from the same inputs as the adapter's data; convert reads it to look one
     * row ahead.
     */
    List<Item> items;
    /**
     * Index of the highlighted row; -1 matches no row because positions start at 0.
     */
    int postion = -1;
    private Context context;

    public PinnedSeconAdapter(Context context, SearchParameterBean searchBean, int itemLayoutResId) {
        super(context,
                generateDataset(searchBean.getDestinationList(), searchBean.getHotCities()),
                itemLayoutResId);
        items = generateDataset(searchBean.getDestinationList(), searchBean.getHotCities());
        this.context = context;
    }

    /**
     * Hot cities come first under one header, led by an "全部" row with a null id, then the sorted
     * destination sections follow. listPosition counts every row, headers included. Example: two
     * hot cities fill rows 0 to 3, so for destinations {B:[x], A:[y,z]} header A lands at 4, y at
     * 5, z at 6, header B at 7 and x at 8, and selector becomes {A=4, B=7}.
     */
    private static List<Item> generateDataset(HashMap<String, ArrayList<CrtyBean>> destinationMap,
                                              ArrayList<CrtyBean> hotCities) {

        final List<Item> items = new ArrayList<Item>();
        int sectionPosition = 0, listPosition = 0;
        Item section = new Item(Item.SECTION, "热门城市", "热门城市");
        section.sectionPosition = sectionPosition;
        section.listPosition = listPosition++;
        items.add(section);
        Item item = new Item(Item.ITEM, "全部", null);
        item.sectionPosition = sectionPosition;
        item.listPosition = listPosition++;
        items.add(item);
        for (CrtyBean crtyBean : hotCities) {
            item = new Item(Item.ITEM, crtyBean.getName(), crtyBean.getCid());
            item.sectionPosition = sectionPosition;
            item.listPosition = listPosition++;
            items.add(item);
        }
        selector = new HashMap<>();
        List<Item> tmpItems = sortArrayList(destinationMap);
        for (int i = 0; i < tmpItems.size(); i++) {
            Item ttItem = tmpItems.get(i);
            if (ttItem.type == Item.SECTION) {
                selector.put(ttItem.text, listPosition);
            }
            ttItem.listPosition = listPosition++;
            items.add(ttItem);
        }
        return items;
    }

    /**
     * Turns each map entry into a header row followed by its cities, then joins the groups in
     * ascending String order of the keys, because HashMap iteration order is unspecified; list
     * positions are assigned by the caller.
     */
    private static List<Item> sortArrayList(HashMap<String, ArrayList<CrtyBean>> destinationMap) {
        List<Item> list = new ArrayList<>();
        HashMap<String, ArrayList<Item>> dataHash = new HashMap<>();
        Iterator iter = destinationMap.entrySet().iterator();
        while (iter.hasNext()) {
            ArrayList<Item> tmpItems = new ArrayList<>();
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Item section = new Item(Item.SECTION, key.toString(), key.toString());
            tmpItems.add(section);
            Object val = entry.getValue();
            ArrayList<CrtyBean> beans = (ArrayList<CrtyBean>) val;
            for (CrtyBean crtyBean : beans) {
                Item item = new Item(Item.ITEM, crtyBean.getName(), crtyBean.getCid());
                tmpItems.add(item);
            }
            dataHash.put(key.toString(), tmpItems);
        }
        Object[] keyArr = dataHash.keySet().toArray();
        Arrays.sort(keyArr);
        list.clear();
        for (Object key : keyArr) {
            list.addAll(dataHash.get(key));
        }
        return list;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECTION;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 to this count minus one, so
        // both Item type constants must fall in that range.
        return 2;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, Item item, int position) {
        helper.getView(R.id.tv_name).setTag(item);
        helper.setText(R.id.tv_name, item.text);
        TextView tv = (TextView) helper.getView(R.id.tv_name);
        tv.setTextColor(Color.BLACK);

        // Every branch sets the height, since a recycled view keeps the previous row's size; the
        // params are applied back at the end.
        ViewGroup.LayoutParams params = helper.getConvertView().getLayoutParams();
        if (item.type == Item.SECTION) {
            params.height = DensityUtil.dip2px(context, 30);
            tv.setTextSize(12);
            helper.getConvertView().setBackgroundColor(Color.parseColor("#efefef"));
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            params.height = DensityUtil.dip2px(context, 40);
            tv.setTextSize(14);
            helper.getConvertView().setBackgroundColor(Color.WHITE);
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        // The divider is hidden when the next row is a header; the bounds check skips the
        // lookahead on the last row.
        if (position + 1 < items.size()
                && items.get(position + 1).type == Item.SECTION) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        }
        // Runs after the type styling, so the gray background of the selected row wins.
        if (position == postion) {
            helper.getConvertView().setBackgroundColor(Color.GRAY);
            helper.getView(R.id.ivsure).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivsure).setVisibility(View.GONE);
        }
        helper.getConvertView().setLayoutParams(params);
    }

    /**
     * Only stores the index; the new highlight appears once the adapter is refreshed.
     */
    public void setSelect(int position) {
        postion = position;
    }
}
