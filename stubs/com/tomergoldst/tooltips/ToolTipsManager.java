// Stand-in for android-tooltips 1.1.x (com.tomergoldst.tooltips): shows a tip as a TextView added to
// the root layout above or below its anchor view, one tip per anchor.
package com.tomergoldst.tooltips;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ToolTipsManager {
    private final Map<View, View> tips = new HashMap<>();

    public View show(ToolTip tip) {
        View anchor = tip.getAnchorView();
        ViewGroup root = tip.getRootView();
        if (anchor == null || root == null || tips.containsKey(anchor)) {
            return null;
        }
        TextView view = new TextView(tip.getContext());
        view.setText(tip.getMessage());
        if (tip.getTextAppearance() != 0) {
            view.setTextAppearance(tip.getTextAppearance());
        }
        if (tip.getMaxWidth() > 0) {
            view.setMaxWidth(tip.getMaxWidth());
        }
        view.setBackgroundColor(tip.getBackgroundColor());
        Rect anchorRect = new Rect();
        Rect rootRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        root.getGlobalVisibleRect(rootRect);
        view.setX(anchorRect.left - rootRect.left);
        // Only POSITION_ABOVE moves the tip up; any other position, POSITION_LEFT_TO and
        // POSITION_RIGHT_TO included, puts it below the anchor, whereas the library places those
        // beside the anchor.
        view.setY(tip.getPosition() == ToolTip.POSITION_ABOVE
                ? anchorRect.top - rootRect.top - anchor.getHeight()
                : anchorRect.bottom - rootRect.top);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tips.put(anchor, view);
        return view;
    }

    public boolean findAndDismiss(View anchorView) {
        View view = tips.remove(anchorView);
        if (view == null) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }

    public boolean isVisible(View tipView) {
        return tipView != null && tips.containsValue(tipView);
    }
}
