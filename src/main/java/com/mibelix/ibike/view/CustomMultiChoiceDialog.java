/*
 * Builds a list of check boxes inside an AlertDialog and keeps the builder's checkedItems array as
 * the live record of the user's choice. setMultiChoiceItems copies the starting states, and create
 * wires each box so a change writes into that array; in single-choice mode a check also unchecks
 * every other box. getCheckedItems hands out a copy of the array. The buttons are added only when
 * their text was set, so a caller keeps the builder and reads the choice through getCheckedItems
 * from a button listener.
 */
package com.mibelix.ibike.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A dialog with a check box for each item (its text followed by a note, e.g. the cache size);
 * the positive button's listener reads the choice through the builder's getCheckedItems.
 */
public class CustomMultiChoiceDialog {

    /**
     * Private, so the class only groups the Builder.
     */
    private CustomMultiChoiceDialog() {
    }

    public static class Builder {

        private final Context context;
        private String title;
        /**
         * Empty by default, so create with no items set builds a dialog with no boxes.
         */
        private String[] items = new String[0];
        private boolean[] checkedItems = new boolean[0];
        private String[] notes;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        private boolean multiChoice = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param multiChoice false lets only one item be checked at a time
         */
        public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems, String[] notes,
                                           DialogInterface.OnMultiChoiceClickListener listener, boolean multiChoice) {
            this.items = items;
            // Cloned, so box taps change the builder's copy and not the caller's array; it must be
            // at least as long as items, because create indexes it by item position.
            this.checkedItems = checkedItems.clone();
            this.notes = notes;
            this.multiChoiceListener = listener;
            this.multiChoice = multiChoice;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public boolean[] getCheckedItems() {
            // A copy, so callers can't alter the state the boxes write into.
            return checkedItems.clone();
        }

        public Dialog create() {
            final LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels for this screen; at density 2 that gives 32 px on the sides and 16
            // px on top.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            list.setPadding(pad, pad / 2, pad, 0);
            // One-element array, so the listeners made in the loop can reach the dialog that is
            // only assigned at the end of create.
            final AlertDialog[] dialog = new AlertDialog[1];
            for (int i = 0; i < items.length; i++) {
                final int which = i;
                CheckBox box = new CheckBox(context);
                // A null notes array, a shorter one or a null entry gives an empty note, so the
                // box shows just the item text.
                String note = notes != null && i < notes.length && notes[i] != null ? notes[i] : "";
                box.setText(items[i] + note);
                box.setChecked(checkedItems[i]);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkedItems[which] = isChecked;
                        // In single-choice mode, setChecked(false) on a box that was checked fires
                        // that box's own listener, which clears its entry and reports it
                        // unchecked; boxes already unchecked don't change, so they fire nothing.
                        if (isChecked && !multiChoice) {
                            for (int j = 0; j < list.getChildCount(); j++) {
                                if (j != which) {
                                    ((CheckBox) list.getChildAt(j)).setChecked(false);
                                }
                            }
                        }
                        if (multiChoiceListener != null) {
                            // The box states were set before the listener was attached, so this
                            // runs only on later changes.
                            multiChoiceListener.onClick(dialog[0], which, isChecked);
                        }
                    }
                });
                list.addView(box);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(list);
            // A null text leaves that button out, so a dialog can have one button or none.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            dialog[0] = builder.create();
            return dialog[0];
        }
    }
}
