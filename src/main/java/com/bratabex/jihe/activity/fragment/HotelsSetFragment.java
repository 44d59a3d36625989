/*
 * Shows the hotel groups from a search-parameter reply as a tappable panel, with an entry for all
 * groups first and one for the rest last. onCreate builds the list from the JSON argument, and
 * init binds it to the SourcePanel. Each tap sends the chosen group id to the host activity and
 * highlights that entry. The host must implement OnHotelGroupSelectedListener, which onAttach
 * checks.
 */
package com.bratabex.jihe.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app_sdk.adapter.CommonBaseAdapter;
import com.app_sdk.adapter.CommonBaseViewHolder;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.bean.HotelGroupBean;
import com.bratabex.jihe.respone.SearchParameterRespone;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.SourcePanel;

import java.util.ArrayList;

public class HotelsSetFragment extends BaseFrgment {
    private SearchParameterRespone searResp;
    OnHotelGroupSelectedListener mListener;

    private ArrayList<HotelGroupBean> hotelGroupList;
    CommonBaseAdapter adapter;
    private SourcePanel panel;
    /**
     * Position of the highlighted entry; -1 means that none is highlighted until the first tap.
     */
    int index = -1;

    public static Fragment newInstance(String data) {
        HotelsSetFragment f = new HotelsSetFragment();
        Bundle args = new Bundle();

        args.putString("data", data);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs the "data" argument written by newInstance, holding SearchParameterRespone JSON;
        // parsing happens before super.onCreate.
        searResp = new Gson().fromJson(getArguments().getString("data"), SearchParameterRespone.class);
        hotelGroupList = searResp.getData().getHotelGroupList();
        HotelGroupBean allHotelGroup = new HotelGroupBean();
        allHotelGroup.setGid("-99");
        allHotelGroup.setIcon("http://cdn.example/all_group.png");
        allHotelGroup.setName("全部");
        // The list from the reply is changed in place: the all entry (gid "-99") goes first and
        // the other entry (gid "-1") goes last, so three groups from the server become five
        // entries, with the all entry at position 0 and the other entry at 4.
        hotelGroupList.add(0, allHotelGroup);
        HotelGroupBean otherHotelGroup = new HotelGroupBean();
        otherHotelGroup.setGid("-1");
        otherHotelGroup.setIcon("http://cdn.example/other_group.png");
        otherHotelGroup.setName("其他");
        ArrayList<HotelGroupBean> tempList = new ArrayList<>();
        tempList.add(otherHotelGroup);
        hotelGroupList.addAll(tempList);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotelset_fragment, container, false);
        panel = (SourcePanel) view.findViewById(R.id.source);
        init();
        return view;
    }

    private void init() {
        adapter = new CommonBaseAdapter<HotelGroupBean>(baseActivity, hotelGroupList, R.layout.adapter_icon_item) {
            @Override
            public void convert(CommonBaseViewHolder helper, HotelGroupBean item, int position) {
                CustomShapeImageView image = (CustomShapeImageView) helper.getView(R.id.image);
                // The gid is kept in the image tag so the click handler can read it back from the
                // tapped view.
                image.setTag(item.getGid());
                baseActivity.imageLoader.displayImage(item.getIcon(), image);
                helper.setText(R.id.tv_name, item.getName());
                // INVISIBLE keeps the highlight's space in the layout, so an entry keeps the same
                // size whether it is selected or not.
                if (index == position)
                    helper.getView(R.id.image_bg).setVisibility(View.VISIBLE);
                else
                    helper.getView(R.id.image_bg).setVisibility(View.INVISIBLE);
            }
        };
        panel.setAdapter(adapter);
        panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String gid=(String)view.findViewById(R.id.image).getTag();
                // The listener is told first; then the index moves and the redraw shows the
                // highlight on the tapped entry.
                mListener.OnHotelGroupSelected(gid);
                index = position;
                adapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time with a
            // ClassCastException that names the activity.
            mListener = (OnHotelGroupSelectedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnHotelGroupSelectedListener");
        }
    }


    public interface OnHotelGroupSelectedListener {
        public void OnHotelGroupSelected(String groupId);
    }


}
