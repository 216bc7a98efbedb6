/*
 * Binder that finds the home screen's root view, tab bar, five tab items and two buttons in the
 * given view and assigns them to the activity's fields. unbind nulls all of them and throws if
 * called a second time. Every lookup is required, so a missing id or a mismatched type fails at
 * bind time with the field name in the message. It attaches no click listeners; MainActivity sets
 * those itself in initViews.
 */
package com.elteza.fortune.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.MainTabItem;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;

        target.view = Utils.findRequiredView(view, R.id.main_view, "field 'view'");
        target.tab_layout = Utils.findRequiredViewAsType(view, R.id.main_tab, "field 'tab_layout'", LinearLayout.class);
        target.tab_1 = Utils.findRequiredViewAsType(view, R.id.main_tab1, "field 'tab_1'", MainTabItem.class);
        target.tab_2 = Utils.findRequiredViewAsType(view, R.id.main_tab2, "field 'tab_2'", MainTabItem.class);
        target.tab_3 = Utils.findRequiredViewAsType(view, R.id.main_tab3, "field 'tab_3'", MainTabItem.class);
        target.tab_4 = Utils.findRequiredViewAsType(view, R.id.main_tab4, "field 'tab_4'", MainTabItem.class);
        target.tab_5 = Utils.findRequiredViewAsType(view, R.id.main_tab5, "field 'tab_5'", MainTabItem.class);
        target.v_set = Utils.findRequiredViewAsType(view, R.id.main_set, "field 'v_set'", ImageButton.class);
        target.v_share = Utils.findRequiredViewAsType(view, R.id.main_share, "field 'v_share'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.view = null;
        target.tab_layout = null;
        target.tab_1 = null;
        target.tab_2 = null;
        target.tab_3 = null;
        target.tab_4 = null;
        target.tab_5 = null;
        target.v_set = null;
        target.v_share = null;
    }
}
