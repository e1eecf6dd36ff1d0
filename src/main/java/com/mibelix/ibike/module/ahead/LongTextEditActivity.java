/*
 * Edits one long block of text and returns it to the starting screen through the activity result.
 * initView reads the intent extras and then takes one of two paths: it shows the preset text
 * directly, or, when sourceType is "network", it asks EventService to fetch the text. That fetch
 * reply comes back asynchronously to TextHandler, which fills the editor. saveClick enforces a
 * 500-character limit and returns code and text with RESULT_OK, while backClick returns
 * RESULT_CANCELED. The handler holds the activity only weakly and is cleared in onDestroy.
 */
package com.mibelix.ibike.module.ahead;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LongTextEditActivity extends BaseActivity {
    private static final String TAG = "LongTextEditActivity";
    public static final int TEXT_EDIT_REQUEST_CODE = 2000;
    private BikeTopBar topBar = null;

    private EditText editText = null;
    /**
     * Taken from the "code" extra; it picks which fetch runs ("note" or "escape") and is echoed
     * back in the result so the caller can tell which text was edited.
     */
    private String code;

    /**
     * Created only when the intent has extras; otherwise it stays null and no fetch can happen.
     */
    private EventService eventService = null;
    /**
     * Set only on the network path; the handler dismisses it when any reply arrives, and the null
     * check there covers the preset path.
     */
    private ProgressDialog progressDlg = null;
    /**
     * Built at construction so it already exists when initView passes it to EventServiceImpl;
     * onDestroy nulls it after clearing its queue.
     */
    TextHandler eventHandler = new TextHandler(this);


    /**
     * With no extras bundle nothing is loaded, the editor starts empty and code stays null, so a
     * later save returns a null "code" extra.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar = (BikeTopBar)findViewById(R.id.bike_top_bar);
        editText = (EditText)findViewById(R.id.long_text_edit);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            String midTitle = bundle.getString("title");
            String text = bundle.getString("text");
            String sourceType = bundle.getString("sourceType");
            String id = bundle.getString("id");
            topBar.setCenterText(midTitle);
            eventService = new EventServiceImpl(getApplicationContext(), eventHandler);
            // 网络获取
            if ("network".equals(sourceType)) {
                progressDlg = ProgressDialog.show(this, null, "加载中...", true, true);
                // A code other than "note" or "escape" shows the dialog but sends no request, so
                // the dialog stays until the user cancels it, which the cancelable flag allows.
                if (code.equals("note")) {
                    // The result is not returned here; it arrives later in
                    // TextHandler.handleMessage, which matches it by its func field.
                    eventService.getActivityInfoNote(Integer.valueOf(id), false, true);
                } else if (code.equals("escape")) {
                    eventService.getActivityInfoDisclause(Integer.valueOf(id), false, true);
                }
            }
            // 预设值
            else {
                editText.setText(text);
                // Places the cursor after the last character so typing continues at the end of the
                // loaded text.
                editText.setSelection(editText.getText().toString().length());
            }

        }
    }

    /**
     * Discards any edits: no data intent is set, so the caller sees only RESULT_CANCELED.
     */
    public void backClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The limit uses String.length(), which counts UTF-16 units. For example, a 501-unit text
     * shows a toast reporting 501, and the screen stays open with no result set.
     */
    public void saveClick(View v) {
        /* 输入文字500字限制 */
        if (editText.getText().toString().length() > 500) {
            Toast toast = Toast.makeText(this, "文字内容不能超过500字"
                    +",现内容长"
                    +editText.getText().toString().length()+"字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Echoing code lets one caller tell a returned note apart from a returned escape clause.
        Intent data = new Intent();
        data.putExtra("code", code);
        data.putExtra("text", editText.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.long_text_edit_view;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages before destruction keeps a late network reply from touching
        // views that are being torn down.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        super.onDestroy();
    }
    //防止内存泄漏
    private static class TextHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding a finished activity in memory;
         * handleMessage returns early once the activity is collected.
         */
        private WeakReference<LongTextEditActivity> mActivity;
        private TextHandler(LongTextEditActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Every reply first dismisses the progress dialog. A null reply means a connection error,
         * and a non-null reply is parsed as JSON and routed by its func field.
         */
        @Override
        public void handleMessage(Message msg) {
            LongTextEditActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            if (activity.progressDlg != null) {
                activity.progressDlg.dismiss();
            }

            // A null obj is treated as a network failure and stops here, before any parsing.
            if (msg.obj == null) {
                Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }

            String responseStr = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(responseStr);
                // A reply missing "status" or "func" throws here and is logged with a failure
                // toast.
                String status = json.getString("status");
                String func = json.getString("func");
                // A func value other than these two is ignored: no text is set and no toast is
                // shown.
                if ("getActivityNote".equals(func)) {
                    if ("ok".equals(status)) {
                        // getString throws if the key is absent, so an "ok" reply without "note"
                        // ends in the catch with the failure toast.
                        String note = json.getString("note");
                        activity.editText.setText(note);
                        activity.editText.setSelection(activity.editText.getText().toString().length());
                    } else {
                        Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                } else if ("getActivityEscapeClause".equals(func)) {
                    if ("ok".equals(status)) {
                        String escapeClause = json.getString("escapeDisclause");
                        activity.editText.setText(escapeClause);
                        activity.editText.setSelection(activity.editText.getText().toString().length());
                    } else {
                        Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "parse event info error!", e);
                Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    }
}
