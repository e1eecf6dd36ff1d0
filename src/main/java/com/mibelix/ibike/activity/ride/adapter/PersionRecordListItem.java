/*
 * Backs a feed list with a BaseAdapter that renders each Stream entry's sender, time, route, text,
 * ride figures and up to nine photos. Callers fill mAppList through addItem, clear and remove. The
 * list widget then calls getCount and getView. getView reuses rows through a ViewHolder tag, fills
 * the header and record fields via toShowInfo, then picks one of seven photo layouts by album
 * count and sizes every image from MeasureUtils.getWidth minus fixed pixel margins. Whether the
 * viewer owns the entry, found by comparing account ids in getIsMy, decides both the locked-map
 * placeholder and the add-photo button. Click handlers are attached again on every bind so they
 * capture the current position and stream, and the add-photo handler writes static fields of other
 * classes before starting a picker for result on the host activity named by isMyPage.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.module.stream.record.FriendRecordActivity;
import com.mibelix.ibike.activity.ride.PersionRecordActivity;
import com.mibelix.ibike.module.stream.record.RouteRecordActivity;
import com.mibelix.ibike.module.stream.record.adapter.AlbumsOnClickListener;
import com.mibelix.ibike.module.stream.record.adapter.ViewHolder;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.RecordSimple;
import com.mibelix.ibike.model.Route;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.photopicker.PhotoPickerPickOrTakeImageActivity;
import com.mibelix.ibike.photopicker.photo.activity.PublishCircleActivity;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row keeps its looked-up child views in a ViewHolder stored as the row's tag, so the long
 * findViewById pass in initItemView runs once per inflated row rather than once per bind.
 */
public class PersionRecordListItem extends BaseAdapter {
	
	/**
	 * Used for inflating, measuring, string lookups and the current-user lookup. The add-photo
	 * handler also casts it to the host activity, so it must be an Activity of the class that
	 * isMyPage names.
	 */
	private Context context = null;
	/**
	 * Starts as true and is read and written through isShowPoint and setShowPoint.
	 */
	private boolean showPoint = true;
	private boolean mBusy = false;
	/**
	 * Simple class name of the hosting screen, such as "PersionRecordActivity". It is compared
	 * with four fixed names when the add-photo button is tapped and is also handed to every
	 * AlbumsOnClickListener.
	 */
	String isMyPage = null;
	/**
	 * Gap between neighbouring photos in pixels, 3 dp converted by ScreenUtil.dip2px. It is
	 * applied as a left or top margin and subtracted from the width once for each gap before the
	 * width is split into columns.
	 */
	private int marginWidth;
	/**
	 * 30 dp in pixels, subtracted from the measured width in the layouts for two to nine photos,
	 * but not in the single-photo layout, before the width is divided into tiles.
	 */
	private int rlMargin;

	private LayoutInflater mInflater;
	/**
	 * Entries in display order; getView uses its position argument as a direct index into this
	 * list.
	 */
	private List<Stream> mAppList;
	private PackageManager pm;
	/**
	 * Universal Image Loader singleton; it fills ImageViews asynchronously, which is why every
	 * branch that shows a local drawable first cancels any pending load on that view.
	 */
	private ImageLoader imageLoader ;
	/**
	 * Disk- and memory-cached display options with the avatar drawable as placeholder, used only
	 * for sender portraits.
	 */
	private DisplayImageOptions options;
	/**
	 * Same caching as options but with the photo-picker background drawable as placeholder, used
	 * for every album photo in every layout.
	 */
	private DisplayImageOptions options_;

	/**
	 * Sets only the context; the entry list, inflater, image loader, margins and display options
	 * are created by the four-argument constructor.
	 */
	public PersionRecordListItem(Context context) {
		this.context = context;
	}

	/**
	 * Creates the empty entry list and computes the pixel margins, inflater and image options
	 * once, so a bind only has to measure the width. The PackageManager is stored as given.
	 */
	public PersionRecordListItem(Context c, PackageManager pm, String isMyPage, boolean isMy) {
		mAppList = new ArrayList<Stream>();
		context = c;
		this.pm = pm;
		this.isMyPage = isMyPage;
		// Supposing these convert to 9 px and 90 px, the width examples in getView below use
		// marginWidth 9 and rlMargin 90 with a measured width of 1080.
		marginWidth = ScreenUtil.dip2px(context, 3);
		rlMargin = ScreenUtil.dip2px(context, 30);
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Both option sets come from ImageOptions.getDiskAndMemCacheOptions and differ only in the
		// placeholder drawable shown while an image loads or when no image is available.
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar);
		options_ = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Appends without notifying observers; callers must call notifyDataSetChanged afterwards for
	 * the list to show the new entry.
	 */
	public void addItem(Stream stream) {
		mAppList.add(stream);
	}

	/**
	 * Empties the list in place without notifying observers. The null check lets it run on an
	 * adapter built with the one-argument constructor, whose list is null.
	 */
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public int getCount() {
		return mAppList.size();
	}

	/**
	 * Returns null when the list is empty; otherwise it indexes directly, so a position outside
	 * the list throws IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {

		return getCount() == 0 ? null : mAppList.get(position);
	}

	/**
	 * The id is the position itself, so ids move when entries before it are removed and are not
	 * stable across data changes.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Builds a UserServiceImpl on each call and checks whether the current user's account id
	 * equals the sender's. Both getView and albumsOnClick call it, so a single bind performs the
	 * lookup twice.
	 */
	private boolean getIsMy(Stream stream) {
		UserService userService = new UserServiceImpl(context);
		User user = userService.getCurrentUser();
		boolean is = false;
		if (user.getAccountid() == stream.getSender().getAccountid()) {
			is = true;
		}
		return is;
	}

