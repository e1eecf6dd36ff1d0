package com.mibelix.ibike.module.certification;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;

/**
 * Shows an agreement's text from the service site: extra "name" is its title, extra "type" which
 * agreement (1 the user agreement the start asks for; others, such as the mall's card agreement,
 * are asked for by their type).
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_agreement_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_agreement_back).setOnClickListener(this);
        int type = getIntent().getIntExtra("type", 1);
        String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "ServicePolicy.html"
                + (type == 1 ? "" : "?type=" + type);
        ((WebView) findViewById(R.id.wv_agreement)).loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_agreement_back) {
            finish();
        }
    }
}
