/*
 * Finds the player view by id under the given root and assigns it to the fragment's
 * niceVideoPlayer field. unbind clears that field and throws IllegalStateException if it is called
 * a second time.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class MallCommodityVideoFragment_ViewBinding implements Unbinder {

    private MallCommodityVideoFragment target;

    public MallCommodityVideoFragment_ViewBinding(MallCommodityVideoFragment target, View source) {
        this.target = target;

        // The lookup throws, naming the field, if the layout lacks the id or the view has another
        // type.
        target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    }

    @Override
    public void unbind() {
        MallCommodityVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.niceVideoPlayer = null;
    }
}
