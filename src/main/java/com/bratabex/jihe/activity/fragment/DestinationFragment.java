/*
 * Shows a pinned-section list of destinations, parsed from a JSON argument, beside a vertical "#"
 * to "Z" index bar, and reports the picked destination's cid to the host activity. newInstance
 * puts the JSON in the arguments, onCreate parses it, and onCreateView builds the adapter and
 * waits for layout before filling the index bar. A touch on the bar maps the finger's y to a
 * letter, looks up that letter's first row in PinnedSeconAdapter.selector and scrolls there,
 * flashing the letter in a centre label. Row taps go to the listener that onAttach takes from the
 * activity.
 */
package com.bratabex.jihe.activity.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.adapter.PinnedSeconAdapter;
import com.bratabex.jihe.bean.Item;
import com.bratabex.jihe.respone.SearchParameterRespone;
import com.bratabex.jihe.widget.PinnedSectionListView;

public class DestinationFragment extends BaseFrgment {

    /**
     * Set in onAttach from the host activity; row taps call it.
     */
    OnDestinationSelectedListener mListener;

    PinnedSeconAdapter adapter;
    private SearchParameterRespone searResp;

    private PinnedSectionListView pinnedSetion;

    private LinearLayout layoutIndex;
    /**
     * 27 labels, drawn top to bottom in this order; touch handling divides the bar height by this
     * length to find which label is under the finger.
     */
    private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    private TextView tv_show;
    /* 右侧按下表字母的高度 */
    private int height;
    private boolean hasMeasured = false;//测量后赋为true

    //开启fragment时传值
    public static Fragment newInstance(String data){
        // The raw JSON string travels in the arguments Bundle under "data", which onCreate reads
        // back.
        DestinationFragment f = new DestinationFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parses the "data" argument set by newInstance; initializeAdapter later uses getData() of
        // the result for the rows, so this must run before onCreateView.
        String data = getArguments().getString("data");
        searResp = new Gson().fromJson(data,SearchParameterRespone.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_destination, container, false);
        pinnedSetion = (PinnedSectionListView) view.findViewById(R.id.listview);
        // Zero height plus a transparent divider leaves no visible separator between rows.
        pinnedSetion.setDividerHeight(0);
        pinnedSetion.setDivider(new ColorDrawable(Color.TRANSPARENT));
        initializeAdapter();

        /* 获取右侧栏布局 */
        layoutIndex = (LinearLayout) view.findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#30696969"));    //设置背景色，透明

        tv_show = (TextView) view.findViewById(R.id.tv);
        // The centre letter stays hidden until a touch on the index bar shows it.
        tv_show.setVisibility(View.GONE);	//不可见


        //当没有测量是执行getIndexView()，因为每次height都是一样的，所以之执行一次
        getIndexView();

        return view;
    }

    private void getIndexView(){

        // A view built again (e.g. back from the back stack) has an empty bar to fill.
        hasMeasured = false;
        // The bar has no measured height while the view is still being built, so label creation
        // waits for the first pre-draw pass, after layout has run.
        ViewTreeObserver vto = layoutIndex.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Pre-draw fires before every frame, so the listener removes itself after the
                // labels are added once.
                if (!hasMeasured) {
                    hasMeasured = !hasMeasured;
                    layoutIndex.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 获取指示器控件的高度
                    height = layoutIndex.getMeasuredHeight() / indexStr.length;
                    // height, set just above, is an equal share per label: a bar measured at 540
                    // px gives 540 / 27 = 20 px per letter, and the touch handler divides by the
                    // same value.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                            LinearLayout.LayoutParams.WRAP_CONTENT, height);
                    for (int i = 0; i < indexStr.length; i++) {
                        TextView tv = new TextView(getActivity());
                        tv.setLayoutParams(params);
                        tv.setText(indexStr[i]);
                        tv.setTextColor(Color.parseColor("#A6A6A6"));
                        tv.setPadding(10, 0, 10, 0);
                        layoutIndex.addView(tv);
                        //设置触摸监听事件
                        layoutIndex.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Example: with 20 px labels a touch at y = 65 gives index 3, the
                                // letter "C"; an index outside 0 to 26 is dropped by the range
                                // check.
                                float y = event.getY();
                                // 计算手指划过的目录在listview中的索引位置
                                int index = (int) (y / height);
                                // 在范围内才执行
                                if (index > -1 && index < indexStr.length) {
                                    // 取出被触摸的哪个位置的目录字符串
                                    String key = indexStr[index];

                                    // 从字符串与位置的map中找到这个目录第一个条目所在的位置
                                    if (PinnedSeconAdapter.selector.containsKey(key)) {
                                        // selector maps a letter to the position of its first row;
                                        // a letter missing from the map does nothing when touched.
                                        int pos = PinnedSeconAdapter.selector.get(key);
                                        // 让listview跳到这个位置
                                        if (pinnedSetion.getHeaderViewsCount() > 0) {
                                            // Header views come before adapter rows in ListView
                                            // positions, so their count is added: pos 10 with 1
                                            // header selects position 11.
                                            pinnedSetion.setSelection(pinnedSetion.getHeaderViewsCount() + pos);
                                        } else {
                                            pinnedSetion.setSelection(pos);
                                        }
                                        // Every touch event that hits a known letter shows it and
                                        // posts its own hide 1000 ms later on a Handler of the
                                        // calling thread.
                                        tv_show.setVisibility(View.VISIBLE);
                                        tv_show.setText(indexStr[index]);
                                        // 让中间字符消失
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_show.setVisibility(View.GONE);// 使中间dialog消失
                                            }
                                        }, 1000);
                                    }
                                }
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        break;
                                }
                                // Returning true keeps the bar receiving the rest of the gesture,
                                // so move events keep scrolling the list as the finger slides.
                                return true;
                            }
                        });
                    }
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }
    private void initializeAdapter() {
        adapter = new PinnedSeconAdapter(baseActivity,searResp.getData(),R.layout.adapter_destination_item);

        pinnedSetion.setAdapter(adapter);

        pinnedSetion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's Item is read from the tag on its tv_name view; rows whose type is 1
                // cannot be picked. Any other row sends its cid to the listener, then becomes the
                // adapter's selected position and the list redraws.
                Item item = (Item) view.findViewById(R.id.tv_name).getTag();
                if(item.type!=1){
                    mListener.onDestinationSelected(item.cid);
                    adapter.setSelect(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try{
            // The host activity must implement OnDestinationSelectedListener; otherwise attaching
            // fails with a ClassCastException naming the activity.
            mListener = (OnDestinationSelectedListener)context;

        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+"must implement OnDestinationSelectedListener");
        }
    }
    public interface OnDestinationSelectedListener{
        /**
         * Receives the cid of the tapped row.
         */
        void onDestinationSelected(String desId);
    }

}
