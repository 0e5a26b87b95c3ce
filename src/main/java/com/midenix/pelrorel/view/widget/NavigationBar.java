/*
 * Builds a navigation bar as a FrameLayout with a left tap area (back icon plus title text), an
 * optional centered title, one right-side control and a right icon area. The constructor reads XML
 * attributes into fields, and init turns those fields into child views, except in the layout
 * editor, where no children are built. The kind of right control is picked once from the
 * button-type attribute. Every kind gets the id navi_right_btn, so methods that look it up by id
 * act on whichever one was built. The setters change the child views directly and rely on init
 * having run.
 */
package com.midenix.pelrorel.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.StringUtil;

public class NavigationBar extends FrameLayout {
    private ImageView mLeftIV;
    private TextView mLeftTV;
    private ImageView mSendTopicIV;
    private TextView mRightTV;
    private ImageView mRightIcon;
    private LinearLayout mLeftLayout;

    private static final String TYPE_SEND_TOPIC = "sendTopic";
    private static final String TYPE_TOPIC_REMIND = "topicRemind";
    private static final String TYPE_LOGO = "logo";

    /**
     * Left-side title text, shown in mLeftTV and kept in step with it by setTitle.
     */
    private String mIitle;
    private boolean mLeftTextVisiable;
    private String mRightText;
    private int mRightBtnBakRes;
    private int mrightBtnTextColor;
    private int mImageResId;
    private boolean mRightBtnVisiable;
    /**
     * Chooses the right control that init builds: null or empty gives the text button, each TYPE_
     * string gives its image kind, and any other value builds no right control.
     */
    private String mRightBtnType;
    private boolean mLeftImageVisiable;
    private View navbarShadow;
    private String mCenterTitleText;
    private TextView mCenterTitle;
    private boolean mcenterTitleVisiable;
    private boolean mRightIconVisiable;
    private int mRightIconResouce;
    private LinearLayout mRightBtnLayout;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The numeric indices are positions in the navigationbar styleable array, so they must
        // match the attribute order in its declaration; reordering the attributes would silently
        // swap which value each field receives.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.navigationbar);
        mIitle = attributes.getString(3);
        mRightText = attributes.getString(12);
        mRightBtnBakRes = attributes.getResourceId(6, R.drawable.top_bar_btn_bg_selector);
        mrightBtnTextColor = attributes.getColor(7, Color.WHITE);
        mImageResId = attributes.getResourceId(2, R.drawable.navbar_icon_back);
        // Defaults: the right button and right icon start hidden, the left icon and text start
        // visible, and the center title starts hidden.
        mRightBtnVisiable = attributes.getBoolean(9, false);
        mRightBtnType = attributes.getString(8);
        mLeftImageVisiable = attributes.getBoolean(4, true);
        mLeftTextVisiable = attributes.getBoolean(5, true);
        mCenterTitleText = attributes.getString(0);
        mcenterTitleVisiable = attributes.getBoolean(1, false);

