// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): a dialog built from a title, a body (message,
// text field, list, or a layout) and a row of action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        // Uses the platform's default dialog theme here, where QMUI applies its own dialog style.
        super(context);
    }

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
    }

    /** What all the builders share: title, cancel rules, actions, create() and show(). */
    @SuppressWarnings("unchecked")
    public abstract static class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
        protected final Context mContext;
        protected QMUIDialog mDialog;
        protected String mTitle;
        protected TextView mTitleView;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        protected final List<QMUIDialogAction> mActions = new ArrayList<>();

        public QMUIDialogBuilder(Context context) {
            this.mContext = context;
        }

        public Context getBaseContext() {
            return mContext;
        }

        public T setTitle(String title) {
            if (title != null && title.length() > 0) {
                this.mTitle = title;
            }
            return (T) this;
        }

        public T setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public T setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (T) this;
        }

        public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return (T) this;
        }

        public TextView getTitleView() {
            return mTitleView;
        }

        public T addAction(QMUIDialogAction action) {
            if (action != null) {
                mActions.add(action);
            }
            return (T) this;
        }

        public T addAction(CharSequence str, QMUIDialogAction.ActionListener listener) {
            return addAction(0, str, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public T addAction(int strResId, QMUIDialogAction.ActionListener listener) {
            return addAction(mContext.getString(strResId), listener);
        }

        public T addAction(int iconResId, CharSequence str, QMUIDialogAction.ActionListener listener) {
            return addAction(iconResId, str, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public T addAction(int iconRes, CharSequence str, int prop, QMUIDialogAction.ActionListener listener) {
            return addAction(new QMUIDialogAction(mContext, iconRes, str, prop, listener));
        }

        public QMUIDialog create() {
            mDialog = new QMUIDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            if (mTitle != null) {
                mTitleView = new TextView(mContext);
                mTitleView.setText(mTitle);
                mTitleView.setGravity(Gravity.CENTER);
                root.addView(mTitleView);
            }
            onCreateContent(mDialog, root);
            if (!mActions.isEmpty()) {
                LinearLayout actions = new LinearLayout(mContext);
                actions.setOrientation(LinearLayout.HORIZONTAL);
                actions.setGravity(Gravity.END);
                for (int i = 0; i < mActions.size(); i++) {
                    actions.addView(mActions.get(i).buildActionView(mDialog, i));
                }
                root.addView(actions);
            }
            mDialog.setContentView(root);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return mDialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }

        protected abstract void onCreateContent(QMUIDialog dialog, ViewGroup parent);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        protected CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (mMessage != null && mMessage.length() != 0) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                parent.addView(message);
            }
        }
    }

    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            mEditText = new EditText(context);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(int resId) {
            return setPlaceholder(mContext.getString(resId));
        }

        public EditTextDialogBuilder setDefaultText(CharSequence defaultText) {
            mEditText.setText(defaultText);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (mEditText.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEditText.getParent()).removeView(mEditText);
            }
            parent.addView(mEditText);
        }
    }

    public static class CustomDialogBuilder extends QMUIDialogBuilder<CustomDialogBuilder> {
        private int mLayoutId;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            mLayoutId = layoutResId;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            parent.addView(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        }
    }

    /** A list of items; a tap reports the item's index to the listener. */
    public static class MenuDialogBuilder extends QMUIDialogBuilder<MenuDialogBuilder> {
        protected final List<CharSequence> mItems = new ArrayList<>();
        protected DialogInterface.OnClickListener mListener;

        public MenuDialogBuilder(Context context) {
            super(context);
        }

        public MenuDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                mItems.add(item);
            }
            mListener = listener;
            return this;
        }

        @Override
        protected void onCreateContent(final QMUIDialog dialog, ViewGroup parent) {
            for (int i = 0; i < mItems.size(); i++) {
                final int which = i;
                TextView item = new TextView(mContext);
                item.setText(mItems.get(i));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(dialog, which);
                        }
                    }
                });
                parent.addView(item);
            }
        }
    }

    /** A single-choice list; a tap checks the item and reports its index. */
    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private final List<CharSequence> mItems = new ArrayList<>();
        private DialogInterface.OnClickListener mListener;
        private int mCheckedIndex = -1;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            mCheckedIndex = checkedIndex;
            return this;
        }

        public int getCheckedIndex() {
            return mCheckedIndex;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                mItems.add(item);
            }
            mListener = listener;
            return this;
        }

        @Override
        protected void onCreateContent(final QMUIDialog dialog, ViewGroup parent) {
            RadioGroup group = new RadioGroup(mContext);
            for (int i = 0; i < mItems.size(); i++) {
                final int which = i;
                RadioButton item = new RadioButton(mContext);
                item.setText(mItems.get(i));
                item.setChecked(i == mCheckedIndex);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckedIndex = which;
                        if (mListener != null) {
                            mListener.onClick(dialog, which);
                        }
                    }
                });
                group.addView(item);
            }
            parent.addView(group);
        }
    }
}
