/*
 * Shows one buyer comment in full: a swipeable, zoomable gallery of its images, the author's name,
 * portrait and text, and a like button with a count. On start it binds views, checks connectivity,
 * reads the comment id and any like state from the launching intent, and requests the comment.
 * Replies to loading, liking and unliking all arrive through one Handler, and callback dispatches
 * them by the reply's "func" field. The isfrash flag blocks new like requests until a reply
 * arrives. Leaving by the back button or the back key returns the like state and count to the
 * caller as the activity result.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.mall.buyershow.bean.BuyerShowBean;
import com.mibelix.ibike.module.mall.buyershow.bean.CommodityDetailBean;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class BuyerShowDetailActivity extends BaseActivity {

    private final static String TAG = "BuyerShowDetailActivity";

    @BindView(R.id.id_back)
    ImageView back;



    @BindView(R.id.id_count)
    TextView countTv;
    @BindView(R.id.id_viewpager)
    ViewPager viewPager;
    @BindView(R.id.id_user_photo)
    ImageView userPhoto;
    @BindView(R.id.id_user_nickname)
    TextView userNickname;
    @BindView(R.id.id_user_recommend)
    TextView userRecommend;
    @BindView(R.id.id_oppo_all)
    TextView openAll;
    @BindView(R.id.id_kudos_count)
    TextView kudosCount;
    @BindView(R.id.id_kudos_img)
    ImageView kudosImg;
    /**
     * Created once in init and passed to every service call, so all three request types report
     * back through callback with the raw reply string in msg.obj.
     */
    private PresenterHandler handler;
    /**
     * Read from the "commentId" extra; when it is empty getInternetData sends no request.
     */
    private String commentId;
    private Bundle commentsBean_intent;
    /**
     * Image URLs of the comment, in the order the server lists them; the pager adapter and the
     * "n/total" counter both read this same list.
     */
    private List<String> listAll;
    private Unbinder unbinder;
    /**
     * Stream id of the loaded comment, sent as "streamId" when liking or unliking; it stays null
     * until a getOneComment reply succeeds.
     */
    private String mStreamId;
    Gson gson = new Gson();

    // 点赞计数
    private int kudosNum = 0;

    /**
     * True while no request is pending. It is cleared when the comment request is sent and after
     * each like tap, and set again at the start of callback.
     */
    private boolean isfrash = true;
    @BindView(R.id.id_kudos_layout)
    RelativeLayout kudosLayout;

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void initView(Bundle bundle) {
        init();
    }

    /**
     * Holds the activity only through a weak reference, so a reply queued after the activity is
     * collected is dropped instead of keeping the activity alive.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<BuyerShowDetailActivity> weakReference;

        private PresenterHandler(BuyerShowDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BuyerShowDetailActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.callback(msg.obj);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyershow_detail;
    }

    /**
     * Bridge Handler 执行回调
     *
     * @param obj
     */
    public void callback(Object obj) {
        // Reset before any check, so an empty or unparseable reply still re-enables the like
        // button.
        isfrash = true;
        if (obj != null) {
            try {
                closeCustomLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String requestResult = (String) obj;
            if (!StringUtil.isEmpty(requestResult)) {
                LogUtil.e(TAG, requestResult);
                try {
                    // Both "status" and "func" are read with getString, which throws if either is
                    // missing; the catch below then leaves the screen unchanged.
                    JSONObject jsonObject = new JSONObject(requestResult);
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");

                    if ("ok".equals(status)) {

                        if ("getOneComment".equals(func)) {
                            CommodityDetailBean bean = gson.fromJson(requestResult, new TypeToken<CommodityDetailBean>() {
                            }.getType());
                            // The images come as one comma-separated string, so "a.jpg,b.jpg"
                            // gives two pages and the counter "1/2".
                            String pics = bean.getComment().getCommentImages();
                            String[] arr = pics.split(",");

                            for (int i = 0; i < arr.length; i++) {
                                listAll.add(arr[i]);
                            }

                            mStreamId = String.valueOf(bean.getComment().getStreamId());
                            // Only "YES", in any case, counts as liked; any other value, including
                            // null, means not liked.
                            isKudos = "YES".equalsIgnoreCase(bean.getComment().getIsKudos());
                            kudosNum = bean.getComment().getKudosCount();
                            kudosCount.setText(String.valueOf(kudosNum));
                            // Green marks a liked comment and white an unliked one; the add and
                            // remove branches below use the same two colors.
                            if (isKudos) {
                                kudosImg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green)));
                            } else {
                                kudosImg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
                            }

                            countTv.setText("1/" + listAll.size());
                            userNickname.setText(bean.getComment().getFromAccount().getNickname());
                            GlideUtil.loadImageViewDefaultPortrait45(mContext, bean.getComment().getFromAccount().getPortrait(), userPhoto);
                            userRecommend.setText(bean.getComment().getCommentBody());
                            setMyViewPager();
                        } else if ("addStreamKudos".equals(func)) {
                            // The shake plays only when a like succeeds, not when one is removed.
                            UtilsL.startShakeByPropertyAnim(kudosImg, 0.5f, 0.7f, 15f, 1000L);

                            isKudos = true;
                            // The count is changed locally rather than fetched again: 5 becomes 6
                            // here, and a later successful remove brings it back to 5.
                            kudosNum = kudosNum + 1;
                            kudosCount.setText(String.valueOf(kudosNum));
                            kudosImg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green)));

                        } else if ("removeStreamKudos".equals(func)) {

                            isKudos = false;
                            kudosNum = kudosNum - 1;
                            kudosCount.setText(String.valueOf(kudosNum));
                            kudosImg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
                        }

                    } else {
                        // When the status is not "ok", a toast names the request that failed and
                        // the like state and count stay as they were.
                        if ("addStreamKudos".equals(func)) {
                            ToastUtils.showToast("点赞失败");
                        } else if ("removeStreamKudos".equals(func)) {

                            ToastUtils.showToast("去掉点赞失败");
                        } else if ("getOneComment".equals(func)) {
                            ToastUtils.showToast("获取信息失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API level VANILLA_ICE_CREAM or newer, the placeholder view gets the status bar's height.
     * Its layout params are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout. On older levels the view keeps its layout size.
     */
    private void initFakeStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeStatusBarView = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fakeStatusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            fakeStatusBarView.setLayoutParams(layoutParams);
        }
    }

    public void init() {

        // Binding must come first, because every later step touches the bound views.
        unbinder = ButterKnife.bind(this);
        // 初始化状态栏
        initFakeStatusBar();

        listAll = new ArrayList<>();

        // The handler exists before any request, because each service call is given it as the
        // reply target.
        if (handler == null) {
            handler = new PresenterHandler(this);
        }

        // 判断网络
        if (!NetUtil.isConnectInternet(this)) {
            ToastUtils.showToast("当前无网络，请检查网络连接");
            // When offline, the method returns here, so commentId and the like state are never
            // read and nothing is requested.
            return;
        }
        try {
            // The dialog is closed in callback once a non-null reply arrives.
            showCustomLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIntentData();
        getInternetData();
    }

    public void setMyViewPager() {

        // Each call builds a new adapter over listAll, so the pager shows whatever the list holds
        // at that moment.
        MyViewPagerAdapter mViewPagerAdapter = new MyViewPagerAdapter(this, listAll);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is updated during scrolling with the 0-based position plus one, so
                // index 2 of 5 images shows "3/5".
                countTv.setText(position + 1 + "/" + listAll.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    private void getInternetData() {
        // Like taps are ignored until the comment reply arrives, because mStreamId is not known
        // before then.
        isfrash = false;
        if (!TextUtils.isEmpty(commentId)) {

            UserService service = new UserServiceImpl(mContext);
            List<RequestParameter> params = new ArrayList<>();
            // The user's token is sent under the key "ton", as in the two like requests below.
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("commentId", commentId));

            service.commo_getOneComment(params, false, true, handler);
        }
    }

    public static void actionStart(Activity activity, String commentId, BuyerShowBean.CommentsBean commentsBean) {
        // Neither overload passes "isKudos" or "kudosCount", so getIntentData falls back to not
        // liked and a count of 0 until the comment loads.
        activity.startActivity(new Intent(activity, BuyerShowDetailActivity.class)
                .putExtra("CommentsBean", commentsBean).putExtra("commentId", commentId));
    }

    public static void actionStart(Activity activity, ImageView imageView, String commentId) {
        activity.startActivity(new Intent(activity, BuyerShowDetailActivity.class)
                .putExtra("commentId", commentId));
    }

    public void getIntentData() {
        Intent intent = getIntent();
        // Like state and count travel as strings, the same format myBack writes back as its
        // result.
        commentId = intent.getStringExtra("commentId");
        String Kudos = intent.getStringExtra("isKudos");
        String KudosCount = intent.getStringExtra("kudosCount");
        isKudos = "YES".equalsIgnoreCase(Kudos);
        // actionStart does not pass a kudos count
        if (!TextUtils.isEmpty(KudosCount)) {
            // A count that is not a decimal integer throws NumberFormatException here.
            kudosNum = Integer.parseInt(KudosCount);
        }
    }

    public void getIntentData2() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        commentId = intent.getStringExtra("commentId");
        commentsBean_intent = bundle.getBundle("CommentsBean");

    }

    /**
     * True while the comment text is collapsed; each tap on the expand button toggles it.
     */
    boolean open = true;

    @OnClick({R.id.id_back, R.id.id_kudos_layout,R.id.id_oppo_all})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_back:

                myBack();
                break;
            case R.id.id_kudos_layout:
                // A like tap while offline only shows a toast and leaves isfrash unchanged.
                if (!NetUtil.isConnectInternet(this)) {
                    ToastUtils.showToast("当前无网络，请检查网络连接");
                    return;
                }
                // Whether the tap adds or removes a like depends on the current isKudos, so a tap
                // sends the opposite of the state shown.
                if (isfrash) {
                    if (isKudos) {
                        removeStreamKudos();
                    } else {
                        addStreamKudos();
                    }
                }
                // Cleared whether or not a request went out; only callback sets it back to true.
                isfrash = false;
                break;
            case R.id.id_oppo_all:

                if(open){
                    //评论整体展开
                    userRecommend.setMaxLines(9);
                    open =false;
                    openAll.setText("收起评论");
                }else {
                    //评论收起
                    userRecommend.setMaxLines(2);
                    open =true;
                    openAll.setText("展开全部");
                }
                break;
        }
    }

    private void myBack() {
        Intent it = new Intent();
        // "YES"/"NO" and the decimal count use the same format getIntentData reads, so the caller
        // can pass these values into a later launch.
        it.putExtra("isKudos", isKudos ? "YES" : "NO");
        it.putExtra("kudosCount", kudosNum + "");

        setResult(Activity.RESULT_OK, it);
        this.finish();
        System.gc();

    }

    /**
     * Liked state shown by the button; it is set from the intent, the comment reply and successful
     * like changes.
     */
    boolean isKudos = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回键
            myBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both like methods check isfrash again, so direct calls are also blocked while a reply is
     * pending.
     */
    public void addStreamKudos() {
        if (isfrash) {
            UserService service = new UserServiceImpl(mContext);
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("streamId", mStreamId));

            service.stream_addStreamKudos(params, false, true, handler);
        }
    }

    public void removeStreamKudos() {
        if (isfrash) {
            UserService service = new UserServiceImpl(mContext);
            List<RequestParameter> params = new ArrayList<>();
            params.add(new RequestParameter("ton", user.getToken()));
            params.add(new RequestParameter("streamId", mStreamId));

            service.stream_removeStreamKudos(params, false, true, handler);
        }
    }

    /**
     * Each page is a new PhotoView that supports pinch-zoom and is loaded from its URL by
     * GlideUtil. Pages are removed from the container when the pager discards them.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> list;

        public MyViewPagerAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            //转场动画
            imageView.setTransitionName("share_img");

            // The position indexes the shared listAll, so a page's image follows the list order.
            GlideUtil.loadImageView(context, list.get(position), imageView, null);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, matching what instantiateItem returns.
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages and clearing the weak reference means no reply reaches
            // callback after destruction.
            handler.removeCallbacksAndMessages(null);
            handler.weakReference.clear();
        }
        unbinder.unbind();
    }
}
