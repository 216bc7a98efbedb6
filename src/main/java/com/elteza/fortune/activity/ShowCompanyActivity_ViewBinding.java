/*
 * Binds ShowCompanyActivity.webView by id and clears it in unbind; a second unbind throws.
 */
package com.elteza.fortune.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class ShowCompanyActivity_ViewBinding implements Unbinder {
  private ShowCompanyActivity target;

  public ShowCompanyActivity_ViewBinding(ShowCompanyActivity target, View source) {
    this.target = target;

    // Fails at once if the layout has no WebView with this id.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ShowCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
