/*
 * Lets a team edit its tags, with at most five selected. Preset tags and typed custom tags are
 * added to a selected list, and saving sends their names joined by single spaces to
 * TeamService.updateTeamTags. initParam builds the preset list with status 0 and the current tags,
 * split from the "teamTag" extra, with status 1. It also creates the service with the reply
 * handler, before initView wires the two TagListViews to these lists. A successful reply closes
 * the screen with RESULT_OK.
 */
package com.mibelix.ibike.module.team;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.team.bean.Tags;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.TagListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义车队标签
 */
public class TeamTagActivity extends BaseActivity {
	private final String TAG = this.getClass().getSimpleName();
	EditText tagEdit;// 自定义车队标签，以空格分隔
	TagListView hasGridView;// 已选标签
	TagListView officalTagGridView;// 预置标签
	
	/**
	 * Set only when a tag is added; removing a tag leaves it unchanged, so cancelTag asks for
	 * confirmation only after additions.
	 */
	private boolean isModified = false;

	// 预置标签
	String[] officalTags = { "刷街", "撸串", "晨骑", "夜骑", "通勤", "长途", "菜鸟",
			"骑游", "山马", "公路", "精英", "竞技", "训练", "比赛", "腐败", "休闲", "自虐死磕" };
	/**
	 * Kept in step with hasGridView while editing; saveTag rebuilds it from the view's tags before
	 * sending.
	 */
	List<Tags> hasTagList = new ArrayList<Tags>();// 已选标签
	List<Tags> officalTagList = new ArrayList<Tags>();// 预置标签

	
	TextView addText;// 添加按钮

	private TeamService teamService;

	ProgressDialog progressDlg = null;
	
	int teadId = 0;
	String teamTag = "";


