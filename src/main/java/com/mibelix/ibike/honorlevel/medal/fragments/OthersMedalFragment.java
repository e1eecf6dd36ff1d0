/*
 * Shows another user's medals in a three-column-padded grid and opens one shared detail screen
 * when a real medal is tapped. As in the own-medal grid, setHonorList pads and stores the list,
 * and onCreateView reads "index", "name" and "level" and binds the stored list. Both tap branches
 * open the same activity. With index 0, the description is an acquisition message built from the
 * release time and medal name; otherwise it is the medal's own description.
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
import com.mibelix.ibike.honorlevel.OthersHonorAdapter;
import com.mibelix.ibike.honorlevel.OthersHonorDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OthersMedalFragment extends BaseFragment {
	private GridView honorGridView;
	/**
	 * Refilled in place by setHonorList; the click handler also reads this list directly by grid
	 * position.
	 */
	private List<Honor> mData = new ArrayList<Honor>();
	private OthersHonorAdapter mHonorAdapter;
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
		mHonorAdapter = new OthersHonorAdapter(getActivity());
		honorGridView.setAdapter(mHonorAdapter);
		Bundle bundle = getArguments();
		// Needs an arguments Bundle; missing keys give 0 for index and level and null for name.
		index = bundle.getInt("index");
		name=  bundle.getString("name");
		level=  bundle.getInt("level");
		// Shows a list delivered by setHonorList before the view existed.
		toHandlerIndex(index);
		honorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//gridview末尾补充的空缺位置id为-1，需过滤掉
				if (mHonorAdapter.getItemId(position)!=-1) {
					Intent intent = null;
					if (index == 0) {
						intent = new Intent(getActivity(), OthersHonorDetailActivity.class);
						// Reads the fragment's padded list rather than the adapter, so the grid
						// position must match the order of this list as handed to the adapter.
						Honor honor = mData.get(position);
						intent.putExtra("name", name);
						intent.putExtra("level", level);
						// The acquisition text joins the release time and the medal name with a
						// line break.
						intent.putExtra("description", "于"+honor.getReleaseTime()+"\n获得"+honor.getMedalName()+"！");
						intent.putExtra("icon", honor.getMedalIcon());
						startActivity(intent);
					} else {
						intent = new Intent(getActivity(), OthersHonorDetailActivity.class);
						Honor honor = mData.get(position);
						intent.putExtra("name", name);
						intent.putExtra("level", level);
						intent.putExtra("description", honor.getMedalDesc());
						intent.putExtra("icon", honor.getMedalIcon());
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}



	/**
	 * Only indexes 0, 1 and 2 bind the list; any other value leaves the grid empty.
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
	 * A null argument is ignored. Otherwise the count is padded up to a multiple of three: 4
	 * honors leave remainder 1, so 2 placeholders with medal id -1 are added for 6 cells.
	 */
	public void setHonorList(List<Honor> mData) {
		if (mData != null) {
			this.mData.clear();
			this.mData.addAll(mData);
			int t = this.mData.size()%3;
			if (t>0) {
				for (int i=0;i<(3-t);i++) {
					Honor c_honor = new Honor();
					c_honor.setMedalId(-1L);
					c_honor.setMedalType(100);
					c_honor.setHasGet(false);
					c_honor.setFlag("fill");
					this.mData.add(c_honor);	
				}
			}
			// Rebinds only after onCreateView has created the adapter.
			if (mHonorAdapter != null) {
				toHandlerIndex(index);
			}
		}
	}
	
}
