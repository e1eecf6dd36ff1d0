// Stand-in for XPopup (com.lxj.xpopup): the Builder that sets a popup's options and makes custom,
// confirm and attached-list popups.
package com.lxj.xpopup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        /**
         * The flag is only stored: this stub's BasePopupView has no back-key handling, so the back
         * key never closes a popup, while XPopup closes one on back when this is true.
         */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /** A centred popup with a title, a text and cancel/confirm buttons. */
        public BasePopupView asConfirm(final CharSequence title, final CharSequence content, final OnConfirmListener confirmListener) {
            return asCustom(new CenterPopupView(context) {
                @Override
                protected View createContentView() {
                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setBackgroundColor(0xffffffff);
                    TextView titleView = new TextView(getContext());
                    titleView.setText(title);
                    titleView.setGravity(Gravity.CENTER);
                    TextView contentView = new TextView(getContext());
                    contentView.setText(content);
                    LinearLayout buttons = new LinearLayout(getContext());
                    Button cancel = new Button(getContext());
                    cancel.setText(android.R.string.cancel);
                    cancel.setOnClickListener(v -> dismiss());
                    Button confirm = new Button(getContext());
                    confirm.setText(android.R.string.ok);
                    confirm.setOnClickListener(v -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                        dismiss();
                    });
                    buttons.addView(cancel);
                    buttons.addView(confirm);
                    layout.addView(titleView);
                    layout.addView(contentView);
                    layout.addView(buttons);
                    return layout;
                }
            });
        }

        /** A list shown by the view given to atView; choosing an item reports it and closes. */
        public BasePopupView asAttachList(final String[] data, final int[] iconIds, final OnSelectListener selectListener,
                                          int contentLayoutId, int itemLayoutId) {
            // contentLayoutId and itemLayoutId are ignored in this stub; XPopup uses them, when
            // they are non-zero, as the layouts of the list and of each item.
            final View atView = popupInfo.atView;
            return asCustom(new BasePopupView(context) {
                @Override
                protected int getPopupGravity() {
                    return Gravity.TOP | Gravity.START;
                }

                @Override
                protected View createContentView() {
                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setBackgroundColor(0xffffffff);
                    for (int i = 0; i < data.length; i++) {
                        final int position = i;
                        TextView item = new TextView(getContext());
                        item.setText(data[i]);
                        if (iconIds != null && i < iconIds.length) {
                            item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                        }
                        item.setOnClickListener(v -> {
                            if (selectListener != null) {
                                selectListener.onSelect(position, data[position]);
                            }
                            dismiss();
                        });
                        layout.addView(item);
                    }
                    // The list always goes just under the anchor's window position in this stub,
                    // while XPopup places it above the anchor when there is more room there.
                    if (atView != null) {
                        int[] location = new int[2];
                        atView.getLocationInWindow(location);
                        layout.setTranslationX(location[0]);
                        layout.setTranslationY(location[1] + atView.getHeight());
                    }
                    return layout;
                }
            });
        }
    }
}
