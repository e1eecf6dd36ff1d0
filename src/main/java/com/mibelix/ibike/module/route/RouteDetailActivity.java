/*
 * Shows one recommended route, identified by the long "RouteId" extra, and lets the user favourite
 * it, share it, and open its photos, route books, service sites, products, comments, recent riders
 * and creator. Each request goes through RecommendRouteService with mHandler, and every reply
 * comes back to MyHandler as a JSON string, which sends it on by its "func" field. The route-info
 * reply fills commodityList and routeBookList first and then calls setRouteDetailInfo, which hands
 * those lists to their adapters. The favourite state lives in isSub and subNum; add and remove
 * requests change it at once, and the reply either confirms it or undoes it.
 */
package com.mibelix.ibike.module.route;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.mall.CommodityListInLine;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.adapter.CommodityAdapter;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.route.adapter.RouteBookInRouteDetailAdapter;
import com.mibelix.ibike.module.route.adapter.RouteCommentAdapter;
import com.mibelix.ibike.module.route.adapter.RoutePhotoAdapter;
import com.mibelix.ibike.module.route.adapter.RouteRiddenPersonHeadPicAdapter;
import com.mibelix.ibike.module.route.adapter.ServiceSiteInDetailAdapter;
import com.mibelix.ibike.module.route.bean.RouteComment;
import com.mibelix.ibike.module.route.bean.RouteCreator;
import com.mibelix.ibike.module.route.bean.RouteDetail;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.record.ui.RecordRouteActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.HorizonListView;
import com.mibelix.ibike.view.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐路线详情
 *
 */
public class RouteDetailActivity extends BaseActivity {


    private static final String TAG = "RouteDetailActivity";
    private ProgressDialog progressDialog;//进度对话框

    /**
     * Read from the launching intent in initView(Bundle); 0 when the extra is missing. It is sent
     * with every request and passed on to the list and share screens.
     */
    private long routeId=0;//路线ID
    /**
     * Empty until the route-info reply arrives, so the recent-ride screens opened before then get
     * an empty name.
     */
    private String routeName="";//路线名

    /**
     * Created with the activity, so every service reply posts back to the same handler and is
     * dropped once the activity is gone or finishing.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * "Y" or "N" from the server once details load, "" before that; addSubRoute(View) does nothing
     * while it is still "".
     */
    private String isSub = "";
    /**
     * Favourite count shown beside the icon; the add and remove paths step it by one before and
     * after the server reply.
     */
    private int subNum;


    private TextView route_detail_description, route_detail_name,route_detail_collection_num,route_detail_comment_num;//路线描述、名
    private ImageView route_detail_collection_imageview;//收藏按钮
    private LinearLayout route_detail_photo_linear;//路线相册
    private HorizonListView route_detail_photo_horizonlistView;//路线相册的图片列表
    private HorizonListView streamHeadPicListView;//动态头像列表
    private CommodityAdapter commodityAdapter;//商品目录的Adapter
    private List<Commodity> commodityList;
    private ListViewForScrollView comodityListview;
    private ListViewForScrollView route_comment_listview;
    private RouteCommentAdapter commentAdapter;

    private LinearLayout route_detail_service_linear;
    private LinearLayout route_detail_servicesite_linear;
    private LinearLayout route_detail_routebook_titlebar;
    private ImageView creater_headPic;
    private ImageView creater_gender;
    private TextView creater_name;
    private TextView creater_city;
    private RouteCreator creater;


    private ListViewForScrollView serviceSiteListview;
    private ServiceSiteInDetailAdapter serviceSiteInDetailAdapter;

    private ListViewForScrollView routebook_listview;
    private List<RouteBook> routeBookList = new ArrayList<>();
    private RouteBookInRouteDetailAdapter routebookAdapter;

    private List<Stream> streamList = new ArrayList<>();


    private long servicesiteId = 0;
    private String centerPoint="";
    /**
     * Stays null until a successful getRouteInfo reply; btnShareClick uses that null to tell that
     * details are still loading.
     */
    private RouteDetail rd = null;

    private ImageView route_logo;//路线的logo

