/*
 * Turns the JSON search parameters passed as the "data" argument into a list of price options. It
 * puts a "不限价格" entry with a null key at the top and shows the list in a plain white ListView
 * built in code. A tap sends the row's key to the host activity, which must implement
 * OnHotelPriceSelectedListener. The tap also records the row in selectIndex, so that row is drawn
 * gray with a check icon.
 */
package com.bratabex.jihe.activity.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.app_sdk.tool.DensityUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.PriceBean;
import com.bratabex.jihe.respone.SearchParameterRespone;

import java.util.ArrayList;

/**
 * Hotel price filter list fragment
 */
public class HotelPriceFragment extends BaseFrgment {

    private OnHotelPriceSelectedListener mListener;
    private ArrayList<PriceBean> priceList;
    private ListView listView;
    private CommonBaseAdapter adapter;



    public static Fragment newInstance(String data) {
        HotelPriceFragment fragment = new HotelPriceFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    public HotelPriceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The argument must be valid JSON whose getData() is not null, or this line throws before
        // super.onCreate runs.
        SearchParameterRespone searResp = new Gson().fromJson(getArguments().getString("data"), SearchParameterRespone.class);
        priceList = searResp.getData().getPriceList();
		// Without a price list no "no limit" entry is added, initView builds no adapter, and the
		// ListView stays empty.
		if(priceList != null){
            PriceBean noLimit = new PriceBean();
            noLimit.setDesc("不限价格");
            //设定为空就是选择不限
            noLimit.setKey(null);
            // Inserting at index 0 shifts every server entry down by one. Position 0 is then "no
            // limit", and the first server price is at 1.
            priceList.add(0, noLimit);
		}
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListView is built in code, not inflated, and its dividers are hidden by a height of
        // 0.
        listView = new ListView(baseActivity);
        listView.setDividerHeight(0);
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setBackgroundColor(Color.WHITE);

        initView();
        return listView;
    }
    
    private void initView(){
    	if(priceList != null){
    		adapter = new CommonBaseAdapter<PriceBean>(baseActivity, priceList, R.layout.adapter_destination_item) {
                @Override
                public void convert(CommonBaseViewHolder helper, PriceBean item, int position) {
                	// The key is kept on the row's tag so that the click handler can read it from
                	// the tapped view. The "no limit" row carries null.
                	helper.getView(R.id.tv_name).setTag(item.getKey());
                	
                	helper.setText(R.id.tv_name, item.getDesc());
                	
                	TextView tv = (TextView) helper.getView(R.id.tv_name);
        			
        			tv.setTextColor(Color.BLACK);
        			ViewGroup.LayoutParams ll = helper.getConvertView().getLayoutParams();
        			
        			// Each row is set to 40 dp, converted to pixels for the current screen
        			// density.
        			ll.height = DensityUtil.dip2px(baseActivity, 40);
        			tv.setTextSize(14);
        			
        			helper.getConvertView().setBackgroundColor(Color.WHITE);
        			helper.getView(R.id.view).setVisibility(View.VISIBLE);
        			
        			//处理选中状态
                	if(selectIndex == position){
                		helper.getConvertView().setBackgroundColor(Color.GRAY);
                		helper.getView(R.id.ivsure).setVisibility(View.VISIBLE);
                	} else{
                		helper.getConvertView().setBackgroundColor(Color.WHITE);
                		helper.getView(R.id.ivsure).setVisibility(View.GONE);
                	}
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String key = (String) view.findViewById(R.id.tv_name).getTag();
					// The host is told before selectIndex changes. The highlight moves only when
					// notifyDataSetChanged redraws the rows.
					mListener.OnHotelPriceSelected(key);
                    selectIndex = position;
                    adapter.notifyDataSetChanged();
				}
            	
            });
    	}
    }
    
    /**
     * -1 matches no position, so no row is highlighted until the first tap.
     */
    int selectIndex = -1;

    @Override
    public void onAttach(Activity activity) {
        // mListener is set here, before any tap can reach the click handler. A host that does not
        // implement the interface causes a ClassCastException with a message.
        super.onAttach(activity);
        try {
            mListener = (OnHotelPriceSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnHotelPriceSelectedListener");
        }
    }

    public interface OnHotelPriceSelectedListener {
        /**
         * Receives the key of the chosen option, or null when "no limit" is chosen.
         */
        public void OnHotelPriceSelected(String price);
    }

}
