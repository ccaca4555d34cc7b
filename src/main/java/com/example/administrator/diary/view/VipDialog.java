/*
 * Dialog that shows the dialog_vip layout in the given theme. A tap anywhere on its content, or
 * outside it, closes it, and it reports nothing back to the caller.
 */
package com.example.administrator.diary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.administrator.diary.R;

public class VipDialog extends Dialog {

    public VipDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
}
