/*
 * Builds a themed AlertDialog whose message is a string resource formatted with a text loaded once
 * per instance. The positive button calls onConfirm and the negative button calls onCancel, which
 * UpdateDialogBase handles.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hms.utils.ResourceLoaderUtil;

import app.text.StringDecoder;

/**
 * Confirmation dialog: the positive button confirms, the negative button cancels.
 */
public class UpdateConfirmDialog extends com.huawei.hms.availableupdate.UpdateDialogBase {
    /**
     * Loaded when the object is constructed, for example by showDialog's newInstance, so the
     * resource loader must be ready before that.
     */
    public String message = ResourceLoaderUtil.getString(StringDecoder.decode(""));
    @Override
    public AlertDialog createDialog() {
        int res = ResourceLoaderUtil.getStringId(StringDecoder.decode(""));
        int okResId = ResourceLoaderUtil.getStringId(StringDecoder.decode(""));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), getThemeResId());
        // The message resource acts as a format string with this field as its only argument, so
        // the text appears only if the resource has a placeholder for it.
        builder.setMessage(getContext().getString(res, message));
        builder.setPositiveButton(okResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int idx) {
                onConfirm();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(StringDecoder.decode("")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int idx) {
                onCancel();
            }
        });
        return builder.create();
    }
}
