/*
 * Sets RuleActivity.tv_content from the layout by id and clears it again in unbind.
 */
package com.elteza.fortune.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class RuleActivity_ViewBinding implements Unbinder {
  private RuleActivity target;

  public RuleActivity_ViewBinding(RuleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing or the view is not a TextView.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.txt_label_1, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
