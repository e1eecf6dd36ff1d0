/*
 * Loads pages of one account's journals, adds or removes kudos on a stream, and opens the detail,
 * create and profile screens. Each request goes to StreamServiceImpl together with the handler,
 * whose messages come back to callBack, which parses the JSON reply and drives the view. callBack
 * picks its branch by the reply's func field, or by currentMethodName when the reply is null,
 * empty or cannot be parsed. isLoading and page describe the pending journal request: a new
 * journal load is sent only while isLoading is false, and page 0 selects the first-page variants
 * of the view calls.
 */
package com.mibelix.ibike.presenter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.contract.user.PersonJournalContract;
import com.mibelix.ibike.model.user.PersonJournalModel;
import com.mibelix.ibike.module.stream.journal.JournalCreateActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.stream.journal.bean.JournalSender;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for one account's journal list and for toggling kudos. Each newInstance call replaces
 * the static mInstance. Each instance receives the handler messages for its own requests.
 */
public class PersonJournalPresenter extends PersonJournalContract.AbstractPersonJournalPresenter {
    private static final String TAG = "PersonJournalPresenter";
    /**
     * Set by every newInstance call and cleared by onDestroy.
     */
    private static PersonJournalPresenter mInstance;

    //当前请求的接口方法名
    private String currentMethodName = "";

    /**
     * Created in the constructor and handed to every service call, so replies arrive as messages
     * on it; onDestroy sets it to null.
     */
    private PresenterHandler handler;
    /**
     * lastJournalId of the latest journal request; 0 means the first page, so callBack then clears
     * the list, shows the empty view or shows a full network error instead of the load-more
     * variants.
     */
    private long page;
    /**
     * Set when a journal request is sent and cleared when callBack handles its reply or failure;
     * while true, both journal methods return without sending, so at most one journal load is
     * pending.
     */
    private boolean isLoading = false;

