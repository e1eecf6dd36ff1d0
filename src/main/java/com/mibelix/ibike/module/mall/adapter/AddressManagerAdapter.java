/*
 * Renders a manageable address list in which each row can be edited, made the default or deleted,
 * and raises the AddressManager.update flag after each such action. Choosing a default rewrites
 * every row's first-choice flag in mData, stores the chosen id with ShareUtils and redraws. A
 * confirmed delete goes through toDelete, which records the id in indexId, shows a loading dialog
 * and sends a request through RecommendRouteService with mHandler as the reply target. The reply
 * reaches handJson, which closes the dialog and, on success, filters that id out of the list and
 * reassigns the default if the deleted address held it. indexId is the state shared between the
 * request and its reply, so it must be set before the request goes out.
 */
package com.mibelix.ibike.module.mall.adapter;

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
import com.mibelix.ibike.module.mall.AddNewAddressActivity;
import com.mibelix.ibike.module.mall.AddressManager;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address rows with edit, default and delete actions. The list mData and the inflater come from
 * MyBaseAdapter.
 */
public class AddressManagerAdapter extends MyBaseAdapter<ContactAddress> {

    /**
     * Passed unchanged to the edit screen as the "needInfo" extra, and read at tap time.
     */
    private String needInfo;
    /**
     * Id of the address being deleted. toDelete sets it and handJson reads it; -1 means no delete
     * has been issued. A second delete issued before the first reply overwrites it.
     */
    private long indexId = -1;
    ViewHolder holder;
    /**
     * The constructor's context, used for resources, ShareUtils, the dialog and the network
     * service.
     */
    Context context;

    public AddressManagerAdapter(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Caches the row's child views, stored in the view tag so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private TextView item_name ;
        private TextView item_phone ;
        private TextView item_address ;
        private ImageView defaultImageView ;
        private LinearLayout defaultLayout ;
        private TextView defaultView;
        private TextView editView;
        private TextView deleteView;
        private TextView item_idno;


    }

    @Override
    public long getItemId(int position) {
        // Returns the contact's id, which the default and delete actions use to identify the
        // address.
        return mData.get(position).getContactInfoId();
    }

    public void setNeedInfo(String needInfo){
        this.needInfo=needInfo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_address_manager2, null);
            holder = new ViewHolder();
            holder.item_name = (TextView) convertView.findViewById(R.id.item_address_username);
            holder.item_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
            holder.item_address = (TextView) convertView.findViewById(R.id.item_address_useraddress);
            holder.item_idno=(TextView) convertView.findViewById(R.id.item_address_useridno);
            holder.defaultLayout = (LinearLayout) convertView.findViewById(R.id.address_default_layout);
            holder.defaultImageView = (ImageView) convertView.findViewById(R.id.address_default_image);
            holder.defaultView = (TextView) convertView.findViewById(R.id.address_default_text);
            holder.deleteView = (TextView) convertView.findViewById(R.id.address_delete_view);
            holder.editView = (TextView) convertView.findViewById(R.id.address_edit_view);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        final ContactAddress address = mData.get(position);


        LogUtil.i("TAG",address.toString());

        // A null name prints as the text "null" because of the string concatenation.
        holder.item_name.setText(""+address.getContactName());
        // A mobile number is shown in preference to a landline. If both are empty, the phone text
        // is cleared for this row.
        if(!"".equals(address.getContactMobile())){
            holder.item_phone.setText(address.getContactMobile());
        }else if(!"".equals(address.getContactPhone())){
            holder.item_phone.setText(address.getContactPhone());
        }else{
            holder.item_phone.setText("");
        }

        if("".equals(address.getContactIdentificationCode())){
            holder.item_idno.setVisibility(View.GONE);
        }else{
            holder.item_idno.setVisibility(View.VISIBLE);
            // Only types 0 and 1 set a label. For any other type with a non-empty code, the line
            // is visible but its text is cleared.
            if(address.getContactIdentificationType()==0){//0-身份证    1-护照
                holder.item_idno.setText("身份证："+address.getContactIdentificationCode());
            }else if(address.getContactIdentificationType()==1){
                holder.item_idno.setText("护   照："+address.getContactIdentificationCode());
            }else{
                holder.item_idno.setText("");
            }
        }

        // The address shows only when city and detail are both non-empty, joined with no
        // separator.
        if(!"".equals(address.getContactAddressCity()) && !"".equals(address.getContactAddressDetail())){
            holder.item_address.setVisibility(View.VISIBLE);
            holder.item_address.setText(address.getContactAddressCity()+address.getContactAddressDetail());
        }else{
            holder.item_address.setVisibility(View.GONE);
        }

