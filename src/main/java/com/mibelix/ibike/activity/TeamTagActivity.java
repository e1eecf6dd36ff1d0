/*
 * Edits a team's tags: it reads the team id and a space-separated tag string from the launching
 * intent, shows a fixed set of preset tags and the currently selected tags in two TagListViews,
 * and lets the user build the selected list. A tap on a preset adds a copy of it, the add button
 * adds the typed text, and a tap on a selected tag removes it; both add paths reject duplicate
 * names and stop at 5 tags. Saving joins the selected names with spaces and sends them through
 * TeamService. The reply comes back to the handler given to that service, which finishes the
 * activity with RESULT_OK on success. isModified decides whether cancelling asks for confirmation.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.team.bean.Tags;
import com.mibelix.ibike.customview.TagListView;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队标签编辑页面
 */
public class TeamTagActivity extends BaseActivity {
	private final String TAG = this.getClass().getSimpleName();

	// 是否修改
	private boolean isModified = false;

	// 自定义的标签输入框
	EditText tagEdit;
	// 添加确认按钮
	TextView addText;
	// 已选标签列表
	TagListView hasGridView;
	// 标签列表
	TagListView officalTagGridView;
	// 官方标签
	String[] officalTags = { "刷街", "撸串", "晨骑", "夜骑", "通勤", "长途", "菜鸟",
			"骑游", "山马","公路","精英","竞技","训练","比赛","腐败","休闲","自虐死磕"};

	// 已选标签列表
	List<Tags> hasTagList = new ArrayList<Tags>();
	// 标签列表
	List<Tags> officalTagList = new ArrayList<Tags>();
	/**
	 * Only saveTag assigns this, so the handler skips dismissal if no save has been started.
	 */
	ProgressDialog progressDlg = null;

	private TeamService teamService;
	/**
	 * Falls back to 0 when the intent carries no "teamId" extra.
	 */
	int teadId = 0;
	/**
	 * Replaced in initData by the intent extra; for example "晨骑 夜骑" becomes two selected tags.
	 */
	String teamTag = "";

