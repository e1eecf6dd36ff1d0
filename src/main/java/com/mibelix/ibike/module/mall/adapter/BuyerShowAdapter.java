/*
 * Shows buyer comments in a RecyclerView. Each row has the commenter's portrait and nickname, the
 * comment text, an optional status badge, the date part of the creation time, a like count whose
 * look and tap action depend on whether the user has liked it, and a grid of the comment's images.
 * Taps on the like count and the action view are passed to the registered MyClickInterface with
 * the row position and the stream or comment id. refresh appends further pages to the same list.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.buyershow.bean.BuyerShowBean;

import java.util.List;

/**
 * The list is kept by reference, not copied.
 */
public class BuyerShowAdapter extends RecyclerView.Adapter<BuyerShowAdapter.ViewHoldler> {
    public Context mContext;
    /**
     * With status 0 every badge is hidden. Any other value, including the default -1, shows a
     * badge per comment.
     */
    public int status = -1;
    public List<BuyerShowBean.CommentsBean> list;
    MyClickInterface myClickInterface;
    private BuyerShowImgAdapter buyerShowImgAdapter;

    public BuyerShowAdapter(Context mContext, List<BuyerShowBean.CommentsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public ViewHoldler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoldler(LayoutInflater.from(mContext).inflate(R.layout.item_buyers_show, parent, false));
    }

    /**
     * setOnKudosClick must be called before any tap, because the listeners call myClickInterface
     * directly.
     */
    @Override
    public void onBindViewHolder(ViewHoldler holdler, final int position) {
        GlideUtil.loadImageViewDefaultPortrait45(mContext, list.get(position).getFromAccount().getPortrait(), holdler.userImg);
        holdler.userNickName.setText(list.get(position).getFromAccount().getNickname());

        holdler.commend.setText(list.get(position).getCommentBody());//评论内容
        if (status == 0) {
            holdler.status.setVisibility(View.GONE);
        } else {

            // The concatenation makes the check work whether getStatus returns a number or a
            // string: a value of 1 or "1" shows the badge.
            if ("1".equals(list.get(position).getStatus() + "")) {
                holdler.status.setVisibility(View.VISIBLE);
            } else {
                holdler.status.setVisibility(View.GONE);
            }
        }


        // Keeps the text before the first space, so "day time" shows as "day". Text without a
        // space is shown whole.
        holdler.createTime.setText("" + list.get(position).getCreateTime().split(" ")[0]);//创建时间
        holdler.support.setText(" " + list.get(position).getKudosCount());//点赞数
        //是否赞过
        if ("YES".equalsIgnoreCase(list.get(position).getIsKudos())) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.record_kudos_press);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holdler.support.setTextColor(mContext.getResources().getColor(R.color.green));
            holdler.support.setCompoundDrawables(drawable, null, null, null);
            holdler.support.setOnClickListener(view -> myClickInterface.onUnKudosClick(position, "" + list.get(position).getStreamId()));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.record_kudos_normal);
            holdler.support.setTextColor(mContext.getResources().getColor(com.fingerth.supdialogutils.R.color.gray_63));

            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holdler.support.setCompoundDrawables(drawable, null, null, null);
            holdler.support.setOnClickListener(view -> myClickInterface.onKudosClick(position, "" + list.get(position).getStreamId()));//可以点赞
        }


        String commentImages = list.get(position).getCommentImages(); //图片

        // No image view is passed for this action, only the comment id.
        holdler.id_action.setOnClickListener(view -> myClickInterface.onItemClick(position, null,
                "" + list.get(position).getCommentId()));//点击晒单CommentId

        // The grid adapter is set only when the comment has images, and cleared otherwise.
        if (!TextUtils.isEmpty(commentImages)) {


            // The context is cast to Activity, so this adapter must be created with an Activity
            // when comments carry images. A new image adapter is built each time a row is bound.
            buyerShowImgAdapter = new BuyerShowImgAdapter((Activity) mContext, commentImages);
            holdler.gv.setAdapter(buyerShowImgAdapter);
        } else {
            // Clearing the adapter keeps a recycled row from showing the previous comment's
            // images.
            holdler.gv.setAdapter(null);
        }


    }

    /**
     * Appends rather than replaces, so the list given to the constructor must be non-null and
     * modifiable.
     */
    public void refresh(List<BuyerShowBean.CommentsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setOnKudosClick(MyClickInterface myClickInterface) {
        this.myClickInterface = myClickInterface;
    }

    public interface MyClickInterface {
        void onUnKudosClick(int likedummyId, String streamId);

        void onKudosClick(int likedummyId, String streamId);

        /**
         * itemId is the row position, not a stored id.
         */
        void onItemClick(int itemId, ImageView imageView, String commentId);
    }

    /**
     * The annotated fields are filled through BuyerShowAdapter$ViewHoldler_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHoldler extends RecyclerView.ViewHolder {
        @BindView(R.id.id_buyershow_user_img)
        ImageView userImg;
        @BindView(R.id.id_buyershow_user_nickname)
        TextView userNickName;
        @BindView(R.id.id_buyershow_commend)
        TextView commend;
        @BindView(R.id.id_buyershow_gv)
        GridView gv;
        @BindView(R.id.id_buyershow_status)
        TextView status;
        @BindView(R.id.id_buyershow_user_createTime)
        TextView createTime;
        @BindView(R.id.id_buyershow_user_recommend)
        TextView support;
        @BindView(R.id.id_action)
        TextView id_action;


        public ViewHoldler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
