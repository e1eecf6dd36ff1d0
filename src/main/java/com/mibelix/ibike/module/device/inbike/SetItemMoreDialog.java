/*
 * Reads "page" and "item" from the launching intent, picks the matching label array from
 * PAGE_ITEMS and shows it as a list. A tap returns RESULT_OK with the row index and echoes page
 * and item back, so the caller knows which field it answers. ExitClick returns RESULT_CANCELED
 * with no data.
 */
package com.mibelix.ibike.module.device.inbike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;

/**
 * The options of one data field of the BB10S's pages (FirstCustomSetInBikeActivity): "page" 0-5
 * (pages A-F) and "item" 1-5 pick the list; the chosen row goes back as "position" with "page"
 * and "item".
 */
public class SetItemMoreDialog extends BaseActivity {
    /**
     * Indexed as [page][item - 1], with 6 pages and 5 items each. Values outside those ranges
     * throw ArrayIndexOutOfBoundsException in initView.
     */
    private static final String[][][] PAGE_ITEMS = {
            {PageConstant.pageAitem1, PageConstant.pageAitem2, PageConstant.pageAitem3, PageConstant.pageAitem4, PageConstant.pageAitem5},
            {PageConstant.pageBitem1, PageConstant.pageBitem2, PageConstant.pageBitem3, PageConstant.pageBitem4, PageConstant.pageBitem5},
            {PageConstant.pageCitem1, PageConstant.pageCitem2, PageConstant.pageCitem3, PageConstant.pageCitem4, PageConstant.pageCitem5},
            {PageConstant.pageDitem1, PageConstant.pageDitem2, PageConstant.pageDitem3, PageConstant.pageDitem4, PageConstant.pageDitem5},
            {PageConstant.pageEitem1, PageConstant.pageEitem2, PageConstant.pageEitem3, PageConstant.pageEitem4, PageConstant.pageEitem5},
            {PageConstant.pageFitem1, PageConstant.pageFitem2, PageConstant.pageFitem3, PageConstant.pageFitem4, PageConstant.pageFitem5}};

    @Override
    protected int getLayoutId() {
        return R.layout.set_bb20_item_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing extras default to page 0 and item 1, which shows pageAitem1.
        final int page = getIntent().getIntExtra("page", 0);
        final int item = getIntent().getIntExtra("item", 1);
        ListView listView = findViewById(R.id.set_item_list);
        // Item is 1-based, so it is reduced by one. Example: page 2 with item 3 reads
        // PAGE_ITEMS[2][2], which is pageCitem3.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.set_bb10s_items_text, PAGE_ITEMS[page][item - 1]));
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("page", page);
            data.putExtra("item", item);
            // The position is the 0-based row within the shown array, meaningful only together
            // with the page and item returned beside it.
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    public void ExitClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