    private ScrollView scrollView;



    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the fake status bar height before any data is requested, so the layout is right
        // when the progress dialog appears.
        initStatus() ;
        Intent intent=getIntent();
        routeId=intent.getLongExtra("RouteId",0);
        LogUtil.i(TAG,"获取到的routeId="+routeId);

        initView();
        // The second argument is passed to the ProgressDialog theme constructor. The dialog stays
        // up until MyHandler dismisses it on the route-info reply or on an error.
        progressDialog= new ProgressDialog(RouteDetailActivity.this,5);
        progressDialog.setMessage("正在获取中...");
        progressDialog.show();

        // Both requests are always sent. Offline they are sent with the first flag true, which the
        // service receives as its isCache argument, and the toast warns the user; online that flag
        // is false.
        if (!NetUtil.isConnectInternet(getApplicationContext()))
        {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            getRouteInfoData(true , true);
            getStreamByRoute(true , true);
        }
        else {
            getRouteInfoData(false , true);
            getStreamByRoute(false , true);
        }
    }



    private void initStatus() {
        // Only on API level 35 or newer is the placeholder view above the content given the real
        // status bar height; older levels keep the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fake_status_bar=findViewById(R.id.fake_status_bar);
            int statusHeight= ScreenUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)fake_status_bar.getLayoutParams();
            layoutParams.height = statusHeight;
            fake_status_bar.setLayoutParams(layoutParams);
        }
    }


    /**
     * Binds views and sets up the commodity, comment, service-site and route-book adapters with
     * their click handlers. These adapters are filled later by MyHandler and setRouteDetailInfo,
     * so this must run before any reply can arrive.
     */
    private void initView() {
        route_detail_description= findViewById(R.id.route_detail_description);
        route_detail_name = findViewById(R.id.route_detail_name);
        route_detail_collection_imageview= findViewById(R.id.route_detail_collection_imageview);
        route_detail_photo_linear=findViewById(R.id.route_detail_photo_linear);
        route_detail_photo_horizonlistView=findViewById(R.id.route_detail_photo_horizonlistView);
        route_detail_comment_num = findViewById(R.id.route_detail_comment_num);
        route_detail_collection_num = findViewById(R.id.route_detail_collection_num);
        streamHeadPicListView=findViewById(R.id.route_detail_stream_listview);
        comodityListview = findViewById(R.id.route_detail_comodity_listview);
        commodityAdapter = new CommodityAdapter(this);
        comodityListview.setAdapter(commodityAdapter);
        // The item id from the adapter is sent as "commodityId", so the adapter must return the
        // commodity id from getItemId.
        comodityListview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent1 = new Intent(RouteDetailActivity.this, MallCommodityDetailActivity.class);
            intent1.putExtra("from","MallList");
            intent1.putExtra("commodityId", commodityAdapter.getItemId(position));
            startActivity(intent1);
        });
        scrollView = findViewById(R.id.route_detail_scrollView);
        route_logo = findViewById(R.id.route_detail_logo);
        route_comment_listview = findViewById(R.id.route_detail_commnent_listView);
        commentAdapter = new RouteCommentAdapter(this);
        route_comment_listview.setAdapter(commentAdapter);
        route_detail_service_linear = findViewById(R.id.route_detail_service_linear);
        route_detail_servicesite_linear = findViewById(R.id.route_detail_activity_servicesite_linear);
        route_detail_routebook_titlebar = findViewById(R.id.route_detail_routebook_titlebar);

        creater_headPic = findViewById(R.id.route_detail_activity_creater_headPic);
        creater_gender = findViewById(R.id.route_detail_activity_creater_gender);
        creater_name = findViewById(R.id.route_detail_activity_creater_name);
        creater_city = findViewById(R.id.route_detail_activity_creater_city);

        serviceSiteListview = findViewById(R.id.route_detail_activity_servicesite);
        serviceSiteInDetailAdapter = new ServiceSiteInDetailAdapter(this);
        serviceSiteListview.setAdapter(serviceSiteInDetailAdapter);
        // Besides the site id, the site's own service point is sent as "centerPoint", unlike
        // toServiceSite, which sends the route's centre.
        serviceSiteListview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent1 = new Intent(RouteDetailActivity.this, ServiceSiteDetail.class);
            intent1.putExtra("serviceSiteId",serviceSiteInDetailAdapter.getItemId(position));
            intent1.putExtra("centerPoint",serviceSiteInDetailAdapter.getServiceSite(position).getServicePoint());
            startActivity(intent1);
        });


        routebook_listview = findViewById(R.id.route_detail_routebook_listview);
        routebookAdapter = new RouteBookInRouteDetailAdapter(this);
        routebook_listview.setAdapter(routebookAdapter);
        routebook_listview.setOnItemClickListener((parent, view, position, id) -> {
            RouteBook routeBook = routebookAdapter.getItem(position);

            Intent intent = new Intent(RouteDetailActivity.this, RouteBookDetailActivity.class);
            intent.putExtra("routeBookName", routeBook.getName());
            intent.putExtra("routeBookUrl", routeBook.getBookUrl());
            // Route books opened from this list are opened read-only; toRoutebookMap and
            // toRoutebookMap2 send no "isEditable" extra.
            intent.putExtra("isEditable", false);
            startActivity(intent);
        });


    }



    //用于获取路线的详细信息，服务器会返回相关的商品、路书、评论、服务点等信息
    private void getRouteInfoData(boolean isCache, boolean isShowDailog) {
        // Builds a request with the user token and the route id. The reply comes back to MyHandler
        // with func "getRouteInfo", and it carries the route plus its commodities, route books,
        // comments and service sites.
        RecommendRouteService service = new RecommendRouteService(this,mHandler);
        List<RequestParameter> params = new ArrayList<>();

        params.add(new RequestParameter("ton",getToken()+""));
        params.add(new RequestParameter("routeId",routeId+""));
        service.getRouteInfo(params, isCache, isShowDailog);
    }

    //加入个人中心的收藏
    private void addSubRoute(){
        // When offline the method returns before anything is changed, so the count and icon stay
        // as they were.
        if (!NetUtil.isConnectInternet(getApplicationContext()))
        {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        RecommendRouteService service = new RecommendRouteService(this,mHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton",getToken()+""));
        params.add(new RequestParameter("routeId",routeId+""));
        service.addSubRoute(params);
        // The count, icon and isSub change right away, before the server replies. A reply with a
        // nonzero ret puts them back.
        isSub = "Y";
        subNum++;
        route_detail_collection_num.setText(""+subNum);
        route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection);
    }

    //个人中心取消收藏路线
    private void removeSubRoute(){
        // Mirrors addSubRoute: offline it returns at once, and otherwise it clears the favourite
        // and lowers the count before the "removeSubRoute" reply comes back. A nonzero ret in that
        // reply raises the count again.
        if (!NetUtil.isConnectInternet(getApplicationContext()))
        {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }
        RecommendRouteService service = new RecommendRouteService(this,mHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton",getToken()+""));
        params.add(new RequestParameter("routeId",routeId+""));
        service.removeSubRoute(params);
        isSub = "N";
        subNum--;
        route_detail_collection_num.setText(""+subNum);
        route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection_not);
    }

    /**
     * Asks only for page "0" of the route's ride streams. MyHandler passes the "getStreamsByRoute"
     * reply to toSetHeadPicForStream.
     */
    private void getStreamByRoute(boolean isCache, boolean isShowDailog) {
        RecommendRouteService service = new RecommendRouteService(this,mHandler);
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton",getToken()+""));
        params.add(new RequestParameter("routeId",routeId+""));
        params.add(new RequestParameter("page","0"));

        service.getStreamByRoute(params, isCache, isShowDailog);
    }

    /**
     * Builds the recent-rider strip from the "streams" array. portraitList and streamList are
     * filled in step, so an item's position in the strip is also its index in streamList, and the
     * extra "recent" entry at the end opens the full ride list. A missing "streams" key throws,
     * and MyHandler turns that into a service-error toast.
     */
    private void toSetHeadPicForStream(JSONObject json) throws Exception {
        //遍历Stream列表获取头像
        if (streamList != null) {
            streamList.clear();
        }
        JSONArray streamsJsonArray = json.getJSONArray("streams");



        streamList.clear();
        // A new adapter is made on each reply, so an earlier strip is replaced rather than added
        // to.
        RouteRiddenPersonHeadPicAdapter adapter = new RouteRiddenPersonHeadPicAdapter(this);
        streamHeadPicListView.setAdapter(adapter);

        List<String> portraitList = new ArrayList<>();
        //获取近期骑行的人数
        int streamNum=0;
        // At most five riders are shown. With 7 streams streamNum is 5; with 5 it is 5 from the
        // else branch; with 3 it is 3; with 0 the strip holds only the "recent" entry.
        if (streamsJsonArray.length()>=6){
            streamNum=5;
        }
        else{
            streamNum=streamsJsonArray.length();
        }

        for (int i = 0; i < streamNum; i++) {

            Stream stream = StreamCreator.parseFramJSON(streamsJsonArray.getJSONObject(i));
            // A stream whose sender or portrait is null throws here; MyHandler catches that and
            // shows the service error.
            portraitList.add(stream.getSender().getPortrait().trim());
            streamList.add(stream);
        }
        // Marker item that always comes last, after the shown riders. With 5 riders it sits at
        // position 5, which the click test below checks with portraitList.size() - 1.
        portraitList.add("recent");
        adapter.setData(portraitList);
        streamHeadPicListView.setOnItemClickListener((parent, view, position, id) -> {
            //判断是否点到查看更多
            if (position == portraitList.size() - 1) {//已经移到最后一个
                Intent intent = new Intent();
                // The route id is narrowed to int for RecordRouteActivity, the same as in
                // toRecentRideByRoute, while the other screens get the long.
                intent.putExtra("routeId", (int)routeId);
                intent.putExtra("routeName", routeName+ "");
                intent.setClass(RouteDetailActivity.this, RecordRouteActivity.class);
                startActivity(intent);
                return;
            }
            // Any other position is a rider, whose profile opens with id, nickname, portrait and
            // gender passed in a Bundle.
            User user = streamList.get(position).getSender();
            Intent i1 =new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId",user.getAccountid());
            bundle.putString("nickname",user.getNickname());
            bundle.putString("portrait",user.getPortrait());
            bundle.putString("gender",user.getGender());
            i1.putExtras(bundle);
            i1.setClass(RouteDetailActivity.this, PersonInfoTwoActivity.class);
            startActivity(i1);
        });
    }




    //填充推荐路线详情里面的相关信息
    private void setRouteDetailInfo(RouteDetail rd){
        route_detail_description.setText(rd.getRouteDesc());
        routeName = rd.getRouteName();

        route_detail_name.setText(routeName);

        // Any value other than "Y", null included, shows the not-favourited icon, but only "N"
        // lets the toggle work later.
        isSub=rd.getSubed();//是否收藏了
        subNum=rd.getSubCount();//收藏人数
        if ("Y".equals(isSub)){
            route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection);
        }
        else{
            route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection_not);
        }

        //设置相册
        String routeImages=rd.getRoutePhoto();

        // The album is a comma-separated string: "a.jpg, b.jpg" becomes two URLs after trimming.
        // split on an empty string gives one empty element, so the length is never 0 and only the
        // empty-string test hides the album. A null string throws here and ends in the
        // service-error toast.
        String[] Images = routeImages.split(",");
        if("".equals(rd.getRoutePhoto()) || Images.length == 0) {
            route_detail_photo_linear.setVisibility(View.GONE);
        }
        RoutePhotoAdapter adapter = new RoutePhotoAdapter(this);
        route_detail_photo_horizonlistView.setAdapter(adapter);
        final List<String> urlList = new ArrayList<>();
        for (int i = 0; i < Images.length; i++) {
            urlList.add(Images[i].trim());
        }
        adapter.setData(urlList);
        // The whole URL list and the tapped position are passed, so the photo viewer can open at
        // that image and page through the rest.
        route_detail_photo_horizonlistView.setOnItemClickListener((parent, view, position, id) -> {
            //点击图片的响应
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) urlList);
            intent.putExtra("initItem", position);
            /* 指定intent要启动的类 */
            intent.setClass(RouteDetailActivity.this, PhotoViewActivity.class);
            /* 启动一个新的Activity */
            RouteDetailActivity.this.startActivity(intent);
            /* 切换动画 */
            RouteDetailActivity.this.overridePendingTransition(R.anim.alphap_fade_in, 0);
        });

        //评论的数量
        route_detail_comment_num.setText(""+rd.getCommentCount());
        // Taken from the route itself; subNum was set from the same value just above, so the label
        // and the counter start out equal.
        route_detail_collection_num.setText(""+rd.getSubCount());


        // commodityList must already be set by MyHandler; on this path it comes from
        // JSON.parseArray of the "comodities" array.
        commodityAdapter.setData(commodityList);
        // Scrolls back to the top after filling, since the lists above may have moved the scroll
        // position.
        scrollView.smoothScrollTo(0,0);
        //路线LOGO
        GlideUtil.loadImageViewDefaultOption(this,rd.getLogo(),route_logo);
        routebookAdapter.setData(routeBookList);

        creater = rd.getCreater();
        if(creater!=null){
            GlideUtil.loadImageViewDefaultPortrait(this,creater.getPortrait(),creater_headPic);
            // A gender of 0 shows the male icon and any other value the female one.
            creater_gender.setImageResource(creater.getGender() == 0 ? R.drawable.male_small : R.drawable.female_small);
            creater_name.setText(creater.getNickname());
            creater_city.setText(creater.getCityName());
        }
        // Saved for toServiceSite and toServicesitesList, which send it as "centerPoint".
        centerPoint = rd.getCenterPoint();
        LogUtil.i(TAG,"x线路中心点-----------------------------"+centerPoint);
    }

    /**
     * Reads the signed-in user's token on every call through a new UserServiceImpl. Every request
     * here adds it as the "ton" parameter.
     */
    private  String getToken(){
        UserServiceImpl userService=new UserServiceImpl(getApplicationContext());
        User user=userService.getCurrentUser();
        return user.getToken();
    }


    /**
     * Static, holding the activity only weakly, so pending replies do not keep a closed screen in
     * memory. Every reply is dropped once the activity is collected or finishing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RouteDetailActivity> mWeakReference;

        public MyHandler(RouteDetailActivity activity) {
            mWeakReference = new WeakReference<RouteDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RouteDetailActivity mActivity = mWeakReference.get();
            if(mActivity != null && !mActivity.isFinishing()) {

                // The service posts the raw reply text as msg.obj; null means no reply, so the
                // loading dialog is closed and a service error is shown.
                String str = (String)msg.obj;

                int jsonResultSize =0;

                if( str == null) {

                    if(mActivity.progressDialog != null) {
                        mActivity.progressDialog.dismiss();
                    }
                    Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        JSONObject json = new JSONObject(str);

                        // getString throws JSONException when "status" or "func" is missing, and
                        // that goes to the catch block below.
                        String status = json.getString("status");
                        String func = json.getString("func");

                        // Replies are routed by "func". A "getRouteInfo" reply whose status is
                        // not "ok", or a JSON or parsing exception, closes the progress dialog
                        // and shows a service error; other non-"ok" replies are dropped.
                        if ("ok".equals(status)) {
                            //获取路线详细信息
                            if ("getRouteInfo".equals(func)) {

                                // 建立数据
                                RouteDetail rd = RouteDetail.JsonToRouteDetail(json.getJSONObject("route"));
                                // Stored before any list is parsed, so sharing works once this
                                // reply arrives, even if a later step throws.
                                mActivity.rd = rd;
                                JSONArray commodities = json.getJSONArray("comodities");
                                JSONArray routeBooks = json.getJSONArray("routebooks");
                                JSONArray comments = json.getJSONArray("comments");
                                JSONArray serviceSites = json.getJSONArray("serviceSites");

                                mActivity.commodityList =  JSON.parseArray(commodities.toString(), Commodity.class );

                                // The product section is hidden when the route has no commodities
                                // and shown otherwise.
                                if (mActivity.commodityList.size() == 0){
                                    mActivity.route_detail_service_linear.setVisibility(View.GONE);
                                }else {
                                    mActivity.route_detail_service_linear.setVisibility(View.VISIBLE);
                                }


                                // Cleared before refilling, so a second route-info reply replaces
                                // the books instead of repeating them. toRoutebookMap and
                                // toRoutebookMap2 read index 0 and index 1 of this list.
                                mActivity.routeBookList.clear();
                                RouteBook routeBook;
                                for (int i = 0; i < routeBooks.length(); i++) {
                                    routeBook = RouteBook.jsonToRouteBook(routeBooks.getJSONObject(i));
                                    mActivity.routeBookList.add(routeBook);
                                }
                                // With books the title bar gets the divider drawable; with none it
                                // is plain white.
                                if(mActivity.routeBookList.size() > 0){
                                    mActivity.route_detail_routebook_titlebar.setBackgroundResource(R.drawable.line1_divider);
                                } else{
                                    mActivity.route_detail_routebook_titlebar.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                                }


                                mActivity.commentAdapter.clear();
                                // At most three comments are shown: 2 in the array shows 2, 5
                                // shows the first 3. The getRouteComments branch applies the same
                                // cap.
                                if(comments.length()<3){
                                    for (int i = 0; i < comments.length(); i++) {
                                        RouteComment comment= RouteComment.JsonToRouteComment(comments.getJSONObject(i));
                                        mActivity.commentAdapter.addOneData(comment);

                                    }
                                    mActivity.commentAdapter.notifyDataSetChanged();
                                }else{
                                    for (int i = 0; i < 3; i++) {
                                        RouteComment comment= RouteComment.JsonToRouteComment(comments.getJSONObject(i));
                                        mActivity.commentAdapter.addOneData(comment);

                                    }
                                    mActivity.commentAdapter.notifyDataSetChanged();
                                }



                                // The service-site count becomes 0 when ShareUtils.getRecommendSet
                                // returns false, and then the section is drawn plain white.
                                jsonResultSize = serviceSites.length();
                                if(!ShareUtils.getRecommendSet(mActivity))
                                {
                                    jsonResultSize = 0;
                                }
                                if(jsonResultSize > 0){
                                    mActivity.route_detail_servicesite_linear.setBackgroundResource(R.drawable.line1_divider);

                                    // Caps the sites at three: 5 sites in the array gives 3 rows,
                                    // 2 gives 2.
                                    if(jsonResultSize < 3)
                                        jsonResultSize = jsonResultSize;
                                    else
                                        jsonResultSize = 3;

                                    for (int i = 0; i < jsonResultSize; i++) {
                                        ServiceSite serviceSite = ServiceSite.jsonToServiceSite(serviceSites.getJSONObject(i));
                                        mActivity.serviceSiteInDetailAdapter.addOneData(serviceSite);

                                    }

                                    mActivity.serviceSiteInDetailAdapter.notifyDataSetChanged();
                                }else{
                                    mActivity.route_detail_servicesite_linear.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                                }

                                try {
                                    // Pauses the thread the handler runs on for 200 ms before the
                                    // dialog closes; an interrupt only prints the stack trace.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if(mActivity.progressDialog != null) {
                                    mActivity.progressDialog.dismiss();
                                }



                                //填充推荐路线详情里面的相关信息
                                mActivity.setRouteDetailInfo(rd);

                            }
                            //是否收藏路线到个人中心
                            else if("addSubRoute".equals(func)){
                                // A ret of 0 means success. The count, icon and isSub were
                                // already changed when the request was sent, so a failure puts
                                // them back.
                                int ret = json.getInt("ret");
                                if(ret == 0){
                                    Toast.makeText(mActivity,"已收藏！",Toast.LENGTH_SHORT).show();
                                    mActivity.isSub = "Y";
                                    mActivity.route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection);
                                }
                                else {
                                    Toast.makeText(mActivity,"收藏失败！",Toast.LENGTH_SHORT).show();
                                    mActivity.isSub = "N";
                                    mActivity.subNum--;
                                    mActivity.route_detail_collection_num.setText(""+mActivity.subNum);
                                    mActivity.route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection_not);
                                }
                            }
                            //取消收藏路线
                            else if("removeSubRoute".equals(func)){
                                // Success repeats what removeSubRoute already set; a failure
                                // raises the count again and restores the favourite icon and
                                // state.
                                int ret = json.getInt("ret");
                                if(ret == 0){
                                    Toast.makeText(mActivity,"取消收藏！",Toast.LENGTH_SHORT).show();
                                    mActivity.isSub = "N";
                                    mActivity.route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection_not);
                                }
                                else {
                                    Toast.makeText(mActivity,"取消收藏失败！",Toast.LENGTH_SHORT).show();
                                    mActivity.isSub = "Y";
                                    mActivity.subNum++;
                                    mActivity.route_detail_collection_num.setText(""+mActivity.subNum);
                                    mActivity.route_detail_collection_imageview.setBackgroundResource(R.drawable.route_detail_collection);
                                }
                            }

                            else if("getStreamsByRoute".equals(func)) {
                                // The rider strip is built only from this reply. Any exception
                                // there ends in the catch blocks, which close the dialog and show
                                // the service error.
                                mActivity.toSetHeadPicForStream(json);

                            } else if("getRouteComments".equals(func)) {
                                //获取评论成功
                                //建立数据
                                mActivity.commentAdapter.clear();
                                JSONArray comments = json.getJSONArray("comments");
                                if(comments.length()<3){
                                    for (int i = 0; i < comments.length(); i++) {
                                        RouteComment comment= RouteComment.JsonToRouteComment(comments.getJSONObject(i));
                                        mActivity.commentAdapter.addOneData(comment);

                                    }
                                    mActivity.commentAdapter.notifyDataSetChanged();
                                }else{
                                    for (int i = 0; i < 3; i++) {
                                        RouteComment comment= RouteComment.JsonToRouteComment(comments.getJSONObject(i));
                                        mActivity.commentAdapter.addOneData(comment);

                                    }
                                    mActivity.commentAdapter.notifyDataSetChanged();
                                }

                            }
                        } else if ("getRouteInfo".equals(func)) {
                            if(mActivity.progressDialog != null) {
                                mActivity.progressDialog.dismiss();
                            }
                            Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(mActivity.progressDialog != null) {
                            mActivity.progressDialog.dismiss();
                        }
                        Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(mActivity.progressDialog != null) {
                            mActivity.progressDialog.dismiss();
                        }
                        Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public void RouteDetailBack(View view)
    {
        finish();
    }

    //跳转到服务点详情界面
    public void toServiceSite(View view){
        // Opens a site only when servicesiteId is nonzero, sending the route's centre point as
        // "centerPoint".
        if (servicesiteId!=0) {
            Intent intent=new Intent(RouteDetailActivity.this,ServiceSiteDetail.class);
            intent.putExtra("serviceSiteId",servicesiteId);
            intent.putExtra("centerPoint",centerPoint);
            LogUtil.i(TAG,"centerPoint="+centerPoint);
            startActivity(intent);
        }

    }



    /**
     * Sends the route id as "RouteId" and the route centre, which stays "" until the details
     * arrive.
     */
    public void toServicesitesList(View view){
        Intent intent = new Intent(RouteDetailActivity.this, ServiceSiteList.class);
        intent.putExtra("RouteId", routeId);
        intent.putExtra("centerPoint",centerPoint);
        LogUtil.i(TAG, "centerPoint=" + centerPoint);
        startActivity(intent);
    }



    public void toCommoditiesList(View view){
        Intent intent = new Intent(RouteDetailActivity.this, CommodityListInLine.class);
        intent.putExtra("routeId", routeId);
        startActivity(intent);
    }

    public void toRouteBookList(View view){
           Intent intent = new Intent(RouteDetailActivity.this, RouteBookListInLine.class);

           intent.putExtra("RouteId", routeId);

           startActivity(intent);
    }


    //收藏或取消收藏
    public void addSubRoute(View view){
        if ("Y".equals(isSub)){
            //取消收藏
            removeSubRoute();
        }
        else if ("N".equals(isSub)){
            //处于未收藏状态，进行收藏
            addSubRoute();
        }

    }


    public void toRecentRideByRoute(View view){
        Intent intent = new Intent();
        intent.putExtra("routeId", (int)routeId);
        intent.putExtra("routeName", routeName+ "");
        intent.setClass(RouteDetailActivity.this, RecordRouteActivity.class);

        startActivity(intent);
    }


    /**
     * Opens the comment screen with request code 100; onActivityResult reloads comments only when
     * that screen returns 101.
     */
    public void toCommentActivity(View view){

        Intent intent=new Intent(RouteDetailActivity.this,RouteCommentActivity.class);
        intent.putExtra("routeId",routeId);
        startActivityForResult(intent, 100);
    }



    //跳转到第一条路书页面
    public void toRoutebookMap(View view) {
        if(routeBookList.size() > 0) {

            RouteBook routeBook = routeBookList.get(0);

            Intent map = new Intent(this, RouteBookDetailActivity.class);
            map.putExtra("routeBookName", routeBook.getName());
            map.putExtra("routeBookUrl", routeBook.getBookUrl());
            startActivity(map);

        }
    }
    //跳转到第二条路书页面
    public void toRoutebookMap2(View view) {
        if(routeBookList.size() > 1) {

            RouteBook routeBook = routeBookList.get(1);

            Intent map = new Intent(this, RouteBookDetailActivity.class);
            map.putExtra("routeBookName", routeBook.getName());
            map.putExtra("routeBookUrl", routeBook.getBookUrl());

            startActivity(map);

        }
    }


    //点击分享按钮
    public void btnShareClick(View view) {
        // rd is set only by a successful route-info reply, so until then the user sees the loading
        // toast.
        if (rd == null) {
            Toast.makeText(this, "正在获取中...", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Type 4 marks a route share. The page URL is the service site plus "public/routes/" and
        // the id, so route 42 becomes "…public/routes/42".
        intent.putExtra("type", 4);//路线分享
        String routeUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+ "public/routes/"+routeId;
        intent.putExtra("routeUrl", routeUrl);
        intent.putExtra("routeName", routeName);
        intent.putExtra("routeDescription", rd.getRouteDesc());
        intent.putExtra("routeLogo",rd.getLogo());
        intent.putExtra("id", routeId);
        intent.putExtra("title", routeName);
        intent.setClass(this, ShareUrlActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    //跳转到路线创建者主页
    public void toCreaterPage(View view){
        // creater is null until details load or when the route has no creator; in both cases the
        // tap does nothing.
        if (creater != null) {

            Intent intent =new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId",creater.getAccountId());
            bundle.putString("nickname", creater.getNickname());
            bundle.putString("portrait",creater.getPortrait());
            // Gender is passed as a String here ("0" or another number), matching the String
            // "gender" extra that the rider strip sends.
            bundle.putString("gender",creater.getGender()+"");
            intent.putExtras(bundle);
            intent.setClass(view.getContext(), PersonInfoTwoActivity.class);
            view.getContext().startActivity(intent);

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the comment screen opened by toCommentActivity (code 100) ends with
        // result 101; other results leave the three shown comments as they are.
        if(requestCode==100&&resultCode==101){
            getRouteCommentsData(0,true);
        }
    }

    /**
     * Requests the given comments page for this route. The reply comes back under func
     * "getRouteComments"; isShowDailog is not passed to the service.
     */
    private void getRouteCommentsData(int page, boolean isShowDailog) {
        RecommendRouteService service = new RecommendRouteService(this,mHandler);
        List<RequestParameter> params = new ArrayList<>();

        params.add(new RequestParameter("ton",getToken()+""));
        params.add(new RequestParameter("routeId",routeId+""));
        params.add(new RequestParameter("page",page+""));
        service.getRouteComments(params);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();

    }

    @Override
    protected int getLayoutId() {
        // Layout that BaseActivity inflates; initView(Bundle) looks up its ids, including
        // fake_status_bar.
        return R.layout.route_detail_activity;
    }

}
