/*
 * Single-method callback that receives the clicked view.
 */
package com.elteza.fortune.callback;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}
