package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * 编辑一段文字：journal and event arrangement blocks open it with an optional "content" extra
 * and read the edited text back from the result's "content" extra.
 */
public class EditTextActivity extends BaseActivity {

    private EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        editText = findViewById(R.id.et_edit_text);
        findViewById(R.id.tv_edit_text_cancel).setOnClickListener(this);
        findViewById(R.id.tv_edit_text_save).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("content") != null) {
            editText.setText(bundle.getString("content"));
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_text_save) {
            String content = editText.getText().toString();
            Intent data = new Intent();
            data.putExtra("content", content);
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == R.id.tv_edit_text_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
