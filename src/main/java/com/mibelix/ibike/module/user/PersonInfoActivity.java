/*
 * Shows one user's profile page: it reads the account id, nickname and portrait from the launching
 * intent's extras, binds the views, shows the passed nickname and portrait at once, then asks
 * UserService for the full profile. A single Handler receives every service reply as a JSON string
 * and switches on its "func" field. It fills the stats, medal and album views, copies edited
 * fields into the locally stored user, or updates the follow state. The field _user holds the
 * profile being shown and is shared by the reply handler and the click handlers. isMyPage, worked
 * out on each bind, decides whether the settings button or the follow and message buttons appear.
 */
package com.mibelix.ibike.module.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.view.UserMedalActivity;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.more.FollowListActivity;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FixInputMethodManagerLeakUtil;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Builds its views in initView and routes portrait, medal, album and follow-count taps through the
 * single onClick below. The other buttons call public methods such as Back, Set, OnFollow and
 * OnPrivateMessage, which take a View.
 */
public class PersonInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * Request code that Set passes to startActivityForResult and that onActivityResult matches, so
     * both sides must keep using this same value.
     */
    private static int PERSONSETCODE = 100;

    String TAG = "PersonInfoActivity";

    private final String SDCARD_UPLOAD_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "portrait_tmp.jpg";

    private RelativeLayout followLayout;

    /**
     * Medal thumbnail slots, filled left to right by toShowMedalAndAlbum and sized to imageWidth
     * squares.
     */
    private ImageView grantImage1, grantImage2, grantImage3, grantImage4;

    /**
     * Album preview slots, filled left to right by toShowMedalAndAlbum and sized to imageWidth2
     * squares.
     */
    private ImageView photoImage1, photoImage2, photoImage3;

    private RelativeLayout albumsLayout;

    private RelativeLayout medalLayout;

    private LinearLayout noMedalLayout;
    private LinearLayout hasMeadalLayout;

    private ImageView moreAlbums;

    private ImageView moreMedal;

    public ImageView headView = null;

    TextView nickname = null;

    ImageView genderView = null;

    TextView age = null;

    TextView signature = null;

    TextView rankView = null;

    TextView scoreView = null;

    TextView historyScoreView = null;

    TextView followCountView = null;

    AutofitTextView distanceView = null;

    AutofitTextView sporttimesView = null;

    AutofitTextView durationView = null;

    AutofitTextView avgSpeedView = null;

    AutofitTextView heightDistanceView = null;

    AutofitTextView caloriesView = null;

    TextView memView = null;

    ImageView followButton = null;

    ProgressDialog progressDlg = null;

    ImageView levelImageView = null;

    ImageView officalImageView = null;

    /**
     * Profile currently on screen. Before the first server reply it is the same object as the
     * inherited user field, so the nickname and portrait copied from the extras are written onto
     * that object. After each getUserInfo reply it is replaced by a freshly parsed User.
     */
    User _user = null;

    /**
     * True only until the first getUserInfoPage call seeds _user from the extras. Later rebinds,
     * after an edit or a return from settings, keep whatever _user the server last sent.
     */
    boolean isLoad = true;

    boolean isEdit = false;

    /**
     * Set on every bind by comparing the requested id with the inherited user's account id. It
     * controls which buttons are visible, whether phone and email are saved, and whether OnFollow
     * does anything.
     */
    boolean isMyPage = false;

    private RelativeLayout blackbird_account_rel = null;
    private TextView blackbird_account_tex = null;

    /**
     * Passes isTop false, so the first profile request sends true as getUserInfoDetail's second
     * argument, because getUserInfoNetwork negates the flag.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getUserInfoPage(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.persion_info;
    }

    /**
     * 返回
     *
     * @param v
     */
    public void Back(View v) {
        finish();

    }

    /**
     * These sizes are computed once, when the activity object is constructed, from the application
     * instance. For a width of 1080, imageWidth is 1080 / 4 - 10 = 260 and imageWidth2 is 1080 / 3
     * - 10 = 350, using integer division.
     */
    int width = MeasureUtils.getWidth(IBikeApp.getInstance());
    int imageWidth = width / 4 - 10;
    int width2 = MeasureUtils.getWidth(IBikeApp.getInstance());
    int imageWidth2 = width2 / 3 - 10;

    /**
     * 功能描述：获取数据
     */
    private void getUserInfoPage(final boolean isTop) {
        Bundle extras = getIntent().getExtras();
        final long friendId = extras.getLong("friendId");
        final String nickname = extras.getString("nickname");
        final String portrait = extras.getString("portrait");

        // Seeds _user from the extras only on the first call, so a later rebind does not overwrite
        // server data with the launch values.
        if (isLoad) {
            if (_user == null) _user = user;
            _user.setPortrait(portrait);
            _user.setNickname(nickname);
            isLoad = false;
        }

        headView = (ImageView) findViewById(R.id.headview);
        // Shows the portrait passed by the caller right away, so the header is not empty while the
        // request is in flight.
        updatePortraitView(_user.getPortrait());
        headView.setOnClickListener(this);

        // nickname
        this.nickname = (TextView) findViewById(R.id.nickname);
        this.nickname.setText(_user.getNickname());

        memView = (TextView) findViewById(R.id.person_info_mem_value);

        genderView = (ImageView) findViewById(R.id.gender);
        age = (TextView) findViewById(R.id.age);
        signature = (TextView) findViewById(R.id.info_signature);

        ImageButton rightBtn = (ImageButton) findViewById(R.id.right_btn);
        // 按钮容器布局
        LinearLayout button_layout = (LinearLayout) findViewById(R.id.person_info_button_layout);
        // 用户等级
        levelImageView = (ImageView) findViewById(R.id.persion_info_level);
        officalImageView = (ImageView) findViewById(R.id.persion_info_offical);
        followButton = (ImageView) findViewById(R.id.follow_btn);
        // Viewing your own account shows the settings button and hides the follow and message
        // container. Anyone else's page does the reverse.
        if (friendId == user.getAccountid()) {
            isMyPage = true;
            rightBtn.setVisibility(View.VISIBLE);
            button_layout.setVisibility(View.GONE);
        } else {
            isMyPage = false;
            rightBtn.setVisibility(View.GONE);
            button_layout.setVisibility(View.VISIBLE);
        }
        // 荣誉值
        rankView = (TextView) findViewById(R.id.person_info_rank_value);
        scoreView = (TextView) findViewById(R.id.person_info_score_value);
        historyScoreView = (TextView) findViewById(R.id.person_info_score_history_value);
        followCountView = (TextView) findViewById(R.id.person_info_follow_value);
        distanceView = (AutofitTextView) findViewById(R.id.person_info_distance_value);
        sporttimesView = (AutofitTextView) findViewById(R.id.person_info_sporttimes_value);
        durationView = (AutofitTextView) findViewById(R.id.person_info_duration_value);
        avgSpeedView = (AutofitTextView) findViewById(R.id.person_info_avgSpeed_value);
        heightDistanceView = (AutofitTextView) findViewById(R.id.person_info_heightDistance_value);
        caloriesView = (AutofitTextView) findViewById(R.id.person_info_calories_value);

        // 勋章与照片墙模块
        grantImage1 = (ImageView) findViewById(R.id.grant_image1);
        grantImage2 = (ImageView) findViewById(R.id.grant_image2);
        grantImage3 = (ImageView) findViewById(R.id.grant_image3);
        grantImage4 = (ImageView) findViewById(R.id.grant_image4);
        photoImage1 = (ImageView) findViewById(R.id.photo_image1);
        photoImage2 = (ImageView) findViewById(R.id.photo_image2);
        photoImage3 = (ImageView) findViewById(R.id.photo_image3);
        albumsLayout = (RelativeLayout) findViewById(R.id.person_info_albums_layout);
        medalLayout = (RelativeLayout) findViewById(R.id.person_info_medal_layout);
        noMedalLayout = (LinearLayout) findViewById(R.id.person_info_no_medal);
        hasMeadalLayout = (LinearLayout) findViewById(R.id.person_info_has_medal);
        moreAlbums = (ImageView) findViewById(R.id.more_albums);
        moreMedal = (ImageView) findViewById(R.id.more_medal);
        followLayout = (RelativeLayout) findViewById(R.id.person_info_follow_layout);
        followLayout.setOnClickListener(this);
        grantImage1.setOnClickListener(this);
        grantImage2.setOnClickListener(this);
        grantImage3.setOnClickListener(this);
        grantImage4.setOnClickListener(this);
        photoImage1.setOnClickListener(this);
        photoImage2.setOnClickListener(this);
        photoImage3.setOnClickListener(this);
        moreAlbums.setOnClickListener(this);
        moreMedal.setOnClickListener(this);

        // LayoutParams here is LinearLayout.LayoutParams, as imported. It makes each medal slot a
        // square of imageWidth.
        grantImage1.setLayoutParams(new LayoutParams(imageWidth, imageWidth));
        grantImage2.setLayoutParams(new LayoutParams(imageWidth, imageWidth));
        grantImage3.setLayoutParams(new LayoutParams(imageWidth, imageWidth));
        grantImage4.setLayoutParams(new LayoutParams(imageWidth, imageWidth));

        photoImage1.setLayoutParams(new LayoutParams(imageWidth2, imageWidth2));
        photoImage2.setLayoutParams(new LayoutParams(imageWidth2, imageWidth2));
        photoImage3.setLayoutParams(new LayoutParams(imageWidth2, imageWidth2));

        // 请求网络获取数据
        handler.post(new Runnable() {
            public void run() {
                getUserInfoNetwork(isTop);
            }
        });

        this.blackbird_account_rel = (RelativeLayout) findViewById(R.id.person_info_blackbirdaccount);
        this.blackbird_account_tex = (TextView) findViewById(R.id.person_info_blackbirdaccount_value);

        /**
         * 自己的界面显示账号
         */
        if (friendId == user.getAccountid()) {
            this.blackbird_account_rel.setVisibility(View.VISIBLE);

            // Reads "userId" from the private preferences file "USERRESET". The default "---" acts
            // as the marker for no stored id.
            String userId = this.getSharedPreferences("USERRESET", Context.MODE_PRIVATE).getString("userId", "---");

            // When no id is stored, the value text gets the route_more background, a placeholder
            // label and a click listener.
            if ("---".equals(userId)) {
                this.blackbird_account_tex.setClickable(true);
                this.blackbird_account_tex.setBackgroundResource(R.drawable.route_more);
                this.blackbird_account_tex.setText("未绑定");
                this.blackbird_account_tex.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                    }
                });

            } else {
                // When an id is stored, it is shown as plain, non-clickable text on a white
                // background.
                this.blackbird_account_tex.setText(userId);
                this.blackbird_account_tex.setClickable(false);
                this.blackbird_account_tex.setBackgroundResource(R.color.white);
            }

        } else {
            this.blackbird_account_rel.setVisibility(View.GONE);
        }

    }

    /**
     * 请求网络获取数据
     */
    public void getUserInfoNetwork(boolean isTop) {
        // Builds the profile request from the current user's token, sent as "ton", and the viewed
        // account id. The id is turned into a string by concatenation, so 12345 is sent as
        // "12345". The reply reaches the handler below, which expects func "getUserInfo". After a
        // follow change this runs with isTop true.
        Bundle extras = getIntent().getExtras();
        Long friendId = extras.getLong("friendId");

        // A new UserServiceImpl is made per call. Its current user supplies the token, not the
        // inherited user field.
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        String token = user.getToken();

        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", token));
        parameters.add(new RequestParameter("friendId", "" + friendId));

        userService.getUserInfoDetail(parameters, !isTop, true, handler);
    }

    /**
     * 功能描述：处理网络请求结果并更新界面
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (progressDlg != null) progressDlg.dismiss();
            if (msg.obj == null) {
                Toast.makeText(PersonInfoActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                return;
            }
            String json = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(json);
                String status = object.getString("status");
                String func = object.getString("func");
                if ("ok".equals(status)) {
                    if ("getUserInfo".equals(func)) {
                        JSONObject _object = object.getJSONObject("userInfo");
                        // The same "userInfo" object feeds both the User and the SportInfo parsed
                        // below, so profile and riding stats come from one reply.
                        User user = new User(_object);

                        SportInfo sportInfo = SportInfo.parseFromJSON(_object);

                        // Called with the freshly parsed user before _user is replaced, so the
                        // medal and album grids reflect this reply.
                        toShowMedalAndAlbum(user);

                        // From here on, portrait taps, medal navigation and OnFollow read this new
                        // object.
                        _user = user;
                        // Phone and email are stored only for your own page, never for another
                        // user's profile.
                        if (isMyPage) {
                            // 保存手机号
                            ShareUtils.savePhoneNum(PersonInfoActivity.this, _user.getPhone());
                            // 保存邮箱号
                            ShareUtils.saveEmailNum(PersonInfoActivity.this, _user.getEmail());
                        }
                        // nickname
                        nickname.setText(_user.getNickname());
                        GlideUtil.loadImageViewDefaultPortrait(PersonInfoActivity.this, _user.getPortrait(), headView);

                        // gender
                        String gender = user.getGender();
                        // Gender "0" and "1" pick a background for the age text. Any other value
                        // leaves the previous background in place.
                        if ("0".equals(gender))
                            age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_male));
                        else if ("1".equals(gender)) age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_ride_gender_female));
                        age.setText(user.getAge() + "");
                        signature.setText(user.getSignature());


                        //荣誉值
                        String rankText = sportInfo.getScore() > 0 ? (sportInfo.getRank() + "") : "---";
                        rankView.setText(rankText);
                        scoreView.setText(String.valueOf(sportInfo.getScore()));
                        historyScoreView.setText(String.valueOf(sportInfo.getHistoryScore()));
                        followCountView.setText(user.getFollowCount() + "");
                        memView.setText(user.getMem());
                        // Distance is divided by 1000.0 before rounding to two places, so 12345
                        // becomes 12.345 before doubleRound is applied.
                        distanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2)));
                        sporttimesView.setText(String.valueOf(sportInfo.getSportTimes()));

                        durationView.setText(PublicUtils.secondToString2(sportInfo.getDuration()));
                        //avgSpeed
                        double avgSpeed = sportInfo.getDuration() > 0 ? (double) sportInfo.getDistance() / sportInfo.getDuration() * 3.6 : 0;
                        avgSpeedView.setText(String.valueOf(PublicUtils.doubleRound(avgSpeed, 2)));
                        //爬升
                        heightDistanceView.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getHeightDistance() / 1000.0, 2)));
                        //卡路里
                        caloriesView.setText(String.valueOf(sportInfo.getCalories()));

                        // The follow button image is set only on another user's page, from the
                        // server's followed flag.
                        if (!isMyPage) {
                            // 关注
                            if (user.isFollowed())
                                followButton.setBackgroundResource(R.drawable.person_info_to_cancel_follow);
                            else followButton.setBackgroundResource(R.drawable.person_info_to_add_follow);
                        }

                        // 用户等级
                        LevelUtils.setLevelSmallIcon(user.getLevel(), levelImageView);
                        // 官方认证等级
                        if ("黑鸟官方".equals(user.getTag())) {
                            officalImageView.setVisibility(View.VISIBLE);
                        } else {
                            officalImageView.setVisibility(View.GONE);
                        }

                    } else if ("updateUserProfile".equals(func)) {
                        UserManager userManager = new UserManager(getApplicationContext());
                        // This local _user shadows the field. PersonInfoActivity.this._user on the
                        // following lines refers to the field holding the edited values.
                        User _user = userManager.getCurrentUser();
                        _user.setNickname(PersonInfoActivity.this._user.getNickname());
                        _user.setSignature(PersonInfoActivity.this._user.getSignature());
                        _user.setPortrait(PersonInfoActivity.this._user.getPortrait());
                        _user.setGender(PersonInfoActivity.this._user.getGender());
                        _user.setAge(PersonInfoActivity.this._user.getAge());
                        _user.setWeight(PersonInfoActivity.this._user.getWeight());
                        _user.setCityId(PersonInfoActivity.this._user.getCityId());
                        _user.setCityName(PersonInfoActivity.this._user.getCityName());
                        userManager.update(_user);
                        isEdit = false;

                        Toast.makeText(PersonInfoActivity.this, "修改成功!", Toast.LENGTH_LONG).show();

                        // isLoad is already false at this point, so the rebind keeps the edited
                        // _user rather than restoring the launch extras.
                        getUserInfoPage(true);

                        HomeEvent homeEvent = new HomeEvent();
                        homeEvent.setType(4);
                        homeEvent.setMessage("");
                        EventBus.getDefault().post(homeEvent);
                    } else if ("addFriend".equals(func)) {
                        _user.setFollowed(true);
                        getUserInfoNetwork(true);
                        Toast.makeText(PersonInfoActivity.this, "已添加关注!", Toast.LENGTH_SHORT).show();
                        followButton.setBackgroundResource(R.drawable.person_info_to_cancel_follow);
                    } else if ("removeFriend".equals(func)) {
                        _user.setFollowed(false);
                        getUserInfoNetwork(true);
                        followButton.setBackgroundResource(R.drawable.person_info_to_add_follow);
                        Toast.makeText(PersonInfoActivity.this, "已取消关注!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "update error");
            }
        }
    };

    /**
     * Reloads the header image through GlideUtil with the default portrait helper.
     */
    private void updatePortraitView(String portrait) {
        GlideUtil.loadImageViewDefaultPortrait(this, portrait, headView);
    }

    /**
     * If this screen was opened with a "from" extra ending in "PersionRecord", finishing returns
     * to the screen below in the back stack instead of opening another record screen. Otherwise it
     * opens RecordPersonActivity for the same account id, with "from" set to "persionInfo".
     */
    public void toPersonStreamClick(View view) {
        String from = getIntent().getStringExtra("from");
        boolean isFromPersionRecord = false;
        if (from != null && from.endsWith("PersionRecord")) {
            isFromPersionRecord = true;
        }
        if (isFromPersionRecord) {
            finish();
            return;
        }
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", getIntent().getExtras().getLong("friendId"));
        bundle.putString("from", "persionInfo");
        i.putExtras(bundle);
        i.setClass(this, RecordPersonActivity.class);
        startActivity(i);
    }

    /**
     * Opens the settings screen; its result comes back through onActivityResult with
     * PERSONSETCODE.
     */
    public void Set(View view) {
        Intent intent = new Intent(this, PersonInfoSetActivity.class);
        startActivityForResult(intent, PERSONSETCODE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERSONSETCODE) {
            if (resultCode != RESULT_OK) return;
            boolean isNeedUpdate = data.getBooleanExtra("isNeedUpdate", true);
            if (isNeedUpdate) {
                getUserInfoPage(true);
            }
        }
    }

    /**
     * Fills the medal grid with up to four icons and the album row with up to three previews, in
     * list order. With n items, the first min(n, 4) medal slots (or min(n, 3) photo slots) load
     * images and the rest turn INVISIBLE. For example, two medals leave slots 3 and 4 invisible.
     * The "more" arrows show whenever the matching list is non-empty.
     */
    private void toShowMedalAndAlbum(User user) {
        List<Honor> list = user.getHonors();
        List<Album> album = user.getAlbums();
        if (list != null && list.size() > 0) {
            medalLayout.setVisibility(View.VISIBLE);
            hasMeadalLayout.setVisibility(View.VISIBLE);
            noMedalLayout.setVisibility(View.GONE);
            moreMedal.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the empty slots' space, so the filled thumbnails
            // stay in their columns.
            if (list.size() == 1) {
                grantImage1.setVisibility(View.VISIBLE);
                grantImage2.setVisibility(View.INVISIBLE);
                grantImage3.setVisibility(View.INVISIBLE);
                grantImage4.setVisibility(View.INVISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(0).getMedalIcon(), grantImage1);
            } else if (list.size() == 2) {
                grantImage1.setVisibility(View.VISIBLE);
                grantImage2.setVisibility(View.VISIBLE);
                grantImage3.setVisibility(View.INVISIBLE);
                grantImage4.setVisibility(View.INVISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(0).getMedalIcon(), grantImage1);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(1).getMedalIcon(), grantImage2);
            } else if (list.size() == 3) {
                grantImage1.setVisibility(View.VISIBLE);
                grantImage2.setVisibility(View.VISIBLE);
                grantImage3.setVisibility(View.VISIBLE);
                grantImage4.setVisibility(View.INVISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(0).getMedalIcon(), grantImage1);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(1).getMedalIcon(), grantImage2);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(2).getMedalIcon(), grantImage3);
            } else if (list.size() == 4) {
                grantImage1.setVisibility(View.VISIBLE);
                grantImage2.setVisibility(View.VISIBLE);
                grantImage3.setVisibility(View.VISIBLE);
                grantImage4.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(0).getMedalIcon(), grantImage1);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(1).getMedalIcon(), grantImage2);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(2).getMedalIcon(), grantImage3);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(3).getMedalIcon(), grantImage4);
            } else if (list.size() > 4) {
                grantImage1.setVisibility(View.VISIBLE);
                grantImage2.setVisibility(View.VISIBLE);
                grantImage3.setVisibility(View.VISIBLE);
                grantImage4.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(0).getMedalIcon(), grantImage1);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(1).getMedalIcon(), grantImage2);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(2).getMedalIcon(), grantImage3);
                GlideUtil.loadImageViewDefaultAnim(this, list.get(3).getMedalIcon(), grantImage4);
            }
        } else {
            medalLayout.setVisibility(View.VISIBLE);
            moreMedal.setVisibility(View.GONE);
            noMedalLayout.setVisibility(View.VISIBLE);
            hasMeadalLayout.setVisibility(View.GONE);
        }
        if (album != null && album.size() > 0) {
            albumsLayout.setVisibility(View.VISIBLE);
            moreAlbums.setVisibility(View.VISIBLE);
            if (album.size() == 1) {
                photoImage1.setVisibility(View.VISIBLE);
                photoImage2.setVisibility(View.INVISIBLE);
                photoImage3.setVisibility(View.INVISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(0).getPhotoPreUrl(), photoImage1);
            } else if (album.size() == 2) {
                photoImage1.setVisibility(View.VISIBLE);
                photoImage2.setVisibility(View.VISIBLE);
                photoImage3.setVisibility(View.INVISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(0).getPhotoPreUrl(), photoImage1);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(1).getPhotoPreUrl(), photoImage2);
            } else if (album.size() == 3) {
                photoImage1.setVisibility(View.VISIBLE);
                photoImage2.setVisibility(View.VISIBLE);
                photoImage3.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(0).getPhotoPreUrl(), photoImage1);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(1).getPhotoPreUrl(), photoImage2);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(2).getPhotoPreUrl(), photoImage3);
            } else if (album.size() > 3) {
                photoImage1.setVisibility(View.VISIBLE);
                photoImage2.setVisibility(View.VISIBLE);
                photoImage3.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(0).getPhotoPreUrl(), photoImage1);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(1).getPhotoPreUrl(), photoImage2);
                GlideUtil.loadImageViewDefaultAnim(this, album.get(2).getPhotoPreUrl(), photoImage3);
            }
        } else {
            // A null or empty album list hides the whole album section, unlike the medal section.
            albumsLayout.setVisibility(View.GONE);
        }
    }

    // 私信
    public void OnPrivateMessage(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", getIntent().getExtras().getLong("friendId"));
        bundle.putInt("type", 0);
        bundle.putString("name", getIntent().getExtras().getString("nickname"));
        intent.putExtras(bundle);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing on your own page or while a follow request's dialog is showing, which stops
     * double submissions. Whether it adds or removes depends on _user.isFollowed(), as last set by
     * the server reply or the handler.
     */
    public void OnFollow(View view) {
        if (isMyPage) return;

        if (progressDlg != null && progressDlg.isShowing()) {
            return;
        }

        if (_user.isFollowed()) {
            removeFriend();
        } else {
            addFriend();
        }
    }

    /**
     * Shows a modal dialog that stays up until the handler receives the reply and dismisses it.
     */
    private void addFriend() {

        progressDlg = ProgressDialog.show(this, "", "正在设置...");

        UserService service = new UserServiceImpl(getApplicationContext());
        User user = service.getCurrentUser();

        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        // The target is the viewed account's id from the intent extras.
        parameters.add(new RequestParameter("friendId", "" + getIntent().getExtras().getLong("friendId")));
        service.addFriend(parameters, handler);
    }

    /**
     * Sends the same token and account id as addFriend. The handler's "removeFriend" branch clears
     * the followed flag and refetches.
     */
    private void removeFriend() {

        progressDlg = ProgressDialog.show(this, "", "正在设置...");

        UserService service = new UserServiceImpl(getApplicationContext());
        User user = service.getCurrentUser();

        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("friendId", "" + getIntent().getExtras().getLong("friendId")));
        service.removeFriend(parameters, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headView = null;
        nickname = null;
        genderView = null;
        age = null;
        signature = null;
        handler = null;
        FixInputMethodManagerLeakUtil.fixInputMethodManagerLeak(this);
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every album image and the album arrow open the album list; every
        // medal image and the medal arrow open the medal list.
        switch (v.getId()) {
        case R.id.headview:
            ArrayList<String> imgUrls = new ArrayList<>();
            // Only the part before the first "@" is passed to the viewer, so "a.jpg@200w" becomes
            // "a.jpg". A portrait without "@" is passed unchanged as the single image at index 0.
            if (_user.getPortrait().contains("@")) {
                String[] strs = _user.getPortrait().split("@");
                imgUrls.add(strs[0]);
            } else {
                imgUrls.add(_user.getPortrait());
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageUrls", imgUrls);
            intent.putExtra("initItem", 0);
            intent.setClass(this, PhotoViewActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.a5, 0);
            break;
        case R.id.more_albums:
            moreAlbums();
            break;
        case R.id.photo_image1:
            moreAlbums();
            break;
        case R.id.photo_image2:
            moreAlbums();
            break;
        case R.id.photo_image3:
            moreAlbums();
            break;
        case R.id.grant_image1:
            moreMedal();
            break;
        case R.id.grant_image2:
            moreMedal();
            break;
        case R.id.grant_image3:
            moreMedal();
            break;
        case R.id.grant_image4:
            moreMedal();
            break;
        case R.id.more_medal:
            moreMedal();
            break;
        case R.id.person_info_follow_layout:
            // Opens the follow list for the viewed account id from the extras.
            Bundle extras = getIntent().getExtras();
            Long friendId = extras.getLong("friendId");
            Intent i = new Intent(this, FollowListActivity.class);
            i.putExtra("friendId", friendId);
            startActivity(i);
            break;
        default:
            break;
        }
    }

    /**
     * Passes the viewed id together with the nickname and level of the current _user, so these
     * match the latest server reply.
     */
    private void moreMedal() {
        Bundle bundle = getIntent().getExtras();
        Long friendId = bundle.getLong("friendId");
        Intent intent = new Intent(this, UserMedalActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("name", _user.getNickname());
        intent.putExtra("level", _user.getLevel());
        startActivity(intent);
    }

    /**
     * Opens the album screen with only the viewed account id.
     */
    private void moreAlbums() {
        Bundle bundle = getIntent().getExtras();
        Long friendId = bundle.getLong("friendId");
        Intent intent = new Intent(this, UserAlbumActivity.class);
        intent.putExtra("friendId", friendId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(PersonInfoActivity.this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
