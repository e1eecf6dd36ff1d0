/*
 * Shows the strings from the "topicItems" extra as a full-width sheet at the bottom of the screen
 * and reports the tapped entry back to the caller. A tap sets RESULT_OK with the text under "item"
 * and its position under "itemIndex", then finishes with a slide-out animation. The exit handler,
 * the back key and unconsumed touches close the sheet without a selection.
 */
package com.mibelix.ibike.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class ActionDialog extends BaseActivity  {

    public static final int ACTIONDIALOG_REQUESTCODE = 33333;

    private static final String TAG = "ActionDialog";
    private ListView listView1 ;
    String topic ;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_action_topic;
    }

    @Override
    protected void initView(Bundle bundle) {

        listView1 = (ListView) findViewById(R.id.set_item_list);

        // The launching intent must carry this string array; the adapter lists it in order, so
        // position indexes straight into items.
        final String[] items = getIntent().getExtras().getStringArray("topicItems");
        ArrayAdapter < String > adapter = new ArrayAdapter < String > ( this, R.layout.set_bb10s_items_text, items );

        listView1.setAdapter ( adapter );
        adapter.notifyDataSetChanged();

        listView1.setOnItemClickListener( (parent, v, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("item", items[position]);
            intent.putExtra("itemIndex", position);
            setResult (RESULT_OK , intent);
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clearing the decor padding and setting bottom gravity, full width and wrap-content
        // height makes the window sit as a sheet along the bottom edge; updateViewLayout applies
        // the changed parameters.
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowManager = (WindowManager.LayoutParams) decorView.getLayoutParams();
        windowManager.gravity = Gravity.BOTTOM;
        //---------更改窗口属性-------------
        windowManager.x = 0;// 新位置X坐标
        windowManager.width = LinearLayout.LayoutParams.MATCH_PARENT;// 宽度
        windowManager.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 高度
        getWindowManager().updateViewLayout(decorView, windowManager);
    }

    /**
     * Sets RESULT_CANCELED explicitly; the single View parameter matches a layout onClick handler.
     */
    public void ExitClick (View v) {
        setResult (RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    //退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No result is set here, so the caller gets the activity default, RESULT_CANCELED, with no
        // data.
        if(keyCode== KeyEvent.KEYCODE_BACK){

            finish();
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
        // Any touch the list does not consume closes the sheet; returning true consumes it.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }



}
