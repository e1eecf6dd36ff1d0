/*
 * Shows a user's medals in a grid and opens a detail screen when a real medal is tapped.
 * setHonorList copies the incoming list into the fragment's own list and pads it with placeholder
 * entries. onCreateView builds the adapter, reads "index", "name" and "level" from the arguments,
 * and binds whatever list is already stored, so data may arrive before or after the view exists.
 * Taps on placeholder cells are skipped. The "index" argument picks the detail screen: 0 opens the
 * full medal detail, and any other value opens the route-style detail.
 */
package com.mibelix.ibike.honorlevel.medal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.honorlevel.HonorAdapter;
import com.mibelix.ibike.honorlevel.HonorDetailActivity;
import com.mibelix.ibike.honorlevel.HonorRouteDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MedalFragment extends BaseFragment {
	/**
	 * Cleared and refilled in place by setHonorList, so the same list object is what gets passed
	 * to the adapter each time.
	 */
	private List<Honor> mData = new ArrayList<Honor>();
	private GridView honorGridView;
	private HonorAdapter mHonorAdapter;
	/**
	 * Comes from the "index" argument; it selects the tap behaviour and, through toHandlerIndex,
	 * whether data is bound at all.
	 */
	private int index;
	private String name;
	private int level;

	@Override
	protected void lazyLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_medal, null);
		honorGridView = (GridView) view.findViewById(R.id.honor_activity_gridView);
		mHonorAdapter = new HonorAdapter(getActivity());
		honorGridView.setAdapter(mHonorAdapter);
		Bundle bundle = getArguments();
		// An arguments Bundle must be set before the view is created; absent keys give 0 for index
		// and level and null for name.
		index = bundle.getInt("index");
		name=  bundle.getString("name");
		level=  bundle.getInt("level");
		// Binds any list stored by an earlier setHonorList call, because that call skips binding
		// while the adapter is still null.
		toHandlerIndex(index);
		honorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				//gridview末尾补充的空缺位置id为-1，需过滤掉
				if (mHonorAdapter.getItemId(position)!=-1) {
					Intent intent = null;
					// Index 0 sends the full medal record, including difficulty and rule fields
					// that the route detail screen does not receive.
					if (index == 0) {
						intent = new Intent(getActivity(),HonorDetailActivity.class);
						Honor honor = mHonorAdapter.getItem(position);
						
						intent.putExtra("type", honor.getMedalType());
						intent.putExtra("category", honor.getMedalCategory());
						intent.putExtra("isGet", honor.isHasGet());
						intent.putExtra("diffi", honor.getDiffi());
						// The total difficulty count is the number of child honors, so a medal
						// with three children sends 3.
						intent.putExtra("allDiffi", honor.getChildHonorList().size());
						intent.putExtra("description", honor.getMedalDesc());
						intent.putExtra("allRuleRef", honor.getRequirement());
						intent.putExtra("icon", honor.getMedalIcon());
						intent.putExtra("iconNeedShow", honor.getIconNeedShowUrl());
						intent.putExtra("name", name);
						intent.putExtra("level", level);
						// Builds the acquisition message from the release time and medal name,
						// with a line break between the two parts.
						intent.putExtra("content", "于"+honor.getReleaseTime()+"\n获得"+honor.getMedalName()+"！");
						startActivity(intent);
					} else {
						intent = new Intent(getActivity(),HonorRouteDetailActivity.class);
						Honor honor = mHonorAdapter.getItem(position);
						intent.putExtra("type", honor.getMedalType());
						intent.putExtra("category", honor.getMedalCategory());
						intent.putExtra("isGet", honor.isHasGet());
						intent.putExtra("description", honor.getMedalDesc());
						intent.putExtra("darkIcon", honor.getMedalIconDark());
						intent.putExtra("icon", honor.getMedalIcon());
						intent.putExtra("name", name);
						intent.putExtra("level", level);
						intent.putExtra("releaseDesc", honor.getReleaseDesc());
						startActivity(intent);
					}
				}
			}
		});

		return view;
	}

	/**
	 * Cases 0, 1 and 2 each hand the same list to the adapter; any other index leaves the adapter
	 * without data.
	 */
	private void toHandlerIndex(int Index) {
		switch (Index) {
		case 0:
			mHonorAdapter.setData(mData);
			break;
		case 1:
			mHonorAdapter.setData(mData);
			break;
		case 2:
			mHonorAdapter.setData(mData);
			break;

		default:
			break;
		}

	}

	/**
	 * A null list is ignored and keeps the previous contents. Otherwise the list is padded to a
	 * multiple of three with placeholders: 7 medals give 7 % 3 = 1, so 3 - 1 = 2 placeholders are
	 * added for 9 cells, while 9 medals give 0 and none are added.
	 */
	public void setHonorList(List<Honor> mData) {
		if (mData != null) {
			this.mData.clear();
			this.mData.addAll(mData);
			int t = this.mData.size()%3;
			if (t>0) {
				for (int i=0;i<(3-t);i++) {
					// Each placeholder gets medal id -1, which the click handler filters out. It
					// also gets type 100, is marked as not obtained and is flagged "fill".
					Honor c_honor = new Honor();
					c_honor.setMedalId(-1L);
					c_honor.setMedalType(100);
					c_honor.setHasGet(false);
					c_honor.setFlag("fill");
					this.mData.add(c_honor);	
				}
			}
			// Before onCreateView the adapter is null, so the padded list waits until onCreateView
			// binds it.
			if (mHonorAdapter != null) {
				toHandlerIndex(index);
			}
		}
	}

}
