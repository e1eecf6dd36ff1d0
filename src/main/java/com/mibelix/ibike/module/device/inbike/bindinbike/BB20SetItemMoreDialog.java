/*
 * Bottom-anchored picker window that lists the option strings for one settings item and returns
 * the choice to the activity that started it. The caller passes "page" and "item" extras. "item"
 * selects the string array shown. A tapped row finishes with RESULT_OK and sends back page, item
 * and the row position. The exit button, the back key and any unconsumed touch all close the
 * window with the same slide-out animation and without a result.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;

public class BB20SetItemMoreDialog extends BaseActivity {
    private static final String TAG = "SetItemMoreDialog";
    private ListView listView1;
    int page = 0;
    int item = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ListView数据
        listView1 = this.findViewById(R.id.set_item_list);
        // Both extras are required: getExtras() is read without a null check.
        page = this.getIntent().getExtras().getInt("page");
        item = this.getIntent().getExtras().getInt("item");
        // item indexes bb20PageOptionItemStr, so it must be a valid index into that array or this
        // line throws.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.set_bb10s_items_text, PageConstant.bb20PageOptionItemStr[item]);
        listView1.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        listView1.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("page", page);
            data.putExtra("item", item);

            // position is the zero-based index into the shown array; for example, tapping the
            // third row sends 2.
            data.putExtra("position", position);
            BB20SetItemMoreDialog.this.setResult(RESULT_OK, data);
            BB20SetItemMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View decorView = getWindow().getDecorView();
        // 设置在任何屏幕都可以全屏
        decorView.setPadding(0, 0, 0, 0);
        // With padding cleared, MATCH_PARENT width and bottom gravity make the window span the
        // screen edge to edge along the bottom, only as tall as its list.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    public void ExitClick(View v) {
        // The caller receives no position.
        this.setResult(RESULT_CANCELED);
        BB20SetItemMoreDialog.this.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // No result is set here, so the caller sees the activity default of RESULT_CANCELED
            // with no data.
            BB20SetItemMoreDialog.this.finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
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
    public boolean onTouchEvent(MotionEvent event) {
        // 如果点击activity之外区域，则销毁掉
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_bb20_item_more;
    }
}
