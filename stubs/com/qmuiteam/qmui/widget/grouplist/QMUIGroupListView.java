// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): a vertical list of sections, each with a title,
// rows (QMUICommonListItemView) and a description.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIGroupListView extends LinearLayout {
    private final List<Section> mSections = new ArrayList<>();

    public QMUIGroupListView(Context context) {
        this(context, null);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public QMUICommonListItemView createItemView(CharSequence title) {
        return createItemView(null, title, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
    }

    public QMUICommonListItemView createItemView(Drawable imageDrawable, CharSequence titleText, String detailText,
                                                 int orientation, int accessoryType) {
        // The orientation argument is never applied to the row here, whereas QMUI passes it to the
        // row's setOrientation.
        QMUICommonListItemView itemView = new QMUICommonListItemView(getContext());
        itemView.setImageDrawable(imageDrawable);
        itemView.setText(titleText);
        itemView.setDetailText(detailText);
        itemView.setAccessoryType(accessoryType);
        return itemView;
    }

    public static class Section {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mDescription;
        private final List<QMUICommonListItemView> mItems = new ArrayList<>();

        public Section(Context context) {
            mContext = context;
        }

        public Section setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Section setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Section addItemView(final QMUICommonListItemView itemView, View.OnClickListener onClickListener) {
            if (itemView.getAccessoryType() == QMUICommonListItemView.ACCESSORY_TYPE_SWITCH) {
                // A tap on a switch row flips the switch.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemView.getSwitch().toggle();
                    }
                });
            } else if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
            mItems.add(itemView);
            return this;
        }

        private final List<View> mAdded = new ArrayList<>();

        /**
         * The title and description become plain TextViews here, unlike QMUI, which adds its own
         * styled section header and footer views.
         */
        public void addTo(QMUIGroupListView groupListView) {
            if (mTitle != null) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                mAdded.add(title);
            }
            mAdded.addAll(mItems);
            if (mDescription != null) {
                TextView description = new TextView(mContext);
                description.setText(mDescription);
                mAdded.add(description);
            }
            for (View view : mAdded) {
                groupListView.addView(view);
            }
            groupListView.mSections.add(this);
        }

        public void removeFrom(QMUIGroupListView groupListView) {
            for (View view : mAdded) {
                groupListView.removeView(view);
            }
            mAdded.clear();
            groupListView.mSections.remove(this);
        }
    }
}
