/*
 * Hosts the credit-mall commodity list, with one ViewPager tab per commodity tag, a badge with the
 * order count, and buttons to the mall centre, the cart and a customer chat. Tags come from the
 * "tagList" extra or, when that is absent or empty, from CreditMallService. Both paths end in
 * toShowTags, which builds the fragments and binds the pager and indicator. CommodityHandler gets
 * the JSON replies of both the tag request and the order-count request and tells them apart by
 * func or by the orderBucketNumber key. Setting the static updateCreditMallNumber flag makes the
 * next onResume fetch the count again.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.CreditMallCenterActivity;
import com.mibelix.ibike.module.mall.CreditMallCarActivity;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.module.mall.bean.CommodityTag;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.customview.BottomBarView;
import com.mibelix.ibike.view.customview.TabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城 ListActivity
 */
public class CreditMallListActivity extends BaseActivity implements AllCommodityFragment.OnFragmentInteractionListener, OtherCommodityFragment.OnOtherFragmentInteractionListener {
    /**
     * Shared by all instances: when true, onResume clears it and fetches the order count once.
     */
    public static boolean updateCreditMallNumber = false;
    private static final String TAG = CreditMallListActivity.class.getSimpleName();

    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private BottomBarView bottomBarView;
    /**
     * Entry 0 is shown by AllCommodityFragment and the rest by OtherCommodityFragment; onDestroy
     * sets it to null, and the handler checks for that.
     */
    private ArrayList<CommodityTag> tagLists = new ArrayList<>();

