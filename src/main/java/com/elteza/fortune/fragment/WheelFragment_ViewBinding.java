/*
 * Connects a WheelFragment's wheel, button and root layout fields to views of an inflated layout.
 * unbind clears all three fields and the target, and throws if called a second time.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.choicepanel.WheelSurfView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class WheelFragment_ViewBinding implements Unbinder {
  private WheelFragment target;

  public WheelFragment_ViewBinding(WheelFragment target, View source) {
    this.target = target;

    // Each required lookup fails if the id is absent or the view has another type.
    target.wheelSurfView = Utils.findRequiredViewAsType(source, R.id.wheelSurfView2, "field 'wheelSurfView'", WheelSurfView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.abcd_btn, "field 'btn'", Button.class);
    target.v_root = Utils.findRequiredViewAsType(source, R.id.prl_root, "field 'v_root'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    WheelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelSurfView = null;
    target.btn = null;
    target.v_root = null;
  }
}
