/*
 * ButterKnife-style binder that finds the feedback screen's button and two text fields in the
 * source view, assigns them to the activity's fields, and routes button clicks to the activity's
 * onClick. unbind clears those fields and the click listener, and it may run only once.
 */
package com.elteza.fortune.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Kept separately so that unbind can detach the click listener even after target.btnCommit has
     * been nulled.
     */
    private View commitView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View commitview = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(commitview, R.id.btn_commit, "field 'btnCommit'", Button.class);
        commitView = commitview;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables, so a
        // quick double tap calls onClick once.
        commitview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_type, "field 'edtTitle'", EditText.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            // A second call throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnCommit = null;
        target.edtTitle = null;
        target.edtContent = null;

        commitView.setOnClickListener(null);
        commitView = null;
    }
}
