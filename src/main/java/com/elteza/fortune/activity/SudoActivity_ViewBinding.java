/*
 * Binds SudoActivity's view fields to views found by id in a source view, and clears them again on
 * unbind.
 */
package com.elteza.fortune.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.Sudo;

public class SudoActivity_ViewBinding implements Unbinder {
  private SudoActivity target;

  public SudoActivity_ViewBinding(SudoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.revoke = Utils.findRequiredViewAsType(source, R.id.revoke, "field 'revoke'", TextView.class);
    target.pre = Utils.findRequiredViewAsType(source, R.id.pre, "field 'pre'", TextView.class);
    target.custom_subject = Utils.findRequiredViewAsType(source, R.id.custom_subject, "field 'custom_subject'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.sudo = Utils.findRequiredViewAsType(source, R.id.sudo, "field 'sudo'", Sudo.class);
    target.adRl = Utils.findRequiredViewAsType(source, R.id.adcontent, "field 'adRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SudoActivity target = this.target;
    // A second unbind fails at once. The target reference is dropped before the fields are nulled,
    // so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.revoke = null;
    target.pre = null;
    target.custom_subject = null;
    target.tvTime = null;
    target.sudo = null;
    target.adRl = null;
  }
}
