/*
 * Routes taps on one feed item (the item row or one of its album thumbnails) either to a
 * record-detail screen or to a full-screen photo viewer. onClick switches on the tapped view's id
 * and checks whether the stream's record id is 0. With id 0, every thumbnail opens the viewer over
 * all albums at the tapped index. Otherwise the first thumbnail opens the record detail, and later
 * thumbnails open the viewer over the albums minus the first. Both paths launch through
 * startActivityForResult on the hosting activity, chosen by the isMyPage string, and the viewer
 * path also stores pos in a static field first.
 */
package com.mibelix.ibike.activity.ride.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.PhotoViewActivity;
import com.mibelix.ibike.activity.near.RecordDetailActivity;
import com.mibelix.ibike.activity.ride.FriendRecordActivity;
import com.mibelix.ibike.activity.ride.PersionRecordActivity;
import com.mibelix.ibike.activity.ride.RouteRecordActivity;
import com.mibelix.ibike.activity.team.TeamInfoActivity;
import com.mibelix.ibike.entity.Album;
import com.mibelix.ibike.entity.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is bound to one stream item. The fields are set once in the constructor and read on
 * every click.
 */
public class AlbumsOnClickListener implements View.OnClickListener {
	/**
	 * Forwarded to the photo viewer as the "isSelf" extra; it is not used for routing here.
	 */
	boolean isSelf;
	Stream stream;
	Context context;
	/**
	 * Written to PersionRecordActivity.position before the photo viewer opens, whichever activity
	 * hosts the list.
	 */
	int pos;

	/**
	 * Must equal one of "PersionRecordActivity", "FriendRecordActivity", "RouteRecordActivity" or
	 * "TeamInfoActivity", and context must be an instance of that class. Any other value makes
	 * both launch methods do nothing, and a mismatched context throws ClassCastException on the
	 * cast.
	 */
	String isMyPage;

	public AlbumsOnClickListener(int pos, Stream stream, Context context, String isMyPage, boolean isSelf) {
		this.stream = stream;
		this.context = context;
		this.isMyPage = isMyPage;
		this.isSelf = isSelf;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		// Thumbnail ids follow styleN_imageK, where style N holds N images for N up to 6 and style
		// 7 holds nine. In each case, a record id of 0 opens the viewer at index K-1 over all
		// albums. A non-zero id sends image 1 to the record detail, and image K>1 opens the viewer
		// at K-2 over the list without album 0, so both land on the same photo. onClick calls
		// getRecord() directly, so the record must be non-null for every thumbnail id.
		switch (v.getId()) {
		// The row itself has no record-id check here; toRecordDetail applies its own check.
		case R.id.ride_record_person_item:
			toRecordDetail(stream);
			break;

		case R.id.person_record_albums_style1_image1:
			// Example with albums [A,B,C,D] and record id 0: tapping image1 opens the viewer on A,
			// with the full list.
			if(stream.getRecord().getRecordId() == 0){
				toScanOneBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
			
			break;
		case R.id.person_record_albums_style2_image1:
            if(stream.getRecord().getRecordId() == 0){
            	toScanTwoBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
            
			break;
		// Example with albums [A,B] and a non-zero record id: the viewer gets [B] at index 0. With
		// record id 0 it gets [A,B] at index 1, so B shows either way.
		case R.id.person_record_albums_style2_image2:
            if(stream.getRecord().getRecordId() == 0){
            	toScanTwoBigImage2(stream,1);
				break;
			}
			// Index 0 is correct here because toScanTwoBigImage drops album 0 from the list.
			toScanTwoBigImage(stream,0);
			
			break;
		case R.id.person_record_albums_style3_image1:
            if(stream.getRecord().getRecordId() == 0){
            	toScanThreeBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
			
			break;

		case R.id.person_record_albums_style3_image2:
            if(stream.getRecord().getRecordId() == 0){
            	toScanThreeBigImage2(stream,1);
				break;
			}
			toScanThreeBigImage(stream,0);
			
			break;
			
			
		case R.id.person_record_albums_style3_image3:
            if(stream.getRecord().getRecordId() == 0){
            	toScanThreeBigImage2(stream,2);
				break;
			}
			toScanThreeBigImage(stream,1);
			
			break;
		case R.id.person_record_albums_style4_image1:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFourBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
			
			break;
		case R.id.person_record_albums_style4_image2:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFourBigImage2(stream,1);
				break;
			}
			toScanFourBigImage(stream,0);
			break;
			
		case R.id.person_record_albums_style4_image3:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFourBigImage2(stream,2);
				break;
			}
			// Example with albums [A,B,C,D] and a non-zero record id: tapping image3 opens the
			// viewer over [B,C,D] at index 1, which is C.
			toScanFourBigImage(stream,1);
			break;
			
		case R.id.person_record_albums_style4_image4:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFourBigImage2(stream,3);
				break;
			}
			toScanFourBigImage(stream,2);
			
			break;
			
		case R.id.person_record_albums_style5_image1:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFiveBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
			
			break;
		case R.id.person_record_albums_style5_image2:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFiveBigImage2(stream,1);
				break;
			}
			toScanFiveBigImage(stream,0);
			
			break;
		case R.id.person_record_albums_style5_image3:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFiveBigImage2(stream,2);
				break;
			}
			toScanFiveBigImage(stream,1);
			
