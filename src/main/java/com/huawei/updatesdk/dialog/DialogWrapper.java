/*
 * Wraps an AlertDialog.Builder and the dialog it builds. Callers set the title, message, buttons
 * and an optional custom view on the builder, then call show to build and display the dialog. The
 * click, show and dismiss callbacks sit in fields that are read only when their events fire, so
 * they can be set before or after show. Methods that work on the built dialog (button text, key
 * listener, cancelable) do nothing until show has run. Builder changes take effect only at the
 * next show.
 */
package com.huawei.updatesdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.huawei.updatesdk.core.common.buffer.prefs.SharedPrefs;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.resource.ChannelMode;
import com.huawei.updatesdk.resource.ResourceHelper;

public class DialogWrapper {

    public Context context;

    public AlertDialog.Builder builder;

    public AlertDialog dialog;

    public ClickListener clickListener;

    public String title;

    public CharSequence message;

    public DialogInterface.OnShowListener showListener;

    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Picks the builder theme. The plain builder is used when SharedPrefs asks for the default
     * theme. Otherwise the device-default dark alert theme is used only in night mode on Android
     * 10 (Q) or later, and the light alert theme in every other case. For example, night mode on
     * API 28 still gets the light theme.
     */
    public DialogWrapper(Context context, String title, CharSequence message) {
        this.context = context;
        this.title = title;
        this.message = message;
        if (SharedPrefs.useDefaultDialogTheme()) {
            builder = new AlertDialog.Builder(context);
        } else {
            int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            }
        }

        builder.setTitle(this.title);
        // Both buttons are added with null listeners so that AlertDialog creates them. Their real
        // click handling is installed in show's OnShowListener, and their labels come from string
        // resources looked up by name.
        builder.setPositiveButton(ResourceHelper.getStringId(context, StringDecoder.decodeString("")), null);
        builder.setNegativeButton(ResourceHelper.getStringId(context, StringDecoder.decodeString("")), null);
        builder.setMessage(this.message);
    }

    public static DialogWrapper create(Context context, String title, CharSequence message) {
        return new DialogWrapper(context, title, message);
    }

    /**
     * These static accessors let the anonymous listeners in show read the current field values
     * when an event fires, not the values present when show ran.
     */
    public static ClickListener getClickListener(DialogWrapper dialogWrapper) {
        return dialogWrapper.clickListener;
    }

    public static DialogInterface.OnShowListener getShowListener(DialogWrapper dialogWrapper) {
        return dialogWrapper.showListener;
    }

    public static DialogInterface.OnDismissListener getDismissListener(DialogWrapper dialogWrapper) {
        return dialogWrapper.dismissListener;
    }

    /**
     * Clearing the field makes isShowing return false and makes the next show build a fresh dialog
     * from the builder. If dismiss throws IllegalArgumentException, it is logged as a warning and
     * the field keeps its old value.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            UpdateLog.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Changes only the builder, so it must be called before show to take effect. With the negative
     * button gone, the negative-button branch in show's listener is skipped.
     */
    public void removeNegativeButton() {
        if (this.builder == null) {
            return;
        }
        this.builder.setNegativeButton(null, null);
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE. This works only after
     * show has created the dialog, and the text always appears in capitals because all-caps is
     * forced on.
     */
    public void setButtonText(int which, String text) {
        if (dialog == null) {
            return;
        }

        Button button = dialog.getButton(which);

        if (button == null) {

            return;

        }

        button.setText(text);
        button.setAllCaps(true);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Needs the built dialog, so calling it before show has no effect.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener(onKeyListener);
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Must run before show, since it changes only the builder. The message is cleared so the given
     * view replaces the constructor's message. When the channel mode value is at least 17, an
     * image view found by an id resource name inside the view is hidden.
     */
    public void setCustomView(View view) {
        if (builder != null) {
            if (ChannelMode.getInstance().getValue() >= 17) {
                ImageView imageView = (ImageView) view
                        .findViewById(ResourceHelper
                                .getIdResourceId(view.getContext(), StringDecoder.decodeString("")));
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
            builder.setMessage(null);
            builder.setView(view);
        }
    }

    /**
     * Reports failure through callback, without building anything, when there is no context or the
     * activity is finishing; the context must be an Activity for this check. If a dialog is
     * already showing, the call does nothing and the callback is not invoked.
     */
    public void show(DialogCallback callback) {
        if (context == null || ((Activity) context).isFinishing()) {
            UpdateLog.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        if (!isShowing()) {
            try {
                dialog = builder.create();
                SharedPrefs.getInstance().configureWindow(dialog.getWindow());
                // Touching outside the dialog does not cancel it; whether the back key cancels it
                // is set separately through setCancelable after show.
                dialog.setCanceledOnTouchOutside(false);
                // Setting each button's View.OnClickListener after the dialog appears replaces
                // AlertDialog's own handler. Pressing a button therefore calls the ClickListener
                // but does not close the dialog; callers close it with dismiss.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AlertDialog alertDialog = (AlertDialog)dialog;
                        // The positive button exists here because the constructor sets it, and
                        // removeNegativeButton removes only the negative one.
                        Button buttonPositive = alertDialog
                                .getButton(DialogInterface.BUTTON_POSITIVE);

                        buttonPositive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getClickListener(DialogWrapper.this) != null) {
                                    getClickListener(DialogWrapper.this).onConfirm();
                                }
                            }
                        });

                        Button buttonNegative = alertDialog
                                .getButton(DialogInterface.BUTTON_NEGATIVE);


                        // The negative button is absent after removeNegativeButton, so it may be
                        // null here.
                        if (buttonNegative != null) {
                            buttonNegative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getClickListener(DialogWrapper.this) != null) {
                                        getClickListener(DialogWrapper.this).onCancel();
                                    }
                                }
                            });
                        }
                        if (getShowListener(DialogWrapper.this) != null) {
                            getShowListener(DialogWrapper.this).onShow(dialog);
                        }

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getDismissListener(DialogWrapper.this) != null) {
                            getDismissListener(DialogWrapper.this).onDismiss(dialog);
                        }
                    }
                });
                // show must come before getButton, because the buttons are created when the dialog
                // is first shown.
                dialog.show();
                Button dialogButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogButton.requestFocus();
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed();
                }
                UpdateLog.logInfo(StringDecoder.decodeString(""), LogMessages.concat("", new StringBuilder(), e));
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Has an effect only on a dialog that show has already created.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * True only while a dialog built by show exists and is on screen.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Lets show report that the dialog could not be displayed, either because the activity was
     * unavailable or because building or showing threw.
     */
    public interface DialogCallback {
        void onFailed();
    }
}
