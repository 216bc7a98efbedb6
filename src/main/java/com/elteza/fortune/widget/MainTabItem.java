/*
 * Tab button that reads its label, label size and colour, two icons, a checked flag and a big flag
 * from XML attributes, then inflates item_maintab. The big flag picks which of two icon views is
 * shown. The icon view shows iconCheck while checked and icon otherwise, and setCheck only swaps
 * that image.
 */
package com.elteza.fortune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteza.fortune.R;

public class MainTabItem extends RelativeLayout {

    private Context mContext;

    /**
     * Stands for "not set"; a colour attribute of opaque white also reads as -1, so it is skipped
     * too and the layout's colour stays.
     */
    private static final int DEF_VALUE = -1;
    private boolean isCheck;
    private View root;
    private ImageView v_iv_icon;
    private TextView v_tv_name;
    private String name;
    private float nameSize;
    private int nameColor;
    private Drawable icon, iconCheck;
    private boolean isBig;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
        initAttr(attrs);
        initView();
    }

    private void init() {

    }

    private void initAttr(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.MainTabItem);
        name = ta.getString(R.styleable.MainTabItem_mti_name);
        nameSize = ta.getDimension(R.styleable.MainTabItem_mti_name_size, DEF_VALUE);
        nameColor = ta.getColor(R.styleable.MainTabItem_mti_name_color, DEF_VALUE);
        icon = ta.getDrawable(R.styleable.MainTabItem_mti_icon);
        iconCheck = ta.getDrawable(R.styleable.MainTabItem_mti_icon_check);
        isCheck = ta.getBoolean(R.styleable.MainTabItem_mti_check, false);
        isBig = ta.getBoolean(R.styleable.MainTabItem_mti_big, false);
        // All values are copied into fields before the TypedArray is recycled, since it must not
        // be read after recycle.
        ta.recycle();
    }

    private void initView() {
        // With a non-null parent, View.inflate adds the layout to this view and returns this view,
        // so root is the tab item itself.
        root = View.inflate(mContext, R.layout.item_maintab, this);
        if (!isBig) {
            v_iv_icon = root.findViewById(R.id.item_maintab_icon);
        } else {
            v_iv_icon = root.findViewById(R.id.item_maintab_icon_big);
        }
        // Only the chosen icon view is made visible; the other keeps whatever visibility the
        // layout gives it.
        v_iv_icon.setVisibility(VISIBLE);
        v_tv_name = root.findViewById(R.id.item_maintab_name);
        upName();
        upIcon();
    }

    private void upIcon() {
        // A missing drawable attribute gives null here, which leaves the icon view empty.
        Drawable d = isCheck ? iconCheck : icon;
        v_iv_icon.setImageDrawable(d);
    }

    private void upName() {
        v_tv_name.setText(name);
        if (DEF_VALUE != nameSize) {
            // getDimension already returned pixels, so the size is set in px to avoid scaling it
            // twice.
            v_tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }
        if (DEF_VALUE != nameColor) {
            v_tv_name.setTextColor(nameColor);
        }
    }

    public void setCheck(boolean checked) {
        this.isCheck = checked;
        upIcon();

    }
}
