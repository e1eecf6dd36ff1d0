/*
 * Handles taps on the image grid, comment area and whole row of one feed item, and opens the
 * matching screen. onClick maps the tapped view id to a grid size from 1 to 9 images and a tile
 * index, then branches on whether the stream's record id is 0. With no record, the photo viewer
 * opens on the full album list at the tapped tile. With a record, the first tile opens the detail
 * screen, and every other tile opens the viewer on the albums minus the first. Launches go through
 * string matching of isMyPage to cast context to the host activity. When isJournal is set, viewer
 * and detail taps return the stream as a result instead.
 */
package com.mibelix.ibike.module.stream.record.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.more.SubStreamActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.EventRecordActivity;
import com.mibelix.ibike.module.stream.record.FriendRecordActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.RouteRecordActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumsOnClickListener implements View.OnClickListener {

	/**
	 * Must be an instance of the activity that isMyPage names, because every launch casts it to
	 * that class; in journal mode it must be a PersonRecordActivity.
	 */
	private Context context;
	private Stream stream;
	/**
	 * Compared against six activity simple names; any other value, including null, means no screen
	 * is started, because none of the if/else chains match.
	 */
	private String isMyPage;
	/**
	 * Passed through to the photo viewer as the "isSelf" extra and not read anywhere else.
	 */
	private boolean isSelf;
	/**
	 * The feed item's position, written to a static field on PersonRecordActivity just before the
	 * photo viewer opens.
	 */
	private int pos;
	/**
	 * When true, toScanIntent and toRecordDetail return the stream to the caller and finish
	 * PersonRecordActivity instead of opening a screen.
	 */
	private boolean isJournal = false;

	/**
	 * The stream is kept by reference, so later changes to it are seen at click time.
	 */
	public AlbumsOnClickListener(int pos, Stream stream, Context context, String isMyPage, boolean isSelf, boolean isJournal) {
		this.stream = stream;
		this.context = context;
		this.isMyPage = isMyPage;
		this.isSelf = isSelf;
		this.pos = pos;
		this.isJournal = isJournal;
	}

	// 没有骑行记录时查看全部图片；有记录时点第一张进详情，点其余图片查看除第一张外的图片
	public void onClick(View v) {
		// The style number is the number of tiles in the grid, and style7 has nine tiles. Every
		// tile case reads getRecord() without a null check, so any stream shown in a grid needs a
		// record object. A record id of 0 is treated as having no ride record.
		switch (v.getId()) {
			case R.id.person_record_albums_style1_image1:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanOneBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			case R.id.person_record_albums_style2_image1:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanTwoBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			// Second tile of a two-image grid. With no record it uses index 1 of the full list.
			// With a record the first album is dropped, so index 0 of the shorter list is the same
			// tapped photo.
			case R.id.person_record_albums_style2_image2:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanTwoBigImage2(stream, 1);
				} else {
					toScanTwoBigImage(stream, 0);
				}
				break;
			case R.id.person_record_albums_style3_image1:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanThreeBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			case R.id.person_record_albums_style3_image2:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanThreeBigImage2(stream, 1);
				} else {
					toScanThreeBigImage(stream, 0);
				}
				break;
			case R.id.person_record_albums_style3_image3:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanThreeBigImage2(stream, 2);
				} else {
					toScanThreeBigImage(stream, 1);
				}
				break;
			case R.id.person_record_albums_style4_image1:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFourBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			case R.id.person_record_albums_style4_image2:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFourBigImage2(stream, 1);
				} else {
					toScanFourBigImage(stream, 0);
				}
				break;
			case R.id.person_record_albums_style4_image3:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFourBigImage2(stream, 2);
				} else {
					toScanFourBigImage(stream, 1);
				}
				break;
			// Fourth tile of a four-image grid, traced through both branches: the full list is
			// indexed at 3, and the list without the first album is indexed at 2. Both name the
			// same album, because each trimmed index is the tapped index minus one.
			case R.id.person_record_albums_style4_image4:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFourBigImage2(stream, 3);
				} else {
					toScanFourBigImage(stream, 2);
				}
				break;
			case R.id.person_record_albums_style5_image1:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFiveBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			case R.id.person_record_albums_style5_image2:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFiveBigImage2(stream, 1);
				} else {
					toScanFiveBigImage(stream, 0);
				}
				break;
			case R.id.person_record_albums_style5_image3:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFiveBigImage2(stream, 2);
				} else {
					toScanFiveBigImage(stream, 1);
				}
				break;
			case R.id.person_record_albums_style5_image4:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFiveBigImage2(stream, 3);
				} else {
					toScanFiveBigImage(stream, 2);
				}
				break;
			// The same shift applies to every grid size: tile k (counting from 1) becomes index
			// k-1 in the full list, or k-2 in the trimmed list.
			case R.id.person_record_albums_style5_image5:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanFiveBigImage2(stream, 4);
				} else {
					toScanFiveBigImage(stream, 3);
				}
				break;
			case R.id.person_record_albums_style6_image1:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanSixBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			case R.id.person_record_albums_style6_image2:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanSixBigImage2(stream, 1);
				} else {
					toScanSixBigImage(stream, 0);
				}
				break;
			case R.id.person_record_albums_style6_image3:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanSixBigImage2(stream, 2);
				} else {
					toScanSixBigImage(stream, 1);
				}
				break;
			case R.id.person_record_albums_style6_image4:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanSixBigImage2(stream, 3);
				} else {
					toScanSixBigImage(stream, 2);
				}
				break;
			case R.id.person_record_albums_style6_image5:
				if (stream.getRecord().getRecordId() == 0L) {
					toScanSixBigImage2(stream, 4);
				} else {
					toScanSixBigImage(stream, 3);
				}
				break;
			case R.id.person_record_albums_style6_image6:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSixBigImage2(stream, 5);
				} else {
					toScanSixBigImage(stream, 4);
				}
				break;
			case R.id.person_record_albums_style7_image1:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 0);
				} else {
					toRecordDetail(stream);
				}
				break;
			case R.id.person_record_albums_style7_image2:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 1);
				} else {
					toScanSenveBigImage(stream, 0);
				}
				break;
			case R.id.person_record_albums_style7_image3:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 2);
				} else {
					toScanSenveBigImage(stream, 1);
				}
				break;
			case R.id.person_record_albums_style7_image4:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 3);
				} else {
					toScanSenveBigImage(stream, 2);
				}
				break;
			case R.id.person_record_albums_style7_image5:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 4);
				} else {
					toScanSenveBigImage(stream, 3);
				}
				break;
			case R.id.person_record_albums_style7_image6:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 5);
				} else {
					toScanSenveBigImage(stream, 4);
				}
				break;
			case R.id.person_record_albums_style7_image7:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 6);
				} else {
					toScanSenveBigImage(stream, 5);
				}
				break;
			case R.id.person_record_albums_style7_image8:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 7);
				} else {
					toScanSenveBigImage(stream, 6);
				}
				break;
			case R.id.person_record_albums_style7_image9:

				if (stream.getRecord().getRecordId() == 0L) {
					toScanSenveBigImage2(stream, 8);
				} else {
					toScanSenveBigImage(stream, 7);
				}
				break;
			// The comment area and the whole row always go through toRecordDetail, whatever the
			// record id. That method itself decides what to open, or does nothing.
			case R.id.person_record_comment_layout:
				toRecordDetail(stream);
				break;
			case R.id.ride_record_person_item:
				toRecordDetail(stream);
				break;
		}

	}

	/**
	 * Unlike the other full-list helpers, this one checks journalId before anything else. A
	 * single-image stream with a positive journal id opens the journal page instead of the photo
	 * viewer. Grids with two or more images skip this check.
	 */
	private void toScanOneBigImage2(Stream stream, int position) {
		// 跳转到小结详情
		if (stream.getJournalId() > 0l) {
			Intent intent = new Intent(context, JournalDetailActivity.class);
			// The page URL is a fixed prefix followed by the journal id, and the id is also sent
			// on its own as "journalId".
			intent.putExtra("url", "http://www.sportapp.example/journals/" + stream.getJournalId());
			intent.putExtra("title", "小结详情");
			intent.putExtra("journalId", stream.getJournalId());
			if ("PersonRecordActivity".equals(isMyPage)) {
				((PersonRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("FriendRecordActivity".equals(isMyPage)) {
				((FriendRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("RouteRecordActivity".equals(isMyPage)) {
				((RouteRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("TeamInfoActivity".equals(isMyPage)) {
				((TeamInfoActivity) context).startActivityForResult(intent, 1008);
			} else if ("EventRecordActivity".equals(isMyPage)) {
				((EventRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("SubStreamActivity".equals(isMyPage)) {
				((SubStreamActivity) context).startActivityForResult(intent, 1008);
			}
		} else {// 查看大图
			// URLs and ids are built as parallel lists with the same index for each album. Each id
			// is turned into text by string concatenation.
			List<Album> albums = stream.getAlbumsAll();
			ArrayList<String> albumsUrl = new ArrayList<String>();
			ArrayList<String> albumsIds = new ArrayList<String>();
			for (int i = 0; i < albums.size(); i++) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
			// toScanIntent receives the field isSelf, so its own parameter always holds the same
			// value.
			toScanIntent(albumsUrl, position, isSelf, albumsIds);
		}
	}

	// 查看全部图片
	private void toScanTwoBigImage2(Stream stream, int position) {
		// Same body as the other full-list helpers from two to nine images: position indexes the
		// whole album list unchanged. An empty album list gives two empty lists, and position is
		// still passed on without any check.
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() + "");
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看全部图片
	private void toScanThreeBigImage2(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() + "");
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看全部图片
	private void toScanFourBigImage2(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() + "");
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看全部图片
	private void toScanFiveBigImage2(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() + "");
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看全部图片
	private void toScanSixBigImage2(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() + "");
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看全部图片
	private void toScanSenveBigImage2(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() + "");
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看除第一张外的图片
	private void toScanTwoBigImage(Stream stream, int position) {
		// Skipping i == 0 makes each list one shorter than the album list. The position passed in
		// must already index the shortened list, which onClick does by subtracting one from the
		// tile index.
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			// For a three-album stream, the lists hold albums 1 and 2, and position 0 opens album
			// 1.
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看除第一张外的图片
	private void toScanThreeBigImage(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看除第一张外的图片
	private void toScanFourBigImage(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看除第一张外的图片
	private void toScanFiveBigImage(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看除第一张外的图片
	private void toScanSixBigImage(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	// 查看除第一张外的图片
	private void toScanSenveBigImage(Stream stream, int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() + "");
			}
		}
		toScanIntent(albumsUrl, position, isSelf, albumsIds);
	}

	/**
	 * Both the viewer and the journal-return path end here, so every tap handled by the scan
	 * helpers runs this check.
	 */
	private void toScanIntent(ArrayList<String> albumsUrl, int position, boolean isSelf, ArrayList<String> albumsIds) {
		// In journal mode the built URL and id lists are ignored. The whole stream is placed under
		// "content" (Stream must be Serializable for putSerializable), RESULT_OK is set, and the
		// activity finishes. This path casts to PersonRecordActivity whatever isMyPage says.
		if (isJournal && stream != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("content", stream);
			intent.putExtras(bundle);
			((PersonRecordActivity)context).setResult(android.app.Activity.RESULT_OK, intent);
			((PersonRecordActivity)context).finish();
		} else {
			// The static field belongs to the class, not to one activity instance. It is set here
			// even when the host is a different activity.
			PersonRecordActivity.position = pos;
			Intent intent = new Intent();
			// The viewer gets the URL list, the matching id list, the start index "initItem" and
			// the isSelf flag.
			intent.putStringArrayListExtra("imageUrls", albumsUrl);
			intent.putStringArrayListExtra("albumsIds", albumsIds);
			intent.putExtra("initItem", position);
			intent.putExtra("isSelf", isSelf);
			intent.setClass(context, PhotoViewActivity.class);
			// Request code 10 marks photo-viewer launches. The detail and journal launches in this
			// class use 1008, so a host can tell the two kinds of result apart.
			if ("PersonRecordActivity".equals(isMyPage)) {
				((PersonRecordActivity) context).startActivityForResult(intent, 10);
			} else if ("FriendRecordActivity".equals(isMyPage)) {
				((FriendRecordActivity) context).startActivityForResult(intent, 10);
			} else if ("RouteRecordActivity".equals(isMyPage)) {
				((RouteRecordActivity) context).startActivityForResult(intent, 10);
			} else if ("TeamInfoActivity".equals(isMyPage)) {
				((TeamInfoActivity) context).startActivityForResult(intent, 10);
			} else if ("EventRecordActivity".equals(isMyPage)) {
				((EventRecordActivity) context).startActivityForResult(intent, 10);
			} else if ("SubStreamActivity".equals(isMyPage)) {
				((SubStreamActivity) context).startActivityForResult(intent, 10);
			}
		}
	}

	// 跳转到详情页面
	private void toRecordDetail(Stream stream) {
		// Same journal-mode short-circuit as in toScanIntent. In journal mode, tapping the first
		// tile, the comment area or the row also returns the stream and finishes.
		if (isJournal && stream != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("content", stream);
			intent.putExtras(bundle);
			((PersonRecordActivity)context).setResult(android.app.Activity.RESULT_OK, intent);
			((PersonRecordActivity)context).finish();
		} else {
			// A positive journal id takes priority: toJournalDetail starts the journal page and
			// returns true, so the record detail is not built.
			if (!toJournalDetail(stream)) {

				// A record with id 0 leads to no action. If getRecord() is null, the test fails
				// and the code goes on to build the detail screen.
				if (stream.getRecord() != null && stream.getRecord().getRecordId() == 0L) {

				} else {

					// The detail bundle is filled from sender and route. Both are read without
					// null checks, so the stream needs both here.
					Bundle bundle = new Bundle();
					bundle.putLong("streamId", stream.getStreamId());
					bundle.putLong("friendId", stream.getSender().getAccountid());
					bundle.putString("nickname", stream.getSender().getNickname());
					bundle.putString("portrait", stream.getSender().getPortrait());
					bundle.putString("gender", stream.getSender().getGender());
					// The route id is stored as an int, while the stream and friend ids are longs.
					bundle.putInt("routeId", stream.getRoute().getRouteId());
					bundle.putString("routeName", stream.getRoute().getRouteName());
					bundle.putString("time", stream.getTime());
					// "sub" is true only when the host is SubStreamActivity; every other host,
					// including names that launch nothing, gets false.
					if ("SubStreamActivity".equals(isMyPage)) {
						bundle.putBoolean("sub", true);
					} else {
						bundle.putBoolean("sub", false);
					}
					// This uses getAlbums rather than getAlbumsAll. Only the first album's preview
					// URL is sent, and the key is left out when that list is null or empty.
					List<Album> albums = stream.getAlbums();
					if (albums != null && albums.size() > 0) {
						String imageUrl = albums.get(0).getPhotoPreUrl();
						bundle.putString("imagePreUrl", imageUrl);
					}
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(context, RecordDetailActivity.class);
					// Uses the same request code 1008 as the journal page, so a host gets both
					// kinds of result under one code.
					if ("PersonRecordActivity".equals(isMyPage)) {
						((PersonRecordActivity) context).startActivityForResult(intent, 1008);
					} else if ("FriendRecordActivity".equals(isMyPage)) {
						((FriendRecordActivity) context).startActivityForResult(intent, 1008);
					} else if ("RouteRecordActivity".equals(isMyPage)) {
						((RouteRecordActivity) context).startActivityForResult(intent, 1008);
					} else if ("TeamInfoActivity".equals(isMyPage)) {
						((TeamInfoActivity) context).startActivityForResult(intent, 1008);
					} else if ("EventRecordActivity".equals(isMyPage)) {
						((EventRecordActivity) context).startActivityForResult(intent, 1008);
					} else if ("SubStreamActivity".equals(isMyPage)) {
						((SubStreamActivity) context).startActivityForResult(intent, 1008);
					}
				}
			}
		}
	}

	// 跳转到小结详情
	private boolean toJournalDetail(Stream stream) {
		// Only a journal id greater than zero counts. Zero or negative ids return false without
		// starting anything.
		if (stream.getJournalId() > 0l) {
			Intent intent = new Intent(context, JournalDetailActivity.class);
			intent.putExtra("url", "http://www.sportapp.example/journals/" + stream.getJournalId());
			intent.putExtra("title", "小结详情");
			intent.putExtra("journalId", stream.getJournalId());
			if ("PersonRecordActivity".equals(isMyPage)) {
				((PersonRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("FriendRecordActivity".equals(isMyPage)) {
				((FriendRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("RouteRecordActivity".equals(isMyPage)) {
				((RouteRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("TeamInfoActivity".equals(isMyPage)) {
				((TeamInfoActivity) context).startActivityForResult(intent, 1008);
			} else if ("EventRecordActivity".equals(isMyPage)) {
				((EventRecordActivity) context).startActivityForResult(intent, 1008);
			} else if ("SubStreamActivity".equals(isMyPage)) {
				((SubStreamActivity) context).startActivityForResult(intent, 1008);
			}
			// Returns true whenever the journal id is positive, even if isMyPage matched no host
			// and nothing was started.
			return true;
		}
		return false;
	}
}
