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

  /** Clicks the dialog's n-th button (AlertView: its choices first, then cancel); for blank labels. */
  public static void clickInDialog(int n) {
    java.util.List<android.widget.Button> buttons = new java.util.ArrayList<>();
    collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons);
    buttons.get(n).performClick();
  }

  private static void collect(View root, java.util.List<android.widget.Button> buttons) {
    if (root instanceof android.widget.Button && root.isShown()) buttons.add((android.widget.Button) root);
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), buttons);
    }
  }

  /** The text of the screen's toast (JnActivity keeps one), or "" before any. */
  public static String toastText(android.app.Activity screen) throws Exception {
    java.lang.reflect.Field field = com.raldazo.jnlibs.activity.JnActivity.class.getDeclaredField("toast");
    field.setAccessible(true);
    Object toast = field.get(screen);
    return toast == null ? "" : ((com.github.johnpersano.supertoasts.SuperToast) toast).getText().toString();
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
