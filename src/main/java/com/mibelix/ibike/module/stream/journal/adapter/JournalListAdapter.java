/*
 * Binds journal list items to one of four layouts, chosen by each item's type, in a multi-type
 * RecyclerView adapter. convert fills the shared sender, time, title and counter views, then sizes
 * and loads the images for that type. Type 1 shows one wide cover, type 2 shows one cover a third
 * of the row wide, type 3 shows the cover beside one referenced image, and type 4 shows the cover
 * beside two. All sizes come from the screen width and dp values read once in the two-argument
 * constructor. onViewRecycled clears Glide loads on the holder's image views, so recycled rows do
 * not show stale images.
 */
package com.mibelix.ibike.module.stream.journal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.stream.journal.bean.JournalSender;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class JournalListAdapter extends BaseMultiItemQuickAdapter<JournalInfo, BaseViewHolder> {

    /**
     * This constructor registers no layouts and sets no context, sizes or request options. Only
     * the two-argument constructor does.
     */
    public JournalListAdapter(List<JournalInfo> data) {
        super(data);
    }

    /**
     * All sizes below are in pixels: marginWidth is 30dp, divWidth is 10dp, and baseHeight is
     * 200dp scaled as if it applied to a full screen-width image.
     */
    private Context mContext;
    private RequestOptions requestOptions;
    private int width;
    private int marginWidth = 0;
    private int divWidth = 0;
    private int baseHeight = 0;

    public JournalListAdapter(List<JournalInfo> data, Context mContext) {
        super(data);
        this.mContext = mContext;
        addItemType(1, R.layout.item_adapter_journal_list_one);
        addItemType(2, R.layout.item_adapter_journal_list_two);
        addItemType(3, R.layout.item_adapter_journal_list_three);
        addItemType(4, R.layout.item_adapter_journal_list_four);
        width = ScreenUtil.getScreenWidth(mContext);
        marginWidth = ScreenUtil.dip2px(mContext, 30);
        divWidth = ScreenUtil.dip2px(mContext, 10);
        baseHeight = ScreenUtil.dip2px(mContext, 200);
        // A corner radius of 20px with zero margin. CenterCrop runs first, so the corners are
        // rounded on the cropped bitmap.
        RoundedCornersTransformation rt = new RoundedCornersTransformation(20, 0);
        MultiTransformation transformations = new MultiTransformation<>(new CenterCrop(), rt);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.ibike_logo_small_bg)
                .error(R.drawable.ibike_logo_small_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(transformations);

    }

    @Override
    protected void convert(BaseViewHolder holder, JournalInfo item) {
        // Click ids are registered on every bind. The listener that handles them is attached to
        // the adapter from outside.
        holder.addOnClickListener(R.id.ll_journal_content);
        holder.addOnClickListener(R.id.iv_journal_item_head);
        holder.addOnClickListener(R.id.ll_journal_item_kudos);
        showBasicInfo(item, holder);
        // Item types other than 1 to 4 show only the basic info and no images.
        switch (holder.getItemViewType()) {
            case 1:
                showImageOne(holder, item);
                break;
            case 2:
                showImageTwo(holder, item);
                break;
            case 3:
                showImageThree(holder, item);
                break;
            case 4:
                showImageFour(holder, item);
                break;
            default:
                break;
        }
    }

    //一张大图
    private void showImageOne(BaseViewHolder holder, JournalInfo info) {
        ImageView img_journal_item = holder.getView(R.id.img_journal_item);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_journal_item.getLayoutParams();
        int imgWidth = width - marginWidth;
        params.width = width - marginWidth;
        // Keeps the ratio baseHeight:width. Example: width 1080 at density 3 gives margin 90 and
        // base 600, so imgWidth 990 and height 600/1080*990 = 550.
        params.height = (int) (baseHeight * 1.0 / width * imgWidth);
        img_journal_item.setLayoutParams(params);
        if (!StringUtil.isEmpty(info.getJournalFaceImage())) {
            loadImageView(info.getJournalFaceImage(),img_journal_item);
        }
    }

    // gif 地址按静态图加载
    private void loadImageView(String url,ImageView imageView){
            if(!url.contains("gif")){
                GlideUtil.loadImageViewDefaultAnim(url,imageView,requestOptions);
            }else {
                GlideUtil.loadGifAsBitmap(url,imageView,requestOptions);

            }

    }

    private void showImageTwo(BaseViewHolder holder, JournalInfo info) {
        ImageView img_journal_item = holder.getView(R.id.img_journal_item);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_journal_item.getLayoutParams();
        // Three columns with two gaps. Example at 1080px and density 3: (1080-90-60)/3 = 310 wide,
        // and (600+90)/1080*310 = 198 high after truncation.
        int imgWidth = (width - marginWidth - 2 * divWidth) / 3;
        int imgHeight = (int) ((baseHeight + marginWidth) * 1.0 / width * imgWidth);
        params.width = imgWidth;
        params.height = imgHeight;
        img_journal_item.setLayoutParams(params);
        if (!StringUtil.isEmpty(info.getJournalFaceImage())) {
            loadImageView(info.getJournalFaceImage(),img_journal_item);
        }
    }

    private void showImageThree(BaseViewHolder holder, JournalInfo info) {
        ImageView img_journal_item = holder.getView(R.id.img_journal_item);
        ImageView img_journal_item1 = holder.getView(R.id.img_journal_item1);
        // Two columns with one gap. Example at 1080px and density 3: (1080-90-30)/2 = 480 wide,
        // and 600/1080*480 = 266 high.
        int imgWidth = (width - marginWidth - divWidth) / 2;
        int imgHeight = (int) (baseHeight * 1.0 / width * imgWidth);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_journal_item.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        img_journal_item.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img_journal_item1.getLayoutParams();
        params1.width = imgWidth;
        params1.height = imgHeight;
        params1.leftMargin = divWidth;
        img_journal_item1.setLayoutParams(params1);
        if (!StringUtil.isEmpty(info.getJournalFaceImage())) {
            loadImageView(info.getJournalFaceImage(),img_journal_item);
        }
        if (!StringUtil.isEmpty(info.getRefImages())) {
            // refImages is a comma-separated list, and only its first entry is used here. A value
            // of "," splits into an empty array, which the length check guards against.
            String[] imgs = info.getRefImages().split(",");
            if (imgs.length > 0) {
                loadImageView(imgs[0],img_journal_item1);
            }
        }

    }

    private void showImageFour(BaseViewHolder holder, JournalInfo info) {
        ImageView img_journal_item = holder.getView(R.id.img_journal_item);
        ImageView img_journal_item1 = holder.getView(R.id.img_journal_item1);
        ImageView img_journal_item2 = holder.getView(R.id.img_journal_item2);
        // Same three-column size as type 2, so all three images in the row share one width and
        // height.
        int imgWidth = (width - marginWidth - 2 * divWidth) / 3;
        int imgHeight = (int) ((baseHeight + marginWidth) * 1.0 / width * imgWidth);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_journal_item.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        img_journal_item.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img_journal_item1.getLayoutParams();
        params1.width = imgWidth;
        params1.height = imgHeight;
        params1.leftMargin = divWidth;
        img_journal_item1.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img_journal_item2.getLayoutParams();
        params2.width = imgWidth;
        params2.height = imgHeight;
        params2.leftMargin = divWidth;
        img_journal_item2.setLayoutParams(params2);

        if (!StringUtil.isEmpty(info.getJournalFaceImage())) {
            loadImageView(info.getJournalFaceImage(),img_journal_item);
        }
        if (!StringUtil.isEmpty(info.getRefImages())) {
            String[] imgs = info.getRefImages().split(",");
            // Two or more references fill both side images. With exactly one, only the middle
            // image is loaded and the third keeps whatever it last showed.
            if (imgs.length > 1) {
                loadImageView(imgs[0],img_journal_item1);
                loadImageView(imgs[1],img_journal_item2);
            } else if (imgs.length > 0) {
                loadImageView(imgs[0],img_journal_item1);

            }
        }
    }

    /**
     * A null item returns before any view is set, so the row keeps its previous content.
     */
    private void showBasicInfo(JournalInfo info, BaseViewHolder helper) {
        if (info == null) {
            return;
        }
        JournalSender user = info.getSender();
        if(user != null){
            ImageView user_head = helper.getView(R.id.iv_journal_item_head);
            helper.setText(R.id.tv_journal_item_user_name, user.getNickname());
            LevelUtils.setLevelSmallIcon2(mContext, user.getLevel(), helper.getView(R.id.img_journal_item_user_level));
            GlideUtil.loadImageViewDefaultPortrait45(mContext, user.getPortrait(), user_head);
            // Only the first comma-separated tag is shown. An empty tag string or a result with no
            // parts hides the tag view.
            if (!StringUtil.isEmpty(user.getTags())){
                String[] tagsStrings = user.getTags().split(",");
                if(tagsStrings.length > 0){
                    helper.setText(R.id.tv_user_tag,tagsStrings[0]);
                    helper.setVisible(R.id.tv_user_tag, true);
                }else {
                    helper.setGone(R.id.tv_user_tag, false);
                }
            }else {
                helper.setGone(R.id.tv_user_tag, false);
            }
        }else {
            // With no sender, the name is blanked, the tag is hidden and level 0 is shown, so no
            // values remain from a recycled row.
            helper.setText(R.id.tv_journal_item_user_name, "");
            helper.setGone(R.id.tv_user_tag, false);
            LevelUtils.setLevelSmallIcon2(mContext, 0, helper.getView(R.id.img_journal_item_user_level));
        }

        helper.setText(R.id.tv_journal_item_time, TimeUtil.parseTime2(info.getPostTime()));
        helper.setText(R.id.tv_journal_item_bottom_content, info.getJournalTitle());
        helper.setText(R.id.tv_journal_item_kudos_number, String.valueOf(info.getKudosCount()));
        helper.setText(R.id.tv_journal_comment_layout_number, String.valueOf(info.getCommentCount()));
        // "Y" shows the kudos count in kudosColor with the pressed icon, and "N" shows it in
        // lightgrey with the normal icon. Null or any other value hides the whole kudos area.
        if ("Y".equals(info.getKudosed())) {
            helper.getView(R.id.ll_journal_item_kudos).setVisibility(View.VISIBLE);
            TextView tv_kudos = helper.getView(R.id.tv_journal_item_kudos_number);
            tv_kudos.setTextColor(mContext.getResources().getColor(R.color.kudosColor));
            ImageView imageView = helper.getView(R.id.img_journal_item_kudos);
            GlideUtil.loadImageViewOfResource(R.drawable.record_kudos_press, imageView);
        } else if ("N".equals(info.getKudosed())) {
            helper.getView(R.id.ll_journal_item_kudos).setVisibility(View.VISIBLE);
            TextView tv_kudos = helper.getView(R.id.tv_journal_item_kudos_number);
            tv_kudos.setTextColor(mContext.getResources().getColor(R.color.lightgrey));
            ImageView imageView = helper.getView(R.id.img_journal_item_kudos);
            GlideUtil.loadImageViewOfResource(R.drawable.record_kudos_normal, imageView);
        } else {
            helper.getView(R.id.ll_journal_item_kudos).setVisibility(View.GONE);
        }


    }



    /**
     * The head and main image views are cleared for every type. The extra views of types 3 and 4
     * are cleared in the helpers below.
     */
    @Override
    public void onViewRecycled(BaseViewHolder helper) {
        super.onViewRecycled(helper);
        // getView returns null when a layout lacks the id, which is why each view is checked
        // before clearing.
        ImageView img = helper.getView(R.id.iv_journal_item_head);
        if(img != null){
            GlideUtil.clearView(img);
        }

        ImageView img_journal_item = helper.getView(R.id.img_journal_item);
        if (img_journal_item != null) {
            GlideUtil.clearView(img_journal_item);
        }
        switch (helper.getItemViewType()) {
            case 3:
                recycleTypeThree(helper);
                break;
            case 4:
                recycleTypeFour(helper);
                break;
            default:
                break;
        }
    }

    private  void  recycleTypeThree(BaseViewHolder helper){
        ImageView img_journal_item1 = helper.getView(R.id.img_journal_item1);
        if(img_journal_item1 != null) {
            GlideUtil.clearView(img_journal_item1);
        }
    }

    /**
     * Type 4 rows have two extra image views, and both are cleared here.
     */
    private void recycleTypeFour(BaseViewHolder helper) {
        ImageView img_journal_item1 = helper.getView(R.id.img_journal_item1);
        if(img_journal_item1 != null) {
            GlideUtil.clearView(img_journal_item1);
        }

        ImageView img_journal_item2 = helper.getView(R.id.img_journal_item2);
        if(img_journal_item2 != null) {
            GlideUtil.clearView(img_journal_item2);
        }
    }
}
