/*
 * Binds AFragment's four option images, its AView and its button to the views with matching ids in
 * the inflated layout, and clears those fields again on unbind.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.AView;

public class AFragment_ViewBinding implements Unbinder {
    private AFragment target;

    public AFragment_ViewBinding(AFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found or the view has another type, and the quoted
        // field text appears in the error message.
        target.optionA = Utils.findRequiredViewAsType(source, R.id.abcd_a, "field 'v_a'", ImageView.class);
        target.optionB = Utils.findRequiredViewAsType(source, R.id.abcd_b, "field 'v_b'", ImageView.class);
        target.optionC = Utils.findRequiredViewAsType(source, R.id.abcd_c, "field 'v_c'", ImageView.class);
        target.optionD = Utils.findRequiredViewAsType(source, R.id.abcd_d, "field 'v_d'", ImageView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.abcd_view, "field 'view'", AView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.abcd_btn, "field 'v_btn'", Button.class);
    }

    @Override
    public void unbind() {
        AFragment target = this.target;
        // A second unbind throws, because the first one has already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionA = null;
        target.optionB = null;
        target.optionC = null;
        target.optionD = null;
        target.view = null;
        target.actionButton = null;
    }
}
