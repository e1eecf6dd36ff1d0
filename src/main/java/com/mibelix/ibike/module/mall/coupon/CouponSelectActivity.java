/*
 * Lets the user pick one coupon from a list passed in by the caller. It returns RESULT_OK with a
 * "position" extra: the tapped index, or -1 from the button.
 */
package com.mibelix.ibike.module.mall.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.CouponSelectAdapter;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;

import java.util.ArrayList;

public class CouponSelectActivity extends BaseActivity {
    ArrayList<CouponConsumes> couponConsumeArrayList = new ArrayList<>();
    ListView listView;
    Button button;

    @Override
    protected void initParam() {
        // The list arrives serialised under the key "CouponConsumes" and may be null; initView
        // checks this before filling the adapter.
        couponConsumeArrayList = (ArrayList<CouponConsumes>) getIntent().getExtras().getSerializable("CouponConsumes");
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (ListView) this.findViewById(R.id.coupon_select_list);
        button = (Button) this.findViewById(R.id.coupon_select_button);
        CouponSelectAdapter couponSelectAdapter = new CouponSelectAdapter(this);
        listView.setAdapter(couponSelectAdapter);
        // Items are added in list order, so a tapped position also indexes couponConsumeArrayList.
        if(couponConsumeArrayList!=null && couponConsumeArrayList.size()>0){
            for(CouponConsumes couponConsumes :couponConsumeArrayList){
                couponSelectAdapter.addItem(couponConsumes);
            }
            couponSelectAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A coupon that cannot be used ignores the tap, and the screen stays open.
            if(couponConsumeArrayList.get(position).isCanUse()){
                Intent intent = new Intent();
                intent.putExtra("position",position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        button.setOnClickListener(v -> {
            Intent intent = new Intent();
            // -1 signals that no coupon was chosen.
            intent.putExtra("position",-1);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
    public void btnBackClick(View v) {
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_select;
    }
}
