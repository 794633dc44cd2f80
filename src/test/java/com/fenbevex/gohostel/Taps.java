/*
 * Helpers that drive screens as a finger would inside Robolectric tests. tap and answer idle the
 * main looper after each click, so work posted by the click has run before the caller's next
 * assertion. row forces a measure and layout at a fixed width, so a detached RecyclerView creates
 * the holders a test reads. answer and field act on whatever dialog Robolectric recorded last, so
 * they must be called after that dialog is shown.
 */
package com.fenbevex.gohostel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** Taps a user makes on the room, plan and tax screens: list rows, dialog buttons, texts. */
public final class Taps {

    private Taps() {
    }

    /** The row at position of a list, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 4000; a row past that height gets no holder,
        // and .itemView then throws on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the AppCompat and the framework AlertDialog are handled; any other latest dialog
        // fails the cast.
        View view = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text field of the dialog shown last (a field it was given without an id). */
    public static EditText field() {
        return field(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Depth-first in child order, so the first EditText in layout order wins; null comes back
        // when the dialog has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The options menu the screen makes for its action bar. */
    public static Menu optionsMenu(Activity screen) {
        // The PopupMenu serves only to obtain an empty Menu that the screen's onCreateOptionsMenu
        // can fill.
        Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(menu);
        return menu;
    }

    public static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
