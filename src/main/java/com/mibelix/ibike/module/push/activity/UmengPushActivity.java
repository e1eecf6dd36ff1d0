/*
 * Opens when a pushed notification is tapped, picks the screen the notification points to, then
 * finishes itself after a short delay. onMessage hands the message to dealPushMessage on the UI
 * thread, which takes a JSON payload from the message's custom field or raw body and reads its
 * action and linkParam. A message action goes to goToMessageActivity, other actions become a
 * LinkParam for onLinkParamClick, and a missing or unparsable payload falls back to
 * startMainActivity. Each route first checks whether AppManager tracks a MainActivity and whether
 * the current user has an account and a city id above 1.
 */
package com.mibelix.ibike.module.push.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.AppManager;
import com.mibelix.ibike.module.certification.RegisterDetailCompleteActivity;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.main.LoadingPageActivity;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushActivity extends UmengNotifyClickActivity {
    private final static String TAG = "UmengPushActivity";
    /**
     * Action values compared against the payload's action string; PARAM_ROUTE_BOOK alone is
     * compared ignoring case.
     */
    private static final String PARAM_WEB_VIEW  = "webview";
    private static final String PARAM_WEB_VIEW_IN_SIDE  = "webview-inside";
    private static final String PARAM_ACTIVITY  = "activity";
    private static final String PARAM_ROUTE  = "route";
    private static final String PARAM_JOURNAL  = "journal";
    private static final String PARAM_COMMODITY  = "commodity";
    private static final String PARAM_SEGMENT  = "segment";
    private static final String PARAM_TEAM  = "team";
    private static final String PARAM_MESSAGE  = "message";
    private static final String PARAM_ROUTE_BOOK  = "routeBook" ;
    /**
     * Used only as a handle for posting the delayed finish; cleared in onDestroy.
     */
    private ImageView imgStartBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_activity_push);
        setStatus();
        imgStartBg = findViewById(R.id.img_start_bg);
    }

    /**
     * Lets the layout draw under the status bar: the insets listener keeps the default left, right
     * and bottom insets but replaces the top one with 0, and the bar itself is made transparent.
     */
    private void setStatus() {
        Window window = getWindow();
        View decorView = window.getDecorView();

        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
            return defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets.getSystemWindowInsetRight(),
                    defaultInsets.getSystemWindowInsetBottom()
            );
        });

        // Requests a fresh insets pass so the listener set above is applied to the current window.
        ViewCompat.requestApplyInsets(decorView);

        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    public void onMessage(UMessage msg) {
        super.onMessage(msg);
        // The handling starts activities and posts a delayed finish on a view, so it runs on the
        // UI thread. A null message still reaches dealPushMessage, which treats it as having no
        // payload and opens the main route.
        runOnUiThread(() -> {
            if (msg != null && msg.getRaw() != null) {
                LogUtil.e(TAG,msg.getRaw().toString());
            } else {
                LogUtil.e(TAG,"Umeng push message is empty");
            }

            dealPushMessage(msg);
        });
    }

    /**
     * Every branch ends with finishAfterDelay, so the activity closes whichever screen was opened.
     * Example: custom {"action":"route","linkParam":{...}} becomes a LinkParam with action route
     * and goes to onLinkParamClick, while the same payload without linkParam ends in
     * startMainActivity(null).
     */
    private void dealPushMessage(UMessage msg) {
        JSONObject customParam = extractCustomPayload(msg);
        if(customParam != null) {
            String action = customParam.optString("action");
            if(!StringUtil.isEmpty(action)) {
                if(PARAM_MESSAGE.equals(action)) {
                    goToMessageActivity();
                } else {
                    JSONObject paramJson = optJsonObject(customParam, "linkParam");
                    boolean opened = false;
                    if(paramJson != null) {
                        try {
                            // Exceptions from the Integer.parseInt and Long.parseLong calls inside
                            // onLinkParamClick are caught here as well. A non-numeric id therefore
                            // leaves opened false and falls back to the main screen.
                            LinkParam param = LinkParam.jsonToLinkParam(paramJson, action);
                            onLinkParamClick(param);
                            // opened is set as soon as onLinkParamClick returns, even when the
                            // action matched none of its branches and nothing was started.
                            opened = true;
                        } catch (JSONException | NumberFormatException e) {
                            LogUtil.e(TAG, "Failed to parse linkParam: " + e.getMessage());
                        }
                    }
                    if(!opened) {
                        startMainActivity(null);
                    }
                }
            } else {
                startMainActivity(null); 
            }
        } else {
            startMainActivity(null); 
        }
        finishAfterDelay();
    }

    /**
     * msg.custom is preferred. If it is empty or not valid JSON, the payload is looked up as
     * body.custom inside the raw message, where it may be either an object or a JSON string.
     */
    private JSONObject extractCustomPayload(UMessage msg) {
        if(msg == null) {
            return null;
        }
        if(!StringUtil.isEmpty(msg.custom)) {
            try {
                return new JSONObject(msg.custom);
            } catch (JSONException e) {
                LogUtil.e(TAG, "Invalid message.custom: " + e.getMessage());
            }
        }
        if(msg.getRaw() == null) {
            return null;
        }
        JSONObject body = msg.getRaw().optJSONObject("body");
        if(body == null) {
            return null;
        }
        return optJsonObject(body, "custom");
    }

    /**
     * Accepts the value at key either as a nested object or as a string holding JSON, so a value
     * {"id":"5"} and the string "{\"id\":\"5\"}" give the same object. A missing key, an empty
     * string or an unparsable string gives null.
     */
    private JSONObject optJsonObject(JSONObject source, String key) {
        if(source == null || StringUtil.isEmpty(key)) {
            return null;
        }
        JSONObject nested = source.optJSONObject(key);
        if(nested != null) {
            return nested;
        }
        // has() separates an absent key from a present non-object value before optString is read,
        // since optString returns an empty string for an absent key.
        if(!source.has(key)) {
            return null;
        }
        String value = source.optString(key);
        if(StringUtil.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "Invalid json for key " + key + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Waits 1000 ms through the image view's message queue before finishing; if the view reference
     * is gone, the activity finishes at once.
     */
    private void finishAfterDelay() {
        if(imgStartBg != null) {
            imgStartBg.postDelayed(() -> finish(), 1000);
        } else {
            finish();
        }
    }

    /**
     * If AppManager tracks no MainActivity, a LinkParam carrying only the message action is handed
     * to startMainActivity. Otherwise the user is sorted three ways: account id above 0 and city
     * id above 1 opens MessageActivity, an account id above 0 alone opens
     * RegisterDetailCompleteActivity, and anything else opens LoadingPageActivity. For example,
     * account 42 with city id 1 lands on RegisterDetailCompleteActivity.
     */
    private void goToMessageActivity() {
        if(!AppManager.getAppManager().hasActivity("MainActivity")) {
            LogUtil.e(TAG,"Umeng 没有MainActivity");
            LinkParam param = new LinkParam();
            param.setAction(PARAM_MESSAGE);
            startMainActivity(param);
        } else {
            User user = new UserServiceImpl(this).getCurrentUser();
            if(user.getAccountid() > 0 && user.getCityId() > 1) {
                LogUtil.e(TAG,"MessageActivity");
                Intent intent = new Intent(IBikeApp.getContext(), MessageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            } else if(user.getAccountid() > 0) {
                Intent intent = new Intent(getApplicationContext(), RegisterDetailCompleteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                LogUtil.e(TAG,"经过了这个方法");
                Intent intent = new Intent(getApplicationContext(), LoadingPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Applies the same three-way user check as goToMessageActivity. Only a user who passes both
     * checks reaches MainActivity, and param is forwarded only on that path; it is dropped for the
     * registration and loading screens.
     */
    private void startMainActivity(LinkParam param) {
        User user = new UserServiceImpl(this).getCurrentUser();
        if(user.getAccountid() > 0 && user.getCityId() > 1) {
            goToMainActivity(param);
        } else if(user.getAccountid() > 0) {
            Intent intent = new Intent(getApplicationContext(), RegisterDetailCompleteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            LogUtil.e(TAG,"经过了这个方法");
            Intent intent = new Intent(getApplicationContext(), LoadingPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void goToMainActivity(LinkParam linkParam) {
        LogUtil.e(TAG,"MainActivity");

        Intent it = new Intent(IBikeApp.getContext(), MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task rather than
        // stacking another one on top. setFlags replaces any flags set earlier on the intent.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(linkParam != null) {
            Bundle bundle = new Bundle();
            // The LinkParam travels as the "linkParam" parcelable extra for MainActivity to read.
            bundle.putParcelable("linkParam", linkParam);
            it.putExtras(bundle);
        }
        ActivityUtils.startActivity(it);
    }

    /**
     * Without a tracked MainActivity, the link is routed through startMainActivity so that the
     * main screen receives it. With one, the action picks the target screen directly. Actions that
     * match no branch open nothing, and segment and routeBook links are skipped when their id or
     * url is empty.
     */
    private void onLinkParamClick(LinkParam linkParam) {
        if(!AppManager.getAppManager().hasActivity("MainActivity")) {
            LogUtil.e(TAG,"Umeng 没有MainActivity");
            startMainActivity(linkParam);
        } else {
            LogUtil.e(TAG,"Umeng 有MainActivity");
            // A VIEW intent hands the url to whichever app handles its scheme, outside this app.
            if (PARAM_WEB_VIEW.equals(linkParam.getAction())) {//使用外部浏览器打开页面
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(linkParam.getUrl());
                intent.setData(content_url);
                ActivityUtils.startActivity(intent);
            } else if(PARAM_WEB_VIEW_IN_SIDE.equals(linkParam.getAction())) {//WebView内部打开

                Intent intent = new Intent();
                intent.putExtra("url", linkParam.getUrl());
                startActivity(WebViewActivity.class,intent);


            } else if (PARAM_ACTIVITY.equals(linkParam.getAction())) {
                Intent intent = new Intent();
                intent.putExtra("eventName","活动");
                // The id is parsed to an int before it is appended, so "007" gives
                // .../app/activities/7, and the same number is passed as eventId. A non-numeric id
                // throws before any activity starts.
                intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.parseInt(linkParam.getId()));
                intent.putExtra("title", "活动详情");
                intent.putExtra("eventId",Integer.parseInt(linkParam.getId()));
                startActivity(EventWebViewActivity.class,intent);

            } else if (PARAM_ROUTE.equals(linkParam.getAction())) {


                Intent intent = new Intent();
                intent.putExtra("RouteId",Long.parseLong(linkParam.getId()));
                startActivity(RouteDetailActivity.class,intent);
            } else if (PARAM_COMMODITY.equals(linkParam.getAction())) {
                Intent intent = new Intent();
                intent.putExtra("commodityId", Long.parseLong(linkParam.getId()));
                intent.putExtra("from", "Notification");
                startActivity(MallCommodityDetailActivity.class,intent);

            } else if(PARAM_TEAM.equals(linkParam.getAction())) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("teamId", Integer.parseInt(linkParam.getId()));
                data.putString("teamName",linkParam.getTitle());
                intent.putExtras(data);
                startActivity(TeamInfoActivity.class,intent);
            } else if(PARAM_JOURNAL.equals(linkParam.getAction())) {
                Intent intent = new Intent();
                intent.putExtra("journalId", Long.parseLong(linkParam.getId()));
                // The page url is the journal site prefix followed directly by the parsed id,
                // which is also passed as journalId.
                intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + Long.parseLong(linkParam.getId()));
                intent.putExtra("title", "小结详情");
                startActivity(JournalDetailActivity.class,intent);
            } else if(PARAM_SEGMENT.equals(linkParam.getAction())) {
                if(!StringUtil.isEmpty(linkParam.getId())) {

                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putLong("segmentId", Long.parseLong(linkParam.getId()));
                    intent.putExtras(data);
                    startActivity(SegmentInfoActivity.class,intent);
                }
            } else if(PARAM_ROUTE_BOOK.toLowerCase().equals(linkParam.getAction().toLowerCase())) {
                if(!StringUtil.isEmpty(linkParam.getUrl())) {

                    Intent intent = new Intent();
                    intent.putExtra("routeBookName", linkParam.getTitle());
                    intent.putExtra("routeBookUrl", linkParam.getUrl());
                    intent.putExtra("isEditable",false);
                    intent.putExtra("trackmap","");
                    startActivity(RouteBookDetailActivity.class,intent);

                }

            }

        }
    }

    /**
     * Sets the target class on the prepared intent, keeping the extras already put on it, and
     * starts it through ActivityUtils rather than through this activity's own startActivity.
     */
    private void startActivity(Class<?> cls,Intent it) {


        LogUtil.e(TAG,cls.getSimpleName());

        it.setClass(IBikeApp.getContext(), cls);

        ActivityUtils.startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the reference cleared, a later call to finishAfterDelay finishes at once instead of
        // posting on the view.
        imgStartBg = null;

    }
}
