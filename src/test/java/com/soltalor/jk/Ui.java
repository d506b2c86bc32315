package com.soltalor.jk;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;

/** Finds views by their text, in a view tree or in the dialog shown last. */
public class Ui {
  public static TextView findText(View root, String text) {
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        TextView found = findText(((ViewGroup) root).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Clicks the button with this text in the dialog shown last. */
  public static void clickInDialog(String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView button = findText(dialog.getWindow().getDecorView(), text);
    if (button == null) throw new AssertionError("no \"" + text + "\" in the dialog");
    button.performClick();
  }

  /** The message of the loading box (ProgressHud) shown last. */
  public static String hudMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
  }

  private static String texts(View root) {
    if (root instanceof TextView) return ((TextView) root).getText().toString();
    StringBuilder sb = new StringBuilder();
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(texts(((ViewGroup) root).getChildAt(i)));
    }
    return sb.toString();
  }
}
