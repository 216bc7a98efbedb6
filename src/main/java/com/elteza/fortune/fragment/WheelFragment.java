/*
 * Shows a spinning wheel of up to seven names and reports when one is drawn. initListeners loads
 * names saved under keys str_1 to str_7, and falls back to a string-array resource when none are
 * saved. initViews builds the wheel from those names and nine slice colours, and rebuilds it
 * whenever the bottom dialog returns a new list. When the wheel's image is ready, a rotation
 * starts with a random value, and the selected item is shown in a toast and logged as an event.
 */
package com.elteza.fortune.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.stats.agent.EventAgent;
import com.elteza.fortune.App;
import com.elteza.fortune.R;
import com.elteza.fortune.callback.ResultCallback;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.widget.bottomdialog.BottomDialog;
import com.elteza.fortune.widget.choicepanel.WheelSurfView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WheelFragment extends QuizFragment{
    @BindView(R.id.prl_root)
    PercentRelativeLayout v_root;
    @BindView(R.id.wheelSurfView2)
    WheelSurfView wheelSurfView;
    @BindView(R.id.abcd_btn)
    Button btn;

    private Integer[] sliceColors;
    private List<String> itemNames;

    private int pendingIndex = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wheel;
    }

    @Override
    protected int initViews(View rootView) {
        // Nine colours, whatever the number of names.
        sliceColors = new Integer[]{
                Color.parseColor("#ff8584"),
                Color.parseColor("#ffaf53"),
                Color.parseColor("#fe6869"),
                Color.parseColor("#fb86a9"),
                Color.parseColor("#ffc167"),
                Color.parseColor("#ff5e4c"),
                Color.parseColor("#e35550"),
                Color.parseColor("#fbc6a9"),
                Color.parseColor("#84af9b")};

        // Relies on itemNames having been filled by initListeners.
        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                .setmColors(sliceColors)
                .setmDeses(itemNames)
                .build();
        wheelSurfView.setConfig(builder);
        wheelSurfView.setRotateListener(new ResultCallback() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }

            @Override
            public void onSelected(int position, String text) {
                Toast.makeText(App.getAppContext(), "抽中：" + text, Toast.LENGTH_SHORT).show();
                showChoiceDialog();
            }

            @Override
            public void onImageReady(ImageView imageView) {
                // Gives 1 to itemNames.size() inclusive: with three names, 1, 2 or 3.
                int randomVal = new Random().nextInt(itemNames.size()) + 1;
                wheelSurfView.startRotate(randomVal);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomDialog.Builder(getActivity()).onFontCallback(new BottomDialog.ButtonValueCallback() {
                    @Override
                    public void onClick(BottomDialog dialog, ArrayList<String> viewvalue) {
                        // The dialog's list replaces the names for this wheel only; nothing here
                        // saves it back under the str_ keys.
                        itemNames = viewvalue;
                        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                                .setmColors(sliceColors)
                                .setmDeses(itemNames)
                                .build();
                        wheelSurfView.setConfig(builder);
                    }
                }).show();
            }
        });
        return 0;
    }

    @Override
    protected int initParams() {
        return 0;
    }

    @Override
    protected int initListeners() {
        itemNames = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Empty or missing values are skipped, so the saved names need not sit in consecutive
            // keys.
            String str = SpUtils.get(getActivity(), "str_" + (i + 1), String.class, "");
            if (!TextUtils.isEmpty(str)) {
                itemNames.add(str);
            }
        }
        // The resource names are used only when none of the seven keys holds a name.
        if (itemNames.size() <= 0) {
            String[] strs = getResources().getStringArray(R.array.names);
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    itemNames.add(strs[i]);
                }
            }
        }
        return 0;
    }

    @Override
    public void choose() {
        showChoiceDialog();
    }

    /**
     * Only logs the event; both choose() and each wheel selection end here.
     */
    public void showChoiceDialog() {
        EventAgent.onEvent(getActivity(), "choice_dial");
    }
}
