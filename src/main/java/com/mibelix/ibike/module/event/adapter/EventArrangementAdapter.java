/*
 * Drives a drag-reorderable RecyclerView editor for an event's arrangement, where each entry of
 * the results list is an add-controls row, a text block or an image block chosen by its content
 * type. Binding first fills the shared title, insert arrows and delete icon through
 * initRichTextView, then the type-specific content, and every tap is forwarded with the holder's
 * current layout position to the hosting context cast to ItemLongClickListener. The item-touch
 * callback calls onMove and onSwiped to reorder or remove entries in place, and hideAdd and
 * disPlay to toggle the insert arrows across all rows. The adapter keeps the list object it was
 * given, so edits made here are seen by the caller, and edits made elsewhere need a notify call to
 * appear.
 */
package com.mibelix.ibike.module.event.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.bean.EventArrangement;
import com.mibelix.ibike.module.event.helper.MyItemTouchCallback;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.Collections;
import java.util.List;

public class EventArrangementAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {

    private ItemLongClickListener itemLongClickListener;
    private List<EventArrangement> results;
    private Context context;
    /**
     * These three values must match what EventArrangement.getContentType returns, since
     * getItemViewType passes that value straight through as the view type.
     */
    public static final int ITEMVIEW_OPERATE = 1; //增加view
    public static final int ITEMVIEW_TEXT = 2;//获取或者编辑赛事的图文信息
    public static final int ITEMVIEW_IMAGE = 3;//赛事图片
    /**
     * Pixel size of the square image thumbnails, computed once from 130dp; onBindViewHolder puts
     * it into the resize query for matching pictures.
     */
    int width = 0;

    public EventArrangementAdapter(Context context, List<EventArrangement> results, Handler handler) {
        this.context = context;
        // The context itself must implement ItemLongClickListener or this cast throws
        // ClassCastException; every row's callbacks go to it.
        this.itemLongClickListener = (ItemLongClickListener) context;
        this.results = results;
        //calculate the image width
        width = ScreenUtil.dip2px(context, 130);
    }