	/**
	 * Binds one row: the header and ride figures first through toShowInfo, then the photo grid.
	 * Each album-count branch sets the visibility of all seven style layouts, because a recycled
	 * row may still show the layout chosen for a different entry.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Stream stream = mAppList.get(position);
		final ViewHolder holder;
		// Only a new row is inflated and scanned for child views; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			// Replaces the inflater made in the constructor with one obtained from the same
			// context.
			mInflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			// Inflating with a null parent means the XML root's layout_ attributes are not
			// applied, so the row gets the list's default layout parameters.
			convertView = mInflater.inflate(R.layout.ride_persion_list_item,
					null);
			initItemView(holder, convertView);
			// The tag must be set here because the recycled path casts getTag() straight to
			// ViewHolder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry skips all binding, so the row returns with whatever a recycled view last
		// showed.
		if (stream != null) {
			
			// Computed once per bind and shared by toShowInfo and the locked-map checks in each
			// album branch.
			boolean isMy = getIsMy(stream);
			
			// Runs before the album branches. It also wires the shared album click listener, so
			// photo taps work for whichever layout is chosen below.
			toShowInfo(position, stream, holder, isMy);
			
			stream.getAlbums();
			// A null album list leaves the album area's visibility untouched. An empty list hides
			// it. Sizes 1 through 9 each have their own branch.
			List<Album> albumsAll = stream.getAlbumsAll();
			if (albumsAll != null) {
				if (albumsAll.size() < 1) {
					holder.albumsRelativeLayout.setVisibility(View.GONE);
				} else {
					holder.albumsRelativeLayout.setVisibility(View.VISIBLE);
					// One photo: the single-photo layout is shown and the other six are hidden.
					if (albumsAll.size() == 1) {
						holder.styleLayout1.setVisibility(View.VISIBLE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						holder.styleLayout7.setVisibility(View.GONE);
						
						Album album1 = albumsAll.get(0);
						
						// The single photo spans the full measured width at half that height and
						// ignores rlMargin. For a width of 1080 the image is 1080 by 540.
						int imageViewWidth = MeasureUtils.getWidth(context);
						
						holder.styleFisrtImage1.setLayoutParams(new LinearLayout.LayoutParams(
								imageViewWidth, imageViewWidth/2));
						// A negative show-track value on someone else's entry replaces the first
						// photo with the locked-map drawable; the owner of the entry still sees
						// the real photo.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleFisrtImage1.setVisibility(View.VISIBLE);
							// cancelDisplayTask stops a load started for this recycled view by an
							// earlier bind. Without it, that load could finish later and overwrite
							// the locked-map drawable.
							imageLoader.cancelDisplayTask(holder.styleFisrtImage1);
							holder.styleFisrtImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							// Unlike the other branches, this one uses the preview URL and loads
							// it without a resize query. An empty URL or one ending in empty.jpg
							// hides the whole single-photo layout, not just the image.
							if (!album1.getPhotoPreUrl().isEmpty() && 
									!album1.getPhotoPreUrl().endsWith("empty.jpg")) {
								holder.styleLayout1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(album1.getPhotoPreUrl(),
										holder.styleFisrtImage1, options_);
							} else {
								holder.styleLayout1.setVisibility(View.GONE);
							}
						}
						
					} else if (albumsAll.size() == 2) {
						// Two photos side by side in the second style layout; the six other
						// layouts are hidden.
						holder.styleLayout2.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						holder.styleLayout7.setVisibility(View.GONE);
						
						// Width after one gap and rlMargin, halved with integer division. With
						// 1080, 9 and 90: (1080-9-90)/2 = 981/2 = 490, so the two tiles plus the
						// gap take 989 of the 990 available pixels.
						int imageViewWidth = (MeasureUtils.getWidth(context)-marginWidth-rlMargin)/2;
						
						holder.styleTwoImage1.setLayoutParams(new LinearLayout.LayoutParams(
								imageViewWidth, imageViewWidth));
						// Only the second tile gets a left margin, which places the gap between
						// the two tiles rather than at the row's edge.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageViewWidth, 
								imageViewWidth);
						layoutParams.leftMargin = marginWidth;
						holder.styleTwoImage2.setLayoutParams(layoutParams);
						
						Album album1 = albumsAll.get(0);
						Album album2 = albumsAll.get(1);
						
						// The lock rule applies only to the first tile; the second tile below
						// always shows its own photo when it has one.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleTwoImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleTwoImage1);
							holder.styleTwoImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							// An empty URL or one ending in empty.jpg counts as no photo and hides
							// just this tile, leaving its neighbour in place.
							if (!album1.getPhotoUrl().isEmpty()  &&
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								holder.styleTwoImage1.setVisibility(View.VISIBLE);
								String imgUrl = null;
								// Photos on the image host shown here get a resize query matching
								// the tile. For a 490 px tile, a photo path ending in a.jpg
								// becomes a.jpg?x-oss-process=image/resize,w_490,h_490/rotate,0.
								// Any other URL loads unchanged.
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								// Loads asynchronously into the tile, showing the photo-picker
								// placeholder from options_ until the image arrives.
								imageLoader.displayImage(imgUrl, holder.styleTwoImage1, 
										options_);
							} else {
								holder.styleTwoImage1.setVisibility(View.GONE);
							}
						}
						
						
						// Same empty and empty.jpg test as the first tile, with no lock check, so
						// a locked entry still shows its second photo.
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							holder.styleTwoImage2.setVisibility(View.VISIBLE);
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							imageLoader.displayImage(imgUrl, holder.styleTwoImage2, 
									options_);
						} else {
							holder.styleTwoImage2.setVisibility(View.GONE);
						}
						
						
					} else if (albumsAll.size() == 3) {
						// Three photos: two small tiles stacked in one column beside one large
						// tile, in the third style layout.
						holder.styleLayout3.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						holder.styleLayout7.setVisibility(View.GONE);
						
						// Here screenWidth is the measured width less one gap and rlMargin:
						// 1080-9-90 = 981 in the running example.
						int screenWidth = MeasureUtils.getWidth(context) - marginWidth-rlMargin;
						
						// Multiplication happens before division, so the small side is 981*1/3 =
						// 327 and the large side 981*2/3 = 654. Writing 1/3 first would give 0 in
						// integer arithmetic.
						int imageViewWidth = screenWidth * 1/3;
						int imageThreeWidth = screenWidth * 2 /3;
						
						// The two small tiles carry a right margin that makes the gap toward the
						// large tile, and the second one adds a top margin to separate it from the
						// first.
						LinearLayout.LayoutParams paramOne = new LinearLayout.LayoutParams(imageViewWidth, 
								imageViewWidth);
						paramOne.rightMargin = marginWidth;
						
						LinearLayout.LayoutParams paramTwo = new LinearLayout.LayoutParams(imageViewWidth, 
								imageViewWidth);
						paramTwo.rightMargin =marginWidth;
						paramTwo.topMargin=marginWidth;
						
						// The large tile is one gap taller than it is wide, 654 by 663. That
						// equals 327+9+327, the height of the two stacked small tiles, so both
						// columns end level.
						LinearLayout.LayoutParams paramthree = new LinearLayout.LayoutParams(imageThreeWidth, 
								imageThreeWidth+marginWidth);
						
						// Fresh parameter objects are set on every bind, so margins from another
						// entry never carry over on a recycled row.
						holder.styleThreeImage1.setLayoutParams(paramOne);
						holder.styleThreeImage2.setLayoutParams(paramTwo);
						holder.styleThreeImage3.setLayoutParams(paramthree);
						
						Album album1 = albumsAll.get(0);
						Album album2 = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						
						// Only the first small tile can show the locked-map drawable; the other
						// two follow the plain empty-URL rule.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleThreeImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleThreeImage1);
							holder.styleThreeImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								// The first two photos request the small size in their resize
								// query; the third below requests the large size.
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleThreeImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleThreeImage1, 
										options_);
							} else {
								holder.styleThreeImage1.setVisibility(View.GONE);
							}
						}
						
						// The second small tile also requests 327 by 327 in the running example.
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleThreeImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleThreeImage2, 
									options_);
						} else {
							holder.styleThreeImage2.setVisibility(View.GONE);
						}
						
						// The large tile hides on an empty URL just like the others, which leaves
						// the small column standing alone.
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							// The resize query uses the large side, e.g. w_654,h_654, although the
							// tile is laid out 9 px taller than that.
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageThreeWidth+",h_"+imageThreeWidth
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleThreeImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleThreeImage3, 
									options_);
						} else {
							holder.styleThreeImage3.setVisibility(View.GONE);
						}
						
					} else if (albumsAll.size() == 4) {
						// Four photos in a two-by-two grid in the fourth style layout.
						holder.styleLayout4.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						holder.styleLayout7.setVisibility(View.GONE);
						
						// Same tile side as the two-photo case: 490 in the running example.
						int imageViewWidth = (MeasureUtils.getWidth(context)-marginWidth-rlMargin)/2;
						
						holder.styleFourImage1.setLayoutParams(new LinearLayout.LayoutParams(
								imageViewWidth, imageViewWidth));
						// Tile 2 gets a left gap and tile 3 a top gap; tile 4 below gets both, so
						// it sits right of tile 3 and under tile 2.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageViewWidth, 
								imageViewWidth);
						layoutParams.leftMargin = marginWidth;
						holder.styleFourImage2.setLayoutParams(layoutParams);
						
						// Fresh parameter objects keep the margins of each tile independent and
						// stop them leaking between rows.
						LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(imageViewWidth, 
								imageViewWidth);
						layoutParams3.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(imageViewWidth, 
								imageViewWidth);
						layoutParams4.topMargin = marginWidth;
						layoutParams4.leftMargin = marginWidth;
						
						holder.styleFourImage3.setLayoutParams(layoutParams3);
						holder.styleFourImage4.setLayoutParams(layoutParams4);
						
						
						Album album1 = albumsAll.get(0);
						Album album2 = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						Album album4 = albumsAll.get(3);
						
						// As in every branch, only the first tile is replaced when the entry is
						// locked and not the viewer's.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleFourImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleFourImage1);
							holder.styleFourImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								// All four tiles request the same square size, 490 by 490 in the
								// running example.
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleFourImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleFourImage1, 
										options_);
							} else {
								holder.styleFourImage1.setVisibility(View.GONE);
							}
						}
						// Tiles 2 to 4 hide on an empty or empty.jpg URL regardless of the lock
						// state.
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleFourImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFourImage2, 
									options_);
						} else {
							holder.styleFourImage2.setVisibility(View.GONE);
						}
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleFourImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFourImage3, 
									options_);
						} else {
							holder.styleFourImage3.setVisibility(View.GONE);
						}
						if (!album4.getPhotoUrl().isEmpty() && 
								!album4.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album4.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album4.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageViewWidth+",h_"+imageViewWidth
										+"/rotate,0";
							} else {
								imgUrl = album4.getPhotoUrl();
							}
							holder.styleFourImage4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFourImage4, 
									options_);
						} else {
							holder.styleFourImage4.setVisibility(View.GONE);
						}
						
						
					} else if (albumsAll.size() == 5) {
						// Five photos: a top row of two large tiles and a bottom row of three
						// smaller ones, in the fifth style layout.
						holder.styleLayout5.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						holder.styleLayout7.setVisibility(View.GONE);
						
						
						// The top row splits around one gap, giving 490. The bottom row subtracts
						// two gaps before dividing by three: (1080-18-90)/3 = 972/3 = 324.
						int imageWidthOne = (MeasureUtils.getWidth(context)-marginWidth-rlMargin)/2;
						int imageWidthTwo = (MeasureUtils.getWidth(context)-marginWidth*2-rlMargin) /3;
						
						// Parameter numbering runs one behind the images: layoutParam1 belongs to
						// image 2 and gives it the left gap in the top row.
						LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(imageWidthOne,imageWidthOne);
						layoutParam1.leftMargin = marginWidth;
						
						// layoutParam2 is for image 3, which starts the bottom row and so needs
						// only a top gap.
						LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(imageWidthTwo,imageWidthTwo);
						layoutParam2.topMargin = marginWidth;
						
						// Images 4 and 5 need both a top gap and a left gap, to sit under the top
						// row and beside their left neighbour.
						LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(imageWidthTwo,imageWidthTwo);
						layoutParam3.topMargin = marginWidth;
						layoutParam3.leftMargin = marginWidth;
						
						LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(imageWidthTwo,imageWidthTwo);
						layoutParam4.topMargin = marginWidth;
						layoutParam4.leftMargin = marginWidth;
						
						// The first tile needs no margin because it starts the top row at the
						// layout's edge.
						holder.styleFiveImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidthOne,imageWidthOne));
						holder.styleFiveImage2.setLayoutParams(layoutParam1);
						holder.styleFiveImage3.setLayoutParams(layoutParam2);
						holder.styleFiveImage4.setLayoutParams(layoutParam3);
						holder.styleFiveImage5.setLayoutParams(layoutParam4);
						
						Album album1 = albumsAll.get(0);
						Album album2  = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						Album album4 = albumsAll.get(3);
						Album album5 = albumsAll.get(4);
						
						// The lock check still touches only the first large tile.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleFiveImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleFiveImage1);
							holder.styleFiveImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								// The first two photos request the large size, e.g. w_490,h_490.
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidthOne+",h_"+imageWidthOne
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleFiveImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleFiveImage1, 
										options_);
							} else {
								holder.styleFiveImage1.setVisibility(View.GONE);
							}
						}
						
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidthOne+",h_"+imageWidthOne
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleFiveImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFiveImage2, 
									options_);
						} else {
							holder.styleFiveImage2.setVisibility(View.GONE);
						}
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							// From the third photo on, the resize query uses the smaller
							// bottom-row size, e.g. w_324,h_324.
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidthTwo+",h_"+imageWidthTwo
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleFiveImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFiveImage3, 
									options_);
						} else {
							holder.styleFiveImage3.setVisibility(View.GONE);
						}
						if (!album4.getPhotoUrl().isEmpty() && 
								!album4.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album4.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album4.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidthTwo+",h_"+imageWidthTwo
										+"/rotate,0";
							} else {
								imgUrl = album4.getPhotoUrl();
							}
							holder.styleFiveImage4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFiveImage4, 
									options_);
						} else {
							holder.styleFiveImage4.setVisibility(View.GONE);
						}
						
						// The fifth photo is the last bottom-row tile and hides on its own when
						// its URL is empty.
						if (!album5.getPhotoUrl().isEmpty() && 
								!album5.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album5.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album5.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidthTwo+",h_"+imageWidthTwo
										+"/rotate,0";
							} else {
								imgUrl = album5.getPhotoUrl();
							}
							holder.styleFiveImage5.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleFiveImage5, 
									options_);
						} else {
							holder.styleFiveImage5.setVisibility(View.GONE);
						}
						
						
						
					} else if (albumsAll.size() == 6) {
						// Six photos in a three-by-two grid of equal tiles, in the sixth style
						// layout.
						holder.styleLayout6.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout7.setVisibility(View.GONE);
						
						// Three columns with two gaps: (1080-18-90)/3 = 324 in the running
						// example.
						int imageWidth = (MeasureUtils.getWidth(context) - 2*marginWidth-rlMargin) /3;
						
						// Tiles 2 and 3 take a left gap, tile 4 starts the second row with only a
						// top gap, and tiles 5 and 6 take both.
						LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam2.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam3.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam4.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam5.leftMargin = marginWidth;
						layoutParam5.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam6 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam6.leftMargin = marginWidth;
						layoutParam6.topMargin = marginWidth;
						
						// The first tile gets plain parameters because it sits in the top-left
						// corner.
						holder.styleSixImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
						holder.styleSixImage2.setLayoutParams(layoutParam2);
						holder.styleSixImage3.setLayoutParams(layoutParam3);
						holder.styleSixImage4.setLayoutParams(layoutParam4);
						holder.styleSixImage5.setLayoutParams(layoutParam5);
						holder.styleSixImage6.setLayoutParams(layoutParam6);
						
						Album album1 = albumsAll.get(0);
						Album album2  = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						Album album4 = albumsAll.get(3);
						Album album5 = albumsAll.get(4);
						Album album6 = albumsAll.get(5);
						
						// Locked entries show the locked-map drawable only in the first cell; the
						// other five follow the URL rule.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleSixImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleSixImage1);
							holder.styleSixImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							// A cell with no usable URL is set to GONE, which in a LinearLayout
							// row pulls its right-hand neighbours left.
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleSixImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleSixImage1, 
										options_);
							} else {
								holder.styleSixImage1.setVisibility(View.GONE);
							}
						}
						
						// Every cell requests the same 324 by 324 resize in the running example.
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleSixImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSixImage2, 
									options_);
						} else {
							holder.styleSixImage2.setVisibility(View.GONE);
						}
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleSixImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSixImage3, 
									options_);
						} else {
							holder.styleSixImage3.setVisibility(View.GONE);
						}
						if (!album4.getPhotoUrl().isEmpty() && 
								!album4.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album4.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album4.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album4.getPhotoUrl();
							}
							holder.styleSixImage4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSixImage4, 
									options_);
						} else {
							holder.styleSixImage4.setVisibility(View.GONE);
						}
						
						if (!album5.getPhotoUrl().isEmpty() && 
								!album5.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album5.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album5.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album5.getPhotoUrl();
							}
							holder.styleSixImage5.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSixImage5, 
									options_);
						} else {
							holder.styleSixImage5.setVisibility(View.GONE);
						}
						if (!album6.getPhotoUrl().isEmpty() && 
								!album6.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album6.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album6.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album6.getPhotoUrl();
							}
							
							holder.styleSixImage6.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSixImage6, 
									options_);
						} else {
							holder.styleSixImage6.setVisibility(View.GONE);
						}
						
						
						
					} else if (albumsAll.size() == 7) {
						// Seven photos use the nine-cell grid of the seventh style layout, which
						// the eight- and nine-photo branches share.
						holder.styleLayout7.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						
						// Cells 8 and 9 are INVISIBLE rather than GONE, so they keep their space
						// in the third row. Setting them here also clears any photos left from a
						// recycled eight- or nine-photo row.
						holder.styleSevenImage8.setVisibility(View.INVISIBLE);
						holder.styleSevenImage9.setVisibility(View.INVISIBLE);
						
						// Same three-column tile size as the six-photo grid, 324 in the running
						// example.
						int imageWidth = (MeasureUtils.getWidth(context) - marginWidth*2-rlMargin) /3;
						
						LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam2.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam3.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam4.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam5.leftMargin = marginWidth;
						layoutParam5.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam6 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam6.leftMargin = marginWidth;
						layoutParam6.topMargin = marginWidth;
						// Cell 7 starts the third row, so it takes only a top gap.
						LinearLayout.LayoutParams layoutParam7 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam7.topMargin = marginWidth;
						
						// Cells 8 and 9 keep whatever parameters they had before, because they are
						// not shown with a photo in this branch.
						holder.styleSevenImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
						holder.styleSevenImage2.setLayoutParams(layoutParam2);
						holder.styleSevenImage3.setLayoutParams(layoutParam3);
						holder.styleSevenImage4.setLayoutParams(layoutParam4);
						holder.styleSevenImage5.setLayoutParams(layoutParam5);
						holder.styleSevenImage6.setLayoutParams(layoutParam6);
						holder.styleSevenImage7.setLayoutParams(layoutParam7);
						
						Album album1 = albumsAll.get(0);
						Album album2  = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						Album album4 = albumsAll.get(3);
						Album album5 = albumsAll.get(4);
						Album album6 = albumsAll.get(5);
						Album album7 = albumsAll.get(6);
						
						// The lock check replaces only cell 1 of the grid.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleSevenImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleSevenImage1);
							holder.styleSevenImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							// Cell 1 is hidden on an empty URL only when the entry is not locked
							// for this viewer.
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleSevenImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleSevenImage1, 
										options_);
							} else {
								holder.styleSevenImage1.setVisibility(View.GONE);
							}
						}
						
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleSevenImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage2, 
									options_);
						} else {
							holder.styleSevenImage2.setVisibility(View.GONE);
						}
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleSevenImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage3, 
									options_);
						} else {
							holder.styleSevenImage3.setVisibility(View.GONE);
						}
						if (!album4.getPhotoUrl().isEmpty() && 
								!album4.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album4.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album4.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album4.getPhotoUrl();
							}
							holder.styleSevenImage4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage4, 
									options_);
						} else {
							holder.styleSevenImage4.setVisibility(View.GONE);
						}
						
						if (!album5.getPhotoUrl().isEmpty() && 
								!album5.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album5.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album5.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album5.getPhotoUrl();
							}
							holder.styleSevenImage5.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage5, 
									options_);
						} else {
							holder.styleSevenImage5.setVisibility(View.GONE);
						}
						if (!album6.getPhotoUrl().isEmpty() && 
								!album6.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album6.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album6.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album6.getPhotoUrl();
							}
							
							holder.styleSevenImage6.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage6, 
									options_);
						} else {
							holder.styleSevenImage6.setVisibility(View.GONE);
						}
						
						// The seventh photo fills cell 7, the first cell of the third row.
						if (!album7.getPhotoUrl().isEmpty() && 
								!album7.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album7.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album7.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album7.getPhotoUrl();
							}
							
							holder.styleSevenImage7.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage7, 
									options_);
						} else {
							holder.styleSevenImage7.setVisibility(View.GONE);
						}
						
					} else if (albumsAll.size() == 8) {
						// Eight photos: same grid, with cell 8 shown and cell 9 INVISIBLE so the
						// third row keeps its three-column spacing.
						holder.styleLayout7.setVisibility(View.VISIBLE);
						holder.styleSevenImage8.setVisibility(View.VISIBLE);
						holder.styleSevenImage9.setVisibility(View.INVISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						
						// Same 324 px cell size as the six- and seven-photo grids.
						int imageWidth = (MeasureUtils.getWidth(context) - marginWidth*2-rlMargin) /3;
						
						LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam2.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam3.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam4.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam5.leftMargin = marginWidth;
						layoutParam5.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam6 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam6.leftMargin = marginWidth;
						layoutParam6.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam7 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam7.topMargin = marginWidth;
						// Cell 8 takes a top gap and a left gap, so it sits beside cell 7 in the
						// third row.
						LinearLayout.LayoutParams layoutParam8 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam8.topMargin = marginWidth;
						layoutParam8.leftMargin = marginWidth;
						
						Album album1 = albumsAll.get(0);
						Album album2  = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						Album album4 = albumsAll.get(3);
						Album album5 = albumsAll.get(4);
						Album album6 = albumsAll.get(5);
						Album album7 = albumsAll.get(6);
						Album album8 = albumsAll.get(7);
						
						// Parameters are set on all eight shown cells on each bind, so cell 8 is
						// correct even when the row was last bound with seven photos.
						holder.styleSevenImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
						holder.styleSevenImage2.setLayoutParams(layoutParam2);
						holder.styleSevenImage3.setLayoutParams(layoutParam3);
						holder.styleSevenImage4.setLayoutParams(layoutParam4);
						holder.styleSevenImage5.setLayoutParams(layoutParam5);
						holder.styleSevenImage6.setLayoutParams(layoutParam6);
						holder.styleSevenImage7.setLayoutParams(layoutParam7);
						holder.styleSevenImage8.setLayoutParams(layoutParam8);
						
						// As in the other grids, only cell 1 shows the locked-map drawable.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleSevenImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleSevenImage1);
							holder.styleSevenImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleSevenImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleSevenImage1, 
										options_);
							} else {
								holder.styleSevenImage1.setVisibility(View.GONE);
							}
						}
						
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleSevenImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage2, 
									options_);
						} else {
							holder.styleSevenImage2.setVisibility(View.GONE);
						}
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleSevenImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage3, 
									options_);
						} else {
							holder.styleSevenImage3.setVisibility(View.GONE);
						}
						if (!album4.getPhotoUrl().isEmpty() && 
								!album4.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album4.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album4.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album4.getPhotoUrl();
							}
							holder.styleSevenImage4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage4, 
									options_);
						} else {
							holder.styleSevenImage4.setVisibility(View.GONE);
						}
						
						if (!album5.getPhotoUrl().isEmpty() && 
								!album5.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album5.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album5.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album5.getPhotoUrl();
							}
							holder.styleSevenImage5.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage5, 
									options_);
						} else {
							holder.styleSevenImage5.setVisibility(View.GONE);
						}
						if (!album6.getPhotoUrl().isEmpty() && 
								!album6.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album6.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album6.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album6.getPhotoUrl();
							}
							
							holder.styleSevenImage6.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage6, 
									options_);
						} else {
							holder.styleSevenImage6.setVisibility(View.GONE);
						}
						
						if (!album7.getPhotoUrl().isEmpty() && 
								!album7.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album7.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album7.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album7.getPhotoUrl();
							}
							
							holder.styleSevenImage7.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage7, 
									options_);
						} else {
							holder.styleSevenImage7.setVisibility(View.GONE);
						}
						
						// An unusable eighth URL sets cell 8 to GONE rather than INVISIBLE, which
						// moves the invisible cell 9 left in that row.
						if (!album8.getPhotoUrl().isEmpty() && 
								!album8.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album8.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album8.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album8.getPhotoUrl();
							}
							holder.styleSevenImage8.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage8, 
									options_);
						} else {
							holder.styleSevenImage8.setVisibility(View.GONE);
						}
						
					} else if (albumsAll.size() == 9) {
						// Nine photos: all nine cells of the seventh style layout are visible.
						holder.styleLayout7.setVisibility(View.VISIBLE);
						holder.styleSevenImage8.setVisibility(View.VISIBLE);
						holder.styleSevenImage9.setVisibility(View.VISIBLE);
						holder.styleLayout1.setVisibility(View.GONE);
						holder.styleLayout2.setVisibility(View.GONE);
						holder.styleLayout3.setVisibility(View.GONE);
						holder.styleLayout4.setVisibility(View.GONE);
						holder.styleLayout5.setVisibility(View.GONE);
						holder.styleLayout6.setVisibility(View.GONE);
						
						
						
						// Same 324 px cell size; three cells plus two gaps make 990, the width
						// left after rlMargin in the running example.
						int imageWidth = (MeasureUtils.getWidth(context) - marginWidth*2-rlMargin) /3;
						
						LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam2.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam3.leftMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam4.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam5.leftMargin = marginWidth;
						layoutParam5.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam6 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam6.leftMargin = marginWidth;
						layoutParam6.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam7 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam7.topMargin = marginWidth;
						LinearLayout.LayoutParams layoutParam8 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam8.topMargin = marginWidth;
						layoutParam8.leftMargin = marginWidth;
						// Cell 9 takes a top gap and a left gap, closing the third row.
						LinearLayout.LayoutParams layoutParam9 = new LinearLayout.LayoutParams(imageWidth,imageWidth);
						layoutParam9.topMargin = marginWidth;
						layoutParam9.leftMargin = marginWidth;
				
						Album album1 = albumsAll.get(0);
						Album album2  = albumsAll.get(1);
						Album album3 = albumsAll.get(2);
						Album album4 = albumsAll.get(3);
						Album album5 = albumsAll.get(4);
						Album album6 = albumsAll.get(5);
						Album album7 = albumsAll.get(6);
						Album album8 = albumsAll.get(7);
						Album album9 = albumsAll.get(8);
						
						// Cell 1 gets plain parameters, with no margins, in the top-left corner.
						holder.styleSevenImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageWidth));
						holder.styleSevenImage2.setLayoutParams(layoutParam2);
						holder.styleSevenImage3.setLayoutParams(layoutParam3);
						holder.styleSevenImage4.setLayoutParams(layoutParam4);
						holder.styleSevenImage5.setLayoutParams(layoutParam5);
						holder.styleSevenImage6.setLayoutParams(layoutParam6);
						holder.styleSevenImage7.setLayoutParams(layoutParam7);
						holder.styleSevenImage8.setLayoutParams(layoutParam8);
						holder.styleSevenImage9.setLayoutParams(layoutParam9);
						
						// The lock rule matches the other branches and affects only cell 1.
						if (stream.getIsShowTrack() < 0 && !isMy) {
							holder.styleSevenImage1.setVisibility(View.VISIBLE);
							imageLoader.cancelDisplayTask(holder.styleSevenImage1);
							holder.styleSevenImage1.setImageResource(R.drawable.map_forbidden);
						} else {
							if (!album1.getPhotoUrl().isEmpty() && 
									!album1.getPhotoUrl().endsWith("empty.jpg")) {
								String imgUrl = null;
								if (album1.getPhotoUrl().contains("http://img.cdn-host.example/")) {
									imgUrl = album1.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
											+"/rotate,0";
								} else {
									imgUrl = album1.getPhotoUrl();
								}
								holder.styleSevenImage1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(imgUrl, holder.styleSevenImage1, 
										options_);
							} else {
								holder.styleSevenImage1.setVisibility(View.GONE);
							}
						}
						
						if (!album2.getPhotoUrl().isEmpty() && 
								!album2.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album2.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album2.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album2.getPhotoUrl();
							}
							holder.styleSevenImage2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage2, 
									options_);
						} else {
							holder.styleSevenImage2.setVisibility(View.GONE);
						}
						if (!album3.getPhotoUrl().isEmpty() && 
								!album3.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album3.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album3.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album3.getPhotoUrl();
							}
							holder.styleSevenImage3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage3, 
									options_);
						} else {
							holder.styleSevenImage3.setVisibility(View.GONE);
						}
						if (!album4.getPhotoUrl().isEmpty() && 
								!album4.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album4.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album4.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album4.getPhotoUrl();
							}
							holder.styleSevenImage4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage4, 
									options_);
						} else {
							holder.styleSevenImage4.setVisibility(View.GONE);
						}
						
						if (!album5.getPhotoUrl().isEmpty() && 
								!album5.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album5.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album5.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album5.getPhotoUrl();
							}
							holder.styleSevenImage5.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage5, 
									options_);
						} else {
							holder.styleSevenImage5.setVisibility(View.GONE);
						}
						if (!album6.getPhotoUrl().isEmpty() && 
								!album6.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album6.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album6.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album6.getPhotoUrl();
							}
							
							holder.styleSevenImage6.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage6, 
									options_);
						} else {
							holder.styleSevenImage6.setVisibility(View.GONE);
						}
						
						if (!album7.getPhotoUrl().isEmpty() && 
								!album7.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album7.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album7.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album7.getPhotoUrl();
							}
							
							holder.styleSevenImage7.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage7, 
									options_);
						} else {
							holder.styleSevenImage7.setVisibility(View.GONE);
						}
						if (!album8.getPhotoUrl().isEmpty() && 
								!album8.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album8.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album8.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album8.getPhotoUrl();
							}
							holder.styleSevenImage8.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage8, 
									options_);
						} else {
							holder.styleSevenImage8.setVisibility(View.GONE);
						}
						// The ninth photo fills the last cell and, like cells 2 to 8, is checked
						// only for an empty or empty.jpg URL.
						if (!album9.getPhotoUrl().isEmpty() && 
								!album9.getPhotoUrl().endsWith("empty.jpg")) {
							String imgUrl = null;
							if (album9.getPhotoUrl().contains("http://img.cdn-host.example/")) {
								imgUrl = album9.getPhotoUrl()+"?x-oss-process=image/resize,w_"+imageWidth+",h_"+imageWidth
										+"/rotate,0";
							} else {
								imgUrl = album9.getPhotoUrl();
							}
							holder.styleSevenImage9.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl, holder.styleSevenImage9, 
									options_);
						} else {
							holder.styleSevenImage9.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		
		// The same view is returned whether it was inflated or recycled, now carrying the bound
		// entry.
		return convertView;
	}
	
	/**
	 * Fills the sender header, time, route, text, ride figures, source label and add-photo button
	 * for one entry and attaches their click handlers. albumsOnClick runs at the end, after the
	 * null check, so it is reached even for a null entry.
	 */
	private void toShowInfo(final int pos, final Stream stream, ViewHolder holder,
			boolean isMy) {
		if (stream != null) {

			// The header is filled only when the entry has a sender. Otherwise the recycled row
			// keeps its previous name, portrait and icons.
			final User user = stream.getSender();
			if (user != null) {
				final String nickname = user.getNickname();
				holder.userName.setText(nickname);
				// The portrait loads asynchronously with the avatar drawable as placeholder.
				imageLoader.displayImage(user.getPortrait(),
						holder.headImage, options);
				// A gender of "0" picks the male icon; every other value, including an empty
				// string, picks the female icon.
				if (user.getGender().equals("0")) {
					holder.genderView
							.setImageResource(R.drawable.male_icon_dark);
				} else {
					holder.genderView
							.setImageResource(R.drawable.female_icon_dark);
				}
				// LevelUtils maps the numeric level to the small level icon on this view.
				LevelUtils.setLevelSmallIcon(user.getLevel(), holder.levelImageView);
				// The official badge shows only for one fixed tag string and is hidden for any
				// other tag.
				if (user.getTag().equals("黑鸟官方")) {
					holder.oficalImageView.setVisibility(View.VISIBLE);
				} else {
					holder.oficalImageView.setVisibility(View.GONE);
				}
			}
			String time = stream.getTime();
			// The raw time string is formatted by TimeUtil.parseTime before display.
			holder.time.setText(TimeUtil.parseTime(time));
			final Route route = stream.getRoute();
			if (route != null) {
				String routeName = route.getRouteName();
				// Appending "" turns a null route name into the text "null" instead of passing
				// null to setText.
				holder.point.setText(routeName + "");
				holder.pointBackground.setVisibility(View.VISIBLE);
			} else {
				holder.pointBackground.setVisibility(View.GONE);
			}
			// Null or empty text hides the content view so it takes no space in the row.
			if (stream.getContent() == null || "".equals(stream.getContent())) {
				holder.content.setVisibility(View.GONE);
			} else {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(stream.getContent());
			}
			RecordSimple rs = stream.getRecord();
			if (rs != null) {
				// A record id of 0 is treated as no ride record and hides the figures block, just
				// as a null record does below.
				if (rs.getRecordId() == 0) {
					holder.recordInfoLayout.setVisibility(View.GONE);
				} else {
					holder.recordInfoLayout.setVisibility(View.VISIBLE);
					int avgSpeed = rs.getAvgSpeed();
					int distance = rs.getDistance();
					int duration = rs.getDuration();
					int score = rs.getScore();
					// Average speed and distance are divided by 1000.0 and rounded to two places
					// by PublicUtils.doubleRound; a distance of 12345 gives 12.345 before
					// rounding.
					holder.avgSpeed.setText(""
							+ PublicUtils.doubleRound(avgSpeed / 1000.0, 2));
					holder.distance.setText(""
							+ PublicUtils.doubleRound(distance / 1000.0, 2));
					// Duration is handed to PublicUtils.secondToString2 for formatting, and score
					// is shown as plain digits.
					holder.totalTime.setText(PublicUtils
							.secondToString2(duration));
					holder.score.setText(score + "");
				}
			} else {
				holder.recordInfoLayout.setVisibility(View.GONE);
			}
			// Tapping the kudos icon only shows a short fixed toast.
			holder.kudosImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(v.getContext(), "赞一个", Toast.LENGTH_SHORT)
							.show();
				}
			});
			int commentsize = stream.getCommentSize();
			// The comment count is converted to text by appending "", so 0 shows as "0".
			holder.commentText.setText(commentsize + "");
			holder.commentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// Tapping the route area opens RouteDetailActivity with the route id passed as a long
			// extra under "RouteId". The area is hidden above when the route is null.
			holder.pointBackground.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("RouteId", (long)route.getRouteId());
					intent.setClass(v.getContext(), RouteDetailActivity.class);
					v.getContext().startActivity(intent);
				}
			});
			
			// Tapping the portrait opens PersonInfoActivity with the sender's id, age as text,
			// nickname, portrait and gender. "from" is put as null, and nothing happens when there
			// is no sender.
			holder.headImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (user != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putLong("friendId", user.getAccountid());
						bundle.putString("age", user.getAge()+"");
						bundle.putString("nickname", user.getNickname());
						bundle.putString("portrait", user.getPortrait());
						bundle.putString("gender", user.getGender());
						bundle.putString("from", null);
						intent.putExtras(bundle);
						intent.setClass(v.getContext(), PersonInfoActivity.class);
						v.getContext().startActivity(intent);
					}
				}
			});
			// "android" and both casings of "iphone" map to the app label and icon, both casings
			// of "bb10" to the BB10 label and icon. A null or other value leaves both views
			// unchanged.
			String clientType = stream.getClientType();
			if (clientType != null) {
				if (clientType.equals("android") || clientType.equals("IPHONE") || clientType.equals("iphone")) {
					holder.sourceView.setText(context.getString(R.string.source_from_app));
					holder.iconView.setImageResource(R.drawable.icon_source_app);
				} else if (clientType.equals("bb10") || clientType.equals("BB10")){
					holder.sourceView.setText(context.getString(R.string.source_from_bb10));
					holder.iconView.setImageResource(R.drawable.icon_source_bb10);
				}
			}
			
			// The add-photo button shows only on the viewer's own stream, with fewer than two
			// albums and a ride record whose ID is not 0. A null album list counts as no albums.
			if (isMy && (stream.getAlbumsAll() == null || stream.getAlbumsAll().size() < 2)) {
				if (rs == null || rs.getRecordId() == 0) {
					holder.addAlbums.setVisibility(View.GONE);
				} else {
					holder.addAlbums.setVisibility(View.VISIBLE);
				}
				
			} else {
				holder.addAlbums.setVisibility(View.GONE);
			}
			
			// Attached on every bind, visible or not, so pos and stream always refer to the entry
			// the row currently shows.
			holder.addAlbums.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Before launching, the row position and the stream id (as text) are stored in
					// static fields of other classes, and ShareUtils.saveRecordTemp is called with
					// 2.
					PersionRecordActivity.position = pos;
					ShareUtils.saveRecordTemp(context, 2);
					Intent intent = new Intent(context, PhotoPickerPickOrTakeImageActivity.class);
					// The "listRecord" extra set to true is passed to the photo picker along with
					// the launch.
					intent.putExtra("listRecord", true);
					PublishCircleActivity.STREAMID = "" + stream.getStreamId();
					// The context is cast to the activity whose simple name matches isMyPage and
					// started for result with request code 1999. A context of another class throws
					// ClassCastException, and a name matching none of the four starts nothing.
					if ("PersionRecordActivity".equals(isMyPage)) {
						((PersionRecordActivity)context).startActivityForResult(intent, 1999);
					} else if ("FriendRecordActivity".equals(isMyPage)) {
						((FriendRecordActivity)context).startActivityForResult(intent, 1999);
					} else if ("RouteRecordActivity".equals(isMyPage)) {
						((RouteRecordActivity)context).startActivityForResult(intent, 1999);
					} else if ("TeamInfoActivity".equals(isMyPage)) {
						((TeamInfoActivity)context).startActivityForResult(intent, 1999);
					}
					
				}
				
			});
		}
		
		// Called outside the null check, so it also runs when stream is null.
		albumsOnClick(pos, holder, stream);
	}
	
	/**
	 * Looks up every child view once for a newly inflated row. Each cast must match the widget
	 * type in ride_persion_list_item, or a ClassCastException is thrown when the row is first
	 * built.
	 */
	private void initItemView(ViewHolder holder, View convertView) {
		holder.headImage = (ImageView) convertView.findViewById(R.id.persion_record_item_head);
		holder.time = (TextView) convertView.findViewById(R.id.persion_record_item_time);
		holder.userName = (TextView) convertView.findViewById(R.id.persion_record_item_name);
		holder.genderView = (ImageView) convertView.findViewById(R.id.persion_record_item_gender);
		holder.point= (TextView) convertView.findViewById(R.id.persion_record_item_location_title);
		holder.pointBackground = (RelativeLayout) convertView.findViewById(R.id.persion_record_item_location);
		holder.routeIcon = (ImageView) convertView.findViewById(R.id.persion_record_item_location_pic);
		holder.distance =  (TextView) convertView.findViewById(R.id.persion_record_item_distance_value);
		holder.totalTime =  (TextView) convertView.findViewById(R.id.persion_record_item_time_value);
		holder.avgSpeed =  (TextView) convertView.findViewById(R.id.persion_record_item_avgspeed_value);
		holder.score =  (TextView) convertView.findViewById(R.id.persion_record_item_score_value);
		holder.content = (TextView) convertView.findViewById(R.id.ride_person_record_content);
		holder.kudosImage = (ImageView) convertView.findViewById(R.id.persion_record_item_opera_zan);
		holder.commentView = (ImageView) convertView.findViewById(R.id.persion_record_item_comment_icon);
		holder.commentText = (TextView) convertView.findViewById(R.id.persion_record_item_comment_times);
		holder.levelImageView = (ImageView) convertView.findViewById(R.id.persion_record_item_level);
		holder.oficalImageView = (ImageView) convertView.findViewById(R.id.persion_record_item_offical);
		holder.sourceView = (TextView) convertView.findViewById(R.id.person_record_item_source_text_view);
		holder.iconView = (ImageView) convertView.findViewById(R.id.person_record_item_source_imageview);
		
		holder.addAlbums = (ImageView) convertView.findViewById(R.id.person_record_albums_add_image);
		
		// The single-photo container is a RelativeLayout, while the containers for two to nine
		// photos are LinearLayouts.
		holder.styleLayout1 = (RelativeLayout) convertView.findViewById(R.id.person_record_albums_style1_layout);
		holder.styleLayout2 = (LinearLayout) convertView.findViewById(R.id.person_record_albums_style2_layout);
		holder.styleLayout3 = (LinearLayout) convertView.findViewById(R.id.person_record_albums_style3_layout);
		holder.styleLayout4 = (LinearLayout) convertView.findViewById(R.id.person_record_albums_style4_layout);
		holder.styleLayout5 = (LinearLayout) convertView.findViewById(R.id.person_record_albums_style5_layout);
		holder.styleLayout6 = (LinearLayout) convertView.findViewById(R.id.person_record_albums_style6_layout);
		holder.styleLayout7 = (LinearLayout) convertView.findViewById(R.id.person_record_albums_style7_layout);
		
		// The seven style layouts hold 30 image views in all; the nine in the seventh layout serve
		// the seven-, eight- and nine-photo branches.
		holder.styleFisrtImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style1_image1);
		holder.styleTwoImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style2_image1);
		holder.styleTwoImage2 = (ImageView) convertView.findViewById(R.id.person_record_albums_style2_image2);
		holder.styleThreeImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style3_image1);
		holder.styleThreeImage2 = (ImageView) convertView.findViewById(R.id.person_record_albums_style3_image2);
		holder.styleThreeImage3 = (ImageView) convertView.findViewById(R.id.person_record_albums_style3_image3);
		holder.styleFourImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style4_image1);
		holder.styleFourImage2 = (ImageView) convertView.findViewById(R.id.person_record_albums_style4_image2);
		holder.styleFourImage3 = (ImageView) convertView.findViewById(R.id.person_record_albums_style4_image3);
		holder.styleFourImage4 = (ImageView) convertView.findViewById(R.id.person_record_albums_style4_image4);
		holder.styleFiveImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style5_image1);
		holder.styleFiveImage2 = (ImageView) convertView.findViewById(R.id.person_record_albums_style5_image2);
		holder.styleFiveImage3 = (ImageView) convertView.findViewById(R.id.person_record_albums_style5_image3);
		holder.styleFiveImage4 = (ImageView) convertView.findViewById(R.id.person_record_albums_style5_image4);
		holder.styleFiveImage5 = (ImageView) convertView.findViewById(R.id.person_record_albums_style5_image5);
		holder.styleSixImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style6_image1);
		holder.styleSixImage2 = (ImageView) convertView.findViewById(R.id.person_record_albums_style6_image2);
		holder.styleSixImage3 = (ImageView) convertView.findViewById(R.id.person_record_albums_style6_image3);
		holder.styleSixImage4 = (ImageView) convertView.findViewById(R.id.person_record_albums_style6_image4);
		holder.styleSixImage5 = (ImageView) convertView.findViewById(R.id.person_record_albums_style6_image5);
		holder.styleSixImage6 = (ImageView) convertView.findViewById(R.id.person_record_albums_style6_image6);
		holder.styleSevenImage1 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image1);
		holder.styleSevenImage2 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image2);
		holder.styleSevenImage3 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image3);
		holder.styleSevenImage4 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image4);
		holder.styleSevenImage5 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image5);
		holder.styleSevenImage6 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image6);
		holder.styleSevenImage7 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image7);
		holder.styleSevenImage8 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image8);
		holder.styleSevenImage9 = (ImageView) convertView.findViewById(R.id.person_record_albums_style7_image9);
		// albumsRelativeLayout wraps the whole photo area that getView hides for an entry with no
		// albums, and recordInfoLayout is the ride-figures block toShowInfo toggles.
		holder.albumsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.persion_record_item_albumn);
		holder.recordInfoLayout = (RelativeLayout) convertView.findViewById(R.id.persion_record_item_info);
		// itemLayout is the row's outer layout and receives the same click listener as the photos.
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ride_record_person_item);
		
	}
	
	/**
	 * Builds one AlbumsOnClickListener for this position and stream, with isMyPage, the ownership
	 * flag and false. It is shared by all 30 photo views and the row layout, so tapping any photo
	 * or the row goes to the same handler.
	 */
	private void albumsOnClick(int pos, ViewHolder holder, Stream stream) {
		AlbumsOnClickListener onClickListener = new AlbumsOnClickListener(pos, stream, context, isMyPage, getIsMy(stream), false);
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
		holder.itemLayout.setOnClickListener(onClickListener);
	}
	
	/**
	 * Removes by index and then notifies observers, so the list redraws at once. An index outside
	 * the list throws IndexOutOfBoundsException from List.remove.
	 */
	public void remove(int position){
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Finds a drawable resource id by its field name in R.drawable through reflection. Any
	 * failure, such as a missing name, is swallowed and 0 is returned. getInt ignores its argument
	 * here because the field is read as a static field.
	 */
	public  int getRes(String name) {
		int r_id = 0;
		Class c = R.drawable.class;
		try {
			Field field = c.getField(name);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

	/**
	 * Stores the flag read back by isShowPoint; nothing in getView depends on it.
	 */
	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public boolean isShowPoint() {
		return showPoint;
	}
}
