/*
 * Shows one selectable card for each entry in TEMPLATE_RES and tracks one selected position, which
 * also serves as the template id. A tap or setSelectedId moves the selection and rebinds only the
 * old and new cards. Only a tap reports the new id to the listener. Each card's tint is set during
 * binding, so a card changes color only when it is rebound.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;

/**
 * 功能：BB50TemplateAdapter — 9 个模板卡片
 * <p>
 * 图片通过 ImageViewCompat 染色成标题绿（选中）/ 灰色（未选）。
 **/
public class BB50TemplateAdapter extends RecyclerView.Adapter<BB50TemplateAdapter.TemplateHolder> {

    /** 9 个模板图片资源 */
    private static final int[] TEMPLATE_RES = {
            R.drawable.template_0,
            R.drawable.template_1,
            R.drawable.template_2,
            R.drawable.template_3,
            R.drawable.template_4,
            R.drawable.template_5,
            R.drawable.template_6,
            R.drawable.template_7,
            R.drawable.template_8,
    };

    public interface OnTemplateSelectedListener {
        void onTemplateSelected(int templateId);
    }

    private final OnTemplateSelectedListener listener;

    /**
     * Position of the selected card; it starts at 0 and always stays within TEMPLATE_RES.
     */
    private int selectedId = 0;

    public BB50TemplateAdapter(OnTemplateSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(int id) {
        // Out-of-range ids are ignored and the current selection is kept; setting the current id
        // again just rebinds that card.
        if (id < 0 || id >= TEMPLATE_RES.length) return;
        int oldId = selectedId;
        selectedId = id;
        // Only the two affected items are rebound, so their tints update without refreshing the
        // whole list.
        notifyItemChanged(oldId);
        notifyItemChanged(selectedId);
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bb50_template, parent, false);
        return new TemplateHolder(v);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        holder.img.setImageResource(TEMPLATE_RES[position]);

        boolean isSelected = position == selectedId;
        // 选中时染绿，未选中染灰
        int tintColor = ContextCompat.getColor(holder.img.getContext(),
                isSelected ? R.color.title_green : R.color.text_gray);
        ImageViewCompat.setImageTintList(holder.img, ColorStateList.valueOf(tintColor));

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time instead of captured from the bind position, which
            // can go stale after items move.
            int pos = holder.getBindingAdapterPosition();
            // Clicking the card that is already selected does nothing and fires no callback.
            if (pos == RecyclerView.NO_POSITION || pos == selectedId) return;
            int oldId = selectedId;
            selectedId = pos;
            notifyItemChanged(oldId);
            notifyItemChanged(selectedId);
            // The callback runs after the selection has changed, so getSelectedId already returns
            // pos inside it.
            if (listener != null) listener.onTemplateSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return TEMPLATE_RES.length;
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        TemplateHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_template);
        }
    }
}