    @Override
    public int getItemViewType(int position) {
        return results.get(position).getContentType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the three constants falls through to the add-controls layout below,
        // so an unexpected content type still gets a holder instead of null.
        if (viewType == ITEMVIEW_OPERATE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rich_text_item_operate, parent, false);//自定义的item类型，增加view
            return new OperateViewHolder(view);
        } else if (viewType == ITEMVIEW_TEXT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rich_text_item_text, parent, false);//文本的item类型
            return new TextViewHolder(view);
        } else if (viewType == ITEMVIEW_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rich_text_item_image, parent, false);//图片的item类型
            return new ImageViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_operate, parent, false);
        return new OperateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        EventArrangement result = results.get(position);
        // A null entry is left unbound, so its recycled view keeps whatever the previous entry
        // showed.
        if (result != null) {
            // The cast holds for all three holder classes because each extends RichTextViewHolder,
            // so the shared views are bound before the type-specific part.
            initRichTextView((RichTextViewHolder) holder, result);
            if (holder instanceof OperateViewHolder) {
                final OperateViewHolder viewHolder = (OperateViewHolder) holder;
                viewHolder.operAddTextLayout.setOnClickListener(v -> {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct after drags move the row without a rebind.
                    itemLongClickListener.onItemAddText(viewHolder, viewHolder.getLayoutPosition());
                });

                viewHolder.operAddImageLayout.setOnClickListener(v -> {
                    itemLongClickListener.onItemAddImage(viewHolder, viewHolder.getLayoutPosition());
                });

            } else if (holder instanceof TextViewHolder) {
                final TextViewHolder viewHolder = (TextViewHolder) holder;
                viewHolder.richContentText.setText(result.getContent());
                viewHolder.richContentText.setOnClickListener(v -> {
                    itemLongClickListener.onItemUpdateText(viewHolder, viewHolder.getLayoutPosition());
                });
            } else if (holder instanceof ImageViewHolder) {
                final ImageViewHolder viewHolder = (ImageViewHolder) holder;
                //图片在OSS上，进行图片裁剪
                if (result.getLocalPic().contains("blackbirdsport")) {
                    String url = result.getLocalPic() + "?x-oss-process=image/resize,w_" + width + ",h_" + width + "/rotate,0";
                    GlideUtil.loadImageViewDefaultOption(context, url, viewHolder.richContentImage);
                } else {
                    GlideUtil.loadImageViewDefaultOption(context, result.getLocalPic(), viewHolder.richContentImage);
                }
                viewHolder.richContentImage.setOnClickListener(v -> {
                    itemLongClickListener.onItemUpdateImage(viewHolder, viewHolder.getLayoutPosition());

                });
            }
        }
    }

    /**
     * Sets the insert arrows of one row from its layout position, the list size and the row's
     * isDisPlayAdd flag, then wires the delete, long-press and arrow taps to the listener. Example
     * with three rows and the flag on: row 0 shows both arrows, row 1 only the lower one, and row
     * 2 only the lower one unless it is an add-controls row, which shows none.
     */
    private void initRichTextView(final RichTextViewHolder holder, EventArrangement result) {
        holder.rtText.setText(result.getTitle());//显示标题
        if (result.isDisPlayAdd()) {
            if (holder.getLayoutPosition() == 0) {
                // A lone add-controls row shows no arrows; a lone content row, or the first of
                // several rows, shows both so content can be inserted above it.
                if (results.size() == 1) { //首幅
                    if (result.getContentType() == ITEMVIEW_OPERATE) {
                        holder.upAddImage.setVisibility(View.GONE);
                        holder.downAddImage.setVisibility(View.GONE);
                    } else {
                        holder.upAddImage.setVisibility(View.VISIBLE);
                        holder.downAddImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.upAddImage.setVisibility(View.VISIBLE);
                    holder.downAddImage.setVisibility(View.VISIBLE);
                }
            } else if (holder.getLayoutPosition() > 0 && holder.getLayoutPosition() < (results.size() - 1)) { //中间
                holder.upAddImage.setVisibility(View.GONE);
                holder.downAddImage.setVisibility(View.VISIBLE);
            } else if (holder.getLayoutPosition() == (results.size() - 1)) {//尾幅
                if (result.getContentType() == ITEMVIEW_OPERATE) {
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.GONE);
                } else {
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // With the flag off, arrows that would show become INVISIBLE rather than VISIBLE so
            // the row keeps its size, while arrows that are GONE stay GONE.
            if (holder.getLayoutPosition() == 0) {
                holder.upAddImage.setVisibility(View.INVISIBLE);
                holder.downAddImage.setVisibility(View.INVISIBLE);
            } else if (holder.getLayoutPosition() > 0 && holder.getLayoutPosition() < (results.size() - 1)) { //中间
                holder.upAddImage.setVisibility(View.GONE);
                holder.downAddImage.setVisibility(View.INVISIBLE);
            } else if (holder.getLayoutPosition() == (results.size() - 1)) {//尾幅
                if (result.getContentType() == ITEMVIEW_OPERATE) {
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.GONE);
                } else {
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Content type 1 is ITEMVIEW_OPERATE; the add-controls row is the only kind without a
        // visible delete icon.
        if (result.getContentType() != 1)//如果不是增加视图，就显示删除图标
            holder.deleteView.setVisibility(View.VISIBLE);
        else
            holder.deleteView.setVisibility(View.INVISIBLE);

        //删除事件
        holder.deleteView.setOnClickListener(v -> {
            itemLongClickListener.deleteItem(holder, holder.getLayoutPosition());
        });

        holder.cardView.setOnLongClickListener(v -> {
            itemLongClickListener.onItemLongClick(holder, holder.getLayoutPosition());
            // Returning false leaves the long press unconsumed.
            return false;
        });

        holder.upAddImage.setOnClickListener(v -> {
            itemLongClickListener.onAddUpItem(holder, holder.getLayoutPosition());

        });

        holder.downAddImage.setOnClickListener(v -> {
            itemLongClickListener.onAddDownItem(holder, holder.getLayoutPosition());
        });

        holder.deleteView.setOnClickListener(v -> {
            itemLongClickListener.deleteItem(holder, holder.getLayoutPosition());
        });

    }


    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * 交换位置，并接口回调
     *
     * @param fromPosition 拖动开始的位置
     * @param toPosition   拖动结束的位置
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves the entry by swapping neighbours one step at a time, which keeps the order of
        // everything in between; moving 0 to 3 in [A,B,C,D] swaps (0,1), (1,2), (2,3) and gives
        // [B,C,D,A]. A position equal to the list size is ignored with no change or notification.
        if (fromPosition != this.results.size() && toPosition != this.results.size()) {//位置越界时不移动
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.results, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.results, i, i - 1);
                }
            }
            // One notifyItemMoved covers the whole shift because the list now matches a single
            // move of one row.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * view删除，通知更新
     *
     * @param position
     */
    @Override
    public void onSwiped(int position) {
        // Removes from the shared list before notifying, so the item count and the removal
        // animation agree; an out-of-range position throws.
        this.results.remove(position);
        //RecyclerView删除之后的动画
        notifyItemRemoved(position);
    }

    @Override
    public void hideAdd(int pos) {
        // Every row except pos has its flag cleared and is rebound; the row at pos keeps its own
        // flag and is not refreshed.
        for (int i = 0; i < results.size(); i++) {
            if (pos != i) {
                results.get(i).setDisPlayAdd(false);
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public void disPlay(int pos) {
        // Sets the flag on every row, pos included, and rebinds each so initRichTextView
        // recomputes its arrows.
        for (int i = 0; i < results.size(); i++) {
            {
                results.get(i).setDisPlayAdd(true);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Holder for the add-controls row; its two layouts ask the listener to add a text or an image
     * block at this row's position.
     */
    public class OperateViewHolder extends RichTextViewHolder {
        private LinearLayout operAddTextLayout;
        private LinearLayout operAddImageLayout;

        public OperateViewHolder(View view) {
            super(view);
            operAddTextLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_text);
            operAddImageLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_image);
        }
    }

    /**
     * Base holder: every layout inflated in onCreateViewHolder must contain these five ids, since
     * the shared binding uses all of them directly.
     */
    public class RichTextViewHolder extends RecyclerView.ViewHolder {
        public TextView rtText; //标题
        public ImageView upAddImage;
        public ImageView downAddImage;
        public CardView cardView;//每个item的布局
        public ImageView deleteView;

        public RichTextViewHolder(View itemView) {
            super(itemView);
            rtText = itemView.findViewById(R.id.rich_title);
            upAddImage = itemView.findViewById(R.id.rich_text_up_add);
            downAddImage = itemView.findViewById(R.id.rich_text_down_add);
            cardView = itemView.findViewById(R.id.rich_text_middle_rl);
            deleteView = itemView.findViewById(R.id.rich_text_delete);
        }
    }

    public class TextViewHolder extends RichTextViewHolder {
        private TextView richContentText;

        private TextViewHolder(View view) {
            super(view);
            richContentText = (TextView) view.findViewById(R.id.rich_content_text);
        }
    }

    public class ImageViewHolder extends RichTextViewHolder {
        private ImageView richContentImage;

        private ImageViewHolder(View view) {
            super(view);
            richContentImage = (ImageView) view.findViewById(R.id.rich_content_image);
        }
    }

    /**
     * Callbacks for every row action; each receives the holder and its layout position at the
     * moment of the tap.
     */
    public interface ItemLongClickListener {
        void onItemAddText(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddImage(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateText(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateImage(RecyclerView.ViewHolder viewHolder, int position);

        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);

        void onAddUpItem(RecyclerView.ViewHolder viewHolder, int position);

        void onAddDownItem(RecyclerView.ViewHolder viewHolder, int position);

        void deleteItem(RecyclerView.ViewHolder viewHolder, int position);

    }
}