			break;
		case R.id.person_record_albums_style5_image4:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFiveBigImage2(stream,3);
				break;
			}
			toScanFiveBigImage(stream,2);
			
			break;
			
		case R.id.person_record_albums_style5_image5:
            if(stream.getRecord().getRecordId() == 0){
            	toScanFiveBigImage2(stream,4);
				break;
			}
			toScanFiveBigImage(stream,3);
			
			break;
			
			
		case R.id.person_record_albums_style6_image1:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSixBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
			
			break;
		case R.id.person_record_albums_style6_image2:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSixBigImage2(stream,1);
				break;
			}
			toScanSixBigImage(stream,0);
			
			break;
		case R.id.person_record_albums_style6_image3:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSixBigImage2(stream,2);
				break;
			}
			toScanSixBigImage(stream,1);
			
			break;
			
			
		case R.id.person_record_albums_style6_image4:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSixBigImage2(stream,3);
				break;
			}
			toScanSixBigImage(stream,2);
			
			break;
			
		case R.id.person_record_albums_style6_image5:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSixBigImage2(stream,4);
				break;
			}
			toScanSixBigImage(stream,3);
			
			break;
		case R.id.person_record_albums_style6_image6:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSixBigImage2(stream,5);
				break;
			}
			toScanSixBigImage(stream,4);
			
			break;
		// Style 7 has nine slots, so it accepts indices 0 to 8 here, or 0 to 7 in the list with
		// album 0 dropped.
		case R.id.person_record_albums_style7_image1:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,0);
				break;
			}
			toRecordDetail(stream);
			
			break;
			
		case R.id.person_record_albums_style7_image2:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,1);
				break;
			}
			toScanSenveBigImage(stream,0);
			
			break;
		case R.id.person_record_albums_style7_image3:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,2);
				break;
			}
			toScanSenveBigImage(stream,1);
			
			break;
		case R.id.person_record_albums_style7_image4:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,3);
				break;
			}
			toScanSenveBigImage(stream,2);
			
			break;
			
		case R.id.person_record_albums_style7_image5:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,4);
				break;
			}
			toScanSenveBigImage(stream,3);
			
			break;
			
		case R.id.person_record_albums_style7_image6:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,5);
				break;
			}
			toScanSenveBigImage(stream,4);
			
			break;
		case R.id.person_record_albums_style7_image7:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,6);
				break;
			}
			toScanSenveBigImage(stream,5);
			
			break;
		case R.id.person_record_albums_style7_image8:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,7);
				break;
			}
			toScanSenveBigImage(stream,6);
			
			break;
		case R.id.person_record_albums_style7_image9:
            if(stream.getRecord().getRecordId() == 0){
            	toScanSenveBigImage2(stream,8);
				break;
			}
			toScanSenveBigImage(stream,7);
			
			break;
			
		// Ids not listed are ignored, so a new thumbnail id needs its own case here.
		default:
			break;
		}
	}

	/**
	 * Copies every album's URL and id, as text, into two parallel lists in the same order, so
	 * index i in both refers to the same photo. position must fall inside those lists for the
	 * viewer to start on the tapped photo. The other *BigImage2 methods build the lists the same
	 * way.
	 */
	private void toScanOneBigImage2(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);
	}

	private void toScanTwoBigImage2(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);
	}

	private void toScanThreeBigImage2(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);
	}

	private void toScanFourBigImage2(Stream stream,int position) {

		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);
	}

	private void toScanFiveBigImage2(Stream stream,int position) {

		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}
	private void toScanSixBigImage2(Stream stream,int position) {

		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}
	private void toScanSenveBigImage2(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			albumsUrl.add(albums.get(i).getPhotoUrl());
			albumsIds.add(albums.get(i).getPhotoId() +"");
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}

	/**
	 * Leaves out album 0, which in this mode is reached through the record-detail thumbnail
	 * instead. Each later album moves down one index, so callers pass the thumbnail's slot minus
	 * two. Example: albums [A,B,C] give the lists [B,C]. The other *BigImage methods without the 2
	 * suffix do the same.
	 */
	private void toScanTwoBigImage(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() +"");
			}
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);
		
	}

	private void toScanThreeBigImage(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() +"");
			}
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}

	private void toScanFourBigImage(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() +"");
			}
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}

	private void toScanFiveBigImage(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() +"");
			}
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}

	
	
	private void toScanSixBigImage(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() +"");
			}
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}

	private void toScanSenveBigImage(Stream stream,int position) {
		List<Album> albums = stream.getAlbumsAll();
		ArrayList<String> albumsUrl = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albums.size(); i++) {
			if (i != 0) {
				albumsUrl.add(albums.get(i).getPhotoUrl());
				albumsIds.add(albums.get(i).getPhotoId() +"");
			}
		}
		toScanIntent(albumsUrl, position,isSelf,albumsIds);

	}

	/**
	 * The position and isSelf parameters come from the callers, but pos and context come from this
	 * listener's fields.
	 */
	private void toScanIntent(ArrayList<String> albumsUrl, int position, boolean isSelf, ArrayList<String> albumsIds) {
		// Writes a static field that the person-record screen can read when the viewer returns. It
		// is set even when another activity hosts the list.
		PersionRecordActivity.position = pos;
		Intent intent = new Intent();
		intent.putStringArrayListExtra("imageUrls", albumsUrl);
		intent.putStringArrayListExtra("albumsIds", albumsIds);
		// The viewer starts at this index into imageUrls and albumsIds.
		intent.putExtra("initItem", position);
        intent.putExtra("isSelf", isSelf);
		intent.setClass(context, PhotoViewActivity.class);
		// Request code 10 marks a photo-viewer result. If none of the four names match, no
		// activity starts.
		if ("PersionRecordActivity".equals(isMyPage)) {
			((PersionRecordActivity) context).startActivityForResult(intent, 10);
		}else if ("FriendRecordActivity".equals(isMyPage)) {
			((FriendRecordActivity) context).startActivityForResult(intent, 10);
		}else if ("RouteRecordActivity".equals(isMyPage)) {
			((RouteRecordActivity) context).startActivityForResult(intent, 10);
		}else if ("TeamInfoActivity".equals(isMyPage)) {
			((TeamInfoActivity) context).startActivityForResult(intent, 10);
		}
	}

	

	/**
	 * Opens the record detail with request code 1008. The ids, sender profile, route, time and
	 * first preview image go in as extras.
	 */
	private void toRecordDetail(Stream stream) {
		
		// recordId 为 0 时不进行跳转
		if(stream.getRecord() != null){
			// When there is no record at all, this check is skipped and the detail screen still
			// opens.
			if(stream.getRecord().getRecordId() == 0){
				return;
			}
		}
		
		Bundle recordBundle = new Bundle();
		recordBundle.putLong("streamId", stream.getStreamId());
		// getSender() and getRoute() are dereferenced without checks, so both must be non-null on
		// this path.
		recordBundle.putLong("friendId", stream.getSender().getAccountid());
		recordBundle.putString("nickname", stream.getSender().getNickname());
		recordBundle.putString("portrait", stream.getSender().getPortrait());
		recordBundle.putString("gender", stream.getSender().getGender());
		recordBundle.putInt("routeId", stream.getRoute().getRouteId());
		recordBundle.putString("routeName", stream.getRoute().getRouteName());
		recordBundle.putString("time", stream.getTime());
		// Reads getAlbums(), not the getAlbumsAll() used by the viewer path. An empty or null list
		// just omits "imagePreUrl".
		List<Album> albums = stream.getAlbums();
		if(albums!= null && albums.size() > 0){
		String imageUrl = albums.get(0).getPhotoPreUrl();
		recordBundle.putString("imagePreUrl", imageUrl);
		}

		Intent intent = new Intent();
		intent.putExtras(recordBundle);
		intent.setClass(context, RecordDetailActivity.class);
		// Request code 1008 lets the host tell a detail result apart from a viewer result (10).
		if ("PersionRecordActivity".equals(isMyPage)) {
			((PersionRecordActivity) context).startActivityForResult(intent,
					1008);
		}else if ("FriendRecordActivity".equals(isMyPage)) {
			((FriendRecordActivity) context).startActivityForResult(intent,
					1008);
		}else if ("RouteRecordActivity".equals(isMyPage)) {
			((RouteRecordActivity) context).startActivityForResult(intent, 1008);
		}else if ("TeamInfoActivity".equals(isMyPage)) {
			((TeamInfoActivity) context).startActivityForResult(intent, 1008);
		}
	}

}
