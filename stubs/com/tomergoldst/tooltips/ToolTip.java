// Stand-in for android-tooltips 1.1.x (com.tomergoldst.tooltips): Maven Central serves only 1.0.6,
// whose Builder lacks setMaxWidth/setTextAppearance. Holds what the tip is built from.
package com.tomergoldst.tooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ToolTip {
    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;
    public static final int POSITION_LEFT_TO = 3;
    public static final int POSITION_RIGHT_TO = 4;

    private final Builder builder;

    ToolTip(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public View getAnchorView() {
        return builder.anchorView;
    }

    public ViewGroup getRootView() {
        return builder.rootView;
    }

    public String getMessage() {
        return builder.message;
    }

    public int getPosition() {
        return builder.position;
    }

    public int getAlign() {
        return builder.align;
    }

    public int getGravity() {
        return builder.gravity;
    }

    public int getMaxWidth() {
        return builder.maxWidth;
    }

    public int getBackgroundColor() {
        return builder.backgroundColor;
    }

    public int getTextAppearance() {
        return builder.textAppearance;
    }

    public boolean hideArrow() {
        return !builder.arrow;
    }

    public static class Builder {
        final Context context;
        final View anchorView;
        final ViewGroup rootView;
        final String message;
        int position;
        int align;
        int gravity;
        int maxWidth;
        int backgroundColor = 0xff000000;
        int textAppearance;
        boolean arrow = true;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder withArrow(boolean value) {
            arrow = value;
            return this;
        }

        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setTextAppearance(int textAppearance) {
            this.textAppearance = textAppearance;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
