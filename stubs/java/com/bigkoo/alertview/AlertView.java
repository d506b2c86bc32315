/*
 * Stand-in for the AlertView dialog library (not served): a platform dialog with a title, an
 * optional message and one button per choice. Choices are numbered destructive first, then the
 * others, from 0; the cancel button answers -1. Both styles look alike here.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(buttons);
        if (msg != null) {
            builder.setMessage(msg);
        }
        dialog = builder.create();
        for (int i = 0; i < items.size(); i++) {
            buttons.addView(button(context, items.get(i), i, onItemClickListener));
        }
        if (cancel != null) {
            buttons.addView(button(context, cancel, CANCELPOSITION, onItemClickListener));
        }
    }

    private Button button(Context context, String text, final int position, final OnItemClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    public static void showActionSheet(Context context, String title, String[] items, OnItemClickListener listener) {
        new AlertView(title, null, "取消", null, items, context, Style.ActionSheet, listener).show();
    }

    public void show() {
        dialog.show();
    }
}
