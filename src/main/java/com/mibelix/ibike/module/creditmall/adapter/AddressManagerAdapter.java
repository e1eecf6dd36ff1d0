/*
 * Drives the address-management list: it binds each ContactAddress row, lets the user pick the
 * default address, edit a record or delete it after confirmation. Edit, default and delete actions
 * all set AddressManager.update. Deletion flows from the confirm dialog to toDelete, which stores
 * indexId, shows a loading dialog and sends the request through RecommendRouteService built with
 * mHandler. mHandler passes the response text to handJson. handJson closes the loading dialog,
 * removes the record matching indexId and reassigns the stored default through ShareUtils when the
 * deleted record held it.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.model.ContactAddress;
import com.mibelix.ibike.module.creditmall.AddNewAddressActivity;
import com.mibelix.ibike.module.creditmall.AddressManager;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerAdapter extends MyBaseAdapter<ContactAddress> {
	ViewHolder holder;
	/**
	 * Set by toDelete before the request is sent; handJson uses it to find the record to drop, and
	 * -1 means no delete is pending.
	 */
	private long indexId = -1;
	/**
	 * Forwarded to the edit screen as the "needInfo" extra.
	 */
	private String needInfo;

	@Override
	public long getItemId(int position) {

		return mData.get(position).getContactInfoId();
	}

	public void setNeedInfo(String needInfo) {
		this.needInfo = needInfo;
	}

	/**
	 * Same object as mContext, stored by the constructor; used for resources, dialogs, preferences
	 * and the network service.
	 */
	Context context;
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_address_manager2, null);
			holder = new ViewHolder();
			holder.item_name = (TextView) convertView.findViewById(R.id.item_address_username);
			holder.item_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
			holder.item_address = (TextView) convertView.findViewById(R.id.item_address_useraddress);
			holder.item_idno = (TextView) convertView.findViewById(R.id.item_address_useridno);
			holder.defaultLayout=(LinearLayout)convertView.findViewById(R.id.address_default_layout);
			holder.defaultImageView=(ImageView)convertView.findViewById(R.id.address_default_image);
			holder.defaultView=(TextView)convertView.findViewById(R.id.address_default_text);
			holder.deleteView=(TextView)convertView.findViewById(R.id.address_delete_view);
			holder.editView=(TextView)convertView.findViewById(R.id.address_edit_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactAddress ca = mData.get(position);
		LogUtil.i("TAG", ca.toString());
		holder.item_name.setText("" + ca.getContactName());
		// The mobile number wins over the landline. If both are empty, the phone text is
		// cleared.
		holder.item_phone.setText("");
		if (!ca.getContactMobile().equals("")) {
			holder.item_phone.setText(ca.getContactMobile());
		} else {
			if (!ca.getContactPhone().equals("")) {
				holder.item_phone.setText(ca.getContactPhone());
			}
		}

		// Empty code hides the line; type 0 shows the ID-card label, type 1 the passport label,
		// any other type a blank visible line.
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

		// The address line appears only when both city and detail are non-empty.
		if (!ca.getContactAddressCity().equals("") && !ca.getContactAddressDetail().equals("")) {
			holder.item_address.setVisibility(View.VISIBLE);
			holder.item_address.setText(ca.getContactAddressCity() + ca.getContactAddressDetail());
		} else {
			holder.item_address.setVisibility(View.GONE);
		}

		//设置默认地址
		if(ca.getContactFirstChoice().equals("Y")) {
			// Recycled rows are always re-set here, so the icon and label track the current
			// record's flag.
			holder.defaultImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_default_select));
			holder.defaultView.setText("默认地址");
		}else{
			holder.defaultImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_default));
			holder.defaultView.setText("设为默认");
		}

		holder.editView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the list as changed before the editor opens; the edit sends type 1 with
				// the record at the clicked position.
				AddressManager.update=true;
				Intent intent = new Intent(mContext, AddNewAddressActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("ContactAddress", mData.get(position));
				intent.putExtra("needInfo", needInfo);
				mContext.startActivity(intent);

			}
		});
		// The layout, icon and label share the same logic. It marks the tapped row "Y" and every
		// other row "N", so exactly one default remains, then saves its server id and redraws.
		// Tapping row 1 of 3 gives N, Y, N.
		holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mData.size(); i++) {
					if (position == i) {
						mData.get(i).setContactFirstChoice("Y");
					} else
						mData.get(i).setContactFirstChoice("N");
				}
				ShareUtils.saveFirstAddressChoice(context, getItemId(position));
				notifyDataSetChanged();
				AddressManager.update = true;
			}
		});

		holder.defaultImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mData.size(); i++) {
					if (position == i) {
						mData.get(i).setContactFirstChoice("Y");
					} else
						mData.get(i).setContactFirstChoice("N");
				}
				ShareUtils.saveFirstAddressChoice(context, getItemId(position));
				notifyDataSetChanged();
				AddressManager.update = true;
			}
		});
		holder.defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mData.size(); i++) {
					if (position == i) {
						mData.get(i).setContactFirstChoice("Y");
					} else
						mData.get(i).setContactFirstChoice("N");
				}
				ShareUtils.saveFirstAddressChoice(context, getItemId(position));
				notifyDataSetChanged();
				AddressManager.update = true;
			}
		});

		// Cancel only dismisses. Confirm dismisses, flags the list as changed and deletes by the
		// record's server id, not by its position.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new QMUIDialog.MessageDialogBuilder(context)
						.setTitle("提示")
						.setMessage("确定要删除该地址信息吗？")
						.addAction("取消", new QMUIDialogAction.ActionListener() {
							@Override
							public void onClick(QMUIDialog dialog, int index) {
								dialog.dismiss();
							}
						})
						.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
							@Override
							public void onClick(QMUIDialog dialog, int index) {
								dialog.dismiss();
								AddressManager.update=true;
								toDelete(getItemId(position));
							}
						})
						.show();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView item_name, item_phone, item_address, item_idno;
		private LinearLayout defaultLayout;
		private TextView defaultView;
		private ImageView defaultImageView;
		private TextView deleteView;
		private TextView editView;
	}

	public AddressManagerAdapter(Context mContext) {
		super(mContext);

		context=mContext;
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
		// The loading dialog is closed before any parsing, so it also closes on a null result or a
		// JSON error.
		closeCustomLoadingDialog();
		if (result == null) {
			Toast.makeText(mContext, R.string.service_error, Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject obj = new JSONObject(result);
				String status = obj.getString("status");
				String func = obj.getString("func");

				MyProgressDialog.removePD();
				if (status.equals("ok") && func.equals("deleteContactInfo")) {
					String ret = obj.getString("ret");
					List<ContactAddress> list = new ArrayList<ContactAddress>();
					long firstChoiceId = ShareUtils.getFirstAddressChoice(mContext.getApplicationContext());
					// ret "0" with a pending id rebuilds the list without that record, in the
					// original order.
					if (ret.equals("0") && indexId != -1) {
						for (int i = 0; i < mData.size(); i++) {
							ContactAddress ca = mData.get(i);

							if (ca.getContactInfoId() != indexId)
								list.add(ca);
						}

						// If the stored default was deleted, the first survivor takes over. For
						// example, ids [3,8] with default 3: deleting 3 makes 8 the default. An
						// emptied list resets the stored default to 0.
						if (indexId == firstChoiceId && list.size() > 0) {
							ShareUtils.saveFirstAddressChoice(mContext, list.get(0).getContactInfoId());
							list.get(0).setContactFirstChoice("Y");
						}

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

	/**
	 * indexId must be set before sending so the response handler knows which record to remove. The
	 * service is given mHandler, whose handleMessage feeds handJson. The token is sent under "ton"
	 * and the id under "contactInfoId", both as strings.
	 */
	private void toDelete(long id) {
		indexId = id;
		showCustomLoadingDialog("正在删除...");
		RecommendRouteService rService = new RecommendRouteService(context, mHandler);
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("ton", rService.getToken() + ""));
		list.add(new RequestParameter("contactInfoId", indexId + ""));
		rService.deleteContactInfo(list);
	}

}