        mRightIconVisiable = attributes.getBoolean(11, false);
        mRightIconResouce = attributes.getResourceId(10, R.drawable.pk_more_nor);
        // The TypedArray goes back to the shared pool here, so every value must be read before
        // this call.
        attributes.recycle();
        // In the layout editor the children are never created, so every view field stays null
        // there; only some setters check for that.
        if (!isInEditMode()) {
            init();
        }
    }

    public void setBackgroundResCustom(int resId) {
        setBackgroundResource(resId);
    }

    private void init() {
        // A solid color from resources; setBackgroundResCustom can replace it later.
        setBackgroundColor(getResources().getColor(R.color.NAV_BG));
        mLeftLayout = new LinearLayout(getContext());
        mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLeftLayout.setBackgroundResource(R.drawable.selector_transparent_alpha);
        mLeftLayout.setFocusable(true);
        mLeftLayout.setClickable(true);
        // The fixed id lets screens find the left tap area from outside, while
        // setLeftBtnOnClickListener attaches to it directly.
        mLeftLayout.setId(R.id.navi_left_btn);

        mLeftIV = new ImageView(getContext());
        mLeftIV.setImageResource(mImageResId);
        // INVISIBLE rather than GONE keeps the icon's space, so the title text does not shift left
        // when the icon is hidden.
        mLeftIV.setVisibility(mLeftImageVisiable ? View.VISIBLE : View.INVISIBLE);
        LinearLayout.LayoutParams lleftIvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lleftIvParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams leftTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftTvParams.gravity = Gravity.CENTER_VERTICAL;
        // dip2px turns the 12dp gap into pixels for the current screen density.
        leftTvParams.setMargins(UIUtils.dip2px(12), 0, 0, 0);
        mLeftTV = new TextView(getContext());
        mLeftTV.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mLeftTV.setTextColor(Color.WHITE);
        // With one line, at most 10 ems and an end ellipsis, a long title is cut with "…" instead
        // of wrapping or pushing into the center title.
        mLeftTV.setMaxEms(10);
        mLeftTV.setSingleLine(true);
        mLeftTV.setEllipsize(TextUtils.TruncateAt.END);
        mLeftTV.setPadding(0, 0, UIUtils.dip2px(18), 0);
        if (!StringUtils.isEmpty(mIitle)) {
            mLeftTV.setText(mIitle);
        }
        mLeftTV.setVisibility(mLeftTextVisiable ? View.VISIBLE : View.INVISIBLE);

        mLeftLayout.addView(mLeftIV, lleftIvParams);
        mLeftLayout.addView(mLeftTV, leftTvParams);
        addView(mLeftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Exactly one branch runs, and each branch adds its own child with the id navi_right_btn.
        if (StringUtil.isEmpty(mRightBtnType)) {
            showDefaultRightBtn();
        } else if (TYPE_SEND_TOPIC.equals(mRightBtnType)) {
            showSendTopicBtn();
        } else if (TYPE_TOPIC_REMIND.equals(mRightBtnType)) {
            showTopicRemindBtn();
        } else if (TYPE_LOGO.equals(mRightBtnType)) {
            showLogoImage();
        }
        // Added after the left area and the right control, so where they overlap the center title
        // is drawn on top. Center gravity places it in the middle of the whole bar, whatever the
        // widths of the sides.
        mCenterTitle = new TextView(getContext());
        mCenterTitle.setTextColor(getResources().getColor(R.color.NAV_TITLE));
        mCenterTitle.setVisibility(mcenterTitleVisiable ? View.VISIBLE : View.INVISIBLE);
        mCenterTitle.setText(mCenterTitleText);
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LayoutParams lCenterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lCenterParams.gravity = Gravity.CENTER;
        addView(mCenterTitle, lCenterParams);


        mRightBtnLayout = new LinearLayout(getContext());
        mRightBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightBtnLayout.setBackgroundResource(R.drawable.selector_transparent_alpha);
        mRightBtnLayout.setClickable(true);
        mRightBtnLayout.setFocusable(true);
        mRightBtnLayout.setId(R.id.navi_right_icon);
        mRightBtnLayout.setVisibility(mRightIconVisiable ? View.VISIBLE : View.INVISIBLE);
        mRightBtnLayout.setGravity(Gravity.RIGHT);
        // A tap region 80dp wide that fills the bar's height at the right edge; the icon sits
        // inside it 18dp from that edge.
        LayoutParams rightBtnParams = new LayoutParams(UIUtils.dip2px(80), LayoutParams.MATCH_PARENT);
        rightBtnParams.gravity = Gravity.RIGHT;

        mRightIcon = new ImageView(getContext());
        // The drawable is set as the background, so its own size decides the view's wrap_content
        // size.
        mRightIcon.setBackgroundResource(mRightIconResouce);
        mRightIcon.setVisibility(mRightIconVisiable ? View.VISIBLE : View.INVISIBLE);
        LinearLayout.LayoutParams rightIcnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIcnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        rightIcnParams.setMargins(0, 0, UIUtils.dip2px(18), 0);

        mRightBtnLayout.addView(mRightIcon, rightIcnParams);
        // Added after the right control, so it lies on top of it. While visible and clickable,
        // this 80dp area takes touches at the right edge; while INVISIBLE it receives none.
        addView(mRightBtnLayout, rightBtnParams);


        navbarShadow = new View(getContext());
        navbarShadow.setBackgroundResource(R.drawable.navibar_shadow);
        LayoutParams shapeParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(2));
        shapeParams.gravity = Gravity.BOTTOM;

    }

    public void setCenterTitleTextColor(int color) {
        mCenterTitle.setTextColor(color);
    }

    /**
     * The logo view gets the shared right-button id but is not clickable and receives no drawable
     * here.
     */
    private void showLogoImage() {
        ImageView image = new ImageView(getContext());
        image.setId(R.id.navi_right_btn);
        image.setVisibility(mRightBtnVisiable ? View.VISIBLE : View.INVISIBLE);
        image.setClickable(false);
        LayoutParams lpLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lpLayoutParams.rightMargin = UIUtils.dip2px(20);
        addView(image, lpLayoutParams);
    }

    private void showTopicRemindBtn() {
        mSendTopicIV = new ImageView(getContext());
        mSendTopicIV.setBackgroundResource(R.drawable.selector_space_set);
        mSendTopicIV.setImageResource(R.drawable.topic_detail_remind);
        mSendTopicIV.setId(R.id.navi_right_btn);
        // The 12dp and 5dp padding enlarges the tap target around the icon without scaling the
        // image.
        mSendTopicIV.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(5), UIUtils.dip2px(12), UIUtils.dip2px(5));
        mSendTopicIV.setVisibility(mRightBtnVisiable ? View.VISIBLE : View.INVISIBLE);
        LayoutParams lpLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addView(mSendTopicIV, lpLayoutParams);
    }

    public void setLeftLayoutVisiable(int visiableType) {
        mLeftLayout.setVisibility(visiableType);
    }

    public void setLeftBtnOnClickListener(OnClickListener onClickListener) {
        mLeftLayout.setOnClickListener(onClickListener);
    }

    public void setRightBtnOnClickListener(OnClickListener onClickListener) {
        // Finds the right control by its shared id, whichever kind init built.
        findViewById(R.id.navi_right_btn).setOnClickListener(onClickListener);
    }

    public void setRightBtnBackgroun(int resId) {
        // mRightTV exists only when the default text button was built; this method and
        // setRightBtnClickable and setRightBtnText need that type.
        mRightTV.setBackgroundResource(resId);
    }

    /**
     * Public, and each call adds one more TextView with the same id, so repeated calls stack views
     * on the right.
     */
    public void showDefaultRightBtn() {
        mRightTV = new TextView(getContext());
        mRightTV.setGravity(Gravity.CENTER);
        mRightTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRightTV.setTextColor(Color.WHITE);
        mRightTV.setBackgroundResource(mRightBtnBakRes);
        // An empty label falls back to the confirm string. The result is stored back into
        // mRightText, so the field holds the text actually shown.
        if (StringUtil.isEmpty(mRightText)) {
            mRightText = getResources().getString(R.string.confirm);
        }
        mRightTV.setText(mRightText);
        mRightTV.setId(R.id.navi_right_btn);
        mRightTV.setVisibility(mRightBtnVisiable ? View.VISIBLE : View.INVISIBLE);
        // This replaces the white set above with the attribute color, which itself defaults to
        // white.
        mRightTV.setTextColor(mrightBtnTextColor);


        LayoutParams lpLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lpLayoutParams.rightMargin = UIUtils.dip2px(12);
        addView(mRightTV, lpLayoutParams);
    }

    /**
     * Same layout as showTopicRemindBtn, with the send drawable, and it also adds a new view on
     * each call.
     */
    public void showSendTopicBtn() {
        mSendTopicIV = new ImageView(getContext());
        mSendTopicIV.setBackgroundResource(R.drawable.selector_space_set);
        mSendTopicIV.setImageResource(R.drawable.send_topic);
        mSendTopicIV.setId(R.id.navi_right_btn);
        mSendTopicIV.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(5), UIUtils.dip2px(12), UIUtils.dip2px(5));
        mSendTopicIV.setVisibility(mRightBtnVisiable ? View.VISIBLE : View.INVISIBLE);
        LayoutParams lpLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addView(mSendTopicIV, lpLayoutParams);
    }

    public void setRightBtnClickable(boolean clickable) {
        mRightTV.setClickable(clickable);
    }

    public void setRightBtnVisiable(int visibilityType) {
        // Uses the same id lookup as setRightBtnOnClickListener, so it works for any right-control
        // kind.
        findViewById(R.id.navi_right_btn).setVisibility(visibilityType);
    }

    public void setRightBtnText(String text) {
        mRightTV.setText(text);
    }

    public void setTitle(String title) {
        // Updates the stored title and the visible text together, so the two never differ.
        mIitle = title;
        mLeftTV.setText(mIitle);
    }

    public void setLeftArrowVis(int view) {
        // Same effect as setLeftLayoutVisiable, but it does nothing instead of failing when init
        // has not run.
        if (null != mLeftLayout) {
            mLeftLayout.setVisibility(view);
        }
    }

    public void setmCenterTitle(String mCenterTitle) {
        // The parameter has the same name as the TextView field, so "this." is what reaches the
        // view and not the String.
        this.mCenterTitleText = mCenterTitle;
        this.mCenterTitle.setText(mCenterTitleText);
    }

    public void setTitleOnclickListener(OnClickListener onClickListener) {
        this.mCenterTitle.setOnClickListener(onClickListener);
    }

    public TextView getmCenterTitle() {
        return mCenterTitle;
    }

    public void setMcenterTitleVisiable(boolean mcenterTitleVisiable) {
        this.mcenterTitleVisiable = mcenterTitleVisiable;
        mCenterTitle.setVisibility(mcenterTitleVisiable ? View.VISIBLE : View.INVISIBLE);
    }


    public void setmRightIconVisiable(boolean visiable) {
        this.mRightIconVisiable = visiable;
        // Changes only the icon; the surrounding 80dp layout keeps its own visibility, and a
        // hidden layout hides the icon whatever is set here.
        mRightIcon.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightIconOnClick(OnClickListener listener) {
        // A null listener is ignored, so this cannot remove a listener that is already set.
        if (null == listener || null == mRightBtnLayout) return;
        mRightBtnLayout.setClickable(true);
        mRightBtnLayout.setOnClickListener(listener);
    }

    public void setRightIconBtnVisiable(int visiableType) {
        if (null == mRightBtnLayout) return;
        mRightBtnLayout.setVisibility(visiableType);
    }


    public void setLeftArrowVisiable(boolean visiable) {
        this.mLeftImageVisiable = visiable;
        // Hides or shows only the arrow icon; the title text beside it keeps its visibility and
        // position.
        mLeftIV.setVisibility(mLeftImageVisiable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftIvRes(int resId) {
        if (null != mLeftIV) mLeftIV.setImageResource(resId);
    }

}
