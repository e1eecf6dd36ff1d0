/*
 * Shows the user's contact addresses as list rows and lets each row be edited, made the default,
 * or deleted. Choosing a default sets the first-choice flag to "Y" on that item and "N" on every
 * other item, saves the contact id through ShareUtils and redraws the list. Deleting asks for
 * confirmation, then toDelete records the id in indexId, shows a progress HUD and sends the
 * request through RecommendRouteService with mHandler. The reply string reaches handJson, which
 * rebuilds the list without that id and moves or clears the stored default. Each edit, default or
 * delete action sets AddressManager.update to true.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.AddNewAddressActivity;
import com.mibelix.ibike.activity.route.AddressManager;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerAdapter extends MyBaseAdapter<ContactAddress>{
	Context context;
	public AddressManagerAdapter(Context mContext) {
		super(mContext);
		context=mContext;
	}
	/**
	 * Returns the server-side contact id rather than the position, so the default-choice and
	 * delete handlers work with ids that survive list changes.
	 */
	public long getItemId(int position){
		return mData.get(position).getContactInfoId();
	}
	/**
	 * One field shared by all rows; each getView call points it at the holder of the row being
	 * bound.
	 */
	ViewHolder holder;
	private class ViewHolder{
		private TextView item_name;
		private TextView item_phone;
		private TextView item_address;
		private TextView item_idno;
		private LinearLayout defaultLayout;
		private ImageView defaultImageView;
		private TextView defaultView;
		private TextView deleteView;
		private TextView editView;
	}
	/**
	 * Not used for display; it is only forwarded to the edit screen as the "needInfo" extra.
	 */
	private String needInfo;
	public void setNeedInfo(String needInfo) {
		this.needInfo = needInfo;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// A recycled row already carries its ViewHolder as its tag, so the lookups run only once
		// per inflated view.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.item_address_manager2, null);
			holder=new ViewHolder();
			holder.item_name=(TextView)convertView.findViewById(R.id.item_address_username);
			holder.item_phone=(TextView)convertView.findViewById(R.id.item_address_phone);
			holder.item_address=(TextView)convertView.findViewById(R.id.item_address_useraddress);
			holder.item_idno=(TextView)convertView.findViewById(R.id.item_address_useridno);
			holder.defaultLayout=(LinearLayout)convertView.findViewById(R.id.address_default_layout);
			holder.defaultImageView=(ImageView)convertView.findViewById(R.id.address_default_image);
			holder.defaultView=(TextView)convertView.findViewById(R.id.address_default_text);
			holder.deleteView=(TextView)convertView.findViewById(R.id.address_delete_view);
			holder.editView=(TextView)convertView.findViewById(R.id.address_edit_view);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		ContactAddress ca=mData.get(position);
		Ylog.i("TAG", ca.toString());
		holder.item_name.setText(""+ca.getContactName());
		// The mobile number wins over the landline. When both are empty the phone TextView is
		// cleared in this binding.
		if(!ca.getContactMobile().equals("")){
			holder.item_phone.setText(ca.getContactMobile());
		}else if(!ca.getContactPhone().equals("")){
			holder.item_phone.setText(ca.getContactPhone());
		}else{
			holder.item_phone.setText("");
		}
		// The ID line is hidden when there is no code. Type 0 is labelled as ID card and type 1 as
		// passport; any other type clears the text.
		if(ca.getContactIdentificationCode().equals("")){
			holder.item_idno.setVisibility(View.GONE);
		}else{
			holder.item_idno.setVisibility(View.VISIBLE);
			if(ca.getContactIdentificationType()==0){
				holder.item_idno.setText("身份证："+ca.getContactIdentificationCode());
			}else if(ca.getContactIdentificationType()==1){
				holder.item_idno.setText("护   照："+ca.getContactIdentificationCode());
			}else{
				holder.item_idno.setText("");
			}
		}
		
		// The address line needs both parts; they are joined with no separator, so city "A" and
		// detail "B" show as "AB".
		if(ca.getContactAddressCity().equals("")||ca.getContactAddressDetail().equals("")){
			holder.item_address.setVisibility(View.GONE);
		}else{
			holder.item_address.setVisibility(View.VISIBLE);
			holder.item_address.setText(ca.getContactAddressCity()+""+ca.getContactAddressDetail());
		}
		
		// Only the exact value "Y" marks the default; any other value shows the plain icon and the
		// "set as default" label.
		if(ca.getContactFirstChoice().equals("Y")){
			holder.defaultImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.address_default_select));
			holder.defaultView.setText("默认地址");
		}else{
			holder.defaultImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.address_default));
			holder.defaultView.setText("设为默认");
		}
		
		holder.editView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is set before the edit screen opens, whether or not the user saves
				// there.
				AddressManager.update=true;
				Intent intent=new Intent(mContext, AddNewAddressActivity.class);
				// Type 1 plus the row's ContactAddress opens the add-address screen in edit mode
				// for that entry.
				intent.putExtra("type", 1);
				intent.putExtra("ContactAddress", mData.get(position));
				intent.putExtra("needInfo", needInfo);
				mContext.startActivity(intent);
			}
		});
		// Exactly one item ends up with "Y"; for example, with three items and position 1 clicked,
		// the flags become N, Y, N.
		holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<mData.size();i++){
					if(position==i){
						mData.get(i).setContactFirstChoice("Y");
						
					}else{
						mData.get(i).setContactFirstChoice("N");
					}
				}
				// The stored default is the contact id, so it still points at the same address
				// after rows are removed.
				ShareUtils.saveFirstAddressChoice(context, getItemId(position));
				notifyDataSetChanged();
				AddressManager.update=true;
			}
		});
		// Same handling as the layout click, so tapping the icon alone also sets the default.
		holder.defaultImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<mData.size();i++){
					if(position==i){
						mData.get(i).setContactFirstChoice("Y");
					}else{
						mData.get(i).setContactFirstChoice("N");
					}
				}
				ShareUtils.saveFirstAddressChoice(context, getItemId(position));
				notifyDataSetChanged();
				
				AddressManager.update=true;
			}
		});
		// Same handling again for the label text.
		holder.defaultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<mData.size();i++){
					if(position==i){
						mData.get(i).setContactFirstChoice("Y");
					}else{
						mData.get(i).setContactFirstChoice("N");
					}
				}
				ShareUtils.saveFirstAddressChoice(context, getItemId(position));
				notifyDataSetChanged();
				
				AddressManager.update=true;
			}
		});
		
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is deleted until the positive button is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
						);
				builder.setTitle("提示").setMessage("确定要删除该地址信息吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								AddressManager.update=true;
								// Deletion is asynchronous; the list only changes when the server
								// reply reaches handJson.
								toDelete(getItemId(position));
									if(dialog!=null)
										dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (dialog != null)
									dialog.dismiss();
							}
						});
				// Kept in a field so both button handlers can dismiss it.
				dialog = builder.create();
				dialog.show();
			}
		});
		
		return convertView;
	}
	private AlertDialog dialog;
	// 处理删除请求的返回结果
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The service puts the raw reply string in msg.obj; null is treated as a failed
				// request.
				String result = (String) msg.obj;
							handJson(result);
			}
		};
		//解析json数据
		private void handJson(String result) {
			// The HUD from toDelete is closed before parsing, so it also closes on a null reply or
			// a parse error.
			if (SVProgressHUD.isShowing(mContext)) {
				SVProgressHUD.dismiss(mContext);
			}
			if (result == null) {
				Toast.makeText(mContext, R.string.service_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					// getString throws JSONException when a key is missing; that is caught below
					// and the list stays unchanged.
					String status=obj.getString("status");
					String func=obj.getString("func");
					MyProgressDialog.removePD();
					// Only a successful delete reply is acted on; any other status or func leaves
					// the data unchanged.
					if(status.equals("ok")&&func.equals("deleteContactInfo")){
						String ret=obj.getString("ret");
						List<ContactAddress> list=new ArrayList<ContactAddress>();
						long firstChoiceId=ShareUtils.getFirstAddressChoice(mContext.getApplicationContext());
						// "0" is the success code, and indexId must hold the id from the last
						// toDelete call.
						if(ret.equals("0")&&indexId!=-1){
							// A new list is built that leaves out the deleted id.
							for(int i=0;i<mData.size();i++){
								ContactAddress ca=mData.get(i);
								if(ca.getContactInfoId()!=indexId){
									list.add(ca);
								}
							}
							// If the deleted address was the default, the first remaining one
							// takes over. For ids [5, 8, 9] with default 8, deleting 8 leaves [5,
							// 9], and 5 is saved and flagged "Y".
							if(indexId==firstChoiceId&&list.size()>0){
								ShareUtils.saveFirstAddressChoice(mContext, list.get(0).getContactInfoId());
								list.get(0).setContactFirstChoice("Y");
							}
							// When nothing remains, 0 is stored as the default id.
							if(list.size()==0){
								ShareUtils.saveFirstAddressChoice(mContext, 0L);
							}
							setData(list);
							Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
						}
						
						Ylog.v(ShareUtils.getFirstAddressChoice(mContext)+"----id");
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	/**
	 * Starts at -1, so a reply that arrives before any delete request is ignored. It keeps the
	 * last requested id after the reply.
	 */
	private long indexId=-1;	
		private void toDelete(long id) {
			indexId=id;
			SVProgressHUD.showWithStatus(context, "正在删除...");
			RecommendRouteService rService = new RecommendRouteService(context,
					mHandler);
			List<RequestParameter> list = new ArrayList<RequestParameter>();
			// The session token goes with the id of the address to delete.
			list.add(new RequestParameter("ton", "" + rService.getToken()));
			list.add(new RequestParameter("contactInfoId", "" + indexId));
			rService.deleteContactInfo(list);
		}
}
