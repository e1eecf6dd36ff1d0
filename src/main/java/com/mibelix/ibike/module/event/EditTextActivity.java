package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.view.customview.BikeTopBar;

/**
 * Edits one text block of the rich-text editors (event arrangement, journal). The caller may pass
 * the current text under "content"; the top bar's right button hands the text back under
 * "content" with RESULT_OK, the left one leaves with RESULT_CANCELED.
 */
public class EditTextActivity extends BaseActivity {
    private EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BikeTopBar topBar = findViewById(R.id.bike_top_bar);
        editText = findViewById(R.id.edit_text_content);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("content") != null) {
            editText.setText(bundle.getString("content"));
            editText.setSelection(editText.getText().length());
        }
        topBar.setOnTopBarLeftClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        topBar.setOnTopBarRightClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("content", editText.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
