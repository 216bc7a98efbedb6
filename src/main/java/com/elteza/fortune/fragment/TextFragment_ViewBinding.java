/*
 * Binds tv_content to the view with id txt_label_1 on construction and sets it back to null in
 * unbind, which throws if called a second time.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class TextFragment_ViewBinding implements Unbinder {
  private TextFragment target;

  public TextFragment_ViewBinding(TextFragment target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.txt_label_1, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    TextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
