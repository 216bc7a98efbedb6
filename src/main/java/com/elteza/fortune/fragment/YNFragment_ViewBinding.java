/*
 * Fills YNFragment's five view fields from a root view by id and expected type; ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls the fields
 * again and may run only once: target is cleared first, so a second call hits the
 * IllegalStateException.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.YNView;

public class YNFragment_ViewBinding implements Unbinder {
  private YNFragment target;

  public YNFragment_ViewBinding(YNFragment target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.yn_view, "field 'view'", YNView.class);
    target.v_btn = Utils.findRequiredViewAsType(source, R.id.yn_btn, "field 'v_btn'", Button.class);
    target.v_yes = Utils.findRequiredViewAsType(source, R.id.yn_yes, "field 'v_yes'", ImageView.class);
    target.v_no = Utils.findRequiredViewAsType(source, R.id.yn_no, "field 'v_no'", ImageView.class);
    target.tv_showresult = Utils.findRequiredViewAsType(source, R.id.tv_showresult, "field 'tv_showresult'", TextView.class);
  }

  @Override
  public void unbind() {
    YNFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.v_btn = null;
    target.v_yes = null;
    target.v_no = null;
    target.tv_showresult = null;
  }
}
