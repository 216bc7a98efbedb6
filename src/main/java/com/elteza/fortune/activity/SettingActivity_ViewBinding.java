/*
 * Looks up SettingActivity's five SettingItem rows and its version TextView in the constructor,
 * and nulls all six fields in unbind.
 */
package com.elteza.fortune.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;
import com.elteza.fortune.widget.SettingItem;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each lookup fails immediately if its id is absent or the view has another type, so the layout
   * must contain all six views.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.item_about = Utils.findRequiredViewAsType(source, R.id.setting_item1, "field 'item_about'", SettingItem.class);
    target.item_qq = Utils.findRequiredViewAsType(source, R.id.setting_item2, "field 'item_qq'", SettingItem.class);
    target.item_wx = Utils.findRequiredViewAsType(source, R.id.setting_item3, "field 'item_wx'", SettingItem.class);
    target.item_wobble = Utils.findRequiredViewAsType(source, R.id.setting_item4, "field 'item_wobble'", SettingItem.class);
    target.item_market = Utils.findRequiredViewAsType(source, R.id.setting_item5, "field 'item_market'", SettingItem.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.item_about = null;
    target.item_qq = null;
    target.item_wx = null;
    target.item_wobble = null;
    target.item_market = null;
    target.version = null;
  }
}
