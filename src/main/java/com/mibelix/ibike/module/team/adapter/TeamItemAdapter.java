/*
 * Feeds an Android list with team rows from an in-memory list. addItem fills that list and skips
 * nulls, and clear empties it. getView inflates or recycles a row and keeps its child views in a
 * ViewHolder stored as the tag. It fills logo, name, activity index, member count, city, a rank
 * taken from the position, and up to two honor badges parsed from a comma-separated tag string.
 * Only remove notifies the list, so after addItem or clear the caller must call
 * notifyDataSetChanged.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TeamItemAdapter extends BaseAdapter {

    /**
     * <p>Description: 团队数据项</p>
     *
     */
    private class ViewHolder {
	/**团队logo */
	ImageView teamLogoView;
	/**团队名称 */
	TextView teamNameView;
	/**活跃度排名 */
	TextView teamActiveRankView;
	/**活跃度指数 */
	TextView teamActiveIndexView;
	/**团队成员数量 */
	TextView teamMemberNumberView;
	/**城市名称 */
	TextView cityNameView;
	/**团队_item内容 */
	LinearLayout teamContent;
	/**团队荣誉标签1*/
	ImageView honorImage1;
	/**团队荣誉标签2*/
	ImageView honorImage2;

    }

    /**
     * Built once in the constructor and used only for the fallback logo: the same drawable serves
     * as placeholder and error image, cropped to a circle.
     */
    private RequestOptions requestOptions;

    private Context context = null;
    private LayoutInflater mInflater;
    /**团队数据集合 */
    private List<Team> mAppList = new ArrayList<Team>();
    private boolean isBusy = false;

    /**
     * 构造函数
     * @param context 
     */
    public TeamItemAdapter(Context context) {
	super();
	this.context = context;
	mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	requestOptions = new RequestOptions()
		.placeholder(R.drawable.default_blackbird_bd)
		.error(R.drawable.default_blackbird_bd)
		.circleCrop();
    }
    
    public void setFlagBusy(boolean isBusy) {
	this.isBusy = isBusy;
    }
    
    public void clear() {
	if (null != mAppList) {
	    mAppList.clear();
	}
    }

    /**
     * <p>Title: addItem</p>
     * <p>Description: 向集合中添加数据</p>
     * @param instance void（无返回值）
     */
    public void addItem(Team instance) {
	// Null teams are skipped, so every stored entry is non-null.
	if (instance != null) {
	    mAppList.add(instance);
	}
    }

    @Override
    public int getCount() {
	return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
	// Has no bounds check, so a position outside 0 to getCount()-1 throws
	// IndexOutOfBoundsException.
	return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder = new ViewHolder();
	// Inflating and looking up children happens only when there is no row to recycle; a recycled
	// row brings its holder back through the tag.
	if (convertView == null) {
	    mInflater = LayoutInflater.from(context);
	    convertView = mInflater.inflate(R.layout.team_item, null);
	    // 团队logo
	    holder.teamLogoView = (ImageView) convertView
		    .findViewById(R.id.team_logo);
	    // 团队名称
	    holder.teamNameView = (TextView) convertView
		    .findViewById(R.id.team_name);
	    // 团队活跃度排名
	    holder.teamActiveRankView = (TextView) convertView
		    .findViewById(R.id.team_active_rank);
	    // 团队活跃度指数
	    holder.teamActiveIndexView = (TextView) convertView
		    .findViewById(R.id.team_active_index);
	    // 团队成员数量
	    holder.teamMemberNumberView = (TextView) convertView
		    .findViewById(R.id.team_member_number);
	    // 团队所在城市
	    holder.cityNameView = (TextView) convertView
		    .findViewById(R.id.city_name);
	    // 团队_item内容
	    holder.teamContent = (LinearLayout) convertView
		    .findViewById(R.id.team_item_content);
	    // 团队荣誉标签1
	    holder.honorImage1 = (ImageView) convertView
	    		.findViewById(R.id.team_honor_image1);
	    // 团队荣誉标签2
	    holder.honorImage2 = (ImageView) convertView
	    		.findViewById(R.id.team_honor_image2);
	    // Must be set before returning, because the recycle branch reads it back.
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}

	Team instance = mAppList.get(position);
	if (instance != null) {
	    String teamIcon = instance.getTeamLogo();
	    // A logo that StringUtil.isEmpty reports as non-empty loads through GlideUtil with its
	    // portrait default. An empty one loads the bundled default drawable with requestOptions,
	    // so the logo view is reloaded on every call and a recycled row always gets a fresh logo
	    // request.
	    if (!StringUtil.isEmpty(teamIcon)) {
			GlideUtil.loadImageViewDefaultPortrait(context,teamIcon,holder.teamLogoView);
	    } else {
			GlideUtil.loadImageViewOfResource(context, R.drawable.default_blackbird_bd, holder.teamLogoView, requestOptions);
	    }
	    // The 1-based rank comes from list order, so entries must be added in activity-rank order
	    // for it to match.
	    holder.teamActiveRankView.setText(""+ (position + 1));
	    holder.teamNameView.setText(instance.getTeamName());
	    holder.teamActiveIndexView.setText(""+ instance.getTeamActiveIndex());
	    holder.teamMemberNumberView.setText(""+ instance.getTeamMemberNumber());
	    holder.cityNameView.setText(instance.getCityName());
	    // 荣誉标签
	    if (StringUtil.isEmpty(instance.getTeamHonorTags())) {
		holder.honorImage1.setVisibility(View.GONE);
		holder.honorImage2.setVisibility(View.GONE);
	    } else {
		// Tags are split on commas. "a" uses only the first badge, "a,b" fills both, and "a,b,c"
		// ignores everything after the second part.
		String[] teamHonorTag = instance.getTeamHonorTags().split(",");
		if (teamHonorTag.length == 1) {
		    // Visibility is reset on every call because a recycled row may have had this badge
		    // hidden before.
		    holder.honorImage1.setVisibility(View.VISIBLE);
		    holder.honorImage2.setVisibility(View.GONE);
		    String honorTag = teamHonorTag[0];
		    // Tags are matched by exact text, and any other text hides the badge.
		    if ("2017年大神俱乐部".equals(honorTag)) {
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_level);
		    } else if ("2017年里程最佳".equals(honorTag)) {
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_distance);
		    } else if ("2017年爬升最佳".equals(honorTag)) {
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_climb);
		    } else if ("2017年速度最佳".equals(honorTag)) {
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_speed);
		    } else if ("2017年优秀俱乐部".equals(honorTag)) {
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_good);
		    } else {
			holder.honorImage1.setVisibility(View.GONE);
		    }
		} else if (teamHonorTag.length >= 2) {
		    String honorTag1 = teamHonorTag[0];
		    String honorTag2 = teamHonorTag[1];
		    if ("2017年大神俱乐部".equals(honorTag1)) {
			holder.honorImage1.setVisibility(View.VISIBLE);
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_level);
		    } else if ("2017年里程最佳".equals(honorTag1)) {
			holder.honorImage1.setVisibility(View.VISIBLE);
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_distance);
		    } else if ("2017年爬升最佳".equals(honorTag1)) {
			holder.honorImage1.setVisibility(View.VISIBLE);
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_climb);
		    } else if ("2017年速度最佳".equals(honorTag1)) {
			holder.honorImage1.setVisibility(View.VISIBLE);
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_best_speed);
		    } else if ("2017年优秀俱乐部".equals(honorTag1)) {
			holder.honorImage1.setVisibility(View.VISIBLE);
			holder.honorImage1.setImageResource(R.drawable.team_honor_tag_good);
		    } else {
			holder.honorImage1.setVisibility(View.GONE);
		    }
		    if ("2017年大神俱乐部".equals(honorTag2)) {
			holder.honorImage2.setVisibility(View.VISIBLE);
			holder.honorImage2.setImageResource(R.drawable.team_honor_tag_best_level);
		    } else if ("2017年里程最佳".equals(honorTag2)) {
			holder.honorImage2.setVisibility(View.VISIBLE);
			holder.honorImage2.setImageResource(R.drawable.team_honor_tag_best_distance);
		    } else if ("2017年爬升最佳".equals(honorTag2)) {
			holder.honorImage2.setVisibility(View.VISIBLE);
			holder.honorImage2.setImageResource(R.drawable.team_honor_tag_best_climb);
		    } else if ("2017年速度最佳".equals(honorTag2)) {
			holder.honorImage2.setVisibility(View.VISIBLE);
			holder.honorImage2.setImageResource(R.drawable.team_honor_tag_best_speed);
		    } else if ("2017年优秀俱乐部".equals(honorTag2)) {
			holder.honorImage2.setVisibility(View.VISIBLE);
			holder.honorImage2.setImageResource(R.drawable.team_honor_tag_good);
		    } else {
			holder.honorImage2.setVisibility(View.GONE);
		    }
		}
	    }
	    // Compared against the current list size, so after items are added or removed, a row drawn
	    // earlier as last keeps its old background until it is redrawn.
	    if (position == mAppList.size() - 1) {
		// 最后一项
		holder.teamContent
		.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
	    } else {
		holder.teamContent
		.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
	    }
	}
	return convertView;
    }

    /** 
     * <p>Title: getRes</p>
     * <p>Description: 获取资源信息</p>
     * @param pName
     * @return int
     */
    public int getRes(String pName) {
	// Looks up the R.drawable field named pName by reflection and returns its id. Any exception,
	// such as an unknown name, leaves the result at 0.
	int id = 0;
	try {
	    Class<com.mibelix.ibike.R.drawable> mipmap = R.drawable.class;
	    Field field = mipmap.getField(pName);
	    id = field.getInt(field.getName());
	} catch (Exception e) {
	}
	return id;
    }

    /**
     * <p>Title: remove</p>
     * <p>Description: 删除指定位置的数据 </p>
     * @param position 数据集合位置 
     * void（无返回值）
     */
    public void remove(int position) {
	// Later entries shift down one index, so their shown rank drops by one on the redraw this
	// triggers. An out-of-range position throws.
	mAppList.remove(position);
	notifyDataSetChanged();
    }

}
