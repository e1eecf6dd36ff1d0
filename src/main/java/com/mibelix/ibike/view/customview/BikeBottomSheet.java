/*
 * The builder collects item texts and a listener. build then makes a dialog with no title, whose
 * content is a vertical list of 56dp text rows and whose window sits at the bottom of the screen
 * at full width. Each row's click hands the listener the sheet, the row view, the row's index and
 * its text. Items added after build do not reach a sheet already built.
 */
package com.mibelix.ibike.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions that slides up from the bottom of the screen; a tap on one tells the
 * builder's OnSheetItemClickListener (the sheet stays up until the listener dismisses it).
 */
public class BikeBottomSheet extends Dialog {

    public BikeBottomSheet(Context context) {
        super(context);
    }

    public static class BottomListSheetBuilder {

        private final Context mContext;

        /**
         * Row texts in display order; duplicates are allowed and give rows with the same tag but
         * different positions.
         */
        private final List<String> mItems = new ArrayList<>();

        /**
         * Read when a row is clicked, so a listener set after build still receives the clicks.
         */
        private OnSheetItemClickListener mListener;

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        /**
         * Adds an action; its text is also the tag the listener gets.
         */
        public BottomListSheetBuilder addItem(String text) {
            mItems.add(text);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public BikeBottomSheet build() {
            final BikeBottomSheet sheet = new BikeBottomSheet(mContext);
            // Must come before setContentView, because a window feature cannot be requested once
            // content has been added.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            // Each row is 56dp tall.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                    mContext.getResources().getDisplayMetrics());
            // With no items, the sheet is an empty white strip.
            for (int i = 0; i < mItems.size(); i++) {
                TextView item = new TextView(mContext);
                item.setText(mItems.get(i));
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.BLACK);
                // Copied into finals so that each row's click listener keeps its own position and
                // text.
                final int position = i;
                final String tag = mItems.get(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(sheet, v, position, tag);
                        }
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            sheet.setContentView(list);
            Window window = sheet.getWindow();
            // Without a window, the sheet keeps the dialog's default placement and size.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Full width, and only as tall as its rows.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(BikeBottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
