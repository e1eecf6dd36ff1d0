/*
 * Binds a list of Stream posts to the rows of an Android list view. Each row shows the sender's
 * avatar, name, gender, level and badge, the post time, route name, text, ride figures, source
 * client and kudos state, plus a photo grid chosen by how many photos the post has. getView reuses
 * rows through a ViewHolder kept in the view's tag, then calls toShowInfo for the text and the tap
 * handlers, and showStreamImage for the grid. Kudos taps send a request through StreamServiceImpl;
 * the shared handler then updates the stream at the index held in kudos and refreshes the list.
 * The isMyPage string names the hosting activity and selects the cast used to start the photo
 * picker.
 */
package com.mibelix.ibike.module.stream.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.RecordSimple;
import com.mibelix.ibike.model.Route;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.more.SubStreamActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.stream.record.EventRecordActivity;
import com.mibelix.ibike.module.stream.record.FriendRecordActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.stream.record.RouteRecordActivity;
import com.mibelix.ibike.module.stream.record.adapter.AlbumsOnClickListener;
import com.mibelix.ibike.module.stream.record.adapter.ViewHolder;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.photopicker.PhotoPickerPickOrTakeImageActivity;
import com.mibelix.ibike.photopicker.photo.activity.PublishCircleActivity;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the four-argument constructor creates mAppList, the inflater, the image loader, both sets
 * of display options and the pixel margins that the grid layouts are built from.
 */
public class RecordAdapter extends BaseAdapter {

	private PackageManager pm;
	/**
	 * Rows in display order. The position given to getView and the index written to kudos both
	 * point into this list, so addItem, clear and remove change which stream a stored index refers
	 * to.
	 */
	private List<Stream> mAppList;

	private Context context = null;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	/**
	 * The avatar placeholder is used for head images; options_ below uses the photo placeholder
	 * for every grid cell. Both come from ImageOptions with disk and memory caching.
	 */
	private DisplayImageOptions options;
    private DisplayImageOptions options_;
	private boolean showPoint = true;
	/**
	 * When true, taps on the route label, the avatar and the kudos area of a stream that has a
	 * record hand that stream back to the PersonRecordActivity instead of navigating, and the
	 * add-photo button stays hidden.
	 */
	private boolean isJournal = false;
	private boolean mBusy = false;
	/**
	 * marginWidth is the gap between grid cells and rlMargin is the horizontal space the row takes
	 * around the grid, both in pixels. For example, at a scale where 3dp is 9 pixels, the values
	 * are 9 and 90.
	 */
	private int marginWidth, rlMargin;
	/**
	 * Left and right margins for the source icon, converted from 15dp and 10dp in the constructor.
	 * App clients use only the left one; the other client types use both.
	 */
	int leftMargin = 0;
	int rightMargin = 0;
	/**
	 * Index of the row a kudos reply belongs to. It is set from the reply's stream just before the
	 * handler reads it.
	 */
	int kudos = 0;
	/**
	 * Simple class name of the hosting activity, compared with fixed names in the add-photo
	 * listener. A value that matches none of them makes that tap start nothing, and a null value
	 * behaves the same way.
	 */
	String isMyPage = null;

	/**
	 * Sets only the context. The list, inflater, loader and margins stay unset, so the
	 * four-argument constructor is the one that prepares the adapter for addItem, getCount and
	 * getView.
	 */
	public RecordAdapter(Context c) {
		this.context = c;
	}

	/**
	 * All dp-based sizes are converted to pixels once, here. Later layout passes reuse the stored
	 * pixel values instead of measuring again.
	 */
	public RecordAdapter(Context c, PackageManager pm, String isMyPage,
			boolean isMy) {
		super();
		mAppList = new ArrayList<Stream>();
		this.context = c;
		this.pm = pm;
		this.isMyPage = isMyPage;
		// ScreenUtil.dip2px turns dp into pixels for this context's display. The grid arithmetic
		// in showStreamImage subtracts these two values from the width reported by
		// MeasureUtils.getWidth.
		marginWidth = ScreenUtil.dip2px(context, 3);
		rlMargin = ScreenUtil.dip2px(context, 30);
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		leftMargin = ScreenUtil.dip2px(context, 15);
		rightMargin = ScreenUtil.dip2px(context, 10);
		// Universal Image Loader uses a single shared instance, which must be configured with
		// ImageLoader.init before displayImage is first called from a row.
		imageLoader = ImageLoader.getInstance();
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar);
        options_ = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public boolean isJournal() {
		return isJournal;
	}

	/**
	 * The tap listeners call isJournal() when they are clicked, so a change applies to later taps
	 * at once. The add-photo visibility, however, is decided only when a row is bound.
	 */
	public void setJournal(boolean isJournal) {
		this.isJournal = isJournal;
	}

	/**
	 * Appends without calling notifyDataSetChanged. A caller that adds several items refreshes the
	 * list itself afterwards.
	 */
	public void addItem(Stream recordApp) {
		mAppList.add(recordApp);
	}

	/**
	 * Empties the list in place and does not notify the view. The null check lets this run on an
	 * adapter built by the one-argument constructor.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	/**
	 * An empty list gives null instead of an exception. On a non-empty list, a position at or past
	 * the size still throws IndexOutOfBoundsException from List.get.
	 */
	@Override
	public Object getItem(int position) {
		if (getCount() == 0)
			return null;
		else
			return mAppList.get(position);
	}

	/**
	 * The id is just the position, so after remove shifts the later items, an id refers to a
	 * different stream.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares the signed-in user's account id with the sender's. A stream whose sender is null
	 * counts as not the viewer's own. getCurrentUser must return a user, because it is
	 * dereferenced without a check. A new UserServiceImpl is built on every call, and each bound
	 * row calls this twice.
	 */
	private boolean getIsMy(Stream stream) {
		UserService userService = new UserServiceImpl(context);
		User user = userService.getCurrentUser();
		boolean isMy = false;
		if (stream.getSender() != null && user.getAccountid() == stream.getSender().getAccountid()) {
			isMy = true;
		}
		return isMy;
	}

