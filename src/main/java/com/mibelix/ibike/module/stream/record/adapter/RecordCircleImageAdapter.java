/*
 * Shows picked media as a grid of tiles, followed by an add tile while fewer than selectMax items
 * are held. The caller supplies the list through setList and the add action through the
 * constructor. Tapping a tile's delete area removes it from that same list and notifies the
 * removal, and tapping the add tile calls back so the caller can pick more. Each picture tile
 * shows a file chosen from its cut, compressed or sandbox path; audio gets a placeholder and
 * everything else loads through Glide.
 */
package com.mibelix.ibike.module.stream.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordCircleImageAdapter extends RecyclerView.Adapter<RecordCircleImageAdapter.ViewHolder> {
    private int selectMax = 8;
    /**
     * After setList this is the caller's list object itself, so removals here change the caller's
     * list too.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private Context context;


    public RecordCircleImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Does not notify the view; the caller refreshes after replacing the list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while below the limit: 3 items with a limit of 8 give 4
        // slots, while 8 items give 8 slots and no add tile.
        return this.list.size() < selectMax ? this.list.size() + 1 : this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {

            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the type only changes how onBindViewHolder
        // fills it.
        View view = mInflater.inflate(R.layout.view_record_circle_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * 最后一项之后的位置显示添加按钮
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        // The slot just after the last item is the add tile; at the limit that slot is not
        // counted, so no position reports as the add tile.
        return position == size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //未达上限，显示继续添加的图标
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.drawable.photo_picker_icon_addpic_unfocused);
            holder.imageView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // INVISIBLE hides the delete area while still keeping its space in the layout.
            holder.llDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.llDelete.setVisibility(View.VISIBLE);
            holder.llDelete.setOnClickListener(v -> {
                // Reads the position at click time, because earlier removals shift the items after
                // the one bound here.
                int removePosition = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界,具体可参考getLayoutPosition()注释
                if (removePosition != RecyclerView.NO_POSITION) {
                    list.remove(removePosition);
                    notifyItemRemoved(removePosition);
                    // Rebinds the items from the removed position onward so their content matches
                    // the shifted list.
                    notifyItemRangeChanged(removePosition, list.size());
                }
            });
            LocalMedia media = list.get(position);


            String mimeType = media.getMimeType();
            String path = "";
            // A cut but uncompressed item shows the cut file. Any compressed item shows the
            // compressed file, except gifs, which use the sandbox path. Everything else uses the
            // sandbox path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准,gif 使用沙盒路径
                path = media.getMimeType().contains("gif") ? media.getSandboxPath() : media.getCompressPath();
            } else {
                // 原图
                path = media.getSandboxPath();
            }
            if (media.isCompressed()) {
                LogUtil.e("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                LogUtil.e("压缩地址::", media.getCompressPath());
            }

            LogUtil.e("原图地址::", media.getPath());
            if (media.isCut()) {
                LogUtil.e("裁剪地址::", media.getCutPath());
            }

            int chooseModel = media.getChooseModel();
            long duration = media.getDuration();
            // The duration label shows for video types; the audio choose model below forces it
            // visible and swaps its icon.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);


            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(com.luck.picture.lib.R.drawable.ps_ic_audio, 0, 0, 0);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(com.luck.picture.lib.R.drawable.ps_ic_video, 0, 0, 0);
            }
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            // Audio gets a fixed placeholder image; everything else loads from the chosen path
            // with center crop and full disk caching.
            if (PictureMimeType.isHasAudio(mimeType)) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext()).load(path).apply(options).into(holder.imageView);
            }


            // The listener is attached only if one is set at bind time, so rows bound before
            // setOnItemClickListener have none until rebound.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界,具体可参考getLayoutPosition()注释
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_ADD = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout llDelete;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            llDelete = itemView.findViewById(R.id.ll_del);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }
    }


    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

}
