/*
 * Collects a numeric channel key in a dialog-style screen and hands it back to the caller that
 * started it. The field is prefilled from the "track_watch" preferences, and OK only succeeds for
 * a trimmed length of 3 to 6. On success the key is saved back to preferences and returned as the
 * "teamKey" extra with RESULT_OK. The cancel button and the Back key both return RESULT_CANCELED.
 * onResume and onPause bracket the page with statistics start and end calls.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.AbstractActivty;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class TrackWatchDialogActivity extends AbstractActivty {
    private String TAG = "TrackWatchDialogActivity";
	private TextView teamKeyView;
	private TextView team_location_title;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_teamlocation_dialog);
        // The layout's frequency row is hidden so that only the key field shows.
        findViewById(R.id.teamlocation_frequency_layout).setVisibility(View.GONE);
        teamKeyView = (TextView)findViewById(R.id.teamlocation_teamkey_value);
        team_location_title = (TextView)findViewById(R.id.ride_teamlocation_title);
        team_location_title.setText("输入黑鸟频道(3-6位数字)");
        teamKeyView.setMaxEms(6);
        
        // getString yields null until a key has been saved once, so on first use the field stays
        // empty.
        String lastTeamKey = this.getTeamKeyFromPreference();
        if(lastTeamKey != null){
            teamKeyView.setText(lastTeamKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public void onCancelClick(View v){
        setResult(RESULT_CANCELED);
        finish();
    }
    
    public void onOKClick(View v) {
        String teamKey = teamKeyView.getText().toString().trim();
        
        // Bounds are inclusive and apply after trimming: "12" and "1234567" get the toast and the
        // dialog stays open, while " 123 " becomes "123" and passes.
        if (teamKey.length() < 3 || teamKey.length() > 6) {
        	Toast.makeText(this, "请输入3-6位数字的黑鸟频道号!", Toast.LENGTH_SHORT).show(); 
        } else {
            // Saving before finishing means the next opening of this dialog is prefilled with this
            // key.
            saveTeamkeyToPreference(teamKey);

            Intent intent = new Intent();
            intent.putExtra("teamKey", teamKey);
            setResult(RESULT_OK, intent);                       
            finish();        	
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Back is handled like the cancel button: the result is set, the activity finishes and the
        // event counts as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            res = true;
        } else {
            super.onKeyDown(keyCode, event);
        }
        return res;
    }
       
    private String getTeamKeyFromPreference() {
        SharedPreferences sp = this.getApplicationContext()
        .getSharedPreferences("track_watch", MODE_PRIVATE);
        return sp.getString("teamKey", null);
    }

    private void saveTeamkeyToPreference(String teamKey) {
        SharedPreferences sp = this.getApplicationContext()
        .getSharedPreferences("track_watch", MODE_PRIVATE);

        SharedPreferences.Editor ed = sp.edit();
        ed.putString("teamKey", teamKey);
        // commit writes synchronously, so the key is stored before the result is returned.
        ed.commit();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
