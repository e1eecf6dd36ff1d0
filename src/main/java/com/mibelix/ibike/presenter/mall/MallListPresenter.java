/*
 * Presents the mall list screen: it sends mall requests through service objects that all share one
 * Handler, and routes each JSON reply by its "func" field to a view update (tags, order count, hot
 * keywords or a promotion notice). A promotion notice is offered only when its id is not in the
 * comma list saved in ShareUtils. showAlertAdDialog then records that id and builds a dialog
 * holding a JS-bridged WebView sized from the screen width. It registers bridge handlers that open
 * app screens and loads the link, with the user's ticket added when the host belongs to the
 * service site. The dialog is shown only after the page finishes loading. A close click, a load
 * error or onDestroy dismisses it and destroys the WebView.
 */
package com.mibelix.ibike.presenter.mall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.mall.MallListContract;
import com.mibelix.ibike.model.mall.MallListModel;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.module.mall.MallCommoditySearchFragment;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.kudo.KudosActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallListPresenter extends MallListContract.AbstractMallListPresenter {
    private static final String TAG = "MallListPresenter";

    private WVJBWebView wvjbWebView;
    private Dialog dialog;
    private LinearLayout parentLayout;

    /**
     * Allows only the first getValidPromotionNotice call to send a request; onDestroy sets it back
     * to true.
     */
    private boolean isFirst = true;
    /**
     * True while a tag request is in flight, so a null, empty or unparsable reply shows a toast
     * only for that request; failed replies to the other requests are dropped silently.
     */
    private boolean isGetCommodityTags = false;

    /**
     * Reused across replies and cleared on each successful tag reply, so a repeated reply does not
     * duplicate entries.
     */
    private ArrayList<CommodityTag> tagLists = new ArrayList<>();

    /**
     * Holds the last non-empty hot keyword list; it stays null until one arrives and is handed
     * as-is to the search fragment.
     */
    private String[] keywordArray;


    /**
     * One handler serves every service created here, so all replies meet in callBack and are told
     * apart only by their "func" value.
     */
    private PresenterHandler handler = new PresenterHandler(this);

    /**
     * Static and holding only a weak reference, so queued replies do not keep the presenter alive;
     * once it has been collected, messages are ignored.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<MallListPresenter> weakReference;

        private PresenterHandler(MallListPresenter presenter) {
            this.weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                MallListPresenter presenter = weakReference.get();
                if (presenter != null)
                    presenter.callBack(msg.obj);
            }
        }
    }

    /**
     * Does nothing while no view is attached. Otherwise it treats msg.obj as the raw reply String,
     * parses it, and dispatches on "func" only when "status" is "ok".
     */
    private void callBack(Object object) {
        if (mIView != null) {
            if (object == null) {
                if (isGetCommodityTags) {
                    isGetCommodityTags = false;
                    mIView.showToast("获取信息失败");
                }
                return;
            }
            String result = (String) object;
            if (StringUtil.isEmpty(result)) {
                if (isGetCommodityTags) {
                    isGetCommodityTags = false;
                    mIView.showToast("获取信息失败");
                }
                return;
            }
            LogUtil.e(TAG, result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws when "status" or "func" is missing, which lands in the
                // JSONException branch below.
                String resultStatus = jsonObject.getString("status");
                String functionName = jsonObject.getString("func");
                if ("ok".equals(resultStatus)) {
                    if ("getCommodityTags".equals(functionName)) {
                        isGetCommodityTags = false;
                        // 补充全部的数据
                        tagLists.clear();
                        // A synthetic first tag with id 0 is always added, so the view gets at
                        // least one tag even when the server list is empty.
                        CommodityTag allTag = new CommodityTag();
                        allTag.setTagId(0);
                        allTag.setTagName("全部");
                        tagLists.add(allTag);

                        JSONArray commodityTags = jsonObject.getJSONArray("commodityTags");
                        for (int i = 0; i < commodityTags.length(); i++) {
                            JSONObject tagJson = commodityTags.getJSONObject(i);
                            CommodityTag tag = CommodityTag.parseGetTag(tagJson);
                            tagLists.add(tag);
                        }
                        mIView.showTags(tagLists);
                    } else if ("getMyOrderBucketNumber".equals(functionName)) {
                        // If the count key is missing, the bottom bar keeps its current number.
                        if (jsonObject.has("orderBucketNumber")) {
                            int orderNumber = jsonObject.getInt("orderBucketNumber");
                            mIView.showBottomBarNumber(orderNumber);
                        }
                    } else if ("getCommoditiyHotKeyword".equals(functionName)) {
                        String keywords = jsonObject.getString("keywords");
                        if (!StringUtil.isEmpty(keywords)) {
                            // "a,b,c" gives three keywords, with "a" shown as the hint and all
                            // three kept for search. A value made only of commas, such as ",,",
                            // splits to length 0 because Java drops trailing empty strings, so the
                            // else branch clears the hint.
                            String[] keywordArray = keywords.split(",");
                            if (keywordArray.length > 0) {
                                setKeywordArray(keywordArray);
                                mIView.showKeywords(keywordArray[0]);
                            } else {
                                mIView.showKeywords("");
                            }
                        } else {
                            mIView.showKeywords("");
                        }
                    } else if ("getValidPromotionNotice".equals(functionName)) {
                        // A reply without "content" throws and is only logged; without "link"
                        // nothing is shown.
                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        if (contentObject.has("link")) {
                            long noticeId = contentObject.getInt("noticeId");
                            String noticeIds = ShareUtils.getMallPromotionNotice(IBikeApp.getContext());
                            if (!StringUtil.isEmpty(noticeIds)) {
                                // With a saved list "12,15," the split gives ["12","15"], and a
                                // noticeId of 15 returns early so the notice is not offered again;
                                // the scan runs from the newest id backwards.
                                String[] idsArray = noticeIds.split(",");
                                for (int i = idsArray.length - 1; i >= 0; i--) {
                                    if (String.valueOf(noticeId).equals(idsArray[i])) {
                                        return;
                                    }
                                }
                                String link = contentObject.getString("link");
                                // The id has not been seen yet, so the view decides whether to
                                // call showAlertAdDialog with it.
                                mIView.showPromotionNotice(noticeId, link);
                            } else {
                                String link = contentObject.getString("link");
                                mIView.showPromotionNotice(noticeId, link);
                            }
                        }
                    }

                } else {
                    // A non-ok status is only logged, and isGetCommodityTags is left set here.
                    if ("getCommodityTags".equals(functionName)) {
                        LogUtil.e(TAG, "getCommodityTags Failed......");
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parsing json error");
                if (isGetCommodityTags) {
                    isGetCommodityTags = false;
                    mIView.showToast("获取信息失败");
                }
            }

        }
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private MallListPresenter() {

    }

    public static MallListPresenter newInstance() {
        return new MallListPresenter();
    }

    @Override
    public void getCommodityTags(Context context, boolean isShow) {
        // Set before the request goes out, so callBack can tell that a failure belongs to the tag
        // request.
        isGetCommodityTags = true;
        CreditMallService service = new CreditMallService(context, handler);
        List<RequestParameter> requestList = new ArrayList<>();
        // The auth token is sent under the parameter name "ton", as in every request built here.
        RequestParameter token = new RequestParameter("ton", service.getToken());
        requestList.add(token);
        service.getCommodityTags(requestList, isShow, true);

    }

    @Override
    public void getOrderBucketNumber(Context context, boolean isShow) {
        // This request goes through RecommendRouteService, and its token comes from the stored
        // current user rather than from the service.
        RecommendRouteService service = new RecommendRouteService(context, handler);
        User user = new UserServiceImpl(context).getCurrentUser();

        List<RequestParameter> requestList = new ArrayList<>();
        RequestParameter token = new RequestParameter("ton", user.getToken());
        requestList.add(token);
        service.getMyOrderBucketNumber(requestList);
    }

    @Override
    public void getCommodityHotKeyword(String token) {
        // Nothing is sent unless a view is attached and bound to an activity, because that
        // activity is the service's context.
        if (mIView != null && mIView.getBindActivity() != null) {
            CreditMallService service = new CreditMallService(mIView.getBindActivity(), handler);
            List<RequestParameter> requestList = new ArrayList<>();
            RequestParameter authToken = new RequestParameter("ton", token);
            requestList.add(authToken);
            service.getCommodityHotKeyword(requestList);
        }
    }

    @Override
    public void startSearchFragment() {
        if (mIView != null) {
            // keywordArray is null until a hot keyword reply with at least one entry has arrived.
            mIView.startNewFragment(MallCommoditySearchFragment.newInstance(keywordArray));
        }
    }

    @Override
    public MallListContract.IMallListModel getModel() {
        // Returns a fresh model on each call.
        return MallListModel.newInstance();
    }

    private void setKeywordArray(String[] array) {
        this.keywordArray = array;
    }

    @Override
    public void getValidPromotionNotice(User user) {
        if (isFirst) {
            isFirst = false;
            // Uses the application context, so the request does not depend on the view's activity.
            CreditMallService service = new CreditMallService(IBikeApp.getContext(), handler);
            List<RequestParameter> requestList = new ArrayList<>();
            RequestParameter authToken = new RequestParameter("ton", service.getToken());
            requestList.add(authToken);
            service.getValidPromotionNotice(requestList);
        }

    }

    @Override
    public void showAlertAdDialog(Context context, long noticeId, User user, String url) {
        // Replaces any dialog previously held in the field.
        dialog = new Dialog(context, R.style.fullscreen_dialog);

        View webViewDialog = LayoutInflater.from(context).inflate(R.layout.activity_post_action_layout, null, false);

        if (dialog != null) {
            dialog.setContentView(webViewDialog);

            wvjbWebView = webViewDialog.findViewById(R.id.webView);
            if (wvjbWebView != null) {
                String postNoticeId = ShareUtils.getMallPromotionNotice(IBikeApp.getContext());
                // The id is recorded before the page loads, so this notice is not offered again
                // even if loading fails. For example, a saved "12," with noticeId 15 becomes
                // "12,15,".
                ShareUtils.saveMallPromotionNotice(IBikeApp.getContext(), postNoticeId + noticeId + ",");

                ImageView closeImgBtn = webViewDialog.findViewById(R.id.img_btn_close);
                parentLayout = webViewDialog.findViewById(R.id.root_layout);

                int screenWidth = ScreenUtil.getScreenWidth(context);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wvjbWebView.getLayoutParams();

                // On a 1080 px wide screen this gives a width of 791 px and a height of 1122 px,
                // keeping about a 1:1.418 shape.
                layoutParams.width = (int) ((double) screenWidth * 0.733);
                layoutParams.height = (int) ((double) screenWidth * 0.733 * 1.418);
                wvjbWebView.setLayoutParams(layoutParams);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setGravity(Gravity.CENTER);


                // Outside touches do not dismiss; the close button goes through
                // closePostActionDialog, which also destroys the WebView.
                dialog.setCanceledOnTouchOutside(false);

                // The client and settings are installed before the bridge handlers and before
                // loadUrl, so the first page load already reports through CustomWebViewClient.
                initSet(context, wvjbWebView);
                registerHandler(context, user, wvjbWebView);

                closeImgBtn.setOnClickListener(v -> closePostActionDialog(context));

                // The dialog is not shown here; subPageFinished shows it once the page has
                // finished loading.
                String wvjbUrl = getUrl(user, url);

                wvjbWebView.loadUrl(wvjbUrl);
            }
        }
    }

    /**
     * Acts only while the dialog is showing. It blanks the page, clears history, detaches the
     * WebView from its parent and then destroys it; nulling both fields makes a pending delayed
     * show do nothing.
     */
    private void closePostActionDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (wvjbWebView != null) {
                wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wvjbWebView.clearHistory();

                if (parentLayout != null)
                    parentLayout.removeView(wvjbWebView);
                wvjbWebView.destroy();
                wvjbWebView = null;
            }
            dialog = null;
            System.gc();
        }
    }

    /**
     * An inner class, so page events can reach the presenter's dialog state through
     * subPageFinished and onWebViewError.
     */
    private class CustomWebViewClient extends WVJBWebViewClient {

        private CustomWebViewClient(WVJBWebView wvjbWebView) {
            super(wvjbWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("url", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.e(TAG, "onPageFinished");
            // Each finished page triggers the delayed show; later finishes do nothing because the
            // dialog is already showing.
            subPageFinished();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e(TAG, "onReceivedError");
            // Any error reported here tears down the dialog and WebView, so a page that errors is
            // never shown.
            onWebViewError();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Same teardown as closePostActionDialog but without requiring the dialog to be showing, since
     * an error usually arrives before the delayed show.
     */
    private void onWebViewError() {
        if (dialog != null) {
            dialog.dismiss();
            if (wvjbWebView != null) {
                wvjbWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wvjbWebView.clearHistory();

                if (parentLayout != null)
                    parentLayout.removeView(wvjbWebView);
                wvjbWebView.destroy();
                wvjbWebView = null;
            }
            dialog = null;
            System.gc();
        }
    }

    /**
     * Enables JavaScript and DOM storage, which the bridge page relies on, and keeps file access
     * and mixed content off.
     */
    private void initSet(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.setWebViewClient(new CustomWebViewClient(wvjbWebView));

        WebSettings webSettings = wvjbWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBlockNetworkLoads(false);

        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(false);

        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Appends a suffix carrying the app version to the WebView's default user agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";Blackbird/" + Constants.getVERSION());

    }

    /**
     * Registers 14 bridge handler names that the page can call. Each one parses its JSON payload
     * and starts an app screen; none invokes callBack, so the page gets no reply.
     */
    private void registerHandler(Context context, User user, WVJBWebView wvjbWebView) {
        registerPersonView(context, wvjbWebView);
        registerRouteView(context, wvjbWebView);
        registerRouteBookView(context, wvjbWebView);
        registerActivityView(context, wvjbWebView);
        registerStreamView(context, wvjbWebView);
        registerChatView(context, wvjbWebView);
        registerTeamView(context, wvjbWebView);
        registerLinkView(context, user, wvjbWebView);
        registerCommodityView(context, wvjbWebView);
        registerCommodityListView(context, wvjbWebView);
        registerJournalView(context, wvjbWebView);
        registerGroupChatView(context, wvjbWebView);
        registerMedalView(context, wvjbWebView);
        registerFanView(context, wvjbWebView);
    }

    private void registerFanView(Context context, WVJBWebView wvjbWebView) {
        // Expects {"accountId":...}; a missing or non-numeric id is caught and nothing is opened.
        wvjbWebView.registerHandler("goToFansView", (o, callBack) -> {
            LogUtil.e("goToFansView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    long accountId = jsonObject.getLong("accountId");
                    goToFansView(context, accountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerMedalView(Context context, WVJBWebView wvjbWebView) {
        // accountId, userName and userLevel are all required, and any one missing aborts the
        // navigation.
        wvjbWebView.registerHandler("goToUserMedalView", (o, callBack) -> {
            LogUtil.e("goToUserMedalView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    long accountId = jsonObject.getLong("accountId");
                    String userName = jsonObject.getString("userName");
                    int userLevel = jsonObject.getInt("userLevel");
                    goToUserMedalView(context, accountId, userName, userLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerCommodityListView(Context context, WVJBWebView wvjbWebView) {
        // The payload is ignored; every call opens the commodity list.
        wvjbWebView.registerHandler("goToCommodityListView", (o, callBack) -> {
            LogUtil.e("goToCommodityListView", "" + o);
            goToCommodityListView(context);

        });
    }

    /**
     * A link of type "inner" with target "self" reloads the dialog's WebView through getUrl, so
     * the ticket is added. An "inner" link with another target opens WebViewActivity with the raw
     * href. Any other type is handed to the system with ACTION_VIEW.
     */
    private void goToLinkView(Context context, User user, String url, String link, String target) {
        if ("inner".equals(link)) {
            // 跳回转列表内部链接
            if ("self".equals(target)) {

                String inner = getUrl(user, url);
                // Reloading fires onPageFinished again, but the dialog is already showing so no
                // second show is scheduled.
                wvjbWebView.loadUrl(inner);
            } else {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                mIView.startNewActivity(WebViewActivity.class, intent);
            }
        } else {
            //跳转至网页
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mIView.startNewActivity(intent);
        }
    }

    private void registerGroupChatView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToGroupChatView", (o, callBack) -> {
            LogUtil.e("goToGroupChatView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // teamCode and teamName are both required.
                    String teamCode = jsonObject.getString("teamCode");
                    String teamName = jsonObject.getString("teamName");

                    goToTeamChatPage(context, teamCode, teamName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerJournalView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToJournalView", (o, callBack) -> {
            LogUtil.e("goToJournalView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // journalId is required and read as a long.
                    long journalId = jsonObject.getLong("journalId");
                    goToJournalView(context, journalId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void registerCommodityView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToCommodityView", (o, callBack) -> {
            LogUtil.e("goToCommodityView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // commodityId is required and read as a long.
                    long commodityId = jsonObject.getLong("commodityId");
                    goToCommodityView(context, commodityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void registerLinkView(Context context, User user, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToLinkView", (o, callBack) -> {
            LogUtil.e("goToLinkView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // href, type and target are all required. Only JSONException is caught here,
                    // unlike the handlers that catch Exception.
                    String url = jsonObject.getString("href");
                    String link = jsonObject.getString("type");
                    String target = jsonObject.getString("target");
                    goToLinkView(context, user, url, link, target);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerTeamView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToTeamDetailView", (o, callBack) -> {
            LogUtil.e("goToTeamDetailView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int teamId = jsonObject.getInt("teamId");
                    String teamName = jsonObject.getString("teamName");
                    String teamLogo = jsonObject.getString("teamLogo");
                    // Without a teamCode, one is derived by prefixing "5" to the team id, so
                    // teamId 42 gives "542".
                    String teamCode = jsonObject.has("teamCode") ? jsonObject.getString("teamCode") : "5" + teamId;
                    String cityName = jsonObject.has("cityName") ? jsonObject.getString("cityName") : "";


                    goToTeamInfo(context, teamId, teamName, teamLogo, teamCode, cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerChatView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToChatView", (o, callBack) -> {
            LogUtil.e("goToChatView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A missing id defaults to 0, and the check below skips any id that is not
                    // positive.
                    long toAccountId = jsonObject.has("toAccountId") ? jsonObject.getLong("toAccountId") : 0;
                    String toNickName = jsonObject.has("toNickname") ? jsonObject.getString("toNickname") : "";

                    if (toAccountId > 0)
                        goToPrivateMessage(context, toAccountId, toNickName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerStreamView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToStreamDetailView", (o, callBack) -> {
            LogUtil.e("goToStreamDetailView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The id is read as a string and must pass isNumber before goToStreamDetail
                    // parses it.
                    String streamIdStr = jsonObject.has("streamId") ? jsonObject.getString("streamId") : "";
                    if (StringUtil.isNumber(streamIdStr)) {
                        goToStreamDetail(context, streamIdStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void registerActivityView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToActivityView", (o, callBack) -> {
            LogUtil.e("goToActivityView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The activity id is read as text and must pass isNumber before
                    // goToActivityDetail parses it as an int.
                    String activityId = jsonObject.has("activityId") ? jsonObject.getString("activityId") : "";
                    if (StringUtil.isNumber(activityId)) {
                        goToActivityDetail(context, "活动", activityId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerRouteBookView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToRouteBookView", (o, callBack) -> {
            LogUtil.e("goToRouteBookView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Both fields are optional; an empty name is replaced with a default title in
                    // goToRouteBookDetail.
                    String routeBookName = jsonObject.has("routeBookName") ? jsonObject.getString("routeBookName") : "";
                    String routeBookUrl = jsonObject.has("routeBookUrl") ? jsonObject.getString("routeBookUrl") : "";
                    goToRouteBookDetail(context, routeBookName, routeBookUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerRouteView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToRouteDetailView", (o, callBack) -> {
            LogUtil.e("goToRouteDetailView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The route id must pass isNumber before goToRouteDetail parses it as a long.
                    String routeId = jsonObject.has("routeId") ? jsonObject.getString("routeId") : "";
                    if (StringUtil.isNumber(routeId)) {
                        goToRouteDetail(context, routeId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void registerPersonView(Context context, WVJBWebView wvjbWebView) {
        wvjbWebView.registerHandler("goToPersonalView", (o, callBack) -> {
            LogUtil.e("goToPersonalView", "" + o);
            if (o != null) {
                String message = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only accountId is required; age, nickname, portrait and gender fall back to
                    // "".
                    long accountId = jsonObject.getLong("accountId");
                    String age = jsonObject.has("age") ? jsonObject.getString("age") : "";
                    String nickname = jsonObject.has("nickname") ? jsonObject.getString("nickname") : "";
                    String portrait = jsonObject.has("portrait") ? jsonObject.getString("portrait") : "";
                    String gender = jsonObject.has("gender") ? jsonObject.getString("gender") : "";

                    goToPersonInfo(context, accountId, age, nickname, portrait, gender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Adds the user's ticket and sm=0 only to https links on the service site. An empty link
     * yields "", and links on other hosts are returned unchanged.
     */
    private String getUrl(User user, String link) {
        StringBuffer sb = new StringBuffer();
        if (!StringUtil.isEmpty(link)) {
            if (isServiceHost(link)) {
                if (!link.contains("?")) {
                    // With no query, a link L#F becomes L?ticket=T&sm=0#F, so the parameters stay
                    // ahead of the fragment; a plain L becomes L?ticket=T&sm=0.
                    if (link.contains("#")) {
                        String addString = "?ticket=" + user.getToken() + "&sm=0";
                        int index = link.indexOf("#");
                        sb.append(link);
                        sb.insert(index, addString);
                    } else {
                        sb.append(link);
                        sb.append("?ticket=");
                        sb.append(user.getToken());
                        sb.append("&sm=0");
                    }
                } else {
                    // A link whose text already contains "ticket" anywhere is passed through
                    // unchanged.
                    if (!link.contains("ticket")) {

                        if (link.contains("#")) {

                            int index = link.indexOf("#");

                            // The separator depends on whether a '?' sits before the '#'. L?x=1#F
                            // becomes L?x=1&ticket=T&sm=0#F, while L#F?x=1, whose '?' is only in
                            // the fragment, becomes L?ticket=T&sm=0#F?x=1.
                            String addString = (link.lastIndexOf("?", index) >= 0 ? "&" : "?") + "ticket=" + user.getToken() + "&sm=0";

                            sb.append(link);
                            sb.insert(index, addString);


                        } else {
                            sb.append(link);
                            sb.append("&ticket=");
                            sb.append(user.getToken());
                            sb.append("&sm=0");
                        }
                    } else {
                        sb.append(link);
                    }
                }
            } else {
                sb.append(link);
            }
        }
        // the built url carries the user's ticket, so only the original link is logged
        LogUtil.e("loadUrl", String.valueOf(link));
        return sb.toString();
    }

    /**
     * Returns false unless the link is https and both the link host and the service site host are
     * non-empty. The match ignores case.
     */
    private static boolean isServiceHost(String link) {
        String host = Uri.parse(link).getHost();
        String siteHost = Uri.parse(BikeWebSiteHelper.getInstance().getBikeServiceWebSite()).getHost();
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(siteHost) || !URLUtil.isHttpsUrl(link)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        siteHost = siteHost.toLowerCase(Locale.ROOT);
        int index = siteHost.indexOf("blackbirdsport");
        // The domain is the site host from a fixed marker substring onward, or the whole site host
        // if the marker is absent. A link host matches when it equals that domain or ends with "."
        // plus it, so a host that merely ends with the same letters, without a dot boundary, does
        // not match.
        String domain = index >= 0 ? siteHost.substring(index) : siteHost;
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private void subPageFinished() {
        // Schedules the show only once, while a dialog and WebView exist and the dialog is hidden.
        // onDestroy nulls the handler, so nothing is posted after it.
        if (handler != null && wvjbWebView != null && dialog != null && !dialog.isShowing()) {
            handler.postDelayed(() -> {
                // Rechecked after the 300 ms delay because an error, a close or onDestroy may have
                // cleared the dialog in the meantime.
                if (dialog != null)
                    dialog.show();

            }, 300);
        }
    }

    /**
     * The account id is passed to the profile screen under the key "friendId".
     */
    private void goToPersonInfo(Context context, long friendId, String age, String nickName, String portrait, String gender) {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friendId);
        bundle.putString("age", age);
        bundle.putString("nickname", nickName);
        bundle.putString("portrait", portrait);
        bundle.putString("gender", gender);
        mIView.startNewActivity(PersonInfoTwoActivity.class, bundle);
    }

    private void goToRouteBookDetail(Context context, String routeName, String url) {
        Intent intent = new Intent();
        // An empty or missing name is replaced with a fixed default title.
        intent.putExtra("routeBookName", StringUtil.isEmpty(routeName) ? "路书" : routeName);
        intent.putExtra("routeBookUrl", url);
        intent.putExtra("isEditable", false);
        mIView.startNewActivity(RouteBookDetailActivity.class, intent);
    }

    private void goToStreamDetail(Context context, String streamIdStr) {
        long streamId = Long.parseLong(streamIdStr);
        // A parsed id of zero or below opens nothing.
        if (streamId <= 0) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", streamId);
        intent.putExtras(bundle);
        mIView.startNewActivity(RecordDetailActivity.class, intent);
    }

    private void goToRouteDetail(Context context, String routeIdStr) {
        Intent intent = new Intent();
        // The route id is passed under the key "RouteId" as a long.
        intent.putExtra("RouteId", Long.parseLong(routeIdStr));
        mIView.startNewActivity(RouteDetailActivity.class, intent);
    }

    private void goToActivityDetail(Context context, String name, String eventId) {
        Intent intent = new Intent();
        intent.putExtra("eventName", name);
        // The page address is the service site base, then "app/activities/", then the id parsed as
        // an int; the same int is also passed as "eventId".
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.parseInt(eventId));
        intent.putExtra("title", "活动详情");
        intent.putExtra("eventId", Integer.parseInt(eventId));

        mIView.startNewActivity(EventWebViewActivity.class, intent);
    }

    private void goToPrivateMessage(Context context, long friendId, String name) {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", friendId);
        // type 0 is sent for a one-to-one chat, while the group chat uses MessageType.GROUP's
        // code.
        bundle.putInt("type", 0);
        bundle.putString("name", name);
        mIView.startNewActivity(ChatActivity.class, bundle);
    }

    private void goToTeamInfo(Context context, int teamId, String teamName, String teamLogo, String teamCode, String cityName) {
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", teamId);
        bundle.putString("teamName", teamName);
        bundle.putString("teamCode", teamCode);
        bundle.putString("teamLogo", teamLogo);
        bundle.putString("cityName", cityName);
        mIView.startNewActivity(TeamInfoActivity.class, bundle);
    }

    private void goToCommodityView(Context context, long commodityId) {
        Intent intent = new Intent();
        intent.putExtra("commodityId", commodityId);
        // Marks the detail screen's source with the fixed value "PostAction".
        intent.putExtra("from", "PostAction");
        mIView.startNewActivity(MallCommodityDetailActivity.class, intent);
    }

    private void goToCommodityListView(Context context) {
        mIView.startNewActivity(MallCommodityListActivity.class);
    }

    private void goToJournalView(Context context, long journalId) {
        Intent intent = new Intent();
        intent.putExtra("journalId", journalId);
        // The journal page address is the journal site base with the id appended.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journalId);
        intent.putExtra("title", "小结详情");
        mIView.startNewActivity(JournalDetailActivity.class, intent);

    }

    private void goToTeamChatPage(Context context, String groupCode, String groupName) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupCode);
        // The team code from the page is passed as the chat's "groupId".
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", groupName);
        mIView.startNewActivity(GroupChatActivity.class, bundle);

    }

    private void goToUserMedalView(Context context, long friendId, String name, int friendLevel) {
        Intent _intent = new Intent();
        _intent.putExtra("friendId", friendId);
        _intent.putExtra("name", name);
        // The level goes under the key "level" and the name under "name".
        _intent.putExtra("level", friendLevel);
        mIView.startNewActivity(UserMedalActivity.class, _intent);

    }

    private void goToFansView(Context context, long accountId) {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", accountId);
        // Opens KudosActivity with type 1 for the given account id.
        bundle.putInt("type", 1);
        mIView.startNewActivity(KudosActivity.class, bundle);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Tears down any dialog whether or not it is showing. Then it removes every pending
        // message and delayed show from the handler and drops the handler, so later replies and
        // page events cannot reach the view. Resetting isFirst lets the next
        // getValidPromotionNotice call request again.
        onWebViewError();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        isFirst = true;
    }
}
