/*
 * Builds the personal-center screen: it inflates the layout, sends each entry row to its own
 * activity, and loads data only once the view exists and the page is visible. Both onCreateView
 * and setUserVisibleHint call lazyLoad, which runs init only when both conditions hold. init fills
 * a ShareInfo from stored advert preferences, shows the advert image or a placeholder, shows a
 * dialog and posts a user-center request. httpOk takes a UserCenterRespone and puts its avatar and
 * nickname in the header. onClick later reads the ShareInfo that init built when the advert is
 * tapped.
 */
package com.bratabex.jihe.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.app_sdk.tool.Util;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoListActivity;
import com.bratabex.jihe.activity.OrderListActivity;
import com.bratabex.jihe.activity.PersonCtrBeenAct;
import com.bratabex.jihe.activity.PersonCtrFavorAct;
import com.bratabex.jihe.activity.PersonCtrWantAct;
import com.bratabex.jihe.activity.USIndexActivity;
import com.bratabex.jihe.activity.WVAdvertActivity;
import com.bratabex.jihe.bean.UserCenterBeanRequest;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.request.UserCenterRequest;
import com.bratabex.jihe.respone.UserCenterRespone;
import com.bratabex.jihe.widget.CustomShapeImageView;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFrgment implements View.OnClickListener {
    private ScrollView scrollView;
    private ImageView iv_advert;
    private TextView tv_name;
    private LinearLayout us_setting;
    private CustomShapeImageView csimage_face;
    /**
     * Each of these rows, the advert image and the settings row has this fragment as its click
     * listener, and onClick tells them apart by view id.
     */
    private LinearLayout personal_gone, personal_want, personal_favor, personal_baoliao, personal_myorder;

    /**
     * Built in init from preferences, then turned into JSON and passed under the "shareModel" key
     * when the advert image is tapped.
     */
    ShareInfo shareModel;

    /**
     * Puts the string under the "data" argument key, so it is kept when the system recreates the
     * fragment from its arguments.
     */
    public static Fragment newInstance(String data) {
        PersonalCenterFragment fragment = new PersonalCenterFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_personal_center, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.personal_sv);
        iv_advert = (ImageView) view.findViewById(R.id.advertItem_imageView);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        us_setting = (LinearLayout) view.findViewById(R.id.usercenter_setting);
        csimage_face = (CustomShapeImageView) view.findViewById(R.id.csimage_face);
        personal_gone = (LinearLayout) view.findViewById(R.id.personal_gone);
        personal_want = (LinearLayout) view.findViewById(R.id.personal_want);
        personal_favor = (LinearLayout) view.findViewById(R.id.personal_favor);
        personal_baoliao = (LinearLayout) view.findViewById(R.id.personal_baoliao);
        personal_myorder = (LinearLayout) view.findViewById(R.id.personal_myorder);


        iv_advert.setOnClickListener(this);
        us_setting.setOnClickListener(this);
        personal_gone.setOnClickListener(this);
        personal_want.setOnClickListener(this);
        personal_favor.setOnClickListener(this);
        personal_baoliao.setOnClickListener(this);
        personal_myorder.setOnClickListener(this);
        // Marks the views as inflated; lazyLoad checks this before init writes into iv_advert,
        // csimage_face or tv_name.
        isPrepared = true;
        // This covers a fragment that became visible before its view existed, because that earlier
        // lazyLoad was skipped. Once the flag is set, init runs here once for the new view if it is
        // visible; a page a pager builds ahead loads when it is shown.
        lazyLoad();
        return view;
    }

    /**
     * Share and detail links are the same string, the stored advert URL plus "?id=" plus the
     * stored id; for example, URL prefix "u" and id "7" give "u?id=7".
     */
    private void init() {
        shareModel = new ShareInfo();
        shareModel.setTitle(Util.getPreferenceString(getActivity(), "advertTitle"));
        String id = Util.getPreferenceString(getActivity(), "advertId");
        shareModel.setShareLink(Util.getPreferenceString(getActivity(), "advertUrl") + "?id=" + id);
        shareModel.setImageUrl(Util.getPreferenceString(getActivity(), "advertImg"));
        shareModel.setDetailLink(Util.getPreferenceString(getActivity(), "advertUrl") + "?id=" + id);
        // Only an id of one or more characters loads the remote image; a null or empty id shows
        // the personal_null drawable instead.
        if (id != null && id.length() > 0)
            baseActivity.imageLoader.displayImage(shareModel.getImageUrl(), iv_advert);
        else
            iv_advert.setImageDrawable(getResources().getDrawable(R.drawable.personal_null));
        // The dialog is shown before the request is posted; it is not dismissed in this class.
        baseActivity.showDialog();
        httpGetData();
    }


    /**
     * Asks for the first page of five entries; page number and size are sent as the strings "1"
     * and "5".
     */
    private void httpGetData() {
        UserCenterRequest request = new UserCenterRequest();
        UserCenterBeanRequest bean = new UserCenterBeanRequest();
        bean.setPageNo("1");
        bean.setPageCnt("5");
        request.setData(bean);
        HttpUtil.doPost(baseActivity, request.getParams(), new HttpHandler<>(baseActivity, httpHander, request));
    }

    @Override
    public void httpOk(BaseResponse response) {
        // Any other response type reaching this fragment is ignored.
        if (response instanceof UserCenterRespone) {
            UserCenterRespone userCenterResp = (UserCenterRespone) response;
            initHeader(userCenterResp);
        }
    }

    /**
     * 刷新个人中心Header数据
     *
     * @param userCenterResp
     */
    private void initHeader(UserCenterRespone userCenterResp) {
        // With no user in the data, the avatar and name keep whatever they showed before.
        if (userCenterResp.getData().getUser()!=null) {
            baseActivity.imageLoader.displayImage(userCenterResp.getData().getUser().getHeadimgurl(), csimage_face);
            tv_name.setText(userCenterResp.getData().getUser().getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advertItem_imageView:
                // The advert opens only when a title was stored; with a null or empty title the
                // tap does nothing.
                if (shareModel.getTitle()!=null && shareModel.getTitle().length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shareModel", new Gson().toJson(shareModel));
                    baseActivity.openActivity(WVAdvertActivity.class, bundle);
                }
                break;
            case R.id.personal_gone:
                baseActivity.openActivity(PersonCtrBeenAct.class);
                break;
            case R.id.personal_want:
                baseActivity.openActivity(PersonCtrWantAct.class);
                break;
            case R.id.personal_favor:
                baseActivity.openActivity(PersonCtrFavorAct.class);
                break;
            case R.id.personal_myorder:
                baseActivity.openActivity(OrderListActivity.class);
                break;
            case R.id.personal_baoliao:
                baseActivity.openActivity(BaoliaoListActivity.class);
                break;
            case R.id.usercenter_setting:
                baseActivity.openActivity(USIndexActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * False until onCreateView sets it; lazyLoad needs it to be true before init may touch the
     * views.
     */
    boolean isPrepared = false;

    /**
     * 解决切换时加载刷新
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super, the hint holds the new value, so each time the page turns visible lazyLoad
        // can run init again, reading preferences and requesting data afresh.
        if (getUserVisibleHint()) {
            lazyLoad();
        }

    }

    /**
     * Both conditions are needed because the two calls come in either order: visibility may come
     * before the view exists, or the view may be built while off screen.
     */
    public void lazyLoad() {
        if (isPrepared && getUserVisibleHint()) {
            init();
        }
    }
}