	/**
	 * A row is inflated only when there is no recycled view. Every bind then sets the visibility
	 * of each section it fills, so a recycled row does not keep the previous stream's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before the recycling check; position must be inside mAppList.
		Stream stream = mAppList.get(position);
		if (convertView == null) {
			mInflater = LayoutInflater.from(this.context);
			holder = new ViewHolder();
			// Inflating with a null parent means the root element's layout_ attributes are not
			// applied by the list. The row takes the list's default layout parameters instead.
			convertView = mInflater.inflate(R.layout.ride_persion_list_item,
					null);
			initItemView(holder, convertView);
			// Storing the holder as the tag lets recycled rows skip the findViewById calls made in
			// initItemView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (stream != null) {
			// Worked out once per bind and passed to both toShowInfo and showStreamImage. Both the
			// hidden-track check and the add-photo button depend on it.
			boolean isMy = getIsMy(stream);

			toShowInfo(position, stream, holder, isMy);
			// A null album list and an empty one both end with the photo area hidden. Only a
			// non-empty list reaches showStreamImage.
			List<Album> albumsAll = stream.getAlbumsAll();
			if (albumsAll != null) {
				if (albumsAll.size() < 1) {
					// An empty or null album list hides the photo area.
					holder.albumsRelativeLayout.setVisibility(View.GONE);
				} else {
					holder.albumsRelativeLayout.setVisibility(View.VISIBLE);
					showStreamImage(stream, holder, isMy, albumsAll);
				}
			} else {
				holder.albumsRelativeLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Chooses one of seven grid layouts by photo count: one through six each have their own
	 * layout, and seven to nine share the seventh. It hides the others, sizes every cell from the
	 * measured width, and loads each URL with options_. When the track is hidden and the viewer is
	 * not the sender, only the first cell shows the forbidden-map image.
	 */
	private void showStreamImage(Stream stream, ViewHolder holder,
			boolean isMy, List<Album> albumsAll) {
		// A single photo fills the full measured width at half that height; for example, a width
		// of 1080 gives 1080 by 540. This case reads getPhotoPreUrl, while every other count reads
		// getPhotoUrl.
		if (albumsAll.size() == 1) {
			holder.styleLayout1.setVisibility(View.VISIBLE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			holder.styleLayout7.setVisibility(View.GONE);
			Album album = albumsAll.get(0);
			// RelativeLayout parameters are used here because the single-photo container is a
			// RelativeLayout. The multi-photo cells sit in LinearLayouts and use LinearLayout
			// parameters.
			int width = MeasureUtils.getWidth(context);
			holder.styleFisrtImage1
					.setLayoutParams(new RelativeLayout.LayoutParams(width,
							width / 2));
			// A negative getIsShowTrack marks a track hidden from others. The sender still sees
			// the real photo, because isMy skips this branch.
			if (stream.getIsShowTrack() < 0 && !isMy) {
				holder.styleFisrtImage1.setVisibility(View.VISIBLE);
				holder.styleFisrtImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				// The preview URL must be non-null. An empty URL, or one ending with empty.jpg,
				// hides the whole style-1 layout instead of just the image.
				if (album.getPhotoPreUrl().isEmpty()
						|| album.getPhotoPreUrl().endsWith("empty.jpg")) {
					holder.styleLayout1.setVisibility(View.GONE);
				} else {
					holder.styleLayout1.setVisibility(View.VISIBLE);				
					imageLoader.displayImage(album.getPhotoPreUrl(),
							holder.styleFisrtImage1, options_);
				}
			}
		} else if (albumsAll.size() == 2) {
			holder.styleLayout2.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			holder.styleLayout7.setVisibility(View.GONE);

			// Two side-by-side squares share the width left after the row margin and one gap. For
			// example, (1080 - 9 - 90) / 2 = 490 with integer division, so 490 + 9 + 490 = 989
			// fits inside 990.
			int layoutWidth = (MeasureUtils.getWidth(context) - marginWidth - rlMargin) / 2;

			holder.styleTwoImage1.setLayoutParams(new LinearLayout.LayoutParams(
					layoutWidth, layoutWidth));

			LinearLayout.LayoutParams imageTwo = new LinearLayout.LayoutParams(
					layoutWidth, layoutWidth);
			// Only the second cell carries the left margin, so the gap appears between the two
			// cells and not at the row's edge.
			imageTwo.leftMargin = marginWidth;
			holder.styleTwoImage2.setLayoutParams(imageTwo);

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);


			// The hidden-track check covers only the first cell. Every later cell below is decided
			// purely by its own URL.
			if (stream.getIsShowTrack() < 0 && !isMy) {
				holder.styleTwoImage1.setVisibility(View.VISIBLE);
				holder.styleTwoImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				// An empty URL, or one ending with empty.jpg, hides just this cell. The other cell
				// in the pair is still shown and keeps its size.
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleTwoImage1.setVisibility(View.GONE);
				} else {
					holder.styleTwoImage1.setVisibility(View.VISIBLE);
					String imgUrl = "";
					// URLs containing the fixed image-host prefix get a query appended that asks
					// for a copy resized to the cell's pixel size, here 490 by 490. Any other URL
					// is loaded unchanged.
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();
					}
					imageLoader.displayImage(imgUrl,
							holder.styleTwoImage1, options_);
				}

			}

