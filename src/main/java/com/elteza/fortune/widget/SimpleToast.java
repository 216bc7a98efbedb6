package com.elteza.fortune.widget;

import android.content.Context;
import android.widget.Toast;

public class SimpleToast {

    /**
     * A plain text toast, shown for the long duration when isLong is true.
     */
    public static Toast normal(Context context, String text, boolean isLong) {
        return Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
