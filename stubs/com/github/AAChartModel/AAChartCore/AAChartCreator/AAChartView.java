// Stand-in for AAChartCore (com.github.AAChartModel.AAChartCore): the chart view. It keeps the options it is given and
// shows them plainly (the title and each series' name and point count) instead of running the
// chart script; it reports the load as finished once the options are shown.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATitle;

public class AAChartView extends WebView {
    public AAChartViewCallBack callBack;
    private AAOptions options;

    public interface AAChartViewCallBack {
        void chartViewDidFinishLoad(AAChartView aaChartView);

        void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel);
    }

    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AAChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AAOptions getOptions() {
        return options;
    }

    public void aa_drawChartWithChartOptions(AAOptions chartOptions) {
        options = chartOptions;
        StringBuilder html = new StringBuilder("<html><body>");
        if (chartOptions.title instanceof AATitle && ((AATitle) chartOptions.title).text != null) {
            html.append("<h4>").append(escape(String.valueOf(((AATitle) chartOptions.title).text))).append("</h4>");
        }
        if (chartOptions.series instanceof Object[]) {
            for (Object element : (Object[]) chartOptions.series) {
                if (element instanceof AASeriesElement) {
                    AASeriesElement series = (AASeriesElement) element;
                    int points = series.data instanceof Object[] ? ((Object[]) series.data).length : 0;
                    html.append("<p>").append(escape(String.valueOf(series.name))).append(": ").append(points).append("</p>");
                }
            }
        }
        html.append("</body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.chartViewDidFinishLoad(AAChartView.this);
                }
            }
        });
    }

    /** Hands on a move-over message, as the chart script would when a finger moves over a point. */
    public void moveOver(AAMoveOverEventMessageModel messageModel) {
        if (callBack != null) {
            callBack.chartViewMoveOverEventMessage(this, messageModel);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
