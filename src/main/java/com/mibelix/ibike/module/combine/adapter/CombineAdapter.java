/*
 * Binds ride records as selectable cells with a thumbnail, start and end time, and distance, and
 * tracks which are checked. A click toggles a record through select or unSelect and refuses any
 * record whose id is in the list given by setCheckRecordIds. CombineCheckListener is told when the
 * list becomes fully checked or stops being so. selectAll and unSelectAll run the same paths over
 * every position.
 */
package com.mibelix.ibike.module.combine.adapter;

import android.view.View;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.ui.custom.GifImageView;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CombineAdapter extends BaseQuickAdapter<Combine, BaseViewHolder> {

    /**
     * Thumbnail requests are sized to a third of the screen width and two-thirds of that in
     * height; on a 1080 px wide screen that is 360 by 240.
     */
    private RequestOptions animOptions;
    private CombineCheckListener checkListener;
    /**
     * Counts records skipped by select because their id is in recordIds. It is reset at the start
     * of selectAll and read to choose the listener and return values.
     */
    private int alreadySelected = 0;
    private List<Long> recordIds;

    public CombineAdapter(int layoutResId, List<Combine> data) {
        super(layoutResId, data);
        int screenWidth = ScreenUtil.getScreenWidth(IBikeApp.getContext()) / 3;
        animOptions = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg)
                .error(R.drawable.ibike_logo_small_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(screenWidth, (int) (screenWidth / 1.5));
    }

    public void setCheckListener(CombineCheckListener checkListener){
        this.checkListener = checkListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Combine item) {
        String imgUrl = item.getUrl();
        GifImageView imageView = helper.getView(R.id.combine_img);
        // Empty URLs take the GIF path, as do URLs ending in gif; all others go through the
        // default-animation loader.
        if (StringUtil.isEmpty(imgUrl) || imgUrl.endsWith("gif")) {
            imageView.setGif(true);
            GlideUtil.loadGifAsBitmap(imgUrl, imageView, animOptions);
        } else {
            imageView.setGif(false);
            GlideUtil.loadImageViewDefaultAnim(imgUrl, imageView, animOptions);
        }

        // Text, check state and the click handler are bound only for records with a positive id;
        // other items show just the image.
        if (item.getRecordId() > 0) {
            helper.setText(R.id.start_time, item.getStartTime());
            helper.setText(R.id.end_time , item.getEndTime());
            double kmDistance = PublicUtils.doubleRound(item.getDistance() / 1000.0, 2);
            helper.setText(R.id.distance, String.valueOf(kmDistance + "KM"));

            helper.setChecked(R.id.combine_checked,item.isChecked());

            // The checkbox itself ignores taps, so the cell's click handler is the one place where
            // check state changes.
            helper.getView(R.id.combine_checked).setClickable(false);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.isChecked()){
                        unSelect(helper.getLayoutPosition());
                    }else {
                        // recordIds must be set before any click. Each Long is unboxed and
                        // compared by value with the record id.
                        for(Long id:recordIds){
                            if(id == item.getRecordId()){
                                ToastUtils.showToast("当前记录已存在");
                                return;
                            }
                        }
                        select(helper.getLayoutPosition());
                    }
                }
            });

        }

    }

    //选中
    private void select(int position){
        // Does nothing for an already checked item. The listener fires only when this check makes
        // every item checked, and it reports true only if no item was excluded through recordIds
        // since the last selectAll reset.
        if(!mData.get(position).isChecked()){
            for(Long id:recordIds){
                //排除已经存在的记录
                if(id == mData.get(position).getRecordId()){
                    alreadySelected ++;
                    return;
                }
            }

            mData.get(position).setChecked(true);
            notifyItemChanged(position);
            int checkCount = getCheckCount();
            if (checkCount == mData.size()) {
                //全选了且已经存在的记录为0
                if(alreadySelected == 0){
                    checkListener.checked(true);
                }else {
                    checkListener.checked(false);
                }

            }
        }
    }

    //取消
    private void unSelect(int position){
        if(mData.get(position).isChecked()){
            mData.get(position).setChecked(false);
            notifyItemChanged(position);
            int checkCount = getCheckCount();
            // Reports false only on the step from all checked to one unchecked; further unchecks
            // are silent.
            if (checkCount == mData.size()-1) {
                checkListener.checked(false);
            }
        }

    }

    /**
     * Returns true when everything was already checked. Otherwise it selects each position and
     * returns false if any record was skipped for being in recordIds.
     */
    public boolean selectAll(){
        alreadySelected = 0;
        int checkCount = getCheckCount();

        if(checkCount == mData.size()){
            //已经全选了
            return true;
        }

        for(int i=0;i<mData.size();i++){
            select(i);
        }
        return alreadySelected == 0;
    }

    public void unSelectAll(){
        int checkCount = getCheckCount();

        // Returns without changes when exactly one item is unchecked; otherwise unchecks each
        // checked position in turn.
        if(checkCount == mData.size()-1){
            //未全选
            return;

        }else {
            for(int i=0;i<mData.size();i++){
                unSelect(i);
            }
        }
    }

    public int getCheckCount(){
        int checkCount=0;
        if(mData.isEmpty()){
            return 0;
        }
        for(Combine combine:mData){
            if(combine.isChecked()){
                checkCount++;
            }
        }
        return checkCount;
    }

    public void setCheckRecordIds(List<Long> recordIds){
        this.recordIds = recordIds;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface CombineCheckListener{
        void checked(boolean allChecked);
    }
}
