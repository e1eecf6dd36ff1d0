/*
 * Fills each row of an address list from a ContactAddress: the name, one phone number, an optional
 * identification line and the address, with the default address (first-choice flag "Y") shown
 * behind a coloured tag. Tapping the edit area or its icon opens AddNewAddressActivity in mode 1,
 * passing the row's address and the needInfo string. A Handler hands string replies to handJson.
 * After a successful delete reply, handJson rebuilds the list without the address whose id is in
 * indexId and moves the stored default if needed. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.mibelix.ibike.module.mall.adapter;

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
import com.mibelix.ibike.module.mall.AddNewAddressActivity;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only address list rows with an edit entry point. The data list mData and the inflater come
 * from MyBaseAdapter.
 */
public class AddressAdapter extends MyBaseAdapter<ContactAddress> {

    /**
     * Passed unchanged to the edit screen as the "needInfo" extra. It stays null until setNeedInfo
     * is called.
     */
    private String needInfo;
    /**
     * Id of the address a delete reply refers to. The value -1 means no id is pending, and
     * handJson then leaves the list untouched.
     */
    private long indexId = -1;
    /**
     * Holds the holder of the row most recently bound. It is reassigned on every getView call, so
     * it is only meaningful during that call.
     */
    ViewHolder holder;



    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private TextView item_name ;
        private TextView item_phone ;
        private TextView item_address ;
        private LinearLayout item_edit ;
        private ImageView item_edit_imageview ;
        private ImageView item_isselcted ;
        private TextView item_idno;
        private LinearLayout itemInfoLayout;

    }

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Returns the contact's own id rather than the position, so the id follows the address and
        // not its place in the list. The position must be within mData.
        return mData.get(position).getContactInfoId();
    }

    /**
     * The value is read when an edit button is tapped, not when the row is bound, so a later call
     * also affects rows already on screen.
     */
    public void setNeedInfo(String needInfo){
        this.needInfo=needInfo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_address_manager, null);
            holder = new ViewHolder();
            holder.item_name = (TextView) convertView.findViewById(R.id.item_address_username);
            holder.item_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
            holder.item_address = (TextView) convertView.findViewById(R.id.item_address_useraddress);
            holder.item_edit = (LinearLayout) convertView.findViewById(R.id.item_address_edit);
            holder.item_edit_imageview = (ImageView) convertView.findViewById(R.id.item_address_edit_imageview);

            holder.item_isselcted = (ImageView) convertView.findViewById(R.id.item_address_isslected);

            holder.item_idno=(TextView) convertView.findViewById(R.id.item_address_useridno);

            holder.itemInfoLayout = (LinearLayout)convertView.findViewById(R.id.address_info_layout);


            // Storing the holder as the tag is what lets the else branch below recover it from a
            // recycled view.
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        final ContactAddress address = mData.get(position);


        LogUtil.i("TAG",address.toString());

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

        // Only an exact empty string hides the line; a null code takes the visible branch.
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
        // Only the exact value "Y" marks the default. In both branches the address line appears
        // only when city and detail are both non-empty, and the two are joined with no separator,
        // so city "A" and detail "B" show as "AB".
        if ("Y".equals(address.getContactFirstChoice())) {
            if(!"".equals(address.getContactAddressCity()) && !"".equals(address.getContactAddressDetail())){
                holder.item_address.setVisibility(View.VISIBLE);
                // The whole string goes through Html.fromHtml so the font colour applies to the
                // tag. The city and detail text is parsed as HTML along with it.
                String city="<font color='#EF5330'>[默认地址]</font>    "+address.getContactAddressCity()+address.getContactAddressDetail();
                holder.item_address.setText(Html.fromHtml(city));
            }else{
                holder.item_address.setVisibility(View.GONE);
            }
        } else {
            if(!"".equals(address.getContactAddressCity()) && !"".equals(address.getContactAddressDetail())){
                holder.item_address.setVisibility(View.VISIBLE);
                holder.item_address.setText(address.getContactAddressCity()+address.getContactAddressDetail());
            }else{
                holder.item_address.setVisibility(View.GONE);
            }
        }

        // The row is read from mData by the captured position when the tap happens, not when the
        // row was bound. Extra "type" 1 selects the edit mode of AddNewAddressActivity.
        holder.item_edit.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("ContactAddress", (Serializable) mData.get(position) );
                intent.putExtra("needInfo", needInfo);
                mContext.startActivity(intent);
        });

        holder.item_edit_imageview.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("ContactAddress", (Serializable) mData.get(position) );
                intent.putExtra("needInfo", needInfo);
                mContext.startActivity(intent);
        });

        // The last row gets a different bottom-border background from the others, so the final
        // divider differs from the ones between rows.
        if(position==mData.size()-1){
            holder.itemInfoLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom);
        }else{
            holder.itemInfoLayout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }

        return convertView;
    }

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that builds
     * the adapter. msg.obj is cast to String, so a reply must be a String or null.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            handJson(s);
        }
    };




    /**
     * Acts only on a reply whose status is "ok", whose func is "deleteContactInfo" and whose ret
     * is "0". Any other reply changes nothing and shows no toast.
     */
    private void handJson(String s){
        if(s!=null){
            try  {
                JSONObject object = new JSONObject(s);
                // getString throws when a key is missing. The catch below then only prints the
                // trace, and the progress dialog on the next line is not removed.
                String status = object.getString("status");
                String func = object.getString("func");
                MyProgressDialog.removePD();
                if ("ok".equals(status) && "deleteContactInfo".equals(func)) {
                    String ret = object.getString("ret");//0-删除成功
                    List<ContactAddress> addressBeanAll=new ArrayList<>();

                    // The stored default id is read before filtering so it can be compared with
                    // the deleted id.
                    long idDe=ShareUtils.getFirstAddressChoice(mContext.getApplicationContext());
                    if("0".equals(ret)) {
                        if(indexId==-1){
                        }else{
                            // Keeps every address whose id differs from indexId, so any entries
                            // sharing that id are all dropped. Example: ids [5, 8, 9] with indexId
                            // 8 leave [5, 9].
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
                            // With nothing left, 0 is stored as the default id.
                            if(addressBeanAll.size()==0){
                                ShareUtils.saveFirstAddressChoice(mContext, 0);
                            }

                            // The filtered list replaces the adapter's data through setData from
                            // the base class.
                            setData(addressBeanAll);
                            Toast.makeText(mContext, "删除成功！",Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Logs the default id as stored after any change above.
                    LogUtil.v(ShareUtils.getFirstAddressChoice(mContext)+"----id");



                }
            }  catch (JSONException e) {

                e.printStackTrace();
            }



        }

    }
}
