/*
 * Controls an activity's shared header bar. init finds the header container and its child views,
 * and the public setters then show, fill or hide the left icon, title, right icon, right text,
 * buttons, favourite icon and bottom line. Clicks set up with a numeric action id go through
 * onClick to branchServer, which goes back, finishes the activity or opens sharing; setters that
 * take a listener skip that routing. init must run before any setter, because every view field is
 * null until then, and the fields stay null if the layout has no header container.
 */
package com.bratabex.jihe.manager;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.tool.ShareTool;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * 实现所有的公共头标题操作<br>
 * 标题头的替换操作<br>
 * 标签头的左右按钮处理事件
 *
 */
public class TitleManager implements Observer, View.OnClickListener {
	// 左边的返回点击操作,直接回到上一页,执行onBackPressed
	public static final int ONBACK_ACTION = 0;
	// 左边的返回点击操作,直接关闭当前activity,执行finish
	public static final int FINISH_VIEW_ACTION = 1;
	// 扫描点击操作,从Native去扫描扫码
	public static final int SCANNING_VIEW_ACTION = 2;
	// 分享点击操作
	public static final int WEB_SHARE = 3;
	// 创建变量
	private RadioGroup rg_baoliao;
	private TextView ii_title_content;
	private ImageView ii_title_left;
	private ImageView ii_title_right;
	
	private ImageView ii_title_favor;
	
	private Button ii_title_right_button;
	private Button ii_title_order_button;
	private ViewGroup commonContainer;
	private View ii_bottom_line;
	private TextView ii_title_left_txt;
	private TextView ii_title_right_txt;
	/**
	 * These action ids start at -1, which matches no case in branchServer, so a click does nothing
	 * until an id is set. The right icon and right text share rightClickId, so whichever setter
	 * runs last decides the action for both.
	 */
	private int leftClickId = -1;
	private int rightClickId = -1;
	/**
	 * Read only by the WEB_SHARE action, so it must be set through setShareModel before that
	 * click.
	 */
	ShareInfo shareModel;
	BaseActivity activity;

	public TitleManager(BaseActivity activity) {
		this.activity = activity;
	}

	public void init(View view) {
		commonContainer = (ViewGroup) view.findViewById(R.id.ii_common_container);
		// Without a header container, every view field stays null and later setters throw
		// NullPointerException.
		if (commonContainer != null) {
			ii_title_right_button = (Button) commonContainer.findViewById(R.id.ii_title_right_button);
			ii_title_order_button = (Button) commonContainer.findViewById(R.id.ii_title_order_button);
			ii_title_left_txt = (TextView) commonContainer.findViewById(R.id.ii_title_left_txt);
			ii_title_left = (ImageView) commonContainer.findViewById(R.id.ii_title_left);
			ii_title_right = (ImageView) commonContainer.findViewById(R.id.ii_title_right);
			
			ii_title_favor = (ImageView) commonContainer.findViewById(R.id.ii_title_favor);
			ii_title_content = (TextView) commonContainer.findViewById(R.id.tv_title_content);
			ii_title_right_txt = (TextView) commonContainer.findViewById(R.id.ii_title_right_txt);
			ii_bottom_line = commonContainer.findViewById(R.id.view_bottom_line);
			rg_baoliao = (RadioGroup) commonContainer.findViewById(R.id.rg_baoliao);
			this.setListener();
		}
	}

	public void setShareModel(ShareInfo shareModel){
		this.shareModel = shareModel;
	}
	/**
	 * 设置标题背景
	 */
	@SuppressLint("NewApi")
	public void setTitleBg(int color){
		// Takes an ARGB colour value such as 0xFFFFFFFF, not a resource id.
		commonContainer.setBackgroundColor(color);
	}
	/**
	 * 获取标题View
	 * 
	 * @return
	 */
	public RelativeLayout getTitleView() {
		// Throws ClassCastException if the header container in the layout is not a RelativeLayout.
		return (RelativeLayout) commonContainer;
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		commonContainer.setVisibility(View.INVISIBLE);
	}

	
	/**
	 * 右上角收藏
	 * @param listener  收藏图片点击事件
	 */
	public void setFavorImageListen(View.OnClickListener listener){
		ii_title_favor.setOnClickListener(listener);
	}
	/**
	 * 获取收藏图片
	 * @return
	 */
	public ImageView getFavorIamge(){
		return ii_title_favor;
	}
	
