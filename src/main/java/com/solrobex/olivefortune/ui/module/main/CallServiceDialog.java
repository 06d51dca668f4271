/*
 * Dialog fragment built from its own layout: the number text comes from the service_phone_number
 * string, and a single click handler serves the call and cancel buttons, telling them apart by
 * view id.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrobex.olivefortune.R;

/**
 * Offers to call customer service: shows the service number, and its call button dials it when
 * CALL_PHONE is granted.
 */
public class CallServiceDialog extends DialogFragment implements View.OnClickListener {

    public static CallServiceDialog create() {
        return new CallServiceDialog();
    }

    public void show(FragmentManager manager) {
        show(manager, "CallServiceDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated unattached; the fragment adds the view to its dialog itself.
        View root = inflater.inflate(R.layout.dialog_call_service, container, false);
        ((TextView) root.findViewById(R.id.tv_phone)).setText(R.string.service_phone_number);
        root.findViewById(R.id.btn_call).setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call) {
            // Dashes are stripped before dialing, so 400-000-0000 is dialed as 4000000000.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.service_phone_number).replaceAll("-", "")));
            // Without CALL_PHONE the click returns before dismiss, leaving the dialog open; no
            // permission request is made here.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
        // Cancel, and a call that was started, both close the dialog.
        dismiss();
    }
}