        // Only the exact value "Y" draws the selected icon and label. Any other value, null
        // included, draws the unselected pair.
        if ("Y".equals(address.getContactFirstChoice())) {

            holder.defaultImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_default_select));
            holder.defaultView.setText("默认地址");

        } else {
            holder.defaultImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_address_default));
            holder.defaultView.setText("设为默认");
        }

        //修改
        holder.editView.setOnClickListener(v -> {

                // Raises the flag before starting the edit screen. The row is read from mData at
                // tap time by the captured position.
                AddressManager.update=true;
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("ContactAddress", (Serializable) mData.get(position) );
                intent.putExtra("needInfo", needInfo);
                mContext.startActivity(intent);

        });


        //设置默认
        holder.defaultLayout.setOnClickListener(view -> {
            // Exactly one row ends up "Y". Example: with three rows, tapping position 1 sets N, Y,
            // N. The chosen contact id is then saved and the whole list redrawn.
            for(int i=0;i<mData.size();i++){
                if(position==i){
                    mData.get(i).setContactFirstChoice("Y");
                }else{
                    mData.get(i).setContactFirstChoice("N");
                }
            }
            ShareUtils.saveFirstAddressChoice(context, getItemId(position));
            this.notifyDataSetChanged();
            AddressManager.update=true;
        });


        // The icon runs the same selection as the layout around it, so a tap on any of the three
        // default views has the same effect.
        holder.defaultImageView.setOnClickListener(view -> {
            for(int i=0;i<mData.size();i++){
                if(position==i){
                    mData.get(i).setContactFirstChoice("Y");
                }else{
                    mData.get(i).setContactFirstChoice("N");
                }
            }
            ShareUtils.saveFirstAddressChoice(context, getItemId(position));
            this.notifyDataSetChanged();
            AddressManager.update=true;
        });


        // Same selection again, for taps on the label text itself.
        holder.defaultView.setOnClickListener(view -> {
            for(int i=0;i<mData.size();i++){
                if(position==i){
                    mData.get(i).setContactFirstChoice("Y");
                }else{
                    mData.get(i).setContactFirstChoice("N");
                }
            }
            ShareUtils.saveFirstAddressChoice(context, getItemId(position));
            this.notifyDataSetChanged();
            AddressManager.update=true;
        });

        // Nothing is sent until the confirm action is chosen. Cancel only dismisses the dialog.
        holder.deleteView.setOnClickListener(view -> {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("确定要删除该地址信息吗？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", 2, (dialog, index) -> {
                        dialog.dismiss();
                        AddressManager.update=true;
                        // The flag is raised before the request goes out, so it is set even if the
                        // delete later fails.
                        toDelete(getItemId(position));
                    })
                    .show();
        });


        return convertView;
    }


    /**
     * Delivers RecommendRouteService replies on the looper of the thread that created the adapter.
     * msg.obj must be a String or null.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            handJson(s);
        }
    };




    /**
     * A null reply shows a service-error toast. Otherwise the list changes only when status is
     * "ok", func is "deleteContactInfo" and ret is "0".
     */
    private void handJson(String s){
        // The loading dialog is closed before any parsing, so it is dismissed even when the reply
        // is null or malformed.
        closeCustomLoadingDialog();
        if(s==null){
            Toast.makeText(mContext, R.string.service_error, Toast.LENGTH_SHORT).show();
        }else{
            try  {
                JSONObject object = new JSONObject(s);
                // getString throws on a missing key, which the catch below only prints, so the
                // list stays as it was.
                String status = object.getString("status");
                String func = object.getString("func");
                MyProgressDialog.removePD();
                if ("ok".equals(status) && "deleteContactInfo".equals(func)) {
                    String ret = object.getString("ret");//0-删除成功
                    List<ContactAddress> addressBeanAll=new ArrayList<>();

                    // Read before filtering so the deleted id can be compared with the stored
                    // default.
                    long idDe=ShareUtils.getFirstAddressChoice(mContext.getApplicationContext());
                    if("0".equals(ret)) {
                        if(indexId==-1){
                        }else{

                            // Example: ids [5, 8, 9], indexId 5 and stored default 5 give [8, 9].
                            // Id 8 is then saved as the default and flagged "Y". Deleting 8
                            // instead leaves [5, 9] with the default unchanged.
                            for(int i=0;i<mData.size();i++){
                                ContactAddress addressBean1 = mData.get(i);
                                if(addressBean1.getContactInfoId()!=indexId){
                                    addressBeanAll.add(addressBean1);
                                }
                            }

                            // the deleted address was the default one: the first remaining becomes default
                            if(indexId==idDe && addressBeanAll.size()>0){
                                ShareUtils.saveFirstAddressChoice(mContext, addressBeanAll.get(0).getContactInfoId());
                                addressBeanAll.get(0).setContactFirstChoice("Y");
                            }
                            // Deleting the only address leaves an empty list and stores 0 as the
                            // default id.
                            if(addressBeanAll.size()==0){
                                ShareUtils.saveFirstAddressChoice(mContext, 0);
                            }

                            // The filtered list replaces the adapter's data through setData from
                            // the base class.
                            setData(addressBeanAll);
                            Toast.makeText(mContext, "删除成功！",Toast.LENGTH_SHORT).show();
                        }

                    }
                    LogUtil.v(ShareUtils.getFirstAddressChoice(mContext)+"----id");



                }
            }  catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }

    /**
     * Records the id first because handJson needs it to know which address to remove once the
     * reply arrives.
     */
    private void toDelete(long id) {

        indexId=id;
        showCustomLoadingDialog("正在删除...");
        // Passes mHandler so the service's reply comes back through handleMessage to handJson.
        RecommendRouteService routeServie = new RecommendRouteService(context, mHandler);
        List<RequestParameter> parameters = new ArrayList<>();
        // The service's token is sent under the key "ton", and the id under "contactInfoId" as
        // decimal text.
        parameters.add(new RequestParameter(
                "ton", routeServie.getToken() + ""));
        parameters.add(new RequestParameter("contactInfoId",indexId + ""));

        routeServie.deleteContactInfo(parameters);
    }
}
