/*
 * Shows contact addresses as reusable list rows and handles the reply to a delete request. getView
 * fills a ViewHolder per row: the phone falls back from mobile to landline, the id line appears
 * only when an identification code exists, and the address line appears only when both city and
 * detail are non-empty, with a coloured marker for the default address. Both edit controls open
 * AddNewAddressActivity with type 1, the row's address and needInfo. Messages sent to mHandler go
 * to handJson, which on a successful deleteContactInfo reply drops the row whose id equals indexId
 * and keeps the saved default address in step.
 */
package com.mibelix.ibike.activity.route.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.route.AddNewAddressActivity;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends MyBaseAdapter<ContactAddress> {
	/**
	 * Id of the address to remove when a delete reply arrives. At -1, handJson leaves the list
	 * unchanged.
	 */
	private long indexId = -1;// 删除的id
	private String needInfo;
	/**
	 * Holder of the row bound most recently; every getView call reassigns it.
	 */
	ViewHolder holder;

	public AddressAdapter(Context context) {
		super(context);
	}

	/**
	 * 根据position获取数据的id
	 */
	@Override
	public long getItemId(int position) {
		// Returns the contact's own id rather than the position, so callers can identify an
		// address wherever it sits in the list.
		return mData.get(position).getContactInfoId();
	}

	public void setNeedInfo(String needInfo) {
		this.needInfo = needInfo;
	}

	/**
	 * Each message's obj is cast to String, so a sender must post a String reply or null.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			handJson(result);
		}

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row inflates the layout and caches its child views in the tag; a recycled row
		// reuses that holder.
		if(convertView==null){
		convertView = layoutInflater.inflate(R.layout.item_address_manager, null);
		holder = new ViewHolder();
		holder.item_name = (TextView) (convertView.findViewById(R.id.item_address_username));
		holder.item_phone = (TextView) (convertView.findViewById(R.id.item_address_phone));
		holder.item_address = (TextView) (convertView.findViewById(R.id.item_address_useraddress));
		holder.item_edit = (LinearLayout) (convertView
				.findViewById(R.id.item_address_edit));
		holder.item_edit_imageview = (ImageView) (convertView
				.findViewById(R.id.item_address_edit_imageview));
		holder.item_isselcted = (ImageView) (convertView
				.findViewById(R.id.item_address_isslected));
		holder. item_idno = (TextView) (convertView
				.findViewById(R.id.item_address_useridno));
		convertView.setTag(holder);
		}else{
		    holder =(ViewHolder) convertView.getTag();		
		}
		ContactAddress ca = mData.get(position);
		Ylog.i("TAG", ca.toString());
		holder. item_name.setText("" + ca.getContactName());
		// Mobile takes priority over landline. When both are empty the text is cleared, so a
		// recycled row never shows an old number.
		if (!ca.getContactMobile().equals("")) {
			holder. item_phone.setText(ca.getContactMobile());
		}  else if (!ca.getContactPhone().equals("")){
			holder. item_phone.setText(ca.getContactPhone());
		} else {
			holder. item_phone.setText("");
		}
		if (ca.getContactIdentificationCode().equals("")) {
			holder. item_idno.setVisibility(View.GONE);
		} else {
			holder. item_idno.setVisibility(View.VISIBLE);
			// Type 0 is labelled as an ID card and type 1 as a passport. Any other type clears the
			// text.
			if (ca.getContactIdentificationType() == 0) {
				holder. item_idno.setText("身份证："
						+ ca.getContactIdentificationCode() + "");
			} else {
				if (ca.getContactIdentificationType() == 1) {
					holder. item_idno.setText("护   照："
							+ ca.getContactIdentificationCode() + "");
				} else {
					holder. item_idno.setText("");
				}
			}

		}
		// The address line needs both city and detail to be non-empty. The default entry gets a
		// coloured prefix that Html.fromHtml renders.
		if (ca.getContactFirstChoice().equals("Y")) {
			if(!ca.getContactAddressCity().equals("")&&!ca.getContactAddressDetail().equals("")){
				holder. item_address.setVisibility(View.VISIBLE);
				String str = "<font color='#EF5330'>" + "[默认地址]</font>" + "    "
						+ ca.getContactAddressCity() + ca.getContactAddressDetail();
				holder. item_address.setText(Html.fromHtml(str));
				}else{
					holder. item_address.setVisibility(View.GONE);
				}
		} else {
			if(!ca.getContactAddressCity().equals("")&&!ca.getContactAddressDetail().equals("")){
				holder. item_address.setVisibility(View.VISIBLE);
				holder. item_address.setText(ca.getContactAddressCity() + ca.getContactAddressDetail());
				}else{
					holder. item_address.setVisibility(View.GONE);
				}
		}
		// The listener captures position, so the address is read from mData at click time, not at
		// bind time.
		holder.item_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						AddNewAddressActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("ContactAddress", mData.get(position));
				intent.putExtra("needInfo", needInfo);
				mContext.startActivity(intent);
			}
		});

		holder.item_edit_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						AddNewAddressActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("ContactAddress", mData.get(position));
				intent.putExtra("needInfo", needInfo);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private void handJson(String result) {
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String status = obj.getString("status");
				String func = obj.getString("func");
				// The progress dialog is removed for any reply that parses, before the status is
				// checked.
				MyProgressDialog.removePD();
				if (status.equals("ok") && func.equals("deleteContactInfo")) {
					String ret = obj.getString("ret");
					List<ContactAddress> list = new ArrayList<ContactAddress>();
					long firstChoiceId = ShareUtils.getFirstAddressChoice(mContext
							.getApplicationContext());
					// Only a ret of "0" together with a set indexId rebuilds the list without the
					// deleted id.
					if (ret.equals("0") && indexId != -1) {
						for (int i = 0; i < mData.size(); i++) {
							ContactAddress ca = mData.get(i);
							if (ca.getContactInfoId() != indexId) {
								list.add(ca);
							}
						}
						// Deleting the default address promotes the first one left, both in saved
						// preferences and in its Y flag. For example, deleting default id 7 from
						// ids 7, 9 and 12 makes 9 the default.
						if (indexId == firstChoiceId) {
							if (list.size() > 0) {
								ShareUtils.saveFirstAddressChoice(mContext,
										list.get(0).getContactInfoId());
								list.get(0).setContactFirstChoice("Y");
							}
						}
						// With no addresses left, the saved default is reset to 0.
						if (list.size() == 0) {
							ShareUtils.saveFirstAddressChoice(mContext, 0l);
						}
						setData(list);
						Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
					}

					Ylog.v(ShareUtils
							.getFirstAddressChoice(mContext)
							+ "----id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class ViewHolder {
		private TextView item_name; // 联系人
		private TextView item_phone; // 电话
		private TextView item_address; // 地址
		private LinearLayout item_edit; // 编辑
		private ImageView item_edit_imageview; // 编辑
		private ImageView item_isselcted;
		private TextView item_idno; //身份证号码或护照号
	}
}
