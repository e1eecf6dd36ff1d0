/*
 * Shows a grid of medals through MedalAdapter and opens RouteMedalDetailActivity for the tapped
 * medal. setHonorList may run before or after onCreateView: the list is always kept in mData and
 * reaches the adapter either at once or when onCreateView creates it. The list is padded with
 * filler items to a multiple of three, and taps on fillers do nothing.
 */
package com.mibelix.ibike.module.honor.medal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.adapter.MedalAdapter;
import com.mibelix.ibike.module.honor.medal.view.RouteMedalDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章
 */
public class MedalAchieveFragment extends BaseFragment {

	private GridView honorGridView;

	/**
	 * bean
	 */
	private List<Honor> mData = new ArrayList<Honor>();

	/**
	 * 适配器
	 */
	private MedalAdapter mMedalAdapter;
	private String name;// 用户姓名
	private int level;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_medal, null);
		honorGridView = view.findViewById(R.id.honor_activity_gridView);
		mMedalAdapter = new MedalAdapter(getActivity());
		honorGridView.setAdapter(mMedalAdapter);
		Bundle bundle = getArguments();
		// Arguments are read without a null check, so they must be set before the view is created.
		name = bundle.getString("name");
		level = bundle.getInt("level");
		// Hands over any list set before the view existed.
		toHandlerIndex();

		honorGridView.setOnItemClickListener((parent, view1, position, id) -> {
			long result = mMedalAdapter.getItemId(position);
			// Fillers carry medal ID -1 and open nothing.
			if (result == -1) {
			} else {
				// 获取勋章的数据
				Intent intent = new Intent(getActivity(), RouteMedalDetailActivity.class);
				// 在此处进行数据的传递

				Honor temp = mMedalAdapter.getItem(position);

				// 勋章唯一标识
				intent.putExtra("id", temp.getMedalId());

				// 勋章的类型
				intent.putExtra("type", temp.getMedalType());

				// 勋章的频率类型
				intent.putExtra("category", temp.getMedalCategory());

				// 勋章是否获取
				intent.putExtra("isGet", temp.isHasGet());

				// 勋章的描述
				intent.putExtra("description", temp.getMedalDesc());

				// 未点亮时的icon
				intent.putExtra("darkIcon", temp.getMedalIconDark());

				// 点亮时的icon
				intent.putExtra("icon", temp.getMedalIcon());

				// 用户名称
				intent.putExtra("name", name);

				// 用户等级
				intent.putExtra("level", level);

				// 获取勋章的时间
				intent.putExtra("releaseDesc", "于" + temp.getReleaseTime() + "\n" + temp.getReleaseDesc());

				// 最大天数限制
				intent.putExtra("limitMaxDay", temp.getRouteLimitMaxDays());

				startActivity(intent);
			}

		});
		return view;
	}

	/**
	 * Nothing is fetched here; data arrives only through setHonorList.
	 */
	@Override
	protected void lazyLoad() {
	}

	/**
	 * 设置数据
	 */
	private void toHandlerIndex() {
		// The adapter gets the fragment's own mData list, which setHonorList later refills in
		// place.
		mMedalAdapter.setData(mData);
	}

	public void setHonorList(List<Honor> list){
		if(list != null){
			mData.clear();
			mData.addAll(list);

			// 保证只能是3的倍数
			int maxCount = mData.size() % 3;
			// Example: 7 medals give 7 % 3 = 1, so 2 fillers are added for 9 cells; 6 medals give
			// 0 and none are added.
			if (maxCount > 0) {
				for (int i = 0; i < 3 - maxCount; i++) {
					// Fillers have ID -1, type 100, are not obtained and carry flag "fill", which
					// MedalAdapter draws as a blank tile.
					Honor honorDTO = new Honor();
					honorDTO.setMedalId(-1);
					honorDTO.setMedalType(100);
					honorDTO.setHasGet(false);
					honorDTO.setFlag("fill");
					mData.add(honorDTO);
				}
			}

			// Null before onCreateView, in which case onCreateView passes the list on.
			if (mMedalAdapter != null) {
				toHandlerIndex();
			}
		}
	}
}
