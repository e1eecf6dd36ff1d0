/*
 * Shows a swipeable full-screen gallery of remote photo URLs or local URIs from the starting
 * intent, with a "current/total" label kept in step with the pager. A long press opens
 * PhotoMoreDialog for the current page. Its result code either saves the image into the album
 * through Glide or, after confirmation, sends a personal or team delete request. The JSON reply to
 * that request comes back through MyHandler into callBack. The lists urls, albumsIds and
 * accountIds share one page index, and ids of deleted photos collect in deleteArray, which is
 * returned as the activity result when the viewer closes while isSelf is true.
 */
package com.mibelix.ibike.module.ahead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.progress.CircleProgressView;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.layout.HackyViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {
    private static final String TAG = "PhotoViewActivity";
    /**
     * Starts from the "canSave" extra (default true); toShowItemDialog sets it to false for an
     * empty or non-http URL, and nothing sets it back to true afterwards.
     */
    private boolean canSave = true;
    private ViewPager mViewPager;
    private TextView mPageNumberView;
    private List<String> urls = new ArrayList<>();
    private List<String> accountIds = new ArrayList<>();
    private List<String> albumsIds = new ArrayList<>();
    private SamplePagerAdapter samplePagerAdapter;
    /**
     * Request code for PhotoMoreDialog, checked again in onActivityResult.
     */
    private final int MORE_ACTION_REQUEST = 100;
    /**
     * Page on screen; onPageSelected updates it, and callBack moves it back after a delete so it
     * stays within the shrunken list.
     */
    private int currentPosition = 0;
    /**
     * Decides whether a result is set on exit and is passed to the menu as "isSelf";
     * toShowItemDialog can switch it to true for a team manager or the photo's owner.
     */
    private boolean isSelf = false;
    private boolean isManager = false;
    private boolean isTeam = false;
    /**
     * Album ids removed during this session, returned to the caller by exitPhoto under
     * "deleteArray".
     */
    private ArrayList<String> deleteArray = new ArrayList<>();
    /**
     * Set just before a delete request; callBack locates the removed entry by looking this id up
     * in albumsIds, so the result does not depend on which page is shown when the reply arrives.
     */
    private String deletingId;
    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so a reply that arrives after the activity has been
     * collected is dropped instead of keeping it alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PhotoViewActivity> mActivity;

        private MyHandler(PhotoViewActivity activity) {
            mActivity = new WeakReference<PhotoViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final PhotoViewActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }

            theActivity.callBack(msg);
        }
    }

    /**
     * Handles a delete reply: a null payload means the request failed and shows a connection
     * error, otherwise the JSON "status" and "func" fields pick the list updates.
     */
    private void callBack(Message msg) {
        if (msg.obj == null) {
            Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String response = (String) msg.obj;
        try {
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            String func = object.getString("func");
            if (object.has("ret")) {
                object.getString("ret");
            }
            if ("ok".equals(status)) {
                // Position of the deleted photo, found by id rather than taken from
                // currentPosition.
                int index = albumsIds.indexOf(deletingId);
                if ("deletePhoto".equals(func)) {
                    // Deleting the only photo closes the viewer, setting the result first when
                    // isSelf so the caller learns of the deletion.
                    if (urls.size() == 1) {
                        deleteArray.add(albumsIds.get(index));
                        urls.remove(index);
                        albumsIds.remove(index);
                        if (isSelf) {
                            exitPhoto();
                        }
                        finish();
                        overridePendingTransition(0, 2130772048);
                    } else {
                        deleteArray.add(albumsIds.get(index));
                        urls.remove(index);
                        albumsIds.remove(index);
                        // Keeps the same photo or its neighbour on screen: with 3 photos, being on
                        // page 2 and deleting index 1 or 2 moves to page 1, so the label becomes
                        // "2/2"; deleting index 0 while on page 0 stays at 0.
                        if (currentPosition == 0) {
                            currentPosition = 0;
                        } else if (index <= currentPosition) {
                            currentPosition = currentPosition - 1;
                        }
                        // getItemPosition returns POSITION_NONE, so this rebuilds every page from
                        // the shortened urls.
                        samplePagerAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(currentPosition, false);
                        mPageNumberView.setText((currentPosition + 1) + "/" + urls.size());
                    }
                } else if ("deleteTeamPhoto".equals(func)) {
                    if (urls.size() == 1) {
                        deleteArray.add(albumsIds.get(index));
                        urls.remove(index);
                        albumsIds.remove(index);
                        accountIds.remove(index);
                        if (isSelf) {
                            exitPhoto();
                        }
                        finish();
                        overridePendingTransition(0, 2130772048);
                    } else {
                        deleteArray.add(albumsIds.get(index));
                        urls.remove(index);
                        albumsIds.remove(index);
                        accountIds.remove(index);
                        if (currentPosition == 0) {
                            currentPosition = 0;
                        } else if (index <= currentPosition) {
                            currentPosition = currentPosition - 1;
                        }
                        samplePagerAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(currentPosition, false);
                        mPageNumberView.setText((currentPosition + 1) + "/" + urls.size());
                    }
                }
            } else {
                // Any status other than "ok" only shows a failure toast and leaves the lists
                // unchanged.
                showShortToast("删除失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the result; each caller calls finish itself right after.
     */
    private void exitPhoto() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("deleteArray", deleteArray);
        PhotoViewActivity.this.setResult(RESULT_OK, intent);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // When extras are present, the three lists are replaced by the intent's lists; without
        // extras they stay empty.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            urls = intent.getStringArrayList("imageUrls");
            accountIds = intent.getStringArrayList("accountIds");
            albumsIds = intent.getStringArrayList("albumsIds");
            canSave = getIntent().getBooleanExtra("canSave", true);
            isSelf = getIntent().getBooleanExtra("isSelf", false);
            isTeam = getIntent().getBooleanExtra("isTeam", false);
            isManager = getIntent().getBooleanExtra("isManager", false);
            LogUtil.e(TAG, "imageUrls:" + urls);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = (HackyViewPager) this.findViewById(R.id.viewpager);
        samplePagerAdapter = new SamplePagerAdapter(this.getApplicationContext());
        mViewPager.setAdapter(samplePagerAdapter);

        mPageNumberView = (TextView) this.findViewById(R.id.photo_num);
        // Shows the starting page and its label, e.g. initItem 2 with 5 urls shows the third photo
        // as "3/5".
        int initPosition = getIntent().getIntExtra("initItem", 0);
        mViewPager.setCurrentItem(initPosition);
        currentPosition = initPosition;
        mPageNumberView.setText((initPosition + 1) + "/" + urls.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Keeps currentPosition in step with swipes, since the menu, save and delete all
                // act on it.
                currentPosition = index;
                mPageNumberView.setText((index + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photoview;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Builds one page per entry of urls, reading the activity's current list on each call.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private Context context;

        public SamplePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_photo_scan, null);
            PhotoView photoView = view.findViewById(R.id.pv_photo_scan);
            CircleProgressView circleProgressView = view.findViewById(R.id.circle_view);

            String url = urls.get(position);
            // Remote URLs stream in with a progress ring; anything else is treated as a local URI
            // and decoded on the main thread.
            if (url.contains("http://") || url.contains("https://")) {
                photoView.load(url, R.color.transparent, (isComplete, percentage, bytesRead, totalBytes) -> {
                    if (isComplete) {
                        circleProgressView.setVisibility(View.GONE);
                    } else {
                        // The ring is shown only while a load is in progress and hidden once
                        // loading completes.
                        if (circleProgressView.getVisibility() != View.VISIBLE)
                            circleProgressView.setVisibility(View.VISIBLE);
                        circleProgressView.setProgress(percentage);
                    }
                });
            } else {
                Uri uri = Uri.parse(url);
                try {
                    Bitmap bitmap = Utils.safeDecodeStream(PhotoViewActivity.this.getApplicationContext(), uri, 0, 0);
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                    } else {
                        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.photo_picker_default_bg);
                        photoView.setImageBitmap(b);
                    }
                } catch (Exception e) {
                    showShortToast("文件没有找到");
                    e.printStackTrace();
                }
            }
            // A single tap closes the viewer, returning the deletions first when isSelf.
            photoView.setOnViewTapListener((view1, x, y) -> {
                if (isSelf) {
                    exitPhoto();
                }
                finish();
                overridePendingTransition(0, 2130772048);
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toShowItemDialog();
                    // Returning false leaves the long press unconsumed after opening the menu.
                    return false;
                }
            });

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Always reporting POSITION_NONE makes notifyDataSetChanged destroy and recreate all pages
         * after a delete.
         */
        @Override
        public int getItemPosition(Object object) {
            // 刷新
            return POSITION_NONE;
        }
    }

    /**
     * Saves the photo at position: GIFs are fetched as the cached file and copied under their own
     * name, while other images are decoded to a Bitmap and re-encoded.
     */
    private void toSaveImage(int position) {
        String url = urls.get(position);
        // Takes the last path segment as the saved name, e.g. a URL ending in "/pics/x.gif" gives
        // "x.gif".
        String filename = url.substring(url.lastIndexOf("/") + 1);

        if (StringUtil.isEmpty(url))
            return;
        // Copying the downloaded file keeps the GIF's bytes instead of flattening it to a single
        // decoded frame.
        if (url.endsWith("gif")) {
            CustomTarget target = new CustomTarget<File>() {

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    Uri imageUri = ImageSaveUtil.saveImageFileToAlbum(getApplicationContext(), resource, filename);
                    if (imageUri != null) {
                        showShortToast("保存图片成功");
                    } else {
                        showShortToast("保存图片失败");
                    }
                }
            };
            Glide.with(this).asFile().load(url).into(target);
        } else {
            // Non-GIF images are saved as JPEG at quality 100 through ImageSaveUtil.saveAlbum.
            CustomTarget target = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ImageSaveUtil.saveAlbum(getApplicationContext(), resource, Bitmap.CompressFormat.JPEG, 100, true);
                }
            };
            Glide.with(this).asBitmap().load(url).into(target);
        }
    }


    /**
     * Replaces any existing file, writes the bitmap as JPEG at quality 100, then broadcasts a
     * media-scan request for the file and shows a success toast; open or write errors show a
     * failure toast.
     */
    private void saveBitmap(Bitmap bitmap, String path, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            showShortToast("保存图片成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showShortToast("保存图片失败");
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast("保存图片失败");
        }
    }

    /**
     * Opens the action menu for the current photo, telling it whether delete ("isSelf") and save
     * ("canSave") are allowed.
     */
    private void toShowItemDialog() {
        String url = urls.get(currentPosition);
        long ownerId = 0;
        if (StringUtil.isEmpty(url)) {
            canSave = false;
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PhotoMoreDialog.class);
        // The owner id is used only when accountIds has an entry for this page and that entry is
        // numeric; otherwise ownerId stays 0.
        if (accountIds != null && accountIds.size() > currentPosition && StringUtil.isNumber(accountIds.get(currentPosition)))
            ownerId = Long.parseLong(accountIds.get(currentPosition));
        if (isTeam) {
            // In a team album a manager, or the account that uploaded the photo, may delete it;
            // this also sets the isSelf field for the rest of the session.
            if (isManager || (ownerId == user.getAccountid())) {
                isSelf = true;
                intent.putExtra("isSelf", true);
            } else {
                intent.putExtra("isSelf", false);
            }
        } else {
            intent.putExtra("isSelf", isSelf);
        }
        // Local files cannot be saved again, so the save option is withheld for them.
        if (!url.contains("http")) {
            canSave = false;
        }
        // When neither save nor delete is allowed the menu is not opened at all.
        if (!canSave && !isSelf) {
            return;
        }
        intent.putExtra("canSave", canSave);
        startActivityForResult(intent, MORE_ACTION_REQUEST);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The menu reports its choice as the result code: 1 saves the current photo, 2 starts a
        // delete after a connectivity check and a confirmation dialog.
        if (requestCode == MORE_ACTION_REQUEST) {
            if (resultCode == 1) {
                showShortToast("开始保存图片");
                toSaveImage(currentPosition);
            } else if (resultCode == 2) {
                if (!NetUtil.isConnectInternet(PhotoViewActivity.this)) {
                    Toast.makeText(PhotoViewActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The team and personal confirmations differ only in their message text and the
                // delete call they make.
                if (isTeam) {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage("确认要从车队相册中删除该照片吗?")
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction(0, "确定", 2, (dialog, index) -> {
                                dialog.dismiss();
                                toDeleteTeamCurrent();
                            })
                            .show();
                } else {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage("确认要从记录中删除该照片吗?")
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction(0, "确定", 2, (dialog, index) -> {
                                dialog.dismiss();
                                toDeleteCurrent();
                            })
                            .show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends a personal-photo delete with the user's token and the current album id; the reply is
     * posted to handler and handled in callBack.
     */
    private void toDeleteCurrent() {
        StreamService streamService = new StreamServiceImpl(PhotoViewActivity.this);
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        deletingId = albumsIds.get(currentPosition);
        parameterList.add(new RequestParameter("photoId", deletingId));
        streamService.deletePhoto(parameterList, this.handler);
    }

    /**
     * The team service receives the handler at construction, so its reply also reaches callBack.
     */
    private void toDeleteTeamCurrent() {
        TeamServiceImpl teamService = new TeamServiceImpl(PhotoViewActivity.this, handler);
        deletingId = albumsIds.get(currentPosition);
        teamService.deleteTeamPhoto(deletingId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like a tap: it returns the deletions when isSelf and closes with the same
        // transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSelf) {
                exitPhoto();
            }
            finish();
            overridePendingTransition(0, 2130772048);
            // The key is reported as unhandled, but the activity has already been asked to finish.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops queued replies so callBack cannot run after destruction, then empties and releases
        // the shared lists.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (deleteArray != null) {
            deleteArray.clear();
            deleteArray = null;
        }
        if (albumsIds != null) {
            albumsIds.clear();
            albumsIds = null;
        }
        if (urls != null) {
            urls.clear();
            urls = null;
        }
        mViewPager = null;
    }
}
