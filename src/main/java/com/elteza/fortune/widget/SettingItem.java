/*
 * Settings row with a left label, right text, right image, a switch and a divider, each configured
 * from XML attributes. The constructor creates the click listener, reads the attributes, then
 * inflates item_setting, applies the values and attaches the listener. A click on the row flips
 * the switch if it is visible, then passes this view's id to the OnClick callback. getCheck and
 * setScCheck work only while the switch is visible.
 */
package com.elteza.fortune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteza.fortune.R;

public class SettingItem extends RelativeLayout {

    private static final String TAG = SettingItem.class.getSimpleName();
    private Context mContext;
    private View root;

    private View.OnClickListener clickListener;
    private OnClick clickCallback;

    private boolean sc_check;
    private boolean showRightImg, showRightSc, showLine;
    private String leftStr, rightStr;
    private int leftColor, rightColor, lineColor;
    private float leftSize, rightSize;
    private ImageView v_iv_right;
    private SwitchCompat v_sc_right;
    private TextView v_tv_left, v_tv_right;
    private View v_line;
    private Drawable rightIcon;
    /**
     * Opaque grey used when no colour is given for the right text or the divider.
     */
    private static final int DEF_RIGHT_COLOR = 0xff888888;
    /**
     * Stands for "not set"; a colour attribute of opaque white also reads as -1.
     */
    private static final int DEF_VALUE=-1;


    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        init();
        initAttr(attrs);
        initView();
    }

    private void init() {

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden switch keeps its state when the row is clicked.
                if (v_sc_right.getVisibility() == VISIBLE) {
                    v_sc_right.setChecked(!v_sc_right.isChecked());
                }
                if (clickCallback != null) {
                    // The row's own id is passed, so one callback can serve several rows and tell
                    // them apart; a row with no id passes View.NO_ID.
                    clickCallback.onClick(getId());
                }

            }
        };
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        leftStr = typedArray.getString(R.styleable.SettingItem_si_left_text);
        leftColor = typedArray.getColor(R.styleable.SettingItem_si_left_color, DEF_VALUE);
        leftSize = typedArray.getDimension(R.styleable.SettingItem_si_left_size, DEF_VALUE);

        rightStr = typedArray.getString(R.styleable.SettingItem_si_right_text);
        rightColor = typedArray.getColor(R.styleable.SettingItem_si_right_color, DEF_RIGHT_COLOR);
        rightSize = typedArray.getDimension(R.styleable.SettingItem_si_right_size, DEF_VALUE);

        // Unlike the other flags, the right image is shown unless the attribute turns it off.
        showRightImg = typedArray.getBoolean(R.styleable.SettingItem_si_show_right_img, true);
        rightIcon = typedArray.getDrawable(R.styleable.SettingItem_si_right_icon);

        showRightSc = typedArray.getBoolean(R.styleable.SettingItem_si_show_sc, false);
        sc_check = typedArray.getBoolean(R.styleable.SettingItem_si_sc_check, false);

        showLine = typedArray.getBoolean(R.styleable.SettingItem_si_show_line, false);
        lineColor = typedArray.getColor(R.styleable.SettingItem_si_line_color, DEF_RIGHT_COLOR);
        typedArray.recycle();
    }

    private void initView() {
        root = View.inflate(mContext, R.layout.item_setting, this);
        // The inflated layout is attached to this view; root is then moved to the inner
        // item_setting_root, so findView searches inside it and the click listener goes on that
        // view.
        root = root.findViewById(R.id.item_setting_root);

        v_tv_left = findView(R.id.item_setting_left);
        v_tv_right = findView(R.id.item_setting_text);
        v_iv_right = findView(R.id.item_setting_imgright);
        v_sc_right = findView(R.id.item_setting_sc);
        v_line = findView(R.id.item_setting_line);

        setLeftText(leftStr);
        if (leftColor != DEF_VALUE) {
            setLeftTextColor(leftColor);
        }
        if (leftSize != DEF_VALUE) {
            setLeftTextSize(leftSize);
        }
        setRightText(rightStr);
        // rightColor falls back to grey, not -1, so a colour is nearly always applied here.
        if (rightColor != DEF_VALUE) {
            setRightTextColor(rightColor);
        }
        if (rightSize != DEF_VALUE) {
            setRightTextSize(rightSize);
        }
        showRightImg(showRightImg);
        if (rightIcon != null) {
            setRightImage(rightIcon);
        }
        showRightSc(showRightSc);
        // Must follow showRightSc, because setScCheck does nothing while the switch is hidden; in
        // the other order the XML checked state would be lost.
        setScCheck(sc_check);
        showLine(showLine);
        setLineColor(lineColor);
        // The switch itself is set non-clickable; the row's click listener flips it instead.
        v_sc_right.setClickable(false);
        root.setOnClickListener(clickListener);
    }

    /**
     * The return type is inferred from the assignment, so a view of another type fails with a
     * ClassCastException there.
     */
    private <T extends View> T findView(int id) {
        return root.findViewById(id);
    }

    public interface OnClick {
        void onClick(int id);
    }

    public void setOnClick(OnClick clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void showRightImg(boolean show) {
        v_iv_right.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightSc(boolean show) {
        v_sc_right.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLine(boolean show) {
        // INVISIBLE keeps the divider's space when hidden, whereas the right image and the switch
        // use GONE and give up their space.
        v_line.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public boolean getCheck() {
        // Reports false while the switch is hidden, whatever its checked state.
        return (v_sc_right.getVisibility() == VISIBLE && v_sc_right.isChecked());
    }

    public void setScCheck(boolean checked) {
        // Has no effect while the switch is hidden, so call showRightSc(true) first.
        if (v_sc_right.getVisibility() == VISIBLE) {
            v_sc_right.setChecked(checked);
        }
    }

    public void setLineColor(int color) {
        v_line.setBackgroundColor(color);
    }

    public void setLeftText(int resid) {
        v_tv_left.setText(resid);
    }

    public void setLeftText(String text) {
        v_tv_left.setText(text);
    }

    public void setLeftTextColor(int color) {
        v_tv_left.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        // The size is taken in pixels, the same unit getDimension returns.
        v_tv_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightText(String text) {
        v_tv_right.setText(text);
    }

    public void setRightText(int resid) {
        v_tv_right.setText(resid);
    }

    public void setRightTextColor(int color) {
        v_tv_right.setTextColor(color);
    }

    public void setRightTextSize(float size) {
        v_tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightImage(int resid) {
        v_iv_right.setImageResource(resid);
    }

    public void setRightImage(Drawable drawable) {
        v_iv_right.setImageDrawable(drawable);
    }
}
