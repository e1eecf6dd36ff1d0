/*
 * Binds ContactAddress records into list rows showing the name, a phone number, an optional
 * ID-document line and the address, with a coloured default tag on the default address. The edit
 * button and its icon both open AddNewAddressActivity in edit mode for that record. A
 * Handler-driven handJson parses a delete-contact response. It drops the record whose id matches
 * indexId and moves the stored default address (ShareUtils) to the first remaining record when
 * needed.
 */
package com.mibelix.ibike.module.creditmall.adapter;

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
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.model.ContactAddress;
import com.mibelix.ibike.module.creditmall.AddNewAddressActivity;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends MyBaseAdapter<ContactAddress> {
	/**
	 * One holder field is shared by all rows; each getView call overwrites it with the holder of
	 * the row being bound.
	 */
	ViewHolder holder;
	/**
	 * Server id of the record a delete response refers to; -1 means none, and handJson then leaves
	 * the list unchanged.
	 */
	private long indexId = -1;
	/**
	 * Passed through to the edit screen as the "needInfo" extra.
	 */
	private String needInfo;

	@Override
	public long getItemId(int position) {

		// The contact's server id is the item id, so it matches the ids compared against indexId
		// and the stored default.
		return mData.get(position).getContactInfoId();
	}

	public void setNeedInfo(String needInfo) {
		this.needInfo = needInfo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in the view's tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_address_manager, null);
			holder = new ViewHolder();
			holder.item_name = (TextView) convertView.findViewById(R.id.item_address_username);
			holder.item_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
			holder.item_address = (TextView) convertView.findViewById(R.id.item_address_useraddress);
			holder.item_edit = (LinearLayout) convertView.findViewById(R.id.item_address_edit);
			holder.item_edit_imageview = (ImageView) convertView.findViewById(R.id.item_address_edit_imageview);
			holder.item_isselcted = (ImageView) convertView.findViewById(R.id.item_address_isslected);
			holder.item_idno = (TextView) convertView.findViewById(R.id.item_address_useridno);
			holder.itemInfoLayout=(LinearLayout)convertView.findViewById(R.id.address_info_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactAddress ca = mData.get(position);
		LogUtil.i("TAG", ca.toString());
		// Concatenating with "" always yields a String; a null name would show as the text "null".
		holder.item_name.setText("" + ca.getContactName());
		// The mobile number takes priority over the landline. When both are empty, the phone text
		// is cleared.
		if (!ca.getContactMobile().equals("")) {
			holder.item_phone.setText(ca.getContactMobile());
		} else {
			if (!ca.getContactPhone().equals("")) {
				holder.item_phone.setText(ca.getContactPhone());
			} else {
				holder.item_phone.setText("");
			}
		}

		// Every getter compared with equals("") must return a non-null string, or this throws
		// NullPointerException. An empty ID code hides the line. Type 0 gets the ID-card label,
		// type 1 the passport label, and any other type leaves the line visible but blank.
		if (ca.getContactIdentificationCode().equals("")) {
			holder.item_idno.setVisibility(View.GONE);
		} else {
			holder.item_idno.setVisibility(View.VISIBLE);
			if (ca.getContactIdentificationType() == 0) {
				holder.item_idno.setText("身份证：" + ca.getContactIdentificationCode());
			} else if (ca.getContactIdentificationType() == 1)
				holder.item_idno.setText("护   照：" + ca.getContactIdentificationCode());
			else
				holder.item_idno.setText("");
		}

		// For the default record ("Y"), the address is prefixed with a coloured tag via
		// Html.fromHtml. In both branches the line is shown only when city and detail are both
		// non-empty. For example, city "A" with an empty detail hides it.
		if (ca.getContactFirstChoice().equals("Y")) {
			if (!ca.getContactAddressCity().equals("") && !ca.getContactAddressDetail().equals("")) {
				holder.item_address.setVisibility(View.VISIBLE);
				String str = "<font color='#EF5330'>[默认地址]</font>" + "    " + ca.getContactAddressCity()
						+ ca.getContactAddressDetail();
				holder.item_address.setText(Html.fromHtml(str));
			} else {
				holder.item_address.setVisibility(View.GONE);
			}
		} else {
			if (!ca.getContactAddressCity().equals("") && !ca.getContactAddressDetail().equals("")) {
				holder.item_address.setVisibility(View.VISIBLE);
				holder.item_address.setText(ca.getContactAddressCity() + ca.getContactAddressDetail());
			} else {
				holder.item_address.setVisibility(View.GONE);
			}
		}

		// The listener is reset on every bind, so a recycled row never keeps the old row's target.
		// The final position is read when clicked, and both buttons send type 1, the record and
		// needInfo.
		holder.item_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddNewAddressActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("ContactAddress", mData.get(position));
				intent.putExtra("needInfo", needInfo);
				mContext.startActivity(intent);

			}
		});
		holder.item_edit_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddNewAddressActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("ContactAddress", mData.get(position));
				intent.putExtra("needInfo", needInfo);
				mContext.startActivity(intent);

			}
		});

		// Only the last row drops the bottom border. With 3 items, position 2 gets the borderless
		// background and positions 0 and 1 get the left-inset bottom border.
		if(position==mData.size()-1)
			holder.itemInfoLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
		else
			holder.itemInfoLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);

		return convertView;
	}

	private class ViewHolder {
		private TextView item_name, item_phone, item_address, item_idno;
		private LinearLayout item_edit,itemInfoLayout;
		private ImageView item_isselcted, item_edit_imageview;
	}

	public AddressAdapter(Context mContext) {
		super(mContext);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			handJson(result);
		}

	};

	private void handJson(String result) {
		// A null result is ignored. A missing "status" or "func" key throws JSONException, which
		// is logged, and removePD is then skipped.
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String status = obj.getString("status");
				String func = obj.getString("func");

				MyProgressDialog.removePD();
				if (status.equals("ok") && func.equals("deleteContactInfo")) {
					String ret = obj.getString("ret");
					List<ContactAddress> list = new ArrayList<ContactAddress>();
					long firstChoiceId = ShareUtils.getFirstAddressChoice(mContext.getApplicationContext());
					// Rebuilds the list without the record whose id equals indexId, keeping the
					// order of the rest.
					if (ret.equals("0") && indexId != -1) {
						for (int i = 0; i < mData.size(); i++) {
							ContactAddress ca = mData.get(i);

							if (ca.getContactInfoId() != indexId)
								list.add(ca);
						}

						// If the deleted record was the stored default, the first survivor becomes
						// default in both prefs and its flag. For example, ids [5,7,9] with
						// default 7: deleting 7 leaves [5,9] and makes 5 the default.
						if (indexId == firstChoiceId && list.size() > 0) {
							ShareUtils.saveFirstAddressChoice(mContext, list.get(0).getContactInfoId());
							list.get(0).setContactFirstChoice("Y");
						}

						// With nothing left, the stored default is reset to 0.
						if (list.size() == 0)
							ShareUtils.saveFirstAddressChoice(mContext, 0);
						setData(list);
						Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
					}
					LogUtil.v(ShareUtils.getFirstAddressChoice(mContext) + "----id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
