/*
 * Binds the six view fields of PoemAdapter.ViewHolderContent: the constructor finds each view by
 * id in the inflated row and assigns it to the holder, and unbind sets them all back to null. The
 * string argument names the field in the error the lookup raises if the id is absent or the view
 * has the wrong type.
 */
package com.elteza.fortune.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elteza.fortune.R;

public class PoemAdapter$ViewHolderContent_ViewBinding implements Unbinder {
  private PoemAdapter.ViewHolderContent target;

  public PoemAdapter$ViewHolderContent_ViewBinding(PoemAdapter.ViewHolderContent target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mContent'", TextView.class);
    target.rootLeft = Utils.findRequiredView(source, R.id.poem_one, "field 'rootLeft'");
    target.mTitleRight = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'mTitleRight'", TextView.class);
    target.mContentRight = Utils.findRequiredViewAsType(source, R.id.txt_content_right, "field 'mContentRight'", TextView.class);
    target.rootRight = Utils.findRequiredView(source, R.id.poem_two, "field 'rootRight'");
  }

  @Override
  public void unbind() {
    PoemAdapter.ViewHolderContent target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.rootLeft = null;
    target.mTitleRight = null;
    target.mContentRight = null;
    target.rootRight = null;
  }
}
