/*
 * Screen offering three cadence choices; each click handler opens BLKCadenceActivity with a
 * numeric type and a matching title string, and the back handler just closes the screen.
 */
package com.mibelix.ibike.module.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class BLKCadenceSelectActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blkcadence_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    public void back(View v) {
        finish();
    }

    public void allCadence(View view) {
        toSetCadenece(0, getString(R.string.ble_cadence_select_all));
    }

    public void singleCadence(View view) {
        toSetCadenece(1, getString(R.string.ble_cadence_select_cadence));
    }

    public void singleSpeed(View view) {
        toSetCadenece(2, getString(R.string.ble_cadence_select_speed));
    }

    /**
     * Handlers pass type 0 for all, 1 for cadence and 2 for speed; the target must read the extras
     * under the same keys, cadenceType and cadenceTitle.
     */
    private void toSetCadenece(int cadenceType, String cadenceTitle) {
        Intent intent = new Intent(this, BLKCadenceActivity.class);
        intent.putExtra("cadenceType", cadenceType);
        intent.putExtra("cadenceTitle", cadenceTitle);
        startActivity(intent);
    }

}
