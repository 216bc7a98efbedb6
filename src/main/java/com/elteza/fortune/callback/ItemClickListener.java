/*
 * Callback that receives the position and the view of a clicked item.
 */
package com.elteza.fortune.callback;

import android.view.View;

/**
 * item click监听
 */
public interface ItemClickListener {
    void onItemClick(int position, View v);
}
