// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): keeps the refresh view centred in the gap that
// the pulled content leaves above it.
package com.qmuiteam.qmui.widget.pullRefreshLayout;

public class QMUICenterGravityRefreshOffsetCalculator implements QMUIPullRefreshLayout.RefreshOffsetCalculator {

    @Override
    public int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                      int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset) {
        int gap = targetCurrentOffset - targetInitOffset;
        if (gap <= refreshViewHeight) {
            return refreshInitOffset;
        }
        return (gap - refreshViewHeight) / 2;
    }
}
