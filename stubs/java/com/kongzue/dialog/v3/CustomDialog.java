// Stand-in for Kongzue DialogV3's CustomDialog (not served): the given layout in a plain Dialog without frame.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class CustomDialog {
    private final Dialog mDialog;

    private CustomDialog(Dialog dialog) {
        mDialog = dialog;
    }

    public static CustomDialog build(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        FrameLayout box = new FrameLayout(context);
        View view = LayoutInflater.from(context).inflate(layoutResId, box, false);
        box.addView(view);
        dialog.setContentView(box);
        CustomDialog customDialog = new CustomDialog(dialog);
        // Here onBind runs at once inside build, before show; Kongzue's CustomDialog binds the
        // layout only when the dialog is shown.
        if (onBindView != null) onBindView.onBind(customDialog, view);
        return customDialog;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void doDismiss() {
        mDialog.dismiss();
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }
}
