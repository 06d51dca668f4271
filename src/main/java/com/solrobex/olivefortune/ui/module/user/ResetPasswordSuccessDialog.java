/*
 * Dialog fragment that inflates its own layout; the OK button dismisses it, and onDismiss forwards
 * every dismissal to the one listener held in a field, if any.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrobex.olivefortune.R;

/**
 * Tells the user that the password was reset; its button closes it, and the listener set with
 * setOnDismissListener hears of the dismissal.
 */
public class ResetPasswordSuccessDialog extends DialogFragment {

    /**
     * Optional; null means dismissals are not reported.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static ResetPasswordSuccessDialog create() {
        return new ResetPasswordSuccessDialog();
    }

    /**
     * Replaces any earlier listener; only dismissals that happen after it is set reach it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "ResetPasswordSuccessDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_reset_password_success, container, false);
        root.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own handling runs first, then the listener, which gets the same dialog
        // interface.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
