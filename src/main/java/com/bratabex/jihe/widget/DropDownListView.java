/*
 * Drives two independent state machines. The footer's look is derived only in updateFooter, from
 * four flags that the public setters change. The header's state and top padding change in
 * onTouchEvent as the finger moves. Neither loading state ends by itself: after onDropDown the
 * header stays loading until onDropDownComplete, and after a footer tap the footer stays loading
 * until onBottomComplete or initOnBottomStyle.
 */
package com.bratabex.jihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.R;

/**
 * 下拉刷新 + 底部"加载更多"的ListView.
 * The header (drop_down_list_header) is always list position 0, hidden by a negative top padding
 * until the user pulls the list down from its top. Releasing it past its own height fires
 * OnDropDownListener.onDropDown. The footer (drop_down_list_footer) holds the "more" button and a
 * progress bar; a tap on the button calls the listener given to setOnBottomListener.
 */
public class DropDownListView extends ListView {

    /** Called when a pulled header is released. */
    public interface OnDropDownListener {
        void onDropDown();
    }

    /**
     * Hidden sits off screen with a negative top padding; pull and release follow the finger;
     * loading restores the original padding and shows the progress bar.
     */
    private static final int HEADER_HIDDEN = 0;
    private static final int HEADER_PULL = 1;
    private static final int HEADER_RELEASE = 2;
    private static final int HEADER_LOADING = 3;

    private OnDropDownListener onDropDownListener;
    private View.OnClickListener onBottomListener;

    private boolean isDropDownStyle = true;
    private boolean hasMore = true;
    private boolean isHttpError = false;
    private boolean isFooterHidden = false;
    private boolean isOnBottomLoading = false;

    private View headerLayout;
    private ImageView headerImage;
    private View headerProgressBar;
    private TextView headerText;
    private int headerHeight;
    private int headerTopPadding;
    private int headerState = HEADER_HIDDEN;
    /**
     * -1 means no pull is armed, i.e. the current gesture has not yet touched the list while it
     * was at its top.
     */
    private float pullStartY = -1;

