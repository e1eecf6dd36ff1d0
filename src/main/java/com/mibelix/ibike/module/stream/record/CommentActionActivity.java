/*
 * Shows a bottom action sheet for one comment, offering delete or report, reply, open the
 * commenter's profile, and cancel. The launching intent must supply the extras friendId,
 * streamAccountId, hotLevel, nickname, streamId and commentId. initView decides which buttons
 * appear and whether the first button deletes or reports. Delete and report requests are sent
 * through StreamServiceImpl or MessageService, and each reply reaches the shared handler, which
 * reads the JSON reply, shows a toast and closes the sheet. The reply and profile actions close
 * the sheet at once.
 */
package com.mibelix.ibike.module.stream.record;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActionActivity extends BaseActivity {
	
	private static final String TAG="CommentActionActivity";
	
	/**
	 * These are the only two values btnType takes, and ReportOrDelete switches on them; btnType
	 * starts as REPORT and changes only when initView finds the user may delete.
	 */
	final int DELETE=0;
	final int REPORT=1;
	//当前按钮的作用为DELETE或REPORT
	int btnType=1;
	/**
	 * Service replies arrive here as msg.obj, holding a JSON string with "status" and "func". The
	 * finally block runs on every path, so the sheet closes after any reply, including a parse
	 * failure or a non-"ok" status.
	 */
	Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg)
			{
				// The loading dialog is closed before parsing so it goes away even when the reply
				// cannot be read.
				closeCustomLoadingDialog();
				String json = (String)msg.obj;
				try{
					JSONObject jobj = new JSONObject(json);
					String status = jobj.getString("status");
					String func = jobj.getString("func");
					if("ok".equals(status)){
						if ("sendReport".equals(func)) {
							showShortToast("举报成功");
						}else if ("deleteComment".equals(func)) {
							showShortToast("删除成功");
							// Result code 5 marks a deleted comment for the caller's
							// onActivityResult.
							setResult(5);
							finish();
							overridePendingTransition(0, R.anim.push_bottom_out);
						}else if ("sendReport".equals(func)) {
							Toast.makeText(CommentActionActivity.this, "发送举报成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_CANCELED);
							finish();
							overridePendingTransition(0, R.anim.push_bottom_out);
						}else if ("deleteStream".equals(func)) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("action", "deleteComment");
							intent.putExtras(bundle);
							// A deleteStream reply returns code 4 with the extra
							// action="deleteComment".
							setResult(4,intent);
							finish();
							overridePendingTransition(0, R.anim.push_bottom_out);
						}
					}
				}catch(Exception e){
					// JSONObject.getString throws when a key is missing, so a reply without
					// "status" or "func" is logged here.
					LogUtil.e(TAG, "回调失败:" + json);
				}finally{
					setResult(RESULT_CANCELED);
					finish();
					overridePendingTransition(0, R.anim.push_bottom_out);
				}
				super.handleMessage(msg);
			}
        	
        };
	
	@Override
	protected int getLayoutId() {
		return R.layout.comment_action_dialog;
	}

	/**
	 * The window is pinned to the bottom at full width with wrapping height, which gives the sheet
	 * look; the decor view's layout params exist only once the window is attached.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        LayoutParams lp = (LayoutParams)view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;//设置x坐标
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(view, lp);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		
		Button btn0 = (Button)findViewById(R.id.Btn0);
        Button btn1 = (Button)findViewById(R.id.Btn1);
        
        UserService us = new UserServiceImpl(getApplicationContext());
        long currentUserid = us.getCurrentUser().getAccountid();
        //本条回复的用户ID
        long commentUserId=this.getIntent().getExtras().getLong("friendId");
        //本土主题发起者ID
        long streamUserId=this.getIntent().getExtras().getLong("streamAccountId");
        int hotLevel = this.getIntent().getExtras().getInt("hotLevel");
        // Delete needs the user to be the comment author or the stream owner. Example: current 7,
        // comment author 9, stream owner 7 gives delete; current 7, author 9, owner 8 hides btn0
        // and keeps btnType at REPORT.
        if(currentUserid != commentUserId && streamUserId != currentUserid)//如果不是本条回复发起者，也不是主题的发表人
        {
        	btn0.setVisibility(View.GONE);
        }
        else
        {
        	//本按钮作用为删除
        	btn0.setText(getResources().getString(R.string.topic_delete));
        	btnType = DELETE;
        }
        
        // A negative hotLevel hides btn1, and any other value shows it.
        if(hotLevel<0)
        	btn1.setVisibility(View.GONE);
        else
        	btn1.setVisibility(View.VISIBLE);
        
        String nickname = this.getIntent().getExtras().getString("nickname");
        Object[] param={nickname};
        // The nickname fills the placeholder of the comment_reply format string.
        btn1.setText(String.format(getResources().getString(R.string.comment_reply), param));


	}

	/**
	 * A missing streamId or commentId reads as 0 because Bundle.getLong defaults to 0. Delete
	 * waits for confirmation, while report is sent at once; both answer through handler.
	 */
	public void ReportOrDelete(View v){
		UserService userService=new UserServiceImpl(this);
		StreamService streamService=new StreamServiceImpl(this);
		String ton=userService.getCurrentUser().getToken();
		Bundle bundle = getIntent().getExtras();
		long streamId=bundle.getLong("streamId");
		long commentId=bundle.getLong("commentId");
		
		switch(btnType)
		{
		//删除回复
		case DELETE:
			// The dialog is not cancelable, so only its two buttons close it, and the request
			// starts only on the positive button.
			AlertDialog dialog = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            .setTitle("提示")
            .setMessage("确定要删除回复吗?")
            .setCancelable(false)//防止dialog消失
            .setPositiveButton("确定", (dialog1, which1) -> {
                showCustomLoadingDialog("正在删除...");
                List<RequestParameter> params=new ArrayList<RequestParameter>();
                params.add(new RequestParameter("ton", ton));
                params.add(new RequestParameter("commentId", commentId+""));
                // Delete sends only the token and commentId; streamId is not part of this request.
                streamService.deleteComment(params ,handler);
            }).setNegativeButton("取消", (dialog12, which12) -> dialog12.dismiss()).show();
			break;
		//举报
		case REPORT:
			// Passing handler to MessageService routes the report reply into handleMessage.
			MessageService ms=new MessageService(this, handler);
			List<RequestParameter> params=new ArrayList<RequestParameter>();
			params.add(new RequestParameter("ton", ton));
			params.add(new RequestParameter("streamId", streamId+""));
			params.add(new RequestParameter("commentId", commentId+""));
			ms.sendReport(params);
			break;
		}

	}
	
	/**
	 * 回复
	 */
	public void Reply(View v){
		// Code 3 hands the launching intent back, so the caller gets the same extras, such as
		// commentId and nickname, for composing the reply.
		setResult(3,this.getIntent());
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	/**
	 * 进入用户个人页面
	 */
	public void MainPage(View v){
		Bundle bundle = getIntent().getExtras();
		Intent intent = new Intent();
		// Passes every extra on to the profile page; this sheet then closes with RESULT_CANCELED.
		intent.putExtras(bundle);
		intent.setClass(this, PersonInfoTwoActivity.class);
		// The profile activity starts before this sheet finishes, so it opens above the caller.
		startActivity(intent);
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	/**
	 * 取消
	 */
	public void Cancel(View v){
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back closes the sheet with the slide-out animation and still passes the key to super.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity itself, not a button, closes the sheet without a
		// setResult call, so the caller sees RESULT_CANCELED.
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
		return true;
	}

	

	
}