	public void showFavorImage(){
		ii_title_favor.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置左边的图标
	 * 
	 * @param image
	 */
	public void setLeftImage(int image) {
		ii_title_left.setImageResource(image);
		ii_title_left.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置左边的图标消失
	 * 
	 */
	public void setLeftImageGone() {
		// INVISIBLE hides the icon but keeps its layout space, unlike hideBottomLine, which uses
		// GONE.
		ii_title_left.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置左边图标和左边图标监听
	 * 
	 * @param image
	 * @param clickId
	 *            为一个数字值常量,类型为int
	 */
	public void setLeftImage(int image, int clickId) {
		// The id is stored before this manager becomes the listener, so the first click already
		// goes to the chosen action.
		this.leftClickId = clickId;
		this.setLeftImage(image);
		ii_title_left.setOnClickListener(this);
	}

	/**
	 * 设置右边图标和右边图标监听
	 * 
	 * @param image
	 * @param clickId
	 *            为一个数字值常量,类型为int
	 * 
	 */
	public void setRightImage(int image, int clickId) {
		this.setRightImage(image);
		this.rightClickId = clickId;
		ii_title_right.setOnClickListener(this);
	}

	/**
	 * 设置右边图标
	 * 
	 * @param image
	 */
	public void setRightImage(int image) {
		ii_title_right.setImageResource(image);
		ii_title_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边图标和右边的监听器
	 * 
	 * @param image
	 * @param listener
	 */
	public void setRightImage(int image,
			View.OnClickListener listener) {
		this.setRightImage(image);
		// The given listener replaces this manager as the icon's click handler, so an earlier
		// rightClickId no longer applies to the icon.
		ii_title_right.setOnClickListener(listener);
	}

	/**
	 * 设置右边文字和监听器
	 * 
	 * @param text
	 * @param listener
	 */
	public void setRightTxt(String text, View.OnClickListener listener) {
		this.setRightTxt(text);
		ii_title_right_txt.setOnClickListener(listener);
	}

	public void setRightTxt(String text, int textColor,
			View.OnClickListener listener) {
		// Applies the colour too, but the given listener handles clicks directly instead of going
		// through rightClickId.
		this.setRightTxtAndColor(text, textColor);
		ii_title_right_txt.setOnClickListener(listener);
	}

	public void setRightTxt(String text) {
		ii_title_right_txt.setVisibility(View.VISIBLE);
		ii_title_right_txt.setText(text);
	}

	public void setRightTxtAndColor(String text, int textColor) {
		ii_title_right_txt.setVisibility(View.VISIBLE);
		ii_title_right_txt.setText(text);
		ii_title_right_txt.setTextColor(textColor);
	}

	/**
	 * 设置右边文字和监听器,通过clickid实现对按钮的监听器的调用
	 * 
	 * @param text
	 * @param clickid
	 */
	public void setRightTxt(String text, int textColor, int clickid) {
		this.rightClickId = clickid;
		this.setRightTxt(text);
		// The colour is set after setRightTxt because that method only changes visibility and
		// text.
		ii_title_right_txt.setTextColor(textColor);
		ii_title_right_txt.setOnClickListener(this);
	}

	/**
	 * 设置右边文字和监听器,通过clickid实现对按钮的监听器的调用
	 * 
	 * @param text
	 * @param clickid
	 */
	public void setRightTxt(String text, int clickid) {
		this.rightClickId = clickid;
		this.setRightTxt(text);
		ii_title_right_txt.setOnClickListener(this);
	}

	/**
	 * 设置右侧按钮和监听器
	 * 
	 * @param text
	 * @param listener
	 */
	public void setRightButtonTxt(String text, View.OnClickListener listener) {
		ii_title_right_button.setVisibility(View.VISIBLE);
		ii_title_right_button.setText(text);
		ii_title_right_button.setOnClickListener(listener);
	}

	public void setOrderButton(View.OnClickListener listener) {
		ii_title_order_button.setVisibility(View.VISIBLE);
		ii_title_order_button.setOnClickListener(listener);
	}
	
	/**
	 * 隐藏底部的分割线
	 */
	public void hideBottomLine(){
		// GONE also frees the line's layout space, unlike INVISIBLE.
		ii_bottom_line.setVisibility(View.GONE);
	}
	/**
	 * 显示爆料界面标题
	 */
	public void showBaoliaoTitle(){
		rg_baoliao.setVisibility(View.VISIBLE);
	}

	/**
	 * 实现共用标题的视图变化
	 */
	public void showCommonTitle() {
		commonContainer.setVisibility(View.VISIBLE);
	}

	public void changeTitle(String title) {
		ii_title_content.setText(title);
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void onClick(View v) {
		// 页面点击自定义事件
		switch (v.getId()) {
		case R.id.ii_title_left:
			this.branchServer(leftClickId);
			break;
		// The right icon and the right text both go to branchServer with the same rightClickId.
		case R.id.ii_title_right:
			this.branchServer(rightClickId);
			break;
		case R.id.ii_title_right_txt:
			this.branchServer(rightClickId);
			break;
		}
	}
	
	/**
	 * 每个不同title的点击动作执行
	 * @param id
	 */
	private void branchServer(int id) {
		switch (id) {
		case ONBACK_ACTION:
			if (activity != null) {
				activity.onBackPressed();
			}

			break;
		case FINISH_VIEW_ACTION:
			if (activity != null) {
				activity.finish();
			}
			break;
		// proShare takes description, title, link and image URL in that order, and shareModel must
		// be non-null when this case runs.
		case WEB_SHARE:
			ShareTool shareTool=new ShareTool(activity);
			shareTool.proShare(shareModel.getDesc(),shareModel.getTitle(), 
					shareModel.getShareLink(), shareModel.getImageUrl());
			break;
		default:

			break;
		}
	}
	
	
	
	

}
