/*
 * Shows one card built from a JSON string passed in the arguments. The card is either an advert
 * image (type AD_STRING, 10) or, for any other type, a recommendation with a title, reason, logo,
 * price and background image. onCreate parses the JSON into exactly one of two beans, and
 * onCreateView inflates the views and calls init to bind whichever bean was parsed. Scrolling
 * fades in the header background. Clicks open web-view activities with bundles that carry
 * JSON-serialised models.
 */
package com.bratabex.jihe.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app_sdk.tool.DensityUtil;
import com.google.gson.Gson;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.WVAdvertActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.bean.RecommendBean;
import com.bratabex.jihe.bean.TodayPromotionRecommendModel;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.tool.TxtColorSizeTool;
import com.bratabex.jihe.widget.CustomShapeImageView;
import com.bratabex.jihe.widget.FlickScrollView;

public class MainChildFragment extends BaseFrgment implements
		FlickScrollView.OnScrollChangedListener, View.OnClickListener {

	private LinearLayout ll_onClick;
	FlickScrollView sl_main;
	/**
	 * Selects the branch in onCreate, init and onClick. Only the value 10 takes the advert path,
	 * and every other value, HOTEL_STRING included, takes the card path.
	 */
	private int type;
	/**
	 * Set only on the card path. adModel is set only on the advert path, so the other of the two
	 * always stays null.
	 */
	private RecommendBean recommendBean;
	private TextView tv_title_content;
	public static final int HOTEL_STRING = 5;
	public static final int AD_STRING = 10;
	private ImageView ad;
	private TextView tv_liyou;
	private ImageView iv_hotel_bg;
	private CustomShapeImageView cust_logo;
	private TextView tv_price;
	private TextView tv_hotel_name;
	private ImageView iv_bg;
	private ImageView iv_zan;
	private TodayPromotionRecommendModel adModel;
	private RelativeLayout ll_hotel_name;

	/**
	 * onCreate reads back the keys "type" and "data", so this fragment needs these arguments,
	 * whether it is built here or elsewhere with the same keys.
	 */
	public static Fragment newInstance(int type, String data) {
		MainChildFragment fragment = new MainChildFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Parsing happens before super.onCreate and before any view exists, so init can rely on
		// the bean already being set.
		type = getArguments().getInt("type");
		if (type == AD_STRING) {
			adModel = new Gson().fromJson(getArguments().getString("data"),
					TodayPromotionRecommendModel.class);
		} else {
			recommendBean = new Gson().fromJson(getArguments()
					.getString("data"), RecommendBean.class);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_ attributes on the layout's top-level element are not
		// turned into LayoutParams.
		View view = inflater.inflate(R.layout.frg_main_child, null);
		tv_title_content = (TextView) view
				.findViewById(R.id.tv_title_content);
		tv_liyou = (TextView) view.findViewById(R.id.tv_liyou);
		ll_onClick = (LinearLayout) view.findViewById(R.id.ll_onClick);
		tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
		iv_hotel_bg = (ImageView) view.findViewById(R.id.iv_hotel_bg);
		iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		ad = (ImageView) view.findViewById(R.id.ad);
		iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
		cust_logo = (CustomShapeImageView) view.findViewById(R.id.cust_logo);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_hotel_name = (TextView) view.findViewById(R.id.tv_hotel_name);
		ll_hotel_name = (RelativeLayout) view.findViewById(R.id.ll_hotel_name);
		sl_main = (FlickScrollView) view.findViewById(R.id.sl_main);
		// The listener is registered before init runs, and OnScrollChanged reads iv_bg, which is
		// bound just above.
		sl_main.setOnScrollChangedListener(this);
		init();
		return view;
	}

	/**
	 * In the advert branch only the ad view is used. In the card branch the fields are filled, and
	 * ll_onClick gets its listener, only when parsing produced a bean.
	 */
	private void init() {
		if (type == AD_STRING) {
			ad.setVisibility(View.VISIBLE);
			baseActivity.imageLoader.displayImage(adModel.getImgurl(), ad);
			ad.setOnClickListener(this);
		} else {
			if (recommendBean != null) {
				ll_onClick.setOnClickListener(this);
				// Builds the drawable name from the grade, so a grade of 3 looks up "zan_white_3".
				// getIdentifier returns 0 when no drawable has that name.
				int resId = baseActivity.getResources().getIdentifier(
						"zan_white_" + recommendBean.getGrade(), "drawable",
						baseActivity.getPackageName());
				iv_zan.setImageResource(resId);
				tv_title_content.setText(recommendBean.getRecom_title());
				tv_liyou.setText(recommendBean.getRecommendGuid());
				baseActivity.imageLoader.displayImage(
						recommendBean.getBrandIconLink(), cust_logo);
				cust_logo.setOnClickListener(this);
				tv_hotel_name.setText(recommendBean.getRecomTitle());
				// Concatenates price, the literal suffix, count of days and unit. For example,
				// price 299, count 1 and unit U give "299起/1U". The next call is then given the
				// price with colour fe5f5c and size 30, and the count with colour ffffff and size
				// 22.
				tv_price.setText(recommendBean.getPrice() + "起/"
						+ recommendBean.getCountDay()
						+ recommendBean.getPriceUnit());
				TxtColorSizeTool.setPriceColor(tv_price, recommendBean.getPrice(), "fe5f5c", 30,
						recommendBean.getCountDay(), "ffffff", 22);
				// 怎么在某一段文字上设置颜色

				baseActivity.imageLoader.displayImage(
						recommendBean.getImageUrl(), iv_hotel_bg);

				// Heights are only known after layout, so the name block is placed in a pre-draw
				// callback, which removes itself after the first frame of each view.
				hasMeasured = false;
				ll_hotel_name.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								// The flag and the removal together make the placement below run
								// once, on the first pre-draw after registration.
								if (!hasMeasured) {
									hasMeasured = !hasMeasured;
									ll_hotel_name.getViewTreeObserver()
											.removeOnPreDrawListener(this);

									// The name block's height plus 50dp, which is the distance to
									// lift the block from the bottom of the background image.
									int height = ll_hotel_name
											.getMeasuredHeight()
											+ DensityUtil.dip2px(baseActivity,
													50);

									int bg_height = iv_hotel_bg
											.getMeasuredHeight();
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);

									Log.d("sss",
											"height:"
													+ height
													+ "背景高度:"
													+ bg_height
													+ "sssss"
													+ ll_hotel_name
															.findViewById(
																	R.id.tv_hotel_name)
															.getMeasuredHeight());
									// The top margin is the background height minus that lifted
									// height, with 10dp on each side. Example: background 600px,
									// block 150px and 50dp = 100px at density 2 give a top margin
									// of 600 − 250 = 350px. A block taller than the background
									// gives a negative margin.
									layoutParams.setMargins(DensityUtil.dip2px(
											baseActivity, 10), bg_height
											- height, DensityUtil.dip2px(
											baseActivity, 10), 0);
									// The new params are LinearLayout's and use WRAP_CONTENT in
									// both directions, replacing whatever the layout file set.
									ll_hotel_name.setLayoutParams(layoutParams);
								}
								// Returning true lets the current frame draw with the new params
								// applied on the next layout pass.
								return true;
							}
						});
				// The header background starts fully transparent and only scrolling raises it. It is
				// mutated first: cards share the colour's state, so one card's alpha showed on all.
				iv_bg.getBackground().mutate().setAlpha(0);
			}
		}
	}

	/**
	 * An instance field, so the anonymous pre-draw listener can read and flip it.
	 */
	boolean hasMeasured = false;

	@Override
	@SuppressLint("NewApi")
	public void OnScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		// Alpha is clamp(t, 0, headerHeight) / headerHeight × 255. Example: headerHeight 400 and t
		// 200 give 127. Negative overscroll gives 0. If headerHeight is 0, the float division
		// gives NaN and the int cast turns it into 0.
		int headerHeight = iv_bg.getHeight();
		float ratio = (float) Math.min(Math.max(t, 0), headerHeight)
				/ headerHeight;
		int newAlpha = (int) (ratio * 255);
		iv_bg.getBackground().setAlpha(newAlpha);
	}

	@Override
	public void onClick(View v) {
		// Each id's listener is attached only in the init branch that parsed the matching bean.
		// ll_onClick and cust_logo are attached on the card path and ad on the advert path.
		if (v.getId() == R.id.ll_onClick) {
			Bundle bundle = new Bundle();
			PromStatusInfo statusInfo = new PromStatusInfo();
			statusInfo.setId(recommendBean.getProId());
			// Appends the id as a query. A link L and id 42 give "L?id=42", and the status model
			// travels as JSON under "promStatusInfo".
			statusInfo.setDetailLink(recommendBean.getDetailLink() + "?id="
					+ recommendBean.getProId());
			bundle.putString("promStatusInfo", new Gson().toJson(statusInfo));
			baseActivity.openActivity(WVPromDetailActivity.class, bundle);
		} else if (v.getId() == R.id.cust_logo) {
			Bundle bundle = new Bundle();
			ShareInfo shareModel = new ShareInfo();
			// A brand id of "0" (compared case-insensitively) makes the logo click do nothing.
			if (!recommendBean.getBrandId().equalsIgnoreCase("0")) {
				shareModel
						.setTitle(getResources().getString(R.string.brand_share_title));
				shareModel.setShareLink(JiheApplication.brand_share_link
						+ "?id=" + recommendBean.getBrandId());
				shareModel.setImageUrl(recommendBean.getBrandIconLink());
				bundle.putString("url", recommendBean.getBrandDetailLink()
						+ "?id=" + recommendBean.getBrandId());
				bundle.putString("shareModel", new Gson().toJson(shareModel));
				baseActivity.openActivity(WVBrandDetailActivity.class, bundle);
			}

		} else if (v.getId() == R.id.ad) {
			Bundle bundle = new Bundle();
			ShareInfo shareModel = new ShareInfo();
			shareModel.setTitle(adModel.getTitle());
			// The share link and the "url" extra are the same string, h5url?id=id.
			shareModel.setShareLink(adModel.getH5url() + "?id="
					+ adModel.getId());
			shareModel.setImageUrl(adModel.getImgurl());

			bundle.putString("url", adModel.getH5url() + "?id="
					+ adModel.getId());
			bundle.putString("shareModel", new Gson().toJson(shareModel));
			baseActivity.openActivity(WVAdvertActivity.class, bundle);
		}
	}
}