	/**
	 * Receives TeamServiceImpl replies. A null obj means no response at all. Only an "ok" status
	 * for updateTeamTags closes with RESULT_OK. A JSON error is logged and shown as a failure,
	 * after the progress dialog is already dismissed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so every reply path, including no response and bad JSON, closes the
			// progress dialog.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}

			if (msg.obj == null) {
				Toast.makeText(TeamTagActivity.this, "不能连接服务,请检查网络设置!", Toast.LENGTH_SHORT).show();
			}else{
				String result = (String)msg.obj;
				try {
					JSONObject obj = new JSONObject(result);
					String status = obj.getString("status");
					String func = obj.getString("func");

					// An "ok" status for any other func keeps the screen open and shows no
					// message.
					if ("ok".equals(status)) {
						if("updateTeamTags".equals(func) ){//保存车队标签
							Toast.makeText(TeamTagActivity.this,"标签设置成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}
						
					}else{
						Toast.makeText(TeamTagActivity.this,"标签设置失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, "error:", e);
					Toast.makeText(TeamTagActivity.this,"标签设置失败", Toast.LENGTH_SHORT).show();
				}
			} 
		}
	};

	protected int getLayoutId() {
		return R.layout.activity_team_tag;
	}

	protected void initParam() {
		super.initParam();
		Intent intent = getIntent();
		teadId = intent.getIntExtra("teamId", 0);
		teamTag = getIntent().getStringExtra("teamTag");
		
		for (int i = 0; i < officalTags.length; i++) {
			Tags tags = new Tags();
			tags.setName(officalTags[i]);
			tags.setStatus(0);
			officalTagList.add(tags);
		}
		
		if(!StringUtil.isEmpty(teamTag)){
			// Tags are stored space-separated, so "通勤 长途" becomes two selected tags.
			String[] arr = teamTag.split(" ");
			for(int i=0;i<arr.length;i++){
				Tags tags = new Tags();
				tags.setName(arr[i]);
				tags.setStatus(1);
				hasTagList.add(tags);
			}
		}

		teamService = new TeamServiceImpl(getApplicationContext(), handler);
	}

	protected void initView(Bundle savedInstanceState) {		
		tagEdit = (EditText) findViewById(R.id.team_tag_edit);				
		hasGridView = (TagListView) findViewById(R.id.team_tag_has_grid);
		officalTagGridView = (TagListView) findViewById(R.id.team_tag_no_has_grid);		
		addText = (TextView) findViewById(R.id.tag_add);

		officalTagGridView.setDeleteMode(false);
		officalTagGridView.setTags(officalTagList);
		officalTagGridView.setOnTagClickListener((view,tags)->{
			// The five-tag limit is checked before the duplicate check, so a full list shows the
			// limit message even for a tag that is already chosen.
			if(hasTagList.size()< 5){
				boolean flag = false;
				//查询标签是否已经存在
				for(int i=0;i<hasTagList.size();i++){										
					// Duplicates are matched by name, so a preset tag that already came from the
					// "teamTag" extra is rejected.
					if(tags.getName().equals(hasTagList.get(i).getName())){
						flag = true;
					}					
				}
				
				//不存在
				if(!flag){
					Tags tag = new Tags();
					tag.setName(tags.getName());
					tag.setStatus(1);
					hasTagList.add(tag);
					hasGridView.setTags(hasTagList);
					isModified = true;
				}else{
					Toast.makeText(TeamTagActivity.this, "已选择了该标签", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(TeamTagActivity.this, "最多可选5个标签", Toast.LENGTH_SHORT).show();
			}
		});
		
		hasGridView.setTags(hasTagList);
		hasGridView.setOnTagClickListener((view,tags)->{
			if (hasTagList.contains(tags)) {				
				hasTagList.remove(tags);
			}
			// The tag is also removed from the view, which saveTag later reads back as the
			// selection.
			hasGridView.removeTag(tags);			
		});
		
		
		addText.setOnClickListener(v->{			
			if(hasTagList.size() < 5){
				// Every space is removed, so "夜 骑" becomes "夜骑". A name that kept a space would be
				// split into two tags when the saved string is read back.
				String tagName = tagEdit.getText().toString().trim().replace(" ", "" );				
				boolean flag = false;
				//查询标签是否已经存在
				for(int i=0;i<hasTagList.size();i++){										
					if(hasTagList.get(i).getName().equals(tagName)){
						flag = true;
					}					
				}
				
				//不存在
				if(!flag){
					// The empty check runs after the duplicate check, and the input is cleared
					// only after a tag is added.
					if(!StringUtil.isEmpty(tagName)){
						Tags tags = new Tags();
						tags.setName(tagName);
						tags.setStatus(1);
						hasTagList.add(tags);
						hasGridView.setTags(hasTagList);
						isModified = true;
						tagEdit.setText("");
					}else{
						Toast.makeText(TeamTagActivity.this, "标签不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(TeamTagActivity.this, "已添加了该标签", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(TeamTagActivity.this, "最多可选5个标签", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void cancelTag(View view) {
		if(isModified){
			new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
			.setTitle("提示")
			.setMessage("确定要退出修改吗?")
			.setCancelable(false)
			.setPositiveButton("确定", (dialogInterface,which)->{
					finish();
				})
			.setNegativeButton("取消", (dialogInterface,which)->{
					dialogInterface.dismiss();
				}).show();
		}else{
			finish();
		}		
	}

	public void saveTag(View view) {
		// The selection is rebuilt from the view's tags so that removals made in the view are
		// included in what is sent.
		hasTagList.clear();
		hasTagList.addAll(hasGridView.getTags());
		if (hasTagList.size() < 1) {
			Toast.makeText(TeamTagActivity.this, "没有已选的车队标签!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String tagName = "";
		// No separator is added after the last name; for example, ["通勤","长途"] gives "通勤 长途".
		for(int i=0; i<hasTagList.size(); i++){
			if(i == hasTagList.size() - 1){
				tagName = tagName + hasTagList.get(i).getName();
			}else{
				tagName = tagName + hasTagList.get(i).getName() + " ";
			}
		}

		// The dialog can be cancelled by the user; the handler dismisses it when the reply
		// arrives.
		progressDlg = ProgressDialog.show(TeamTagActivity.this, null, "正在更新...", true,
				true);

		teamService
				.updateTeamTags(teadId, tagName);
	}
}
