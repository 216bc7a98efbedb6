/*
 * Assigns SignFragment's three bound views from the given layout on construction and clears them
 * in unbind; a second unbind throws because target is already null.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.VerTextView;

public class SignFragment_ViewBinding implements Unbinder {
  private SignFragment target;

  public SignFragment_ViewBinding(SignFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing or has the wrong
    // type.
    target.v_btn = Utils.findRequiredViewAsType(source, R.id.sign_btn, "field 'v_btn'", Button.class);
    target.v_btn2 = Utils.findRequiredViewAsType(source, R.id.sign_btn2, "field 'v_btn2'", Button.class);
    target.v_key = Utils.findRequiredViewAsType(source, R.id.sign_key, "field 'v_key'", VerTextView.class);
  }

  @Override
  public void unbind() {
    SignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_btn = null;
    target.v_btn2 = null;
    target.v_key = null;
  }
}