	/**
	 * Receives the service reply, whose obj is expected to be a JSON string with "status" and
	 * "func" keys.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			// A null payload is treated as a failed connection rather than a server error.
			if (msg.obj == null) {
				Toast.makeText(TeamTagActivity.this, "不能连接服务,请检查网络设置!", Toast.LENGTH_SHORT)
						.show();
			} else {
				String ret = (String) msg.obj;
				// JSon解析
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					// An "ok" status with a func other than updateTeamTags does nothing, while any
					// other status shows the failure toast.
					if ("ok".equals(status)) { //处理成功
						if ("updateTeamTags".equals(func)) {
							Toast.makeText(TeamTagActivity.this, "标签设置成功", Toast.LENGTH_SHORT)
									.show();
							setResult(RESULT_OK);
							finish();
						}
					}else{
						Toast.makeText(TeamTagActivity.this, "标签设置失败", Toast.LENGTH_SHORT)
						.show();
					}
				} catch (JSONException e) {
					// A missing key or text that is not JSON lands here and is reported as a
					// failed save.
					Log.e(TAG, "error:", e);
					Toast.makeText(TeamTagActivity.this, "标签设置失败", Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_tag);
		// Must run before initView, which hands the lists built here to the views.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		teadId = getIntent().getIntExtra("teamId", 0);
		teamTag = getIntent().getStringExtra("teamTag");
		// 初始化官方的标签数据
		for (int i = 0; i < officalTags.length; i++) {
			Tags tag = new Tags();
			tag.setName(officalTags[i]);
			// Status 0 marks a preset as not selected, and 1 below marks a selected tag.
			tag.setStatus(0);
			officalTagList.add(tag);
		}

		// 初始化已存在标签
		if (!StringUtil.isEmpty(teamTag)) {
			String[] tags = teamTag.split(" ");
			for (int i = 0; i < tags.length; i++) {
				Tags tag = new Tags();
				tag.setName(tags[i]);
				tag.setStatus(1);
				hasTagList.add(tag);
			}
		}

		// The service reports results through this handler, so it must exist before any save.
		teamService = new TeamServiceImpl(getApplicationContext(),handler);
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		tagEdit = (EditText) findViewById(R.id.team_tag_edit);
		hasGridView = (TagListView) findViewById(R.id.team_tag_has_grid);
		officalTagGridView = (TagListView) findViewById(R.id.team_tag_no_has_grid);
		addText = (TextView) findViewById(R.id.tag_add);
		// 显示官方的标签列表
		officalTagGridView.setDeleteMode(false);
		officalTagGridView.setTags(officalTagList);
		officalTagGridView.setOnTagClickListener(new TagListView.OnTagClickListener() {
					@Override
					public void onTagClick(View view, Tags tag) {
						// 下方列表点击（添加操作）
						if (hasTagList.size() < 5) {
							boolean has = false;
							for (int i = 0; i < hasTagList.size(); i++) {
								// Compared by name, because selected entries are separate objects,
								// not the preset instances.
								if (tag.getName().equals(hasTagList.get(i).getName())) {
									has = true;
								}
							}
							if (!has) {
								// A new object is added so the selected list never holds the
								// preset list's instances.
								Tags tag2 = new Tags();
								tag2.setName(tag.getName());
								tag2.setStatus(1);
								hasTagList.add(tag2);

								// 重新添加
								hasGridView.setTags(hasTagList);
								isModified = true;
							} else {
								Toast.makeText(TeamTagActivity.this, "已选择了该标签", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(TeamTagActivity.this, "最多可选5个标签", Toast.LENGTH_SHORT).show();
						}
					}
				});

		// 显示已选全部标签列表
		hasGridView.setTags(hasTagList);
		hasGridView.setOnTagClickListener(new TagListView.OnTagClickListener() {
					@Override
					public void onTagClick(View view, Tags tag) {
						// 如果是已添加的删除
						if (hasTagList.contains(tag)) {
							hasTagList.remove(tag);
							
						}
						// 从列表中移除
						hasGridView.removeTag(tag);
						isModified = true;
					}
				});

		addText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasTagList.size() < 5) {
					// 添加自定义的标签
					String str = tagEdit.getText().toString().trim()
							.replace(" ", "");
					boolean has = false;
					for (int i = 0; i < hasTagList.size(); i++) {
						if (hasTagList.get(i).getName().equals(str)) {
							has = true;
						}
					}
					if (!has) {
						// The duplicate check runs first, so empty input is reported as empty only
						// when no selected tag has an empty name.
						if (!StringUtil.isEmpty(str)) {
							Tags tag = new Tags();
							tag.setName(str);
							tag.setStatus(1);
							hasTagList.add(tag);
							hasGridView.setTags(hasTagList);
							isModified = true;
							tagEdit.setText("");
						} else {
							Toast.makeText(TeamTagActivity.this, "标签不能为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(TeamTagActivity.this, "已添加了该标签", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(TeamTagActivity.this, "最多可选5个标签", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 取消按钮
	 * 
	 * @param view
	 */
	public void cancelTag(View view) {
		// Without changes the page closes at once with no prompt.
		if (isModified) {
			new AlertDialog.Builder(view.getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
			.setTitle("提示").setMessage("确定要退出修改吗?")
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			// Returning leaves closing to the dialog's positive button.
			return;
		}
		finish();
	}

	public void saveTag(View v) {
		String result = "";
		// 同步获取数据
		hasTagList.clear();
		hasTagList.addAll(hasGridView.getTags());
		if (hasTagList.size() < 1) {
			Toast.makeText(TeamTagActivity.this, "没有已选的车队标签!", Toast.LENGTH_SHORT).show();
		} else {
			// Names are joined with single spaces and no trailing space, so ["晨骑","夜骑"] becomes
			// "晨骑 夜骑".
			for (int i = 0; i < hasTagList.size(); i++) {
				if (i == hasTagList.size() - 1) {
					result += hasTagList.get(i).getName();
				} else {
					result += hasTagList.get(i).getName() + " ";
				}
			}
			// The handler dismisses this dialog when the reply arrives.
			progressDlg = ProgressDialog.show(TeamTagActivity.this, null,
					"正在更新...", true, true);
			teamService.updateTeamTags(teadId, result);
		}
	}

}