    private View footerLayout;
    private TextView footerButton;
    private View footerProgressBar;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        headerLayout = inflater.inflate(R.layout.drop_down_list_header, this, false);
        headerImage = (ImageView) headerLayout.findViewById(R.id.drop_down_list_header_image);
        headerProgressBar = headerLayout.findViewById(R.id.drop_down_list_header_progress_bar);
        headerText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_default_text);
        // The header is measured with UNSPECIFIED specs before it is laid out, so its height is
        // known in the constructor; without this headerHeight would be 0 and the header would
        // never hide.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        headerTopPadding = headerLayout.getPaddingTop();
        addHeaderView(headerLayout, null, false);
        // With a top padding of 10 and a measured height of 60 (zero bottom padding), the top
        // padding becomes -50, which cancels the 50 px of content so the header takes no visible
        // space.
        resetHeader();

        footerLayout = inflater.inflate(R.layout.drop_down_list_footer, this, false);
        footerButton = (TextView) footerLayout.findViewById(R.id.drop_down_list_footer_button);
        footerProgressBar = footerLayout.findViewById(R.id.drop_down_list_footer_progress_bar);
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps while loading are ignored, so onBottomListener runs once per load.
                if (isOnBottomLoading) {
                    return;
                }
                // The footer switches to its loading text and is disabled before the listener
                // runs; the caller must later call onBottomComplete or initOnBottomStyle to leave
                // this state.
                isOnBottomLoading = true;
                updateFooter();
                if (onBottomListener != null) {
                    onBottomListener.onClick(v);
                }
            }
        });
        addFooterView(footerLayout, null, false);
        updateFooter();
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        onDropDownListener = listener;
    }

    /** Listener of the footer "more" button. */
    public void setOnBottomListener(View.OnClickListener listener) {
        onBottomListener = listener;
    }

    /** false: pulling down does nothing, the header stays hidden. */
    public void setDropDownStyle(boolean isDropDownStyle) {
        this.isDropDownStyle = isDropDownStyle;
        // This also cancels a header that is currently loading, without calling any listener.
        resetHeader();
    }

    /** false: the footer says "no more" and cannot be tapped. true also brings back a hidden footer. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            isFooterHidden = false;
        }
        updateFooter();
    }

    /** true: the footer shows the network error hint. false (a request came back) brings back a hidden footer. */
    public void setIsHttpError(boolean isHttpError) {
        this.isHttpError = isHttpError;
        if (!isHttpError) {
            isFooterHidden = false;
        }
        updateFooter();
    }

    /** 加载更多完毕 */
    public void onBottomComplete() {
        isOnBottomLoading = false;
        updateFooter();
    }

    /** 恢复底部原有样式 */
    public void initOnBottomStyle() {
        isFooterHidden = false;
        isOnBottomLoading = false;
        updateFooter();
    }

    /** 加载失败后隐藏底部 */
    public void hideFooterView() {
        // The hidden flag overrides every other flag in updateFooter. Only setHasMore(true),
        // setIsHttpError(false) and initOnBottomStyle clear it.
        isFooterHidden = true;
        updateFooter();
    }

    /** 下拉刷新完毕 */
    public void onDropDownComplete() {
        resetHeader();
    }

    /**
     * The order of checks sets the priority: loading, then network error, then no more, then the
     * default "more" text. The footer row itself stays in the list; only its children are hidden.
     */
    private void updateFooter() {
        if (isFooterHidden) {
            footerButton.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.GONE);
            return;
        }
        footerButton.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(isOnBottomLoading ? View.VISIBLE : View.GONE);
        if (isOnBottomLoading) {
            footerButton.setText(R.string.drop_down_list_footer_loading_text);
            footerButton.setEnabled(false);
        } else if (isHttpError) {
            footerButton.setText(R.string.hint_network_error);
            // The error text stays tappable only while more items exist, so a tap can retry the
            // load.
            footerButton.setEnabled(hasMore);
        } else if (!hasMore) {
            footerButton.setText(R.string.drop_down_list_footer_no_more_text);
            footerButton.setEnabled(false);
        } else {
            footerButton.setText(R.string.drop_down_list_footer_default_text);
            footerButton.setEnabled(true);
        }
    }

    private void resetHeader() {
        setHeaderTop(headerTopPadding - headerHeight);
        setHeaderState(HEADER_HIDDEN);
    }

    private void setHeaderTop(int top) {
        headerLayout.setPadding(headerLayout.getPaddingLeft(), top,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
    }

    /**
     * Only the arrow, progress bar and text change here; callers set the padding themselves.
     */
    private void setHeaderState(int state) {
        headerState = state;
        headerImage.setVisibility(state == HEADER_LOADING ? View.GONE : View.VISIBLE);
        headerImage.setRotation(state == HEADER_RELEASE ? 180 : 0);
        headerProgressBar.setVisibility(state == HEADER_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case HEADER_PULL:
                headerText.setText(R.string.drop_down_list_header_pull_text);
                break;
            case HEADER_RELEASE:
                headerText.setText(R.string.drop_down_list_header_release_text);
                break;
            case HEADER_LOADING:
                headerText.setText(R.string.drop_down_list_header_loading_text);
                break;
            default:
                headerText.setText(R.string.drop_down_list_header_default_text);
                break;
        }
    }

    /**
     * True when the header row (position 0) is first and not scrolled above the list top; an empty
     * list also counts as at the top.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When drop-down is off or a refresh is loading, the pull logic is skipped but the event
        // still reaches ListView.
        if (isDropDownStyle && headerState != HEADER_LOADING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pullStartY = isAtTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // An unarmed move arms the pull once the list reaches its top, so scrolling
                    // back up flows into a pull without lifting the finger.
                    if (pullStartY < 0) {
                        if (!isAtTop()) {
                            break;
                        }
                        pullStartY = ev.getY();
                    }
                    // 拉动距离的一半作为头部露出的高度
                    int pull = (int) ((ev.getY() - pullStartY) / 2);
                    // Moving 160 px down gives a pull of 80. With a headerHeight of 60 the padding
                    // becomes -50 + 80 = 30 and the state is release; a 100 px move gives 50,
                    // which is still pull.
                    if (pull > 0) {
                        setHeaderTop(headerTopPadding - headerHeight + pull);
                        setHeaderState(pull >= headerHeight ? HEADER_RELEASE : HEADER_PULL);
                    } else if (headerState != HEADER_HIDDEN) {
                        resetHeader();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    // Only an UP in the release state starts a refresh; a CANCEL, or an UP before
                    // the threshold, just hides the header.
                    if (headerState == HEADER_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
                        setHeaderTop(headerTopPadding);
                        setHeaderState(HEADER_LOADING);
                        if (onDropDownListener != null) {
                            onDropDownListener.onDropDown();
                        }
                    } else if (headerState != HEADER_HIDDEN) {
                        resetHeader();
                    }
                    break;
            }
        }
        // The event is always passed on, so the list still scrolls during a pull.
        return super.onTouchEvent(ev);
    }
}