			// Same rule for the second photo: it is hidden on its own when its URL is empty or
			// ends with empty.jpg.
			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleTwoImage2.setVisibility(View.GONE);
			} else {
				holder.styleTwoImage2.setVisibility(View.VISIBLE);
				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();
				}
				imageLoader.displayImage(imgUrl,
						holder.styleTwoImage2, options_);
			}


		} else if (albumsAll.size() == 3) {
			// Each branch shows exactly one style layout and hides the other six. A recycled row
			// that last held a different photo count therefore shows only this grid.
			holder.styleLayout3.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			holder.styleLayout7.setVisibility(View.GONE);
			// Three photos use the full remaining width: two small squares of one third stacked on
			// the left, and one large cell of two thirds on the right. For example, 1080 - 9 - 90
			// = 981 gives 327-pixel small cells and a 654-pixel large one.
			int layoutWidth = MeasureUtils.getWidth(context) - marginWidth
					- rlMargin;
			LinearLayout.LayoutParams imgOne = new LinearLayout.LayoutParams(
					layoutWidth * 1 / 3, layoutWidth * 1 / 3);
			// Right margins separate the small column from the large cell, and the top margin on
			// the second small cell separates the two stacked squares.
			imgOne.rightMargin = marginWidth;
			LinearLayout.LayoutParams imgTwo = new LinearLayout.LayoutParams(
					layoutWidth * 1 / 3, layoutWidth * 1 / 3);
			imgTwo.rightMargin = marginWidth;
			imgTwo.topMargin = marginWidth;
			// The large cell is one gap taller than it is wide, so its height matches both small
			// cells plus the gap between them. With the example numbers, 327 + 9 + 327 = 663 = 654
			// + 9.
			LinearLayout.LayoutParams imgThree = new LinearLayout.LayoutParams(
					layoutWidth * 2 / 3, layoutWidth * 2 / 3 + marginWidth);
			holder.styleThreeImage1.setLayoutParams(imgOne);
			holder.styleThreeImage2.setLayoutParams(imgTwo);
			holder.styleThreeImage3.setLayoutParams(imgThree);

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);


			if (stream.getIsShowTrack() < 0 && !isMy) {

				holder.styleThreeImage1.setVisibility(View.VISIBLE);
				holder.styleThreeImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleThreeImage1.setVisibility(View.GONE);
				} else {
					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						// The resize request for a small cell uses one third of the width, 327 in
						// the example. Integer arithmetic multiplies before dividing, so 981 * 1 /
						// 3 keeps the same rounding as the layout size.
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth * 1 / 3 + ",h_" + layoutWidth * 1 / 3 + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					holder.styleThreeImage1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(imgUrl,
							holder.styleThreeImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleThreeImage2.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth * 1 / 3 + ",h_" + layoutWidth * 1 / 3 + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleThreeImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleThreeImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleThreeImage3.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					// The large cell asks for a square of two thirds of the width, 654 in the
					// example, even though its on-screen height is one gap taller.
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth * 2 / 3 + ",h_" + layoutWidth * 2 / 3 + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();					
				}
				holder.styleThreeImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleThreeImage3, options_);
			}


		} else if (albumsAll.size() == 4) {
			// Four photos form a two-by-two grid of equal squares, each the same size as in the
			// two-photo case.
			holder.styleLayout4.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			holder.styleLayout7.setVisibility(View.GONE);
			// For example, (1080 - 9 - 90) / 2 = 490 per cell. Each row is then 490 + 9 + 490, and
			// the second row is pushed down by one gap.
			int layoutWidth = (MeasureUtils.getWidth(context) - marginWidth - rlMargin) / 2;
			holder.styleFourImage1
					.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth,
							layoutWidth));

			// Cells two and four carry the left margin, and cells three and four carry the top
			// margin, so gaps appear only between cells.
			LinearLayout.LayoutParams imgOne = new LinearLayout.LayoutParams(
					layoutWidth, layoutWidth);
			imgOne.leftMargin = marginWidth;
			holder.styleFourImage2.setLayoutParams(imgOne);

			LinearLayout.LayoutParams imgTwo = new LinearLayout.LayoutParams(
					layoutWidth, layoutWidth);
			imgTwo.topMargin = marginWidth;
			LinearLayout.LayoutParams imgThree = new LinearLayout.LayoutParams(
					layoutWidth, layoutWidth);
			imgThree.topMargin = marginWidth;
			imgThree.leftMargin = marginWidth;
			holder.styleFourImage3.setLayoutParams(imgTwo);
			holder.styleFourImage4.setLayoutParams(imgThree);

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);
			Album album4 = albumsAll.get(3);


			if (stream.getIsShowTrack() < 0 && !isMy) {

				holder.styleFourImage1.setVisibility(View.VISIBLE);
				holder.styleFourImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleFourImage1.setVisibility(View.GONE);
				} else {
					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					holder.styleFourImage1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(imgUrl,
							holder.styleFourImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFourImage2.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleFourImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleFourImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFourImage3.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();				
				}
				holder.styleFourImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleFourImage3, options_);
			}

			if (album4.getPhotoUrl().isEmpty()
					|| album4.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFourImage4.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album4.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album4.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album4.getPhotoUrl();				
				}
				holder.styleFourImage4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleFourImage4, options_);
			}


		} else if (albumsAll.size() == 5) {
			holder.styleLayout5.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			holder.styleLayout7.setVisibility(View.GONE);
			// Five photos use two large squares on the first row and three smaller squares on the
			// second row. The smaller size subtracts two gaps because its row holds three cells.
			int layoutBigWidth = MeasureUtils.getWidth(context) - marginWidth - rlMargin;
			int layoutSmallWidth = MeasureUtils.getWidth(context) - marginWidth * 2 - rlMargin;
			// For example, the large cells are 981 / 2 = 490 and the small cells are (1080 - 18 -
			// 90) / 3 = 324. The rows measure 490 + 9 + 490 = 989 and 324 * 3 + 18 = 990.
			LinearLayout.LayoutParams imgOne = new LinearLayout.LayoutParams(
					layoutBigWidth / 2, layoutBigWidth / 2);
			imgOne.leftMargin = marginWidth;
			LinearLayout.LayoutParams imgTwo = new LinearLayout.LayoutParams(
					layoutSmallWidth / 3, layoutSmallWidth / 3);
			imgTwo.topMargin = marginWidth;
			LinearLayout.LayoutParams imgThree = new LinearLayout.LayoutParams(
					layoutSmallWidth / 3, layoutSmallWidth / 3);
			imgThree.topMargin = marginWidth;
			imgThree.leftMargin = marginWidth;
			LinearLayout.LayoutParams imgFour = new LinearLayout.LayoutParams(
					layoutSmallWidth / 3, layoutSmallWidth / 3);
			imgFour.topMargin = marginWidth;
			imgFour.leftMargin = marginWidth;

			holder.styleFiveImage1
					.setLayoutParams(new LinearLayout.LayoutParams(
							layoutBigWidth / 2, layoutBigWidth / 2));
			holder.styleFiveImage2.setLayoutParams(imgOne);
			holder.styleFiveImage3.setLayoutParams(imgTwo);
			holder.styleFiveImage4.setLayoutParams(imgThree);
			holder.styleFiveImage5.setLayoutParams(imgFour);

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);
			Album album4 = albumsAll.get(3);
			Album album5 = albumsAll.get(4);


			if (stream.getIsShowTrack() < 0 && !isMy) {

				holder.styleFiveImage1.setVisibility(View.VISIBLE);
				holder.styleFiveImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleFiveImage1.setVisibility(View.GONE);
				} else {
					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutBigWidth / 2 + ",h_" + layoutBigWidth / 2 + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					holder.styleFiveImage1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(imgUrl,
							holder.styleFiveImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFiveImage2.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutBigWidth / 2 + ",h_" + layoutBigWidth / 2 + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleFiveImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleFiveImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFiveImage3.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutSmallWidth / 3 + ",h_" + layoutSmallWidth / 3 + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();					
				}			holder.styleFiveImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleFiveImage3, options_);
			}

			if (album4.getPhotoUrl().isEmpty()
					|| album4.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFiveImage4.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album4.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album4.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutSmallWidth / 3 + ",h_" + layoutSmallWidth / 3 + "/rotate,0";
				}else {
					imgUrl = album4.getPhotoUrl();					
				}
				holder.styleFiveImage4.setVisibility(View.VISIBLE);				
				imageLoader.displayImage(imgUrl,
						holder.styleFiveImage4, options_);
			}

			if (album5.getPhotoUrl().isEmpty()
					|| album5.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleFiveImage5.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album5.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album5.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutSmallWidth / 3 + ",h_" + layoutSmallWidth / 3 + "/rotate,0";
				}else {
					imgUrl = album5.getPhotoUrl();					
				}
				holder.styleFiveImage5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleFiveImage5, options_);
			}


		} else if (albumsAll.size() == 6) {
			holder.styleLayout6.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout7.setVisibility(View.GONE);

			// Six photos form two rows of three equal squares. For example, (1080 - 18 - 90) / 3 =
			// 324, so each row is 324 * 3 + 2 * 9 = 990.
			int layoutWidth = (MeasureUtils.getWidth(context) - marginWidth * 2 - rlMargin)/3;

			// The first cell of each row has no left margin. Cells of the second row get a top
			// margin, and only cell four lacks the left one.
			LinearLayout.LayoutParams img1 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img1.leftMargin = marginWidth;
			LinearLayout.LayoutParams img2 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img2.leftMargin = marginWidth;
			LinearLayout.LayoutParams img3 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img3.topMargin = marginWidth;
			LinearLayout.LayoutParams img4 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img4.leftMargin = marginWidth;
			img4.topMargin = marginWidth;
			LinearLayout.LayoutParams img5 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img5.leftMargin = marginWidth;
			img5.topMargin = marginWidth;

			holder.styleSixImage1
					.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth,layoutWidth));
			holder.styleSixImage2.setLayoutParams(img1);
			holder.styleSixImage3.setLayoutParams(img2);
			holder.styleSixImage4.setLayoutParams(img3);
			holder.styleSixImage5.setLayoutParams(img4);
			holder.styleSixImage6.setLayoutParams(img5);

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);
			Album album4 = albumsAll.get(3);
			Album album5 = albumsAll.get(4);
			Album album6 = albumsAll.get(5);


			if (stream.getIsShowTrack() < 0 && !isMy) {

				holder.styleSixImage1.setVisibility(View.VISIBLE);
				holder.styleSixImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleSixImage1.setVisibility(View.GONE);
				} else {
					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					holder.styleSixImage1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(imgUrl,
							holder.styleSixImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSixImage2.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleSixImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSixImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSixImage3.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();					
				}			holder.styleSixImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSixImage3, options_);
			}

			if (album4.getPhotoUrl().isEmpty()
					|| album4.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSixImage4.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album4.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album4.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album4.getPhotoUrl();					
				}
				holder.styleSixImage4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSixImage4, options_);
			}

			if (album5.getPhotoUrl().isEmpty()
					|| album5.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSixImage5.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album5.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album5.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album5.getPhotoUrl();					
				}
				holder.styleSixImage5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSixImage5, options_);
			}

			if (album6.getPhotoUrl().isEmpty()
					|| album6.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSixImage6.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album6.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album6.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album6.getPhotoUrl();					
				}
				holder.styleSixImage6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSixImage6, options_);
			}


		} else if (albumsAll.size() == 7) {
			holder.styleLayout7.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			// Cells eight and nine are set INVISIBLE rather than GONE, so the third row keeps its
			// height and spacing. They are reset on every bind because a recycled row may have
			// shown them for eight or nine photos.
			holder.styleSevenImage8.setVisibility(View.INVISIBLE);
			holder.styleSevenImage9.setVisibility(View.INVISIBLE);
			// Seven to nine photos share the same three-column cell size, for example 324 pixels
			// per cell, in rows of three.
			int layoutWidth = (MeasureUtils.getWidth(context) - marginWidth * 2 - rlMargin)/3;

			LinearLayout.LayoutParams img1 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img1.leftMargin = marginWidth;
			LinearLayout.LayoutParams img2 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img2.leftMargin = marginWidth;
			LinearLayout.LayoutParams img3 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img3.topMargin = marginWidth;
			LinearLayout.LayoutParams img4 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img4.leftMargin = marginWidth;
			img4.topMargin = marginWidth;
			LinearLayout.LayoutParams img5 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img5.leftMargin = marginWidth;
			img5.topMargin = marginWidth;
			LinearLayout.LayoutParams img6 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img6.topMargin = marginWidth;

			// img3 and img6 carry only a top margin because cells four and seven start a new row.
			// The other cells in each row add a left margin.
			holder.styleSevenImage1.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth,layoutWidth));
			holder.styleSevenImage2.setLayoutParams(img1);
			holder.styleSevenImage3.setLayoutParams(img2);
			holder.styleSevenImage4.setLayoutParams(img3);
			holder.styleSevenImage5.setLayoutParams(img4);
			holder.styleSevenImage6.setLayoutParams(img5);
			holder.styleSevenImage7.setLayoutParams(img6);

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);
			Album album4 = albumsAll.get(3);
			Album album5 = albumsAll.get(4);
			Album album6 = albumsAll.get(5);
			Album album7 = albumsAll.get(6);


			if (stream.getIsShowTrack() < 0 && !isMy) {

				holder.styleSevenImage1.setVisibility(View.VISIBLE);
				holder.styleSevenImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleSevenImage1.setVisibility(View.GONE);
				} else {
					holder.styleSevenImage1.setVisibility(View.VISIBLE);

					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					imageLoader.displayImage(imgUrl,
							holder.styleSevenImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage2.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleSevenImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage3.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();				
				}			holder.styleSevenImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage3, options_);
			}

			if (album4.getPhotoUrl().isEmpty()
					|| album4.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage4.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album4.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album4.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album4.getPhotoUrl();					
				}
				holder.styleSevenImage4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage4, options_);
			}

			if (album5.getPhotoUrl().isEmpty()
					|| album5.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage5.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album5.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album5.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album5.getPhotoUrl();					
				}
				holder.styleSevenImage5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage5, options_);
			}

			if (album6.getPhotoUrl().isEmpty()
					|| album6.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage6.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album6.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album6.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album6.getPhotoUrl();					
				}
				holder.styleSevenImage6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage6, options_);
			}

			if (album7.getPhotoUrl().isEmpty()
					|| album7.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage7.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album7.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album7.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album7.getPhotoUrl();					
				}
				holder.styleSevenImage7.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage7, options_);
			}

		} else if (albumsAll.size() == 8) {
			// Eight photos reuse the seventh layout with cell eight shown and cell nine kept
			// INVISIBLE, holding its place at the end of the third row.
			holder.styleLayout7.setVisibility(View.VISIBLE);			
			holder.styleSevenImage8.setVisibility(View.VISIBLE);
			holder.styleSevenImage9.setVisibility(View.INVISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);
			int layoutWidth = (MeasureUtils.getWidth(context) - marginWidth * 2 - rlMargin)/3;

			LinearLayout.LayoutParams img1 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img1.leftMargin = marginWidth;
			LinearLayout.LayoutParams img2 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img2.leftMargin = marginWidth;
			LinearLayout.LayoutParams img3 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img3.topMargin = marginWidth;
			LinearLayout.LayoutParams img4 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img4.leftMargin = marginWidth;
			img4.topMargin = marginWidth;
			LinearLayout.LayoutParams img5 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img5.leftMargin = marginWidth;
			img5.topMargin = marginWidth;
			LinearLayout.LayoutParams img6 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img6.topMargin = marginWidth;
			LinearLayout.LayoutParams img7 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img7.topMargin = marginWidth;
			img7.leftMargin = marginWidth;

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);
			Album album4 = albumsAll.get(3);
			Album album5 = albumsAll.get(4);
			Album album6 = albumsAll.get(5);
			Album album7 = albumsAll.get(6);
			Album album8 = albumsAll.get(7);

			// These parameters are set on every bind, so a recycled row keeps no size from an
			// earlier screen width or photo count.
			holder.styleSevenImage1.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth,layoutWidth));
			holder.styleSevenImage2.setLayoutParams(img1);
			holder.styleSevenImage3.setLayoutParams(img2);
			holder.styleSevenImage4.setLayoutParams(img3);
			holder.styleSevenImage5.setLayoutParams(img4);
			holder.styleSevenImage6.setLayoutParams(img5);
			holder.styleSevenImage7.setLayoutParams(img6);
			// Cell eight gets both margins because it is the second cell of the third row.
			holder.styleSevenImage8.setLayoutParams(img7);

			if (stream.getIsShowTrack() < 0 && !isMy) {
				holder.styleSevenImage1.setVisibility(View.VISIBLE);
				holder.styleSevenImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleSevenImage1.setVisibility(View.GONE);
				} else {
					holder.styleSevenImage1.setVisibility(View.VISIBLE);
					
					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					imageLoader.displayImage(imgUrl,
							holder.styleSevenImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage2.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleSevenImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage3.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();					
				}			holder.styleSevenImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage3, options_);
			}

			if (album4.getPhotoUrl().isEmpty()
					|| album4.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage4.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album4.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album4.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album4.getPhotoUrl();					
				}
				holder.styleSevenImage4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage4, options_);
			}

			if (album5.getPhotoUrl().isEmpty()
					|| album5.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage5.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album5.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album5.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album5.getPhotoUrl();					
				}
				holder.styleSevenImage5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage5, options_);
			}

			if (album6.getPhotoUrl().isEmpty()
					|| album6.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage6.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album6.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album6.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album6.getPhotoUrl();					
				}
				holder.styleSevenImage6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage6, options_);
			}

			if (album7.getPhotoUrl().isEmpty()
					|| album7.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage7.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album7.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album7.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album7.getPhotoUrl();					
				}
				holder.styleSevenImage7.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage7, options_);
			}

			if (album8.getPhotoUrl().isEmpty()
					|| album8.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage8.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album8.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album8.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album8.getPhotoUrl();					
				}
				holder.styleSevenImage8.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage8, options_);
			}


		} else if (albumsAll.size() == 9) {
			// Nine photos fill the seventh layout completely, with cells eight and nine both
			// visible. Each cell uses the same three-column size as the seven- and eight-photo
			// cases.
			holder.styleLayout7.setVisibility(View.VISIBLE);
			holder.styleSevenImage8.setVisibility(View.VISIBLE);
			holder.styleSevenImage9.setVisibility(View.VISIBLE);
			holder.styleLayout1.setVisibility(View.GONE);
			holder.styleLayout2.setVisibility(View.GONE);
			holder.styleLayout3.setVisibility(View.GONE);
			holder.styleLayout4.setVisibility(View.GONE);
			holder.styleLayout5.setVisibility(View.GONE);
			holder.styleLayout6.setVisibility(View.GONE);

			int layoutWidth = (MeasureUtils.getWidth(context) - marginWidth * 2 - rlMargin)/3;

			LinearLayout.LayoutParams img1 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img1.leftMargin = marginWidth;
			LinearLayout.LayoutParams img2 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img2.leftMargin = marginWidth;
			LinearLayout.LayoutParams img3 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img3.topMargin = marginWidth;
			LinearLayout.LayoutParams img4 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img4.leftMargin = marginWidth;
			img4.topMargin = marginWidth;
			LinearLayout.LayoutParams img5 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img5.leftMargin = marginWidth;
			img5.topMargin = marginWidth;
			LinearLayout.LayoutParams img6 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img6.topMargin = marginWidth;
			LinearLayout.LayoutParams img7 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img7.topMargin = marginWidth;
			img7.leftMargin = marginWidth;
			LinearLayout.LayoutParams img8 = new LinearLayout.LayoutParams(layoutWidth,layoutWidth);
			img8.topMargin = marginWidth;
			img8.leftMargin = marginWidth;

			Album album1 = albumsAll.get(0);
			Album album2 = albumsAll.get(1);
			Album album3 = albumsAll.get(2);
			Album album4 = albumsAll.get(3);
			Album album5 = albumsAll.get(4);
			Album album6 = albumsAll.get(5);
			Album album7 = albumsAll.get(6);
			Album album8 = albumsAll.get(7);
			Album album9 = albumsAll.get(8);

			holder.styleSevenImage1.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth,layoutWidth));
			holder.styleSevenImage2.setLayoutParams(img1);
			holder.styleSevenImage3.setLayoutParams(img2);
			holder.styleSevenImage4.setLayoutParams(img3);
			holder.styleSevenImage5.setLayoutParams(img4);
			holder.styleSevenImage6.setLayoutParams(img5);
			holder.styleSevenImage7.setLayoutParams(img6);
			holder.styleSevenImage8.setLayoutParams(img7);
			// Cell nine ends the third row, so it gets the same left and top margins as cell
			// eight.
			holder.styleSevenImage9.setLayoutParams(img8);

			if (stream.getIsShowTrack() < 0 && !isMy) {

				holder.styleSevenImage1.setVisibility(View.VISIBLE);
				holder.styleSevenImage1
						.setImageResource(R.drawable.map_forbidden);
			} else {
				if (album1.getPhotoUrl().isEmpty()
						|| album1.getPhotoUrl().endsWith("empty.jpg")) {
					holder.styleSevenImage1.setVisibility(View.GONE);
				} else {
					holder.styleSevenImage1.setVisibility(View.VISIBLE);

					String imgUrl = "";
					if(album1.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
						imgUrl = album1.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
					}else {
						imgUrl = album1.getPhotoUrl();					
					}
					imageLoader.displayImage(imgUrl,
							holder.styleSevenImage1, options_);
				}

			}

			if (album2.getPhotoUrl().isEmpty()
					|| album2.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage2.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album2.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album2.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album2.getPhotoUrl();					
				}
				holder.styleSevenImage2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage2, options_);
			}

			if (album3.getPhotoUrl().isEmpty()
					|| album3.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage3.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album3.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album3.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album3.getPhotoUrl();					
				}			holder.styleSevenImage3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage3, options_);
			}

			if (album4.getPhotoUrl().isEmpty()
					|| album4.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage4.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album4.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album4.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album4.getPhotoUrl();					
				}
				holder.styleSevenImage4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage4, options_);
			}

			if (album5.getPhotoUrl().isEmpty()
					|| album5.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage5.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album5.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album5.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album5.getPhotoUrl();					
				}
				holder.styleSevenImage5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage5, options_);
			}

			if (album6.getPhotoUrl().isEmpty()
					|| album6.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage6.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album6.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album6.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album6.getPhotoUrl();					
				}
				holder.styleSevenImage6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage6, options_);
			}

			if (album7.getPhotoUrl().isEmpty()
					|| album7.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage7.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album7.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album7.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album7.getPhotoUrl();					
				}
				holder.styleSevenImage7.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage7, options_);
			}

			if (album8.getPhotoUrl().isEmpty()
					|| album8.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage8.setVisibility(View.GONE);
			} else {
				String imgUrl = "";
				if(album8.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album8.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album8.getPhotoUrl();					
				}
				holder.styleSevenImage8.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage8, options_);
			}
			if (album9.getPhotoUrl().isEmpty()
					|| album9.getPhotoUrl().endsWith("empty.jpg")) {
				holder.styleSevenImage9.setVisibility(View.GONE);
			} else {

				String imgUrl = "";
				if(album9.getPhotoUrl().contains("http://pics.photo-cdn.example/")){
					imgUrl = album9.getPhotoUrl() + "?x-oss-process=image/resize,w_" + layoutWidth + ",h_" + layoutWidth + "/rotate,0";
				}else {
					imgUrl = album9.getPhotoUrl();					
				}
				holder.styleSevenImage9.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imgUrl,
						holder.styleSevenImage9, options_);
			}			

		}
	}

	/**
	 * Fills the row's text and icons and installs the route, avatar, add-photo and kudos tap
	 * listeners. Each listener closes over this bind's pos, stream, user and route. Because rows
	 * are recycled, every bind replaces the listeners, so a tap acts on the stream most recently
	 * bound to that row.
	 */
	private void toShowInfo(final int pos, final Stream stream,
			ViewHolder holder, boolean isMy) {

		if (stream != null) {

			// userName
			final User user = stream.getSender();
			// Sender details are filled only when a sender is present. Without one, the name,
			// avatar, gender, level and badge views keep what the recycled row last showed.
			if (user != null) {
				String nickname = user.getNickname();
				holder.userName.setText(nickname);

				imageLoader.displayImage(user.getPortrait(),
						holder.headImage, options);
				
				
				// A gender of "0" shows the male icon and any other value shows the female icon.
				// The gender must be non-null, because equals is called on it.
				if (user.getGender().equals("0")) {
					holder.genderView.setImageResource(R.drawable.male_icon_dark);
				} else {
					holder.genderView
							.setImageResource(R.drawable.female_icon_dark);
				}

				LevelUtils.setLevelSmallIcon(user.getLevel(),
						holder.levelImageView);

				// The official badge shows only when the tag equals one fixed string. Calling
				// equals on the literal means a null tag simply hides the badge.
				if ("黑鸟官方".equals(user.getTag())) {
					holder.oficalImageView.setVisibility(View.VISIBLE);
				} else {
					holder.oficalImageView.setVisibility(View.GONE);
				}
			}

			// time
			String time = stream.getTime();
			// The raw time string from the stream is formatted by TimeUtil.parseTime before
			// display.
			holder.time.setText(TimeUtil.parseTime(time));

			// location
			final Route route = stream.getRoute();
			// INVISIBLE, rather than GONE, keeps the location area's space when there is no route
			// name, so the row layout does not shift between streams.
			if (route != null && !StringUtil.isEmpty(route.getRouteName())) {
				String routeName = route.getRouteName();
				holder.pointBackground.setVisibility(View.VISIBLE);
				holder.point.setText(routeName + "");
			} else {
				holder.pointBackground.setVisibility(View.INVISIBLE);
			}

			// A stream with a journal id above zero shows its text under the images in
			// imgBottomText and never in content. Other streams use content, which is hidden when
			// the text is empty. For example, a journal stream with empty text still shows
			// imgBottomText, with empty text.
			if (StringUtil.isEmpty(stream.getContent())) {
				holder.content.setVisibility(View.GONE);
				if (stream.getJournalId() > 0) {
					holder.imgBottomText.setVisibility(View.VISIBLE);
					holder.imgBottomText.setText(stream.getContent());
				} else {
					holder.imgBottomText.setVisibility(View.GONE);
				}
			} else {
				if (stream.getJournalId() > 0) {
					holder.imgBottomText.setVisibility(View.VISIBLE);
					holder.content.setVisibility(View.GONE);
					holder.imgBottomText.setText(stream.getContent());
				} else {
					holder.content.setVisibility(View.VISIBLE);
					holder.content.setText(stream.getContent());
					holder.imgBottomText.setVisibility(View.GONE);
				}
			}

			// record info
			RecordSimple rs = stream.getRecord();
			if (rs != null) {
				// A record id of 0, or no record at all, hides the ride figures.
				if (!(rs.getRecordId() == 0)) {
					holder.recordInfoLayout.setVisibility(View.VISIBLE);
					// The four figures are ints from RecordSimple. Speed and distance are divided
					// by 1000.0 and rounded to two places by PublicUtils.doubleRound, so 23456
					// becomes about 23.46. Duration is formatted by PublicUtils.secondToString2.
					int avgSpeed = rs.getAvgSpeed();
					int distance = rs.getDistance();
					int duration = rs.getDuration();
					int score = rs.getScore();

					// Concatenating with "" turns the rounded double into its Java string form, so
					// a value such as 42.2 shows without a trailing zero.
					holder.avgSpeed.setText(PublicUtils.doubleRound(
							avgSpeed / 1000.0, 2) + "");
					holder.distance.setText(PublicUtils.doubleRound(
							distance / 1000.0, 2) + "");
					holder.totalTime.setText(PublicUtils
							.secondToString2(duration));
					holder.score.setText(score + "");
				} else {
					holder.recordInfoLayout.setVisibility(View.GONE);
				}
			} else {
				holder.recordInfoLayout.setVisibility(View.GONE);
			}
			// comment count
			int commentsize = stream.getCommentSize();
			// The comment count is shown as plain text; tapping the comment area is handled by the
			// shared album listener.
			holder.commentText.setText(commentsize + "");
			// The route listener is installed whatever the route is, even when the location area
			// was made invisible above.
			holder.pointBackground.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In journal mode, with a stream that has a record, a tap returns the stream
					// to the calling screen with Activity.RESULT_OK, and
					// closes it. This requires the context to be a PersonRecordActivity.
					if (isJournal() && stream.getRecord() != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("content", stream);
						intent.putExtras(bundle);
						((PersonRecordActivity) context).setResult(Activity.RESULT_OK, intent);
						((PersonRecordActivity) context).finish();
					} else {
						// The route id is cast to long for the "RouteId" extra, and the activity
						// is started from the tapped view's context.
						Intent intent = new Intent();
						intent.putExtra("RouteId", (long) route.getRouteId());
						intent.setClass(v.getContext(), RouteDetailActivity.class);
						v.getContext().startActivity(intent);
					}

				}

			});
			// Outside journal mode, the avatar opens PersonInfoActivity with the sender's id, age,
			// nickname, portrait and gender. A null sender makes the tap do nothing.
			holder.headImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isJournal() && stream.getRecord() != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("content", stream);
						intent.putExtras(bundle);
						((PersonRecordActivity) context).setResult(Activity.RESULT_OK, intent);
						((PersonRecordActivity) context).finish();
					} else {
						if (user != null) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putLong("friendId", user.getAccountid());
							// Age is sent as a string built by concatenation, so the receiving
							// screen reads it with getString and not as a number.
							bundle.putString("age", user.getAge() + "");
							bundle.putString("nickname", user.getNickname());
							bundle.putString("portrait", user.getPortrait());
							bundle.putString("gender", user.getGender());
							// Storing null still puts the key in the bundle, so
							// containsKey("from") is true while getString returns null.
							bundle.putString("from", null);
							intent.putExtras(bundle);
							intent.setClass(v.getContext(),
									PersonInfoActivity.class);
							v.getContext().startActivity(intent);
						}
					}
				}

			});

			// source icon
			String clientType = stream.getClientType();
			// The source label and icon are set only when a client type is present. Journal
			// streams always hide both.
			if (clientType != null) {
				if (stream.getJournalId() > 0) {
					holder.sourceView.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.GONE);
				} else {

					holder.sourceView.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.VISIBLE);
					// The cast needs the icon's parent to be a LinearLayout. The same params
					// object is changed and then set back so the new margins take effect.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconView
							.getLayoutParams();
					// Matching is case-sensitive, so each accepted spelling is listed separately.
					// All three app spellings share one label and icon and use no right margin.
					if (clientType.equals("android")
							|| clientType.equals("IPHONE")
							|| clientType.equals("iphone")) {
						layoutParams.leftMargin = leftMargin;
						layoutParams.rightMargin = 0;
						holder.iconView.setLayoutParams(layoutParams);
						holder.sourceView
								.setText(context.getString(R.string.source_from_app));
						holder.iconView
								.setImageResource(R.drawable.icon_source_app);
					} else if (clientType.equals("bb10")
							|| clientType.equals("BB10")) {
						layoutParams.leftMargin = leftMargin;
						layoutParams.rightMargin = 0;
						holder.iconView.setLayoutParams(layoutParams);
						holder.sourceView
								.setText(context.getString(R.string.source_from_bb10));
						holder.iconView
								.setImageResource(R.drawable.icon_source_bb10);
					} else if (clientType.equals("V_SYS")
							|| clientType.equals("v_sys")) {
						// This client type and the two below it use both margins, the left one
						// from leftMargin and the right one from rightMargin, with their own label
						// and icon.
						layoutParams.leftMargin = leftMargin;
						layoutParams.rightMargin = rightMargin;
						holder.iconView.setLayoutParams(layoutParams);
						holder.sourceView
								.setText(context.getString(R.string.source_from_v_sys));
						holder.iconView
								.setImageResource(R.drawable.icon_source_v_sys);
					} else if (clientType.equals("FIT_FILE")
							|| clientType.equals("fit_file")) {
						layoutParams.leftMargin = leftMargin;
						layoutParams.rightMargin = rightMargin;
						holder.iconView.setLayoutParams(layoutParams);
						holder.sourceView
								.setText(context.getString(R.string.source_from_fit_file));
						holder.iconView
							.setImageResource(R.drawable.icon_source_fit_file);
					}  else if (clientType.equals("TRAINER")
							|| clientType.equals("trainer")) {
						layoutParams.leftMargin = leftMargin;
						layoutParams.rightMargin = rightMargin;
						holder.iconView.setLayoutParams(layoutParams);
						holder.sourceView
								.setText(context.getString(R.string.source_from_riding_station));
						holder.iconView
								.setImageResource(R.drawable.icon_source_riding_station);
					}
				}
			}

			// The add-photo button shows only on the viewer's own stream, outside journal mode,
			// with fewer than two photos and a record whose id is not 0. For example, an own
			// stream with one photo and record id 12 shows it, while two photos hide it.
			if (isMy && (stream.getAlbumsAll() == null || stream.getAlbumsAll().size() < 2) && !isJournal()) {
				if (rs == null || rs.getRecordId() == 0) {
					holder.addAlbums.setVisibility(View.GONE);
				} else {
					holder.addAlbums.setVisibility(View.VISIBLE);
				}
			} else {
				holder.addAlbums.setVisibility(View.GONE);
			}
			// Records the row position and stream id in static fields, saves a temporary value
			// through ShareUtils, and starts the picker with "listRecord" set and request code
			// 1999. It is started from the activity named by isMyPage, and the context must really
			// be that activity type or the cast throws.
			holder.addAlbums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Static, so it holds only the most recent tap across all adapters. A second
					// tap before the picker returns overwrites the first.
					PersonRecordActivity.position = pos;
					ShareUtils.saveRecordTemp(context, 2);
					Intent intent = new Intent(context, PhotoPickerPickOrTakeImageActivity.class);
					intent.putExtra("listRecord", true);
					PublishCircleActivity.STREAMID = stream.getStreamId() + "";
					if ("PersonRecordActivity".equals(isMyPage)) {
						((PersonRecordActivity) context).startActivityForResult(intent, 1999);
					} else if ("FriendRecordActivity".equals(isMyPage)) {
						((FriendRecordActivity) context).startActivityForResult(intent, 1999);
					} else if ("RouteRecordActivity".equals(isMyPage)) {
						((RouteRecordActivity) context).startActivityForResult(intent, 1999);
					} else if ("TeamInfoActivity".equals(isMyPage)) {
						((TeamInfoActivity) context).startActivityForResult(intent, 1999);
					} else if ("EventRecordActivity".equals(isMyPage)) {
						((EventRecordActivity) context).startActivityForResult(intent, 1999);
					} else if ("SubStreamActivity".equals(isMyPage)) {
						((SubStreamActivity) context).startActivityForResult(intent, 1999);
					}
				}

			});

			// The kudos count is held as a string, so it goes straight into setText. The reply
			// handler parses and rewrites this same string.
			holder.kudosText.setText(stream.getKudosSize());

			// Only "Y" and "N" show the kudos area, with the pressed or normal icon and text
			// colour. Any other value, including null, hides it.
			if ("Y".equals(stream.getKudosed())) {
				holder.kudosLayout.setVisibility(View.VISIBLE);
				holder.kudosText.setTextColor(context.getResources().getColor(R.color.kudosColor));
				holder.kudosImage.setImageDrawable(context.getResources().getDrawable(R.drawable.record_kudos_press));
			} else if ("N".equals(stream.getKudosed())) {
				holder.kudosLayout.setVisibility(View.VISIBLE);
				holder.kudosText.setTextColor(context.getResources().getColor(R.color.lightgrey));
				holder.kudosImage.setImageDrawable(context.getResources().getDrawable(R.drawable.record_kudos_normal));
			} else {
				holder.kudosLayout.setVisibility(View.GONE);
			}
			
			// A negative hot level shows the marker. INVISIBLE keeps its space otherwise, so the
			// row does not shift.
			if (stream.getHotLevel() < 0) {
				holder.notNormalRecordImage.setVisibility(View.VISIBLE);
			} else {
				holder.notNormalRecordImage.setVisibility(View.INVISIBLE);
			}

			// Outside journal mode, the kudos tap first checks connectivity and shows a toast
			// without sending anything when offline. Otherwise it sends an add or remove request
			// for this stream, using the current user's token.
			holder.kudosLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isJournal() && stream.getRecord() != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("content", stream);
						intent.putExtras(bundle);
						((PersonRecordActivity) context).setResult(Activity.RESULT_OK, intent);
						((PersonRecordActivity) context).finish();
					} else {
						if (!NetUtil.isConnectInternet(context)) {
	    			            Toast.makeText(context, "网络无连接，请检查网络", 
	    			            		Toast.LENGTH_SHORT).show();
	    			            return;
	    			    }
						// Each request gets its own reply handler, which finds this stream's
						// current index before the shared handler reads it.
						Handler replyHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// A no-argument Handler binds to the looper of the thread that
								// creates it, and click listeners run on the main thread. The
								// index lookup and the shared handler call therefore run together,
								// with no other reply in between. indexOf matches the stream
								// through its equals method.
								kudos = mAppList.indexOf(stream);
								handler.handleMessage(msg);
							}
						};
						// Services are built per tap. getCurrentUser must return a user, because
						// its token is read without a check.
						UserService userService = new UserServiceImpl(context);
						StreamService streamService = new StreamServiceImpl(
								context);
						User user = userService.getCurrentUser();
						String ton = user.getToken();
						List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
						parameterList.add(new RequestParameter("ton", ton));
						parameterList.add(new RequestParameter("streamId", ""
								+ stream.getStreamId()));
						// The request is chosen from the state at the moment of the tap. The
						// stream's state flips only when a successful reply arrives, so two quick
						// taps before a reply both send the same request.
						if ("Y".equals(stream.getKudosed())) {
							streamService.removeStreamKudos(parameterList,
									replyHandler);
						} else {
							streamService.addStreamKudos(parameterList, replyHandler);
						}
					}
				}
			});

		} // if stream != null

		// Runs after the main block, on every bind, so the photo, row and comment taps always
		// follow the stream now bound to this row.
		albumsOnClick(pos, holder, stream);

	}

	/**
	 * Looks up every view once per inflated row and keeps it in the holder. Each id must exist in
	 * the item layout, or the field stays null and the first bind that uses it throws.
	 */
	private void initItemView(final ViewHolder holder, View convertView) {

		// Each cast must match the element type in the layout XML, or a ClassCastException is
		// thrown when the row is first inflated.
		holder.headImage = (ImageView) convertView
				.findViewById(R.id.persion_record_item_head);
		holder.time = (TextView) convertView
				.findViewById(R.id.persion_record_item_time);
		holder.userName = (TextView) convertView
				.findViewById(R.id.persion_record_item_name);
		holder.genderView = (ImageView) convertView
				.findViewById(R.id.persion_record_item_gender);

		holder.point = (TextView) convertView
				.findViewById(R.id.persion_record_item_location_title);
		holder.pointBackground = (RelativeLayout) convertView
				.findViewById(R.id.persion_record_item_location);
		holder.routeIcon = (ImageView) convertView
				.findViewById(R.id.persion_record_item_location_pic);

		holder.distance = (TextView) convertView
				.findViewById(R.id.persion_record_item_distance_value);
		holder.totalTime = (TextView) convertView
				.findViewById(R.id.persion_record_item_time_value);
		holder.avgSpeed = (TextView) convertView
				.findViewById(R.id.persion_record_item_avgspeed_value);
		holder.score = (TextView) convertView
				.findViewById(R.id.persion_record_item_score_value);

		holder.content = (TextView) convertView
				.findViewById(R.id.ride_person_record_content);

		holder.commentView = (ImageView) convertView
				.findViewById(R.id.persion_record_item_comment_icon);
		holder.commentText = (TextView) convertView
				.findViewById(R.id.persion_record_item_comment_times);
		holder.commentLayout = (LinearLayout) convertView
				.findViewById(R.id.person_record_comment_layout);

		holder.levelImageView = (ImageView) convertView
				.findViewById(R.id.persion_record_item_level);

		holder.oficalImageView = (ImageView) convertView
				.findViewById(R.id.persion_record_item_offical);

		holder.sourceView = (TextView) convertView
				.findViewById(R.id.person_record_item_source_text_view);
		holder.iconView = (ImageView) convertView
				.findViewById(R.id.person_record_item_source_imageview);

		holder.addAlbums = (ImageView) convertView
				.findViewById(R.id.person_record_albums_add_image);
		holder.styleLayout1 = (RelativeLayout) convertView
				.findViewById(R.id.person_record_albums_style1_layout);
		holder.styleLayout2 = (LinearLayout) convertView
				.findViewById(R.id.person_record_albums_style2_layout);
		holder.styleLayout3 = (LinearLayout) convertView
				.findViewById(R.id.person_record_albums_style3_layout);
		holder.styleLayout4 = (LinearLayout) convertView
				.findViewById(R.id.person_record_albums_style4_layout);
		holder.styleLayout5 = (LinearLayout) convertView
				.findViewById(R.id.person_record_albums_style5_layout);
		holder.styleLayout6 = (LinearLayout) convertView
				.findViewById(R.id.person_record_albums_style6_layout);
		holder.styleLayout7 = (LinearLayout) convertView
				.findViewById(R.id.person_record_albums_style7_layout);
		holder.styleFisrtImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style1_image1);
		holder.styleTwoImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style2_image1);
		holder.styleTwoImage2 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style2_image2);
		holder.styleThreeImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style3_image1);
		holder.styleThreeImage2 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style3_image2);
		holder.styleThreeImage3 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style3_image3);
		holder.styleFourImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style4_image1);
		holder.styleFourImage2 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style4_image2);
		holder.styleFourImage3 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style4_image3);
		holder.styleFourImage4 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style4_image4);
		holder.styleFiveImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style5_image1);
		holder.styleFiveImage2 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style5_image2);
		holder.styleFiveImage3 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style5_image3);
		holder.styleFiveImage4 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style5_image4);
		holder.styleFiveImage5 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style5_image5);
		holder.styleSixImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style6_image1);
		holder.styleSixImage2 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style6_image2);
		holder.styleSixImage3 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style6_image3);
		holder.styleSixImage4 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style6_image4);
		holder.styleSixImage5 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style6_image5);
		holder.styleSixImage6 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style6_image6);
		holder.styleSevenImage1 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image1);
		holder.styleSevenImage2 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image2);
		holder.styleSevenImage3 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image3);
		holder.styleSevenImage4 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image4);
		holder.styleSevenImage5 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image5);
		holder.styleSevenImage6 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image6);
		holder.styleSevenImage7 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image7);
		holder.styleSevenImage8 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image8);
		holder.styleSevenImage9 = (ImageView) convertView
				.findViewById(R.id.person_record_albums_style7_image9);

		// The container hidden by getView for streams with no photos; it holds all seven style
		// layouts.
		holder.albumsRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.persion_record_item_albumn);
		holder.recordInfoLayout = (RelativeLayout) convertView
				.findViewById(R.id.persion_record_item_info);
		holder.itemLayout = (LinearLayout) convertView
				.findViewById(R.id.ride_record_person_item);

		holder.kudosLayout = (LinearLayout) convertView
				.findViewById(R.id.person_record_kudos_layout);
		holder.kudosImage = (ImageView) convertView
				.findViewById(R.id.person_record_item_kudos_icon);
		holder.kudosText = (TextView) convertView
				.findViewById(R.id.person_record_item_kudos_times);
		holder.notNormalRecordImage = (ImageView) convertView
				.findViewById(R.id.person_record_item_not_normal_iamge);
		holder.imgBottomText = (TextView) convertView
				.findViewById(R.id.stream_bottom_text);

	}

	/**
	 * Builds one AlbumsOnClickListener per bind and attaches it to all thirty grid cells plus the
	 * row and comment layouts, thirty-two views in all. The listener receives the position,
	 * stream, context, host name, ownership and journal flag as they are at bind time.
	 */
	private void albumsOnClick(int pos, ViewHolder holder, Stream stream) {
		AlbumsOnClickListener onClickListener = new AlbumsOnClickListener(pos,
				stream, this.context, isMyPage, getIsMy(stream), isJournal());
		// Hidden cells get the listener too, so whichever grid a later bind shows already responds
		// to taps.
		holder.styleFisrtImage1.setOnClickListener(onClickListener);
		holder.styleTwoImage1.setOnClickListener(onClickListener);
		holder.styleTwoImage2.setOnClickListener(onClickListener);
		holder.styleThreeImage1.setOnClickListener(onClickListener);
		holder.styleThreeImage2.setOnClickListener(onClickListener);
		holder.styleThreeImage3.setOnClickListener(onClickListener);
		holder.styleFourImage1.setOnClickListener(onClickListener);
		holder.styleFourImage2.setOnClickListener(onClickListener);
		holder.styleFourImage3.setOnClickListener(onClickListener);
		holder.styleFourImage4.setOnClickListener(onClickListener);
		holder.styleFiveImage1.setOnClickListener(onClickListener);
		holder.styleFiveImage2.setOnClickListener(onClickListener);
		holder.styleFiveImage3.setOnClickListener(onClickListener);
		holder.styleFiveImage4.setOnClickListener(onClickListener);
		holder.styleFiveImage5.setOnClickListener(onClickListener);
		holder.styleSixImage1.setOnClickListener(onClickListener);
		holder.styleSixImage2.setOnClickListener(onClickListener);
		holder.styleSixImage3.setOnClickListener(onClickListener);
		holder.styleSixImage4.setOnClickListener(onClickListener);
		holder.styleSixImage5.setOnClickListener(onClickListener);
		holder.styleSixImage6.setOnClickListener(onClickListener);
		holder.styleSevenImage1.setOnClickListener(onClickListener);
		holder.styleSevenImage2.setOnClickListener(onClickListener);
		holder.styleSevenImage3.setOnClickListener(onClickListener);
		holder.styleSevenImage4.setOnClickListener(onClickListener);
		holder.styleSevenImage5.setOnClickListener(onClickListener);
		holder.styleSevenImage6.setOnClickListener(onClickListener);
		holder.styleSevenImage7.setOnClickListener(onClickListener);
		holder.styleSevenImage8.setOnClickListener(onClickListener);
		holder.styleSevenImage9.setOnClickListener(onClickListener);
		// Tapping anywhere on the row outside the avatar, route, add-photo and kudos views goes to
		// the same listener as the photos.
		holder.itemLayout.setOnClickListener(onClickListener);
		holder.commentLayout.setOnClickListener(onClickListener);
	}

	/**
	 * Later items move up one index, and the list is refreshed at once. A pending kudos reply
	 * looks its stream up again when it arrives.
	 */
	public void remove(int position) {
		// The position must be in range, or List.remove throws IndexOutOfBoundsException before
		// the list is refreshed.
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Looks up a drawable id by its field name through reflection on R.drawable. Any failure, such
	 * as an unknown name, gives 0. Because the field is static, the object passed to getInt is
	 * ignored.
	 */
	public int getRes(String name) {

		Class<?> c = R.drawable.class;
		Field field;
		int r_id = 0;
		try {
			// getField finds only public fields, which is how generated resource ids are declared.
			field = c.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public boolean isShowPoint() {
		return showPoint;
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * adapter. Replies reach it through direct handleMessage calls from each per-request handler,
	 * not by queued messages. msg.obj must be a JSON string with "status", "func" and "ret".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with no payload is ignored, leaving the stream and the view unchanged.
			if (msg.obj != null) {

				String ret = (String) msg.obj;
				LogUtil.e("ret", ret);
				try {
					JSONObject json = new JSONObject(ret);
					// A missing key throws JSONException, which the catch at the end turns into a
					// log line with no change to the list.
					String status = json.getString("status");
					String func = json.getString("func");
					int result = json.getInt("ret");
					// Success needs both ret equal to 0 and status "ok". Anything else goes to the
					// failure toasts below.
					if (result == 0 && "ok".equals(status)) {
						// A stream no longer in the list has no row to update.
						if (kudos < 0) {
							return;
						}
						if ("addStreamKudos".equals(func)) {
							// The row is looked up through kudos, the current index of the
							// stream the reply belongs to.
							Stream stream = mAppList.get(kudos);
							stream.setKudosed("Y");
							// The count string is parsed and incremented, so "12" becomes "13",
							// and the stream is marked as kudosed.
							int size = Integer.parseInt(stream.getKudosSize()) + 1;

							stream.setKudosSize(size + "");
						} else if ("removeStreamKudos".equals(func)) {
							Stream stream = mAppList.get(kudos);
							stream.setKudosed("N");

							// The count is decremented and clamped at zero: "1" becomes "0", and
							// "0" also stays "0" instead of going negative.
							int size = Integer.parseInt(stream.getKudosSize()) - 1;
							if (size > 0) {
								stream.setKudosSize(size + "");
							} else {
								stream.setKudosSize(0 + "");
							}
						}
						// Refreshing rebinds the visible rows, so the new count, icon and colour
						// appear. It also makes toShowInfo read the updated state on the next tap.
						notifyDataSetChanged();
					} else {
						// Failure toasts are shown only for the two known func names; any other
						// func fails silently.
						if ("addStreamKudos".equals(func)) {
							Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
						} else if ("removeStreamKudos".equals(func)) {
							Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged; no toast is shown and the stream keeps its
					// previous kudos state.
					LogUtil.e("PersonRecordListItem", "parsing json error");
				}
			}
		}
	};
}
