/*
 * Backs a list of wallet transactions. Callers fill it with addItem, and getView binds each
 * WalletTransaction to a row inflated from wallet_transaction_list_item. Rows are reused through a
 * ViewHolder stored in the view tag. addItem and clear do not call notifyDataSetChanged, so the
 * caller must call it after changing the list, while remove calls it itself.
 */
package com.mibelix.ibike.module.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.wallet.bean.WalletTransaction;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionsAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context context = null;
    /**
     * Backing list that getCount, getView and the last-row check all read directly; it starts
     * empty and no shown code sets it to null.
     */
    private List<WalletTransaction> mAppList = new ArrayList<WalletTransaction>();

    public WalletTransactionsAdapter(Context context){
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final WalletTransaction app) {
        mAppList.add(app);
    }

    public void clear(){
        if(mAppList != null){
            mAppList.clear();
        }
    }

    public int getCount() {
        return mAppList.size();
    }

    /**
     * Returns null for a negative index, but an index at or past getCount() still reaches List.get
     * and throws IndexOutOfBoundsException.
     */
    public Object getItem(int i) {
        if(i >= 0){
            return mAppList.get(i);
        }
        return null;
    }

    /**
     * The position doubles as the item id, so ids shift down by one for every row after a removed
     * one.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        WalletTransaction walletTransaction = mAppList.get(position);
        // With no recycled row, inflate a new one and cache its child views in a ViewHolder tag so
        // that later recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.wallet_transaction_list_item, null);
            holder.rlTransaction = (RelativeLayout)convertView.findViewById(R.id.rl_wallet_transaction);
            holder.tvTransactionDesc = (TextView)convertView.findViewById(R.id.tv_transaction_desc);
            holder.tvTransactionTime = (TextView)convertView.findViewById(R.id.tv_transaction_time);
            holder.tvTransactionNumber = (TextView)convertView.findViewById(R.id.tv_transaction_number);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        if(walletTransaction!=null){
            holder.tvTransactionDesc.setText(walletTransaction.getTransactionCodeDesc());
            holder.tvTransactionTime.setText(walletTransaction.getTransactionTime());
            // Amounts are stored in fen and divided by 100 for display as a double, so 1250 prints
            // as "12.5", 100 prints as "1.0", and the -1 fallback from WalletTransactionCreator
            // prints as "-0.01".
            double transactionAmount = (double)walletTransaction.getTransactionAmountFen() / 100;
            holder.tvTransactionNumber.setText(String.valueOf(transactionAmount));
            // the last row uses a different background than the others
            if(position == mAppList.size()-1){
                // Both branches set a background because a recycled row may still carry the other
                // one from its earlier position.
                holder.rlTransaction.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            }else {
                holder.rlTransaction.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rlTransaction;
        TextView tvTransactionDesc;
        TextView tvTransactionTime;
        TextView tvTransactionNumber;
    }

    /**
     * Drops the row and refreshes the list at once; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }
}
