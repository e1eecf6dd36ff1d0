package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.view.layout.HackyViewPager;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends BaseActivity {

	/**
	 * Used as the page name passed to the statistics calls in onResume.
	 */
	private static final String TAG = PhotoViewActivity.class.getSimpleName();

	private ViewPager mViewPager;
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private TextView mPageNumberView;
	private DisplayImageOptions options;
	SamplePagerAdapter samplePagerAdapter;
	/**
	 * Parallel with albumsIds: entry i here is the image for the photo whose id is entry i there,
	 * and a deletion removes the same index from both lists.
	 */
	private List<String> urls = new ArrayList<String>();
	private List<String> albumsIds = new ArrayList<String>();
	/**
	 * Request code for PhotoMoreDialog; onActivityResult ignores results for any other code.
	 */
	private final int MORE_ACTION_REQUEST = 100;
	/**
	 * Zero-based index of the page on screen, updated by onPageSelected and by the delete reply;
	 * both save and delete act on it.
	 */
	int currentPosition = 0;
	boolean isSelf = false;
	/**
	 * Ids of photos deleted in this session, handed back to the caller by exitPhoto.
	 */
	ArrayList<String> deleteArray = new ArrayList<String>();
	/**
	 * Id sent with the pending delete request. The reply handler finds the entry by this id rather
	 * than by position, because the user may swipe to another page before the reply arrives.
	 */
	String deletingId;

	/**
	 * Only sets the result intent and does not close the screen; every caller either calls finish
	 * afterwards or lets the back key close it, and each call is guarded by isSelf.
	 */
	private void exitPhoto() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("deleteArray", deleteArray);
		PhotoViewActivity.this.setResult(RESULT_OK, intent);

	}

	/**
	 * Receives the delete reply; a null obj is treated as a network failure. The JSON must carry
	 * status and func, or getString throws and the reply is dropped after printing the stack
	 * trace, while ret is optional. Only status ok with ret 0 removes the photo; status ok with
	 * any other ret shows a toast, and any other status is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Object obj = msg.obj;
			if (obj == null) {
				Toast.makeText(PhotoViewActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					json.getString("func");
					String retStr = null;
					if (json.has("ret")) {
						retStr = json.getString("ret");
					}
					if ("ok".equals(status)) {
						if ("0".equals(retStr)) {
							int index = albumsIds.indexOf(deletingId);
							// Deleting the only remaining photo closes the viewer instead of
							// leaving an empty pager.
							if (urls.size() == 1) {
								deleteArray.add(albumsIds.get(index));

								urls.remove(index);
								albumsIds.remove(index);
								if (isSelf) {
									exitPhoto();
								}
								
								finish();
							} else {

								deleteArray.add(albumsIds.get(index));
								urls.remove(index);
								albumsIds.remove(index);

								// Step back one page so the index stays inside the shorter list.
								// For example, deleting position 2 of 4 leaves 3 items and
								// currentPosition 1. At 0, the next photo slides into position 0.
								// Deleting a photo after the shown one keeps the position.
								if (currentPosition == 0) {
									currentPosition = 0;
								} else if (index <= currentPosition) {
									currentPosition--;
								}
								samplePagerAdapter.notifyDataSetChanged();
								mViewPager.setCurrentItem(currentPosition, false);
								mPageNumberView.setText(currentPosition + 1 + "/" + urls.size());
							}

						} else {
							Toast.makeText(PhotoViewActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)// savedInstanceState这个参数是获取状态参数用的
	{
		super.onCreate(savedInstanceState);
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
		// Both lists come from the launching intent's extras and replace the empty defaults; they
		// must have the same length, since deletion indexes both with one index.
		urls = getIntent().getExtras().getStringArrayList("imageUrls");

		albumsIds = getIntent().getExtras().getStringArrayList("albumsIds");

		isSelf = getIntent().getBooleanExtra("isSelf", false);
		setContentView(R.layout.photoview);
		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
		samplePagerAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(samplePagerAdapter);

		mPageNumberView = (TextView) findViewById(R.id.photo_num);

		int initItem = getIntent().getIntExtra("initItem", 0);
		mViewPager.setCurrentItem(initItem);

		// initItem is zero-based for the pager and for currentPosition, then bumped to one-based
		// for the label: initItem 2 with 5 urls shows the third page, currentPosition 2 and the
		// text 3/5.
		initItem++;
		currentPosition = initItem - 1;
		mPageNumberView.setText(initItem + "/" + urls.size());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the index used by save and delete in step with the page the user swiped
				// to.
				currentPosition = position;
				mPageNumberView.setText(position + 1 + "/" + urls.size());
			}
		});
	}

	/**
	 * Builds one PhotoView per url on demand; the returned view also serves as the page key, which
	 * is why isViewFromObject compares by identity.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();

		}
		
		 
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			
			final PhotoView photoView = new PhotoView(container.getContext());
			String _photoUri = urls.get(position);
			// Remote images load with the disk and memory cache options from onCreate. Any other
			// string is parsed as a Uri and decoded right here, falling back to the placeholder
			// drawable when decoding yields null.
			if (_photoUri.contains("http://") || _photoUri.contains("https://")) {
				
				mImageLoader.displayImage(_photoUri, photoView, options);
				
				
			} else {
				Uri mImageCaptureUri = Uri.parse(_photoUri);
				try {
					Bitmap bmp = Utils.safeDecodeStream(getApplicationContext(), mImageCaptureUri, 0, 0);
					if (bmp != null) {
						photoView.setImageBitmap(bmp);
					} else {
						photoView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
								R.drawable.photo_picker_default_bg));
					}
				} catch (FileNotFoundException e) {
					// A missing file leaves this page blank after the toast.
					Toast.makeText(PhotoViewActivity.this, "文件没有找到", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
			}
			// A tap closes the viewer, returning the deleted ids first when isSelf is set.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if (isSelf) {
						exitPhoto();
					}
					finish();
				}
			});
			photoView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					toShowItemDialog();
					// Returning false reports the long click as not consumed.
					return false;
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
			// pages, so pages shift correctly after a deletion instead of keeping views of removed
			// photos.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Writes the photo at the given position into the photo directory as a quality-100 JPEG, named
	 * after the text after the last slash of its url; for example, .../p/123.png becomes 123.png
	 * holding JPEG data. It first tries loadImageSync, which blocks until ImageLoader returns a
	 * bitmap, and falls back to decoding the string as a local Uri when that gives null. Returns
	 * true only when a file was written; an empty url returns false.
	 */
	private boolean toSaveImage(int currentPosition) {
		String imageUrl = urls.get(currentPosition);
		boolean success = false;

		String path = Constants.getBlackBirdDir(Constants.BlackBirdDirType.PHOTOPATH) + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		File file = new File(path);
		if (!StringUtil.isEmpty(imageUrl)) {

			Bitmap bmp = mImageLoader.loadImageSync(imageUrl);
			if (bmp != null) {

				try {
					// An existing file with the same name is replaced, not appended to.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(path);

					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					success = true;

					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(file);
					intent.setData(uri);
					sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦

				} catch (FileNotFoundException e) {
					success = false;
					e.printStackTrace();
				} catch (IOException e) {
					success = false;
					e.printStackTrace();
				}

			} else {
				Uri mImageCaptureUri = Uri.parse(imageUrl);
				try {
					bmp = Utils.safeDecodeStream(PhotoViewActivity.this, mImageCaptureUri, 0, 0);
					if (bmp != null) {

						if (file.exists()) {
							file.delete();
						}
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(path);

						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
						success = true;

						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(file);
						intent.setData(uri);
						sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦

					} else {
						success = false;
					}
				} catch (IOException e) {
					success = false;
					e.printStackTrace();
				}

			}

		}
		return success;

	}

	/**
	 * The dialog's result code 1 requests a save and 2 a delete; onActivityResult handles both.
	 */
	private void toShowItemDialog() {
		Intent intent = new Intent();
		intent.setClass(PhotoViewActivity.this, PhotoMoreDialog.class);
		intent.putExtra("isSelf", isSelf);
		startActivityForResult(intent, MORE_ACTION_REQUEST);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause so each visible period is counted once.
		MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MORE_ACTION_REQUEST) {
			// These result codes come from PhotoMoreDialog, not the standard RESULT_ constants.
			if (resultCode == 1) {
				Toast.makeText(PhotoViewActivity.this, "开始保存图片", Toast.LENGTH_SHORT).show();
				boolean isSuccess = toSaveImage(currentPosition);
				if (isSuccess) {

					Toast.makeText(PhotoViewActivity.this, "已保存到相册！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(PhotoViewActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
				}

			} else if (resultCode == 2) {
				// Delete needs the network, so it stops before the confirmation dialog when
				// offline; saving makes no such check.
				boolean isConnect = NetUtil.isConnectInternet(PhotoViewActivity.this);
				if (!isConnect) {
					Toast.makeText(PhotoViewActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Not cancelable, so only the two buttons close it, and only the confirm
					// button sends the request.
					new AlertDialog.Builder(PhotoViewActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("确认要从记录中删除该照片吗?")
							.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									toDeleteCurrent();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the user's token and the id at currentPosition. The reply arrives in handler, which
	 * removes the entry with the id that was sent.
	 */
	private void toDeleteCurrent() {

		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);
		User user = userService.getCurrentUser();
		String ton = user.getToken();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		deletingId = albumsIds.get(currentPosition);
		parameterList.add(new RequestParameter("photoId", deletingId));
		streamService.deletePhoto(parameterList, handler);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the deletion result first, then the default handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSelf) {
				exitPhoto();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
