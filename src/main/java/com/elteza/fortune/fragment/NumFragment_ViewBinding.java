/*
 * Connects a NumFragment to its inflated layout: the constructor looks up twelve views by id in
 * source and stores them in the fragment's fields, and unbind later sets the same fields back to
 * null. Construction must happen before the fragment uses any of these fields.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.ViewParticle;

public class NumFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it so a second unbind can be detected.
   */
  private NumFragment target;

  public NumFragment_ViewBinding(NumFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is absent or the view has the
    // wrong type; the quoted field name is used in that message.
    target.v_start = Utils.findRequiredViewAsType(source, R.id.num_btn, "field 'v_start'", Button.class);
    target.v_add = Utils.findRequiredViewAsType(source, R.id.addContent, "field 'v_add'", ImageView.class);
    target.v_edit = Utils.findRequiredViewAsType(source, R.id.editext, "field 'v_edit'", EditText.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.num_layout1, "field 'rv1'", ViewParticle.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.num_layout2, "field 'rv2'", ViewParticle.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.num_layout3, "field 'rv3'", ViewParticle.class);
    target.rv4 = Utils.findRequiredViewAsType(source, R.id.num_layout4, "field 'rv4'", ViewParticle.class);
    target.rv5 = Utils.findRequiredViewAsType(source, R.id.num_layout5, "field 'rv5'", ViewParticle.class);
    target.rv6 = Utils.findRequiredViewAsType(source, R.id.num_layout6, "field 'rv6'", ViewParticle.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'linearLayout'", LinearLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.resultMsg, "field 'tvTip'", TextView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.resultLayout, "field 'resultLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NumFragment target = this.target;
    // A second call throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the fragment from keeping those views in memory after
    // unbinding.
    target.v_start = null;
    target.v_add = null;
    target.v_edit = null;
    target.rv1 = null;
    target.rv2 = null;
    target.rv3 = null;
    target.rv4 = null;
    target.rv5 = null;
    target.rv6 = null;
    target.linearLayout = null;
    target.tvTip = null;
    target.resultLayout = null;
  }
}
