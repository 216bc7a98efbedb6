/*
 * Binds NumBFragment's TimelyView and button to the views with matching ids, and clears both
 * fields on unbind.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.timelytextview.TimelyView;

public class NumBFragment_ViewBinding implements Unbinder {
    private NumBFragment target;

    public NumBFragment_ViewBinding(NumBFragment target, View source) {
        this.target = target;

        // Throws if either id is not found or the view has a different type.
        target.view = Utils.findRequiredViewAsType(source, R.id.num_view, "field 'view'", TimelyView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.num_btn, "field 'v_btn'", Button.class);
    }

    @Override
    public void unbind() {
        NumBFragment target = this.target;
        // Unbinding twice throws, because the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.actionButton = null;
    }
}