    private PersonJournalPresenter() {
        // A new instance never has a handler yet, so this branch runs on every construction.
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler(this);
        }
    }

    /**
     * Static, so it holds only a weak reference to the presenter. Replies are forwarded to the
     * presenter that created it and ignored once it is gone.
     */
    private static final class PresenterHandler extends Handler {
        private final WeakReference<PersonJournalPresenter> mPresenter;

        PresenterHandler(PersonJournalPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonJournalPresenter presenter = mPresenter.get();
            if (null == presenter) {
                return;
            }
            // msg.obj is forwarded unchanged; callBack treats null as a failed request and
            // otherwise casts it to String.
            presenter.callBack(msg.obj);
        }
    }

    @Override
    public PersonJournalContract.IPersonJournalModel getModel() {
        return PersonJournalModel.newInstance();
    }

    /**
     * Synchronized like getJournalsMore, so a reply is not handled while that method is setting
     * isLoading, page and currentMethodName. Nothing happens while no view is attached, which
     * leaves isLoading as it was.
     */
    private synchronized void callBack(Object msg) {
        if (mIView == null)
            return;

        // A null reply shows an error only when a journal load was the last request; a failed
        // kudos call ends here silently.
        if (msg == null) {
            if (currentMethodName.equals("getJournalsOfAccount")) {
                isLoading = false;
                if (page == 0) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            return;
        }

        String rs = (String) msg;
        // An empty reply string is handled the same way as a null one.
        if (StringUtil.isEmpty(rs)) {
            if (currentMethodName.equals("getJournalsOfAccount")) {
                isLoading = false;
                if (page == 0) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            return;
        }
        LogUtil.e(TAG, rs);
        String func = null;
        String status = null;
        String more = null;
        try {
            JSONObject jsonObject = new JSONObject(rs);
            // status and func are read only when their names appear somewhere in the raw text, and
            // more only when the reply has that field. Otherwise it stays null, and a null status
            // falls into the failure branch.
            if (rs.contains("status"))
                status = jsonObject.getString("status");
            if (rs.contains("func"))
                func = jsonObject.getString("func");
            if (jsonObject.has("more"))
                more = jsonObject.getString("more");

            // Example: {"status":"ok","func":"getJournalsOfAccount","journals":[...]} with page 0
            // clears the list and then passes the parsed items on; with page 5 only
            // updateContentList is called.
            if ("ok".equals(status)) {
                if ("getJournalsOfAccount".equals(func)) {
                    String aString = jsonObject.getJSONArray("journals")
                            .toString();
                    List<JournalInfo> list = JSON.parseArray(aString,
                            JournalInfo.class);
                    // An empty result on page 0 shows the empty view; on a later page it tells the
                    // view there is no more data.
                    if (list != null && list.size() > 0) {
                        LogUtil.e(TAG, "list-size" + list.size());
                        if (page == 0)
                            mIView.clearData();
                        mIView.updateContentList(list);
                    } else {
                        LogUtil.e(TAG, "list=null");
                        if (page == 0) {
                            mIView.showEmptyView();
                        } else {
                            mIView.showNoMoreData();
                        }
                    }
                    // Cleared only after the view was updated, so the next load can start.
                    isLoading = false;
                } else if ("addStreamKudos".equals(func)) {
                    // Kudos replies set the view's kudos state and leave isLoading and page alone.
                    mIView.updateStreamKudos(true);
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(false);
                }
            } else {
                // A non-ok status, including a missing one, is handled per func; a failed reply
                // without func is ignored here.
                if ("getJournalsOfAccount".equals(func)) {
                    isLoading = false;
                    if (page == 0) {
                        mIView.showNetworkError();
                    } else {
                        mIView.showLoadMoreError();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    // The server's errorMessage is appended to the toast only when present and
                    // non-empty.
                    if (jsonObject.has("errorMessage")) {
                        String errorMessage = jsonObject.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage)) {
                            mIView.showToast("点赞失败，" + errorMessage);
                        } else {
                            mIView.showToast("点赞失败");
                        }
                    } else {
                        mIView.showToast("点赞失败");
                    }
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            // A parse failure shows an error only for a pending journal load; a kudos reply that
            // fails to parse is just logged.
            if (currentMethodName.equals("getJournalsOfAccount")) {
                isLoading = false;
                if (page == 0) {
                    mIView.showNetworkError();
                } else {
                    mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");
        } finally {
            // Reset only once the reply reached parsing and no journal load is pending; the early
            // returns above leave it unchanged.
            if (!isLoading)
                currentMethodName = "";
        }
    }

    /**
     * Builds a new presenter with its own handler on every call and stores it in mInstance;
     * earlier instances still receive their own replies.
     */
    public static PersonJournalPresenter newInstance() {
        mInstance = new PersonJournalPresenter();
        return mInstance;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void getJournalsBySubFirst(Context context, User user, boolean isNeedHint, long lastJournalId, long accountId) {
        if (!isLoading) {
            isLoading = true;
            page = lastJournalId;
            currentMethodName = "getJournalsOfAccount";
            StreamService streamService = new StreamServiceImpl(context);
            List<RequestParameter> params = new ArrayList<>();
            // The user's token goes under "ton", so user must not be null.
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("lastJournalId", String.valueOf(lastJournalId)));
            params.add(new RequestParameter("accountId", String.valueOf(accountId)));
            streamService.getJournalsOfAccount(params, isNeedHint, true, handler);
        }
    }

    @Override
    public synchronized void getJournalsMore(Context context, User user, boolean isNeedHint, long lastJournalId, long accountId) {
        if (!isLoading) {
            isLoading = true;
            page = lastJournalId;
            currentMethodName = "getJournalsOfAccount";
            StreamService streamService = new StreamServiceImpl(context);
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("lastJournalId", String.valueOf(lastJournalId)));
            params.add(new RequestParameter("accountId", String.valueOf(accountId)));
            streamService.getJournalsOfAccount(params, isNeedHint, true, handler);
        }
    }

    @Override
    public void goToJournalDetailActivity(JournalInfo journalInfo) {
        Intent detailIntent = new Intent();
        // The page URL is the journal site base with the journal id appended; request code 1 is
        // the one onActionResult handles for this screen.
        detailIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journalInfo.getJournalId());
        detailIntent.putExtra("title", "小结详情");
        detailIntent.putExtra("journalId", journalInfo.getJournalId());
        mIView.startNewActivityForResult(JournalDetailActivity.class, detailIntent, 1);
    }

    @Override
    public void goToJournalCreateActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("journalId", -1);
        bundle.putString("title", "发布小结");
        bundle.putString("from", "journal");
        intent.putExtras(bundle);
        mIView.startNewActivity(JournalCreateActivity.class, intent);
    }

    @Override
    public void kudosStream(JournalInfo journalInfo, User user, Context context) {
        // A null journal or a detached view makes the tap a no-op.
        if (null == journalInfo || null == mIView) {
            return;
        }
        // Offline taps show a toast and send nothing, so currentMethodName stays as it was.
        boolean connected = NetUtil.isConnectInternet(context);
        if (!connected) {
            mIView.showToast("网络无连接，请检查网络");
            return;
        }
        StreamService service = new StreamServiceImpl(context);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("streamId", String.valueOf(journalInfo.getStreamId())));
        // "Y" means already kudosed, so a tap removes it; any other value adds one.
        // currentMethodName is set before sending so callBack can attribute a null reply. A
        // pending journal load keeps it, so that load's failure is still recognized.
        if ("Y".equals(journalInfo.getKudosed())) {
            if (!isLoading)
                currentMethodName = "removeStreamKudos";
            service.removeStreamKudos(params, handler);
        } else {
            if (!isLoading)
                currentMethodName = "addStreamKudos";
            service.addStreamKudos(params, handler);
        }
    }

    @Override
    public void onJournalPortraitClick(JournalInfo journalInfo) {
        if (null == journalInfo) {
            return;
        }
        // Without a sender there is no account to open, so nothing happens.
        JournalSender journalSender = journalInfo.getSender();
        if (null == journalSender) {
            return;
        }
        Intent infoIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", journalSender.getAccountId());
        // The profile screen receives the sender's id, age, nickname, portrait and gender as
        // extras, with age converted to a string and from set to null.
        bundle.putString("age", String.valueOf(journalSender.getAge()));
        bundle.putString("nickname", journalSender.getNickname());
        bundle.putString("portrait", journalSender.getPortrait());
        bundle.putString("gender", journalSender.getGender());
        bundle.putString("from", null);
        infoIntent.putExtras(bundle);
        mIView.startNewActivity(PersonInfoTwoActivity.class, infoIntent);
    }

    @Override
    public void onActionResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used when opening journal details, is handled; other codes are
        // ignored.
        switch (requestCode) {
            case 1:
                //删除了小结
                if (resultCode == Activity.RESULT_OK) {
                    if (null != mIView) {
                        mIView.deleteOneJournal();
                    }
                } else if (resultCode == 2) {
                    // For result code 2 the new cover is read from the imgCover extra; without
                    // data, or with an empty value, the list is left unchanged.
                    if (null == data) {
                        return;
                    }
                    String imgCover = data.getStringExtra("imgCover");
                    if (!StringUtil.isEmpty(imgCover) && null != mIView) {
                        mIView.updateOneJournal(imgCover);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (null != handler) {
            // Drops queued replies so none reach a destroyed view. A message still delivered finds
            // the view detached and is a no-op.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Clears the static reference even when a newer instance has since replaced it.
        mInstance = null;
    }
}
