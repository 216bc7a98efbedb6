/*
 * Wraps AlertDialog.Builder in a chainable builder: each setter passes its value to the platform
 * builder and returns this, and show creates the dialog, applies the outside-touch flag and shows
 * it. Button clicks go through forward, which turns the platform's button index into the Button
 * view for a ViewClickListener.
 */
package com.elteza.fortune.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elteza.fortune.callback.ViewClickListener;

/**
 * A confirm dialog with a title, a message and two buttons; a button click closes it and hands
 * the button to its listener.
 */
public class SimpleAlert {
    private final AlertDialog.Builder builder;
    /**
     * Kept here because AlertDialog.Builder has no outside-touch option; it defaults to false and
     * is applied to the dialog in show.
     */
    private boolean canceledOnTouchOutside;

    private SimpleAlert(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public static SimpleAlert create(Activity activity) {
        return new SimpleAlert(activity);
    }

    public SimpleAlert setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public SimpleAlert setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SimpleAlert setPositiveButton(int textId, ViewClickListener listener) {
        builder.setPositiveButton(textId, forward(listener));
        return this;
    }

    public SimpleAlert setNegativeButton(int textId, ViewClickListener listener) {
        builder.setNegativeButton(textId, forward(listener));
        return this;
    }

    public SimpleAlert setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * Each call builds a new dialog from the same builder, so calling show twice opens two
     * dialogs.
     */
    public void show() {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * A null listener still gives the button a handler, so the button is shown and the dialog
     * closes on click, but nothing else happens.
     */
    private DialogInterface.OnClickListener forward(final ViewClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the BUTTON_POSITIVE or BUTTON_NEGATIVE constant, and getButton maps
                    // it back to the Button that was clicked.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
