/*
 * Shows a bottom popup with two lists: the primary list holds page groups and the secondary list
 * holds the page codes of the chosen group. Tapping a primary row rebuilds the secondary list from
 * that group's codes. Tapping a secondary row passes its code, secCode and name to the listener,
 * then closes the popup. Both adapters filter by currentPage: a code is shown only if one of its
 * pages strings parses to currentPage, and a group is shown only if any of its codes is. Rows that
 * fail this are collapsed to zero size and GONE but stay in the adapter, so adapter positions
 * still match indexes in pageLists.
 */
package com.mibelix.ibike.module.device.inbike.bb35.pageSet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.config.Device35Config;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageItem;
import com.mibelix.ibike.util.LogUtil;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class PageSetPopup extends BottomPopupView {

    /**
     * The nested adapters also log with this tag.
     */
    private static String TAG = "PageSetPopup";

    /**
     * Its order sets the primary row positions and the indexes used on click; onCreate reads
     * element 0, so it must not be empty.
     */
    private final List<PageItem> pageLists;

    private RecyclerView rvPrimary;

    private final OnSelectListener listener;

    /**
     * The page number matched against each code's pages entries in both adapters; it does not
     * change after construction.
     */
    private int currentPage;

    private final SecondaryDisplayMode secondaryDisplayMode;

    public PageSetPopup(Context context, List<PageItem> pageLists, int currentPage, OnSelectListener listener) {
        // Uses the TEXT display mode.
        this(context, pageLists, currentPage, SecondaryDisplayMode.TEXT, listener);
    }

    public PageSetPopup(Context context, List<PageItem> pageLists, int currentPage, SecondaryDisplayMode secondaryDisplayMode, OnSelectListener listener) {
        super(context);
        this.pageLists = pageLists;
        this.listener = listener;
        this.currentPage = currentPage;
        // A null mode falls back to TEXT, the same as the shorter constructor.
        this.secondaryDisplayMode = secondaryDisplayMode == null ? SecondaryDisplayMode.TEXT : secondaryDisplayMode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The primary list must exist before the secondary list is filled, because its click
        // handler rebuilds the secondary list.
        setupPrimaryList();
        // 默认展示第一个一级分组
        setupSecondaryList(pageLists.get(0).getPageCodeList());
    }

    private void setupPrimaryList() {
        rvPrimary = findViewById(R.id.rvPrimary);
        rvPrimary.setLayoutManager(new LinearLayoutManager(getContext()));
        PrimaryAdapter primaryAdapter = new PrimaryAdapter(pageLists,currentPage);
        rvPrimary.setAdapter(primaryAdapter);
        // pos is an adapter position, and it is also a valid index into pageLists because hidden
        // rows are never removed. The adapter sets selectedPos and refreshes on its own after this
        // callback, so setSelectedPos repeats that step.
        primaryAdapter.setOnItemClickListener((pos, item) -> {
            setupSecondaryList(pageLists.get(pos).getPageCodeList());
            primaryAdapter.setSelectedPos(pos);
        });
    }

    private void setupSecondaryList(List<PageCode> list) {
        // Each call installs a new adapter and click handler, which fully replaces the previous
        // group's rows.
        RecyclerView rvSecondary = findViewById(R.id.rvSecondary);
        rvSecondary.setLayoutManager(new LinearLayoutManager(getContext()));
        SecondaryAdapter secondaryAdapter = new SecondaryAdapter(list,currentPage,secondaryDisplayMode);
        rvSecondary.setAdapter(secondaryAdapter);
        secondaryAdapter.setOnItemClickListener(new SecondaryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int code, int secCode, String str) {
                // With no listener, tapping a row does nothing and the popup stays open.
                if (listener != null) {
                    listener.onSelect(code, secCode, str);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_page_set;
    }

    public interface OnSelectListener {
        /**
         * The boxed parameters receive the int values passed by SecondaryAdapter.
         */
        void onSelect(Integer code, Integer secCode, String str);
    }

    /**
     * 一级分组适配器
     */
    static class PrimaryAdapter extends RecyclerView.Adapter<PrimaryAdapter.VH> {
        interface OnItemClickListener {
            void onClick(int pos, Object item);
        }


        /**
         * Declared as List<?>, but onBindViewHolder casts each element to PageItem, so every
         * element must be one.
         */
        private List<?> data;
        /**
         * The row at this position gets the highlight; it starts at 0 to match the group that
         * onCreate shows first.
         */
        private int selectedPos = 0;
        private OnItemClickListener listener;
        private int currentPage;

        PrimaryAdapter(List<?> data, int currentPage) {
            this.data = data;
            this.currentPage = currentPage;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_primary_page, parent, false);
            return new VH(v);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            PageItem item = (PageItem) data.get(position);

            // 检查当前PageItem是否应该显示
            boolean shouldDisplay = false;
            // Example: with currentPage 2, a code whose pages are {"1", " 2"} matches after
            // trimming, so the group is shown. A group with an empty code list stays hidden.
            for (PageCode code : item.getPageCodeList()) {
                if (isPageCodeVisible(code, currentPage)) {
                    shouldDisplay = true;
                    break;
                }
            }

            LogUtil.e(TAG,"hasVisibleChild:"+shouldDisplay);

            if (!shouldDisplay) {
                // 隐藏整个item（设置为GONE并设置LayoutParams）
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.height = 0;
                params.width = 0;
                holder.itemView.setLayoutParams(params);
                holder.itemView.setVisibility(View.GONE);
                return;
            }

            // 恢复正常显示
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(View.VISIBLE);

            holder.tv.setText(item.getPageType());
            // ARGB colours: a translucent grey marks the selected row, and every other row is
            // fully transparent.
            holder.itemView.setBackgroundColor(position == selectedPos ? 0x33CCCCCC : 0x00000000);
            // The listener gets the adapter position at click time, but the bind-time position is
            // stored; notifyDataSetChanged then rebinds every row so the highlight moves.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onClick(holder.getAdapterPosition(), item);
                selectedPos = position;
                notifyDataSetChanged();
            });
        }

        private boolean isPageCodeVisible(PageCode code, int currentPage) {
            // A null code or null pages array counts as no match, so it hides its group only when
            // no sibling code matches.
            if (code == null || code.getPages() == null) {
                LogUtil.e(TAG,"无效的PageCode对象或pages数组为空");
                return false;
            }

            for (String page : code.getPages()) {
                try {
                    // Trimming lets " 3" match page 3; a non-numeric entry is logged and skipped,
                    // and the remaining entries are still checked.
                    int pageValue = Integer.parseInt(page.trim());
                    if (pageValue == currentPage) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG,"无效的页码格式: " + page);
                }
            }
            return false;
        }


        /**
         * Called from the popup's click handler; the full refresh repaints the highlight on every
         * row.
         */
        void setSelectedPos(int pos) {
            selectedPos = pos;
            notifyDataSetChanged();
        }

        void setOnItemClickListener(OnItemClickListener l) {
            listener = l;
        }

        static class VH extends RecyclerView.ViewHolder {
            TextView tv;

            public VH(View v) {
                super(v);
                tv = v.findViewById(R.id.tv_text);
            }
        }
    }

    /**
     * TEXT shows the code's name. ICON shows an icon when a resource id is found for the code and
     * falls back to the name when none is.
     */
    public enum SecondaryDisplayMode {
        TEXT,
        ICON
    }

    /**
     * 二级分组适配器
     */
    static class SecondaryAdapter extends RecyclerView.Adapter<SecondaryAdapter.VH> {
        interface OnItemClickListener {
            void onClick(int code, int secCode, String str);
        }

        /**
         * The chosen group's code list, read in its own order; the filtering below never changes
         * it.
         */
        private List<PageCode> data;
        private OnItemClickListener listener;
        private int currentPage;
        private final SecondaryDisplayMode displayMode;

        SecondaryAdapter(List<PageCode> data, int currentPage, SecondaryDisplayMode displayMode) {
            this.data = data;
            this.currentPage = currentPage;
            this.displayMode = displayMode == null ? SecondaryDisplayMode.TEXT : displayMode;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_secondary_page, parent, false);
            return new VH(v);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            PageCode item = data.get(position);

            // 核心：通过pages数组判断是否应该显示
            String[] pages = item.getPages();
            if (pages == null) {
                // 没有pages时直接设置为GONE并移除布局
                setItemGone(holder);
                return;
            }

            // 遍历pages数组，判断是否存在匹配当前页面的元素
            boolean shouldDisplay = false;
            for (String page : pages) {
                // Entries are trimmed before parsing, and a non-numeric entry is logged and
                // skipped, as in the primary list.
                try {
                    int pageValue = Integer.parseInt(page.trim());
                    // Stops at the first matching entry; later entries are not parsed.
                    if (currentPage == pageValue) {
                        shouldDisplay = true;
                        break;
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG,"无效的页码格式: " + page);
                }
            }

            if (!shouldDisplay) {
                // 不需要显示的项设置为GONE
                setItemGone(holder);
                return;
            }

            // 需要显示的项：设置为可见并添加布局参数
            showPageCodeView(item, holder);
        }

        /**
         * 设置项为GONE并移除占用空间
         */
        private void setItemGone(VH holder) {
            // Uses the same collapse as the primary list, and showPageCodeView reverses it for
            // recycled holders.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = 0;
            params.width = 0;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(View.GONE);
        }

        /**
         * 显示PageCodeView
         */
        private void showPageCodeView(PageCode item, VH holder) {
            // 恢复正常显示
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(View.VISIBLE);

            // These locals are captured by the click lambda, so a tap reports the item bound here
            // even after the holder is recycled.
            int code = item.getCode();
            int secCode = item.getSecCode();
            String str = item.getName();
            // A result of 0 is treated below as no icon, and the row shows its text instead.
            int drawable = Device35Config.getResId(holder.itemView.getContext(), code, secCode);
            holder.tv.setText(str);

            // Both branches set the visibility of both views, because a recycled holder may come
            // from a row that showed the other view.
            if (displayMode == SecondaryDisplayMode.ICON && drawable != 0) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(drawable);
                holder.tv.setVisibility(View.GONE);
            } else {
                holder.ivIcon.setVisibility(View.GONE);
                holder.tv.setVisibility(View.VISIBLE);
            }

            // Each bind replaces the click handler, so a tap always refers to the current item.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(code, secCode, str);
                }
            });
        }

        /**
         * The popup sets this right after attaching the adapter; it is read at click time, so rows
         * bound earlier still report to it.
         */
        void setOnItemClickListener(OnItemClickListener l) {
            listener = l;
        }

        static class VH extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tv;

            public VH(View v) {
                super(v);
                ivIcon = v.findViewById(R.id.iv_icon);
                tv = v.findViewById(R.id.tv_text);
            }
        }
    }
}
