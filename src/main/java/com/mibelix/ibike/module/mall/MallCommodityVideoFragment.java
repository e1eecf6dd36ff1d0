/*
 * Plays one commodity video inside the commodity detail screen using NiceVideoPlayer. newInstance
 * stores the video and cover URLs as arguments and getBundle reads them back. initView registers a
 * Home-key watcher and gives the host activity a MallVideoInterface, so the activity can ask
 * whether the player is full screen and leave it. onLazyInitView sets up the player and its cover
 * image. The pressedHome flag is set by the watcher and cleared in onStart, and onStop uses it to
 * choose between suspending playback and releasing the player through the shared player manager.
 */
package com.mibelix.ibike.module.mall;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.fragment.BaseMvpCompatFragment;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallCommodityVideoContract;
import com.mibelix.ibike.model.mall.MallVideoHomeKeyWatcher;
import com.mibelix.ibike.model.mall.MallVideoInterface;
import com.mibelix.ibike.presenter.mall.MallCommodityVideoPresenter;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class MallCommodityVideoFragment extends BaseMvpCompatFragment<MallCommodityVideoContract.AbstractMallCommodityVideoPresenter> implements MallCommodityVideoContract.IMallCommodityVideoView {

    /**
     * Argument keys that getBundle must read with the same strings newInstance writes.
     */
    private static final String MALL_COMMODITY_VIDEO_URL = "url";
    private static final String MALL_COMMODITY_VIDEO_IMAGE_URL = "imgUrl";

    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;

    private String videoUrl;
    private String videoImgUrl;
    //Home键监听
    private MallVideoHomeKeyWatcher mHomeKeyWatcher;
    /**
     * True only from a Home press until the next onStart; onStop reads it to choose suspend over
     * release.
     */
    private boolean pressedHome;
    /**
     * Built in initParam and reused for the cover image load; placeholder and error both fall back
     * to the same white icon.
     */
    private RequestOptions requestOptions;
    //加载Fragment时，传入相关参数
    public static MallCommodityVideoFragment newInstance(String url,String imgUrl) {
        Bundle args = new Bundle();
        args.putString(MALL_COMMODITY_VIDEO_URL, url);
        args.putString(MALL_COMMODITY_VIDEO_IMAGE_URL, imgUrl);
        MallCommodityVideoFragment fragment = new MallCommodityVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        // With no arguments both URLs stay null, and setUp then receives a null address.
        if (bundle != null){
            videoUrl = bundle.getString(MALL_COMMODITY_VIDEO_URL);
            videoImgUrl = bundle.getString(MALL_COMMODITY_VIDEO_IMAGE_URL);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return MallCommodityVideoPresenter.newInstance();
    }

    @Override
    public void initParam() {
        super.initParam();
        requestOptions = new RequestOptions().placeholder(R.drawable.icon_white).error(R.drawable.icon_white);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mHomeKeyWatcher = new MallVideoHomeKeyWatcher(mContext);
        // The watcher callback only flips the flag; the playback decision is made later in onStop.
        mHomeKeyWatcher.setOnHomePressedListener(() -> pressedHome = true);
        // Clears any stale flag before watching starts. The cast that follows requires the
        // fragment to be hosted by MallCommodityDetailActivity, otherwise a ClassCastException is
        // thrown.
        pressedHome = false;
        //开启监听
        mHomeKeyWatcher.startWatch();

        ((MallCommodityDetailActivity)getBindActivity()).setMallVideoInterface(new MallVideoInterface() {
            // The activity calls these through the interface, and they delegate straight to the
            // bound player view.
            @Override
            public boolean isFullScreen() {
                return niceVideoPlayer.isFullScreen();
            }

            @Override
            public void exitFullScreen() {
                niceVideoPlayer.exitFullScreen();
            }
        });

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // 设置视频地址
        niceVideoPlayer.setPlayerType(222); // IjkPlayer or MediaPlayer
        niceVideoPlayer.setUp(videoUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);

        // A given cover URL is loaded through GlideUtil. Without one, Glide takes a frame from the
        // video itself at 1,000,000 microseconds (one second in), center-crops it and falls back
        // to the white icon.
        if (!StringUtil.isEmpty(videoImgUrl)){
            GlideUtil.loadImageView(getActivity(),videoImgUrl,controller.imageView(),requestOptions);
        }else {
            Glide.with(getContext().getApplicationContext())
                    .setDefaultRequestOptions( new RequestOptions()
                            .frame( 1000000 )
                            .centerCrop()
                            .error(R.drawable.icon_white)
                            .placeholder(R.drawable.icon_white))
                    .load( videoUrl )
                    .into( controller.imageView() );
        }

        // The cover image view belongs to this controller, so this must be the controller attached
        // to the player.
        niceVideoPlayer.setController(controller);

    }

    @Override
    public void onStart() {
        // Watching is re-armed and the flag cleared before the base onStart, so each visible
        // period starts with no Home press recorded.
        mHomeKeyWatcher.startWatch();
        pressedHome = false;

        super.onStart();

        // Resumes the player that the shared manager suspended when the fragment last stopped
        // after a Home press.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void onStop() {
        // Leaving with Home only suspends playback so onStart can resume it; any other stop
        // releases the player.
        if (pressedHome){
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        }else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }

        super.onStop();
        // Watching stays off until the next onStart re-arms it.
        mHomeKeyWatcher.stopWatch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_video;
    }


}
