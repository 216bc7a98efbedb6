/*
 * Connects a VoiceFragment's view fields to the views of an inflated layout, and disconnects them
 * again. The constructor looks up each of the ten views by id with a required-type lookup and
 * assigns it to the matching field. unbind sets every one of those fields back to null and drops
 * the target.
 */
package com.elteza.fortune.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
    // Kept so unbind clears the fields of the same fragment.
    this.target = target;

    // A required lookup fails here if the id is absent or the view has another type.
    target.v_start = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'v_start'", Button.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.voice_layout1, "field 'rv1'", ImageView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.voice_layout2, "field 'rv2'", ImageView.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.voice_layout3, "field 'rv3'", ImageView.class);
    target.rv4 = Utils.findRequiredViewAsType(source, R.id.voice_layout4, "field 'rv4'", ImageView.class);
    target.rv5 = Utils.findRequiredViewAsType(source, R.id.voice_layout5, "field 'rv5'", ImageView.class);
    target.tv_press_send = Utils.findRequiredViewAsType(source, R.id.tv_press_send, "field 'tv_press_send'", TextView.class);
    target.tv_sendmsg = Utils.findRequiredViewAsType(source, R.id.tv_sendmsg, "field 'tv_sendmsg'", TextView.class);
    target.rv_voice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'rv_voice'", RelativeLayout.class);
    target.voice_last = Utils.findRequiredViewAsType(source, R.id.voice_last, "field 'voice_last'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_start = null;
    target.rv1 = null;
    target.rv2 = null;
    target.rv3 = null;
    target.rv4 = null;
    target.rv5 = null;
    target.tv_press_send = null;
    target.tv_sendmsg = null;
    target.rv_voice = null;
    target.voice_last = null;
  }
}
