/*
 * Binder that assigns the poem screen's RecyclerView and text label from the given view, failing
 * at bind time if either id is missing or of the wrong type. unbind nulls both fields and throws
 * if the bindings were already cleared.
 */
package com.elteza.fortune.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class PoemActivity_ViewBinding implements Unbinder {
    private PoemActivity target;

    public PoemActivity_ViewBinding(PoemActivity target, View view) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(view, R.id.rv_poem, "field 'rv'", RecyclerView.class);
        target.tv_content = Utils.findRequiredViewAsType(view, R.id.txt_label_1, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        PoemActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv = null;
        target.tv_content = null;
    }
}
