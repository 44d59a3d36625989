/*
 * Binds orders to a RecyclerView. Each row shows an image, the order name, the check-in to
 * checkout dates, a price for statuses 3 through 8 and a countdown clock for statuses 3 and 4. The
 * orders are copied into a LinkedList at construction. getmData exposes that live list, and
 * replayceDataByPosition swaps one entry and rebinds its row. Row clicks go to ItemClickListener
 * with the bound position, and each visible clock reports expiry to the TimeOverListener passed
 * in.
 */
package com.bratabex.jihe.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app_sdk.tool.TimeUtil;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.widget.CustomAutoClock;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOT = 2;


    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private LinkedList<OrderBaseInfo> mData;
    private ItemClickListener listener;
    private BaseActivity mActivity;
    private CustomAutoClock.TimeOverListener timeOverListener;

    /**
     * The given list is copied, so later changes to the caller's list do not reach the adapter; a
     * null list throws from addAll.
     */
    public OrderListAdapter(BaseActivity activity , List<OrderBaseInfo> data , ItemClickListener l,CustomAutoClock.TimeOverListener timeOverListener) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // The inflater is built from the application context and not from the activity.
        mInflater = LayoutInflater.from(mContext);
        listener = l;
        this.timeOverListener=timeOverListener;
        mData =new LinkedList<OrderBaseInfo>();
        mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        Log.w("getItemViewType", "position = " + position + " will return item");
        // Every position is reported as an item row, so onCreateViewHolder builds order rows.
        return TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.w("onCreateViewHolder", "type = " + viewType);
        if (viewType == TYPE_ITEM) {
            // The row is inflated with no parent, so its root layout params are dropped; they are
            // set here so the row fills the width.
            View v = mInflater.inflate(R.layout.adapter_order_item, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new OrderItemViewHolder(v);
        }

        View v = mInflater.inflate(R.layout.view_orderlist_footer, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OrderFootViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof OrderItemViewHolder) {
            bindItemViewHolder((OrderItemViewHolder)viewHolder, i);
        }else if (viewHolder instanceof OrderFootViewHolder) {
            bindFootViewHolder((OrderFootViewHolder)viewHolder, i);
        }

    }

    @Override
    public int getItemCount() {
        // With FOOT_COUNT at 0 the count equals the number of orders.
        return mData.size() + FOOT_COUNT;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    class OrderFootViewHolder extends RecyclerView.ViewHolder{

        private ProgressBar progressBar;
        private  TextView textView;
        public OrderFootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            textView = (TextView) itemView.findViewById(R.id.textview);
        }
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        LinearLayout priceLayout;
        ImageView  contentImageView;
        TextView dateDurationTV , priceTV , statusTv , contentTV;
        CustomAutoClock clock;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            priceLayout = (LinearLayout) itemView.findViewById(R.id.price_layout);
            contentImageView = (ImageView)itemView.findViewById(R.id.adapter_order_content_imageview);
            contentTV = (TextView) itemView.findViewById(R.id.adapter_order_content_textview);
            dateDurationTV = (TextView) itemView.findViewById(R.id.adapter_date_duration_textview);
            priceTV = (TextView) itemView.findViewById(R.id.adapter_order_price_textview);
            statusTv = (TextView) itemView.findViewById(R.id.adapter_order_status_textview);
            clock = (CustomAutoClock) itemView.findViewById(R.id.custom_clock);
        }
    }

    private final static int FOOT_COUNT = 0;

    private void bindItemViewHolder( OrderItemViewHolder viewHolder , int index){

        // The adapter position indexes mData directly, because nothing precedes the order rows.
        OrderBaseInfo orderBaseInfo = mData.get(index);

        // The order is kept as the row's tag, so code holding the view can read the order back.
        viewHolder.itemView.setTag(orderBaseInfo);
        Log.e("bindItemViewHolder", "index="+index+" info.getTime="+orderBaseInfo.getCountDown()+" clockCurrentTime="+viewHolder.clock.getTempTime());



        if (orderBaseInfo.getStatus() == 3 || orderBaseInfo.getStatus() == 4) {
            viewHolder.clock.setTag(orderBaseInfo);
            // A recycled clock keeps its listener, so the listener is only set the first time.
            if (viewHolder.clock.getTimeOverListener()==null) {
            	viewHolder.clock.setTimeOverListener(timeOverListener);
			}
            // The clock carries its row index so that expiry can be traced back to this position.
            viewHolder.clock.setIndexInList(index);
            // Remaining seconds = (local expire time - now) / 1000, truncated; for example, an
            // expiry 90,500 ms ahead gives 90. An expiry already past gives a negative value.
            viewHolder.clock.setTempTime((orderBaseInfo.getLocalExpiretime() - System.currentTimeMillis())/1000);
            viewHolder.clock.setVisibility(View.VISIBLE);
        }else {
            viewHolder.clock.setVisibility(View.GONE);
            // A recycled row's clock stops too, or at its zero the listener closes this row.
            viewHolder.clock.stop();
        }

        String[] imgs = orderBaseInfo.getPromotionInfo().getImgs();
        // The first image's URL is cached as the view's tag, so rebinding the same order does not
        // reload its image; with no images the load is skipped.
        if (imgs != null && imgs.length >= 1 && !imgs[0].equals(viewHolder.contentImageView.getTag())){
            mActivity.imageLoader.displayImage(imgs[0], viewHolder.contentImageView);
            viewHolder.contentImageView.setTag(imgs[0]);
        }
        viewHolder.contentTV.setText(orderBaseInfo.getOrdername());
        // The dates are formatted from the check-in and checkout stamps and joined as "checkin -
        // checkout".
        String dateDuration = TimeUtil.getDateWithoutWeekFromStamp(orderBaseInfo.getCheckin())
                + " - " + TimeUtil.getDateWithoutWeekFromStamp(orderBaseInfo.getCheckout());
        viewHolder.dateDurationTV.setText(dateDuration);

        if (ifShowPriceLayout(orderBaseInfo.getStatus())){
            DecimalFormat format = new DecimalFormat("0.##");
            // The amount is in hundredths, and "0.##" drops trailing zeros: 12345 shows "123.45",
            // 12350 shows "123.5" and 12300 shows "123".
            viewHolder.priceTV.setText(format.format((float)orderBaseInfo.getAmount()/100));
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.priceLayout.setVisibility(View.GONE);
        }
        viewHolder.statusTv.setText(orderBaseInfo.getStatedesc());

        // The index is copied into a final local so the anonymous listener can capture it; it is
        // the position at bind time.
        final int index2 = index;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.OnItemClicked(index2, v);
                else
                    Log.d(OrderListAdapter.class.getSimpleName(), "listener is null!!!");
            }
        });
    }

    private void bindFootViewHolder( OrderFootViewHolder viewHolder , int index){

    }

    public interface ItemClickListener{
        public void OnItemClicked(int index,View view);
    }

    
    /**
     * This returns the live list, not a copy, and edits made through it are not reported to the
     * RecyclerView by this adapter.
     */
    public LinkedList<OrderBaseInfo> getmData() {
		return mData;
	}
    
    public void replayceDataByPosition(int position , OrderBaseInfo orderBaseInfo){
    	// Removing and then inserting at the same position keeps the size and order of the list,
    	// so only that row needs rebinding; a position out of range throws.
    	this.mData.remove(position);
    	this.mData.add(position, orderBaseInfo);
    	notifyItemChanged(position);
    }

    public boolean ifShowPriceLayout(int status) {
        // Statuses 3 through 8 inclusive show a price: 2 gives false, and 3 and 8 give true.
        return status>=3 && status<=8;
    }
    
}