    /**
     * Receives the replies of both getCommodityTags and getOrderBucketNumber.
     */
    CommodityHandler mHandler = new CommodityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_mall_list);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            ArrayList<CommodityTag> commodityTags = (ArrayList<CommodityTag>) mBundle.getSerializable("tagList");
            // A null or empty list falls through to the network request below.
            if (commodityTags != null && commodityTags.size() > 0) {
                tagLists.addAll(commodityTags);
            }
        }
        initView();
        // 获得商品标签
        if (tagLists.size() > 0) {
            toShowTags();
        } else {
            getCommodityTags(true, true);
        }

        // Runs however the tags were obtained; its reply shares mHandler with the tag reply.
        getOrderBucketNumber();
    }

    private void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bottomBarView = (BottomBarView) findViewById(R.id.commodity_bucket_number);
        ImageView centerImage = (ImageView) findViewById(R.id.credit_mall_center);
        ImageView carImage = (ImageView) findViewById(R.id.credit_mall_car);
        ImageView customServiceImage = (ImageView) findViewById(R.id.credit_mall_custom_service_image);
        // 销售小二
        customServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fixed chat contact as the centre screen's contactService.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", 1010);
                bundle.putInt("type", 0);
                bundle.putString("name", "店小二");
                intent.putExtras(bundle);
                intent.setClass(CreditMallListActivity.this, ChatActivity.class);
                CreditMallListActivity.this.startActivity(intent);
            }
        });
        // The activity itself is the listener; the centre and cart taps are dispatched by view id
        // in onClick.
        centerImage.setOnClickListener(this);
        carImage.setOnClickListener(this);
    }

    /**
     * Called from toShowTags after the pager is bound; sizes go from sp to pixels through
     * ScreenUtil.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerPadding(ScreenUtil.sp2px(this, 10));
        indicator.setIndicatorColor(Color.parseColor("#00C49A"));
        indicator.setTextColorSelected(Color.parseColor("#00C49A"));
        indicator.setTextColor(Color.parseColor("#ffffff"));
        indicator.setTextSize(ScreenUtil.sp2px(this, 16));
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onOtherFragmentInteraction(Uri uri) {
    }

    /**
     * 获得商品标签
     */
    private void getCommodityTags(boolean isUseCache, boolean isNeedCache) {
        // The reply comes back with func getCommodityTags and is handled in CommodityHandler.
        CreditMallService cmService = new CreditMallService(this, mHandler);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", "" + cmService.getToken()));
        cmService.getCommodityTags(parameterList, isUseCache, isNeedCache);
    }

    private void toShowTags() {
        // Builds one fragment per tag, with index 0 as the all-commodities page, and binds a new
        // adapter on each call, so a later tag reply replaces the pages.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tagLists.size(); i++) {
            if (i == 0) {
                fragments.add(AllCommodityFragment.newInstance(tagLists.get(i)));
            } else {
                fragments.add(OtherCommodityFragment.newInstance(tagLists.get(i)));
            }
        }
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), fragments, tagLists);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.credit_mall_center: // 积分商城个人中心
                // This CreditMallCenterActivity is the one imported from the mall package.
                Intent intent = new Intent(this, CreditMallCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.credit_mall_car: // 积分商城购物车
                Intent intent2 = new Intent(this, CreditMallCarActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * 获取积分商城订单的数量
     */
    private void getOrderBucketNumber() {
        // The order count is requested through RecommendRouteService; its reply is recognised by
        // the orderBucketNumber key, not by func.
        RecommendRouteService service = new RecommendRouteService(this, mHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", "" + getToken()));
        service.getMyOrderBucketNumber(parameters);
    }

    private String getToken() {
        // Uses the application context for the user lookup; the token is read from the current
        // user.
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        final String ton = user.getToken();
        return ton;
    }

    /**
     * Shares its fragment list with toShowTags; getCount follows the tags, so pages past the end
     * of the list are created when first asked for.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;
        List<Fragment> fragments;
        List<CommodityTag> tags;

        private BasePagerAdapter(FragmentManager fm, List<Fragment> mFragments, ArrayList<CommodityTag> tagLists) {
            super(fm);
            fragmentManager = fm;
            fragments = mFragments;
            tags = tagLists;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // With 3 tags but only 2 fragments, position 2 creates an OtherCommodityFragment and
            // appends it, so later calls reuse it; position 0 always gets AllCommodityFragment.
            if (fragments.size() <= position) {
                if (position == 0) {
                    fragment = AllCommodityFragment.newInstance(tags.get(position));
                } else {
                    fragment = OtherCommodityFragment.newInstance(tags.get(position));
                }
                fragments.add(fragment);
            } else {
                fragment = fragments.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getTagName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment again, since destroyItem only hides it.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // super is not called, so the fragment is only hidden, not removed, and its view and
            // state stay in the fragment manager.
            fragmentManager.beginTransaction().hide(fragments.get(position)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (updateCreditMallNumber) {
            // The flag is cleared before the request, so one set causes exactly one refresh.
            updateCreditMallNumber = false;
            getOrderBucketNumber();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping queued messages stops late replies from reaching a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        // A null tagLists makes the handler's check skip any message still delivered.
        if (tagLists != null) {
            tagLists.clear();
            tagLists = null;
        }
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        System.gc();
    }

    /**
     * Holds the activity weakly and parses each reply string as JSON.
     */
    private static final class CommodityHandler extends Handler {
        private final WeakReference<CreditMallListActivity> mActivity;

        private CommodityHandler(CreditMallListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CreditMallListActivity activity = mActivity.get();
            // Skips both a collected activity and a destroyed one, which has a null tagLists.
            if (activity != null && activity.tagLists != null) {
                if (msg.obj == null) {
                    Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                } else {
                    String ret = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(ret);
                        String status = json.getString("status");
                        String func = json.getString("func");
                        JSONObject tag;
                        if ("ok".equals(status)) {
                            if ("getCommodityTags".equals(func)) {
                                // Rebuilds the tags from scratch with an added 全部 tag of id 0 in
                                // front, so the server's tags start at index 1 and get
                                // OtherCommodityFragment pages.
                                activity.tagLists.clear();
                                CommodityTag all = new CommodityTag();
                                all.setTagId(0);
                                all.setTagName("全部");
                                activity.tagLists.add(all);
                                // 获得商品标签
                                JSONArray tags = json.getJSONArray("commodityTags");
                                for (int i = 0; i < tags.length(); i++) {
                                    tag = tags.getJSONObject(i);
                                    activity.tagLists.add(CommodityTag.parseGetTag(tag));
                                }
                                activity.toShowTags();
                            } else if (json.has("orderBucketNumber")) {
                                int number = json.getInt("orderBucketNumber");
                                // For example, 3 shows the bar with a count of 3; 0 or a negative
                                // value hides it.
                                if (number > 0) {
                                    activity.bottomBarView.setMessageCount(number);
                                    activity.bottomBarView.setVisibility(View.VISIBLE);
                                } else {
                                    activity.bottomBarView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 失败
                            if ("getCommodityTags".equals(func)) {
                                LogUtil.e(TAG, "getCommodityTags Failed......");
                            }
                        }
                    } catch (JSONException e) {
                        // Missing status or func, or a bad tag entry, ends up here; the pager is
                        // rebuilt only if the whole tag list parsed.
                        LogUtil.e(TAG, "parsing json error");
                    }
                }
            }
        }
    }
}
