/*
 * Backs the picker grid of a buyer-show post. It holds LocalMedia items and, while there are fewer
 * than selectMax, one extra trailing cell for adding more. getItemCount and getItemViewType decide
 * whether a position is that add cell (type 1) or a media cell (type 2), and onBindViewHolder
 * branches on the type. The add cell shows a camera image that calls OnAddPicClickListener; a
 * media cell shows a thumbnail, a duration badge and a delete button that removes the item in
 * place. Both kinds size their Glide loads from the cell width that onCreateViewHolder derives
 * from the screen width.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReleaseBuyerShowAdapter extends RecyclerView.Adapter<ReleaseBuyerShowAdapter.ViewHolder> {

    /**
     * Upper bound on picked media; while the list is shorter, the grid adds one trailing add cell.
     */
    private int selectMax = 8;

    private Activity context;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnAddPicClickListener mOnAddPicClickListener;


    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself, so deletes made here change it; the caller must notify the
     * adapter after replacing it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * The add-picture listener must not be null, because the add cell calls it without a check.
     */
    public ReleaseBuyerShowAdapter(Activity context, OnAddPicClickListener onAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }
    /**
     * Screen width in dp and the cell size derived from it; onCreateViewHolder recomputes both
     * before any bind uses them.
     */
    private int screenWidth, width;
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout llDelete;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            llDelete = view.findViewById(R.id.ll_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * With 3 media and a maximum of 8 this returns 4, the last being the add cell; with 8 media it
     * returns 8 and there is no add cell.
     */
    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * Both types use the same layout; onBindViewHolder branches on this value.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public ReleaseBuyerShowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_record_circle_item, parent, false);
        screenWidth = getScreenWidth(context);
        // A quarter of the screen width less 30 dp. On a 360 dp screen this is (360 - 30) / 4 =
        // 82, which is passed through UtilsL.dip2px for Glide's override size.
        width = (screenWidth - 30) / 4;
        return new ReleaseBuyerShowAdapter.ViewHolder(view);
    }

    /**
     * True only for the slot just after the last media item; when the list is full, getItemCount
     * never reaches that position.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(ReleaseBuyerShowAdapter.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            holder.imageView.setImageResource(R.drawable.camear2);
            // The click goes on the image view, and the delete control is made invisible but keeps
            // its space.
            holder.imageView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.llDelete.setVisibility(View.INVISIBLE);
            Glide.with(context)
                    .load(R.drawable.camear2)
                    .override(UtilsL.dip2px(context, width), UtilsL.dip2px(context, width))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(holder.imageView);
        } else {
            holder.llDelete.setVisibility(View.VISIBLE);
            // Reads the position at click time instead of using the bound position, since earlier
            // removals shift later items; notifyItemRangeChanged then rebinds the items that
            // moved.
            holder.llDelete.setOnClickListener(view -> {
                int index = holder.getAdapterPosition();
                // getAdapterPosition() 可能返回 -1，避免下标越界
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                }
            });
            LocalMedia media = list.get(position);
            String mimeType = media.getMimeType();//类型

            String path = "";
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准,gif 使用原图
                path = media.getMimeType().contains("gif") ? media.getSandboxPath() : media.getCompressPath();
            } else {
                // 原图
                path = media.getSandboxPath();
            }

            // Logs the compressed file size in whole kilobytes, e.g. 2500 bytes shows as 2k.
            if (media.isCompressed()) {
                LogUtil.e("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                LogUtil.e("压缩地址::", media.getCompressPath());
            }

            LogUtil.e("原图地址::", media.getPath());

            if (media.isCut()) {
                LogUtil.e("裁剪地址::", media.getCutPath());
            }
            RequestOptions options;
            int chooseModel = media.getChooseModel();
            long duration = media.getDuration();
            // The duration badge shows for video mime types. It is forced visible when the media
            // was chosen in audio mode, with an audio icon in place of the video icon.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        com.luck.picture.lib.R.drawable.ps_ic_audio, 0, 0, 0);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        com.luck.picture.lib.R.drawable.ps_ic_video, 0, 0, 0);
            }
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            // Audio gets a fixed placeholder and no Glide load; other media are center-cropped
            // with rounded corners and sized to the cell.
            if (PictureMimeType.isHasAudio(mimeType)) {
                holder.imageView.setImageResource(R.drawable.ps_audio_placeholder);
            } else {
                MultiTransformation multiTransformation = new MultiTransformation<>(
                        new CenterCrop(), new RoundedCornersTransformation(QMUIDisplayHelper.dp2px(context, 5), 0));
                // diskCacheStrategy is set twice; the later value, ALL, is the one in effect.
                options = new RequestOptions()
                        .placeholder(R.drawable.ibike_logo_small_bg)
                        .error(R.drawable.ibike_logo_small_bg)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(multiTransformation)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(UtilsL.dip2px(context, width), UtilsL.dip2px(context, width));
                GlideUtil.loadImageView(context, path, holder.imageView, options);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    /**
     * 设置item的监听事件的接口
     */
    public interface OnItemClickListener {
        /**
         * 点击每一项的回调
         *
         * @param view2 点击的item的视图
         * @param pos   点击的item的位置
         */
        void onItemClick(int pos, View view2);
    }
    /**
     * 提供set监听的方法，暴露给外面的调用者
     */
    public void setOnItemClickListener(ReleaseBuyerShowAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 添加按钮的点击事件
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Returns the width in dp, which is pixels divided by density: 1080 px at density 3 gives 360.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi;
        return  (int)(widthPixels/density);
    }
}
