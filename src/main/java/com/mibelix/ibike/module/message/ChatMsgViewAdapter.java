/*
 * Binds a list of chat messages to rows, choosing between a left and a right bubble layout and
 * filling each row as plain text, an image or a tappable link card. getView reads the message at a
 * position, decides from the previous message's time whether to show a time bar, and then branches
 * on the message's rich parameter: no rich parameter or an "info" action goes through
 * showTextOrImgMsgView, "image" loads a picture, and any other action builds a link card. Click
 * listeners set on each bind open a full-screen image viewer, the sender's profile or the link
 * target. The shared viewHolder field is set by getView before showSendTime reads it, so
 * showSendTime only works during a bind.
 */
package com.mibelix.ibike.module.message;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.mall.buyershow.MyBuyerShowActivity;
import com.mibelix.ibike.module.mall.buyershow.SelectBuyerShowActivity;
import com.mibelix.ibike.module.mall.order.OrderDetailActivity;
import com.mibelix.ibike.module.message.bean.Message;
import com.mibelix.ibike.module.message.bean.RichParam;
import com.mibelix.ibike.module.platform.PlatformWebViewActivity;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.layout.FaceTextView;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：消息界面adapter
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    // 用于提示的tag
    private static final String      TAG = "ChatMsgViewAdapter";

    /**
     * Context used for inflation, image loading, clipboard access and starting activities; the
     * image click handler also casts it to Activity, so it must be an Activity for that path.
     */
    private Context                  ctx;
    /**
     * The message list the adapter reads directly; the constructor keeps the given reference, so
     * count, items and the image-viewer URL list all reflect its current contents.
     */
    private List<Message>            coll;
    // 当前聊天集体还是单体聊天
    private boolean                  isShowNickame;
    private LayoutInflater           mInflater;

    /**
     * Holder of the row currently being bound; getView assigns it on every call and showSendTime
     * reads it, which is why showSendTime must only be called from inside getView.
     */
    private ViewHolder               viewHolder;
    /**
     * Starts true and flips to false after the first matching bean message is posted, so the
     * home-page event fires at most once per adapter instance.
     */
    private boolean                  isFirst    = true;
    /**
     * Glide options for sender avatars: default avatar drawable as placeholder and error image,
     * decoded at a 40dp square size.
     */
    private RequestOptions           options;
    private final SimpleDateFormat   sdf        = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Pixel size of the 120dp square used for chat images, both for the resize query and as the
     * dimension passed into showTextOrImgMsgView.
     */
    int                              imgWidth   = 0;
    /**
     * Pixel size of the 50dp square used when resizing link-card thumbnails.
     */
    int                              linkWidth  = 0;

    /**
     * Glide options for chat images: center-crop then round the corners, with the small logo as
     * placeholder and error image.
     */
    private RequestOptions           requestOptions;

    /**
     * Converts the fixed dp sizes to pixels once, so every bind reuses the same widths and option
     * objects.
     */
    public ChatMsgViewAdapter(Context ctx, List<Message> coll, boolean isShowNickame) {
        this.ctx = ctx;
        this.coll = coll;
        this.isShowNickame = isShowNickame;
        mInflater = LayoutInflater.from(ctx);
        int emailWidth = 40;
        int frontEmailWidth = ScreenUtil.dip2px(ctx, emailWidth);
        imgWidth = ScreenUtil.dip2px(ctx, 120);
        linkWidth = ScreenUtil.dip2px(ctx, 50);
        // override() makes Glide decode avatars at the 40dp pixel size on both axes.
        options = new RequestOptions().placeholder(R.drawable.avatar).error(R.drawable.avatar).override(frontEmailWidth, frontEmailWidth);

        // CenterCrop runs first so the image fills the square, then RoundedCornersTransformation
        // rounds it with radius 20 and margin 0.
        requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(20, 0)));
        requestOptions = requestOptions.placeholder(R.drawable.ibike_logo_small_bg).error(R.drawable.ibike_logo_small_bg);
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types match the two inflated layouts, letting the list recycle left rows only into left
     * positions and right rows only into right positions.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 判断哪种方式
        Message entity = coll.get(position);
        // A true message type maps to IMVT_COM_MSG (0), which getView shows in the left layout;
        // false maps to IMVT_TO_MSG (1), the right layout.
        if (entity.getMsgType()) {
            return IMsgViewType.IMVT_COM_MSG;
        } else {
            return IMsgViewType.IMVT_TO_MSG;
        }
    }

    //绘制每个item的方法
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        // 0 is IMVT_COM_MSG, so incoming-type messages get the left bubble.
        boolean isLeft = (itemType == 0) ? true : false;
        if (convertView == null) {
            if (isLeft) {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            } else {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
            }
            // 创建控件需要使用的view
            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.llSendTime = (LinearLayout) convertView.findViewById(R.id.ll_chat_time);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.iv_nickname);
            viewHolder.tvContent = (FaceTextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.tvHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.ivChatImage = (ImageView) convertView.findViewById(R.id.iv_chatImage);
            viewHolder.chatLayout = (LinearLayout) convertView.findViewById(R.id.chat_layout);
            viewHolder.linkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chat_link);
            viewHolder.tvLinkTitle = (TextView) convertView.findViewById(R.id.tv_chat_link_title);
            viewHolder.tvLinkContent = (TextView) convertView.findViewById(R.id.tv_chat_link_content);
            viewHolder.ivLinkImage = (ImageView) convertView.findViewById(R.id.tv_chat_link_img);
            // Nickname visibility is set only when a row is inflated, because isShowNickame is
            // fixed for the adapter's lifetime and recycled rows keep the setting.
            if (isShowNickame) {
                viewHolder.tvUserName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvUserName.setVisibility(View.GONE);
            }
            // 将view存起来
            convertView.setTag(viewHolder);
        } else {
            // 在恢复的时候，直接取出引用
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Message entity = coll.get(position);

        // Zero means "no previous message", which forces the time bar below; position 0 always
        // takes that path.
        long lastSendTime = 0;
        if (position != 0) {
            Message lastItem = coll.get(position - 1);
            lastSendTime = DateUtils.string2Milliseconds(lastItem.getTime());
        }
        long currentSendTime = DateUtils.string2Milliseconds(entity.getTime());

        if (lastSendTime != 0) {
            // Time bar shows only when the gap exceeds 5 minutes (300000 ms): e.g. previous
            // 10:00:00 and current 10:06:00 give 360000 ms, so the bar shows; 10:04:00 gives
            // 240000 ms and hides it.
            if (currentSendTime - lastSendTime > 5 * 60 * 1000) {
                // 两个消息间时间差大于5分钟，展示消息时间控件
                showSendTime(currentSendTime);
            } else {
                // 两个消息间时间差小于等于5分钟，隐藏消息时间控件
                viewHolder.llSendTime.setVisibility(View.GONE);
            }
        } else {
            showSendTime(currentSendTime);
        }
        if (isShowNickame) {
            viewHolder.tvUserName.setText(entity.getSender().getNickname());
        }
        // Recycled rows keep the visibility of whatever message they showed before, so the text,
        // bubble and link views are reset here and each branch below turns on only what it needs.
        viewHolder.chatLayout.setVisibility(View.GONE);
        viewHolder.tvContent.setVisibility(View.GONE);
        viewHolder.linkLayout.setVisibility(View.GONE);

        RichParam richParam = entity.getRichParam();
        if (richParam != null) {
            if ("image".equals(richParam.getAction())) {
                viewHolder.ivChatImage.setVisibility(View.VISIBLE);
                // Image URLs containing the given host substring get resize-and-rotate query
                // parameters appended; other http or https URLs load unchanged, and anything else
                // loads nothing.
                if (!StringUtil.isEmpty(richParam.getImageUrl()) && richParam.getImageUrl().contains("blackbirdsport")) {
                    // With imgWidth at 360 px the suffix is
                    // "?x-oss-process=image/resize,w_360,h_360/rotate,0", asking the image host
                    // for a 360×360 version.
                    String url = richParam.getImageUrl() + "?x-oss-process=image/resize,w_" + imgWidth + ",h_" + imgWidth + "/rotate,0";
                    GlideUtil.loadImageView(ctx, url, viewHolder.ivChatImage, requestOptions);
                } else if (!StringUtil.isEmpty(richParam.getImageUrl()) && (richParam.getImageUrl().contains("http://") || richParam.getImageUrl().contains("https://"))) {
                    GlideUtil.loadImageView(ctx, richParam.getImageUrl(), viewHolder.ivChatImage, requestOptions);
                }
            } else if ("info".equals(richParam.getAction())) {
                // An "info" action is rendered exactly like a message without a rich parameter.
                showTextOrImgMsgView(entity, imgWidth, viewHolder);
            } else {
                // Every action other than "image" and "info" is shown as a link card with title,
                // content and thumbnail; the card's click handler below decides where it leads.
                viewHolder.chatLayout.setVisibility(View.VISIBLE);
                viewHolder.linkLayout.setVisibility(View.VISIBLE);
                viewHolder.tvLinkTitle.setText(richParam.getTitle());
                viewHolder.tvLinkContent.setText(richParam.getContent());
                viewHolder.ivLinkImage.setVisibility(View.VISIBLE);
                viewHolder.ivChatImage.setVisibility(View.GONE);
                // URLs containing "@" are loaded as given instead of receiving the resize suffix.
                if (!StringUtil.isEmpty(richParam.getImageUrl()) && richParam.getImageUrl().contains("blackbirdsport")
                        && !richParam.getImageUrl().contains("@")) {
                    String url = richParam.getImageUrl() + "?x-oss-process=image/resize,w_" + linkWidth + ",h_" + linkWidth + "/rotate,0";

                    GlideUtil.loadImageView(ctx, url, viewHolder.ivLinkImage);
                } else if (!StringUtil.isEmpty(richParam.getImageUrl())) {
                    GlideUtil.loadImageView(ctx, richParam.getImageUrl(), viewHolder.ivLinkImage);
                } else {
                    // Without any image URL the card falls back to the bundled link icon.
                    GlideUtil.loadImageViewOfResource(ctx, R.drawable.chat_msg_link_img, viewHolder.ivLinkImage);
                }
            }
        } else {
            showTextOrImgMsgView(entity, imgWidth, viewHolder);
        }


        String portrait = entity.getSender().getPortrait();

        // Avatars load on every bind, so a recycled row's old avatar is replaced by this sender's
        // portrait or the placeholder.
        GlideUtil.loadImageView(ctx, portrait, viewHolder.tvHead, options);

        // Tapping the image opens a viewer over every image message in the list, starting at the
        // one tapped.
        viewHolder.ivChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageArrayList = new ArrayList<String>();// 传URL数组
                // Split without a limit, so params[1] is the text between the first and second
                // "="; a param without "=" yields one element and the click is ignored.
                String[] params = entity.getParam().split("=");
                if (params.length < 2 || params[1].startsWith("drawable://")) {
                    return;
                }

                for (int i = 0; i < coll.size(); i++) {
                    if (!StringUtil.isEmpty(coll.get(i).getParam()) && !coll.get(i).getParam().contains("drawable://")) {
                        if (coll.get(i).getParam().contains("=")) {
                            imageArrayList.add(coll.get(i).getParam().split("=", 2)[1]);
                        }
                    }
                }
                // Counts the same qualifying messages before this position, which gives this
                // message's index in imageArrayList: for params "img=a", "", "img=b" and a tap on
                // position 2, the list is [a, b] and startItemNo is 1.
                int startItemNo = 0;
                for (int i = 0; i < position; i++) {
                    if (!StringUtil.isEmpty(coll.get(i).getParam()) && !coll.get(i).getParam().contains("drawable://")) {
                        if (coll.get(i).getParam().contains("=")) {
                            startItemNo++;
                        }
                    }
                }

                Intent mIntent = new Intent();
                mIntent.putStringArrayListExtra("imageUrls", imageArrayList);
                mIntent.putExtra("initItem", startItemNo);// 传其实启动的索引
                mIntent.setClass(ctx, PhotoViewActivity.class);
                ctx.startActivity(mIntent);
                ((Activity) ctx).overridePendingTransition(R.anim.activity_search_enter, 0);
            }
        });

        // Tapping the avatar opens the sender's profile, passing account id, portrait and nickname
        // so the profile screen has them at once.
        viewHolder.tvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", entity.getSender().getAccountid());
                bundle.putString("portrait", entity.getSender().getPortrait());
                bundle.putString("nickname", entity.getSender().getNickname());
                intent.putExtras(bundle);
                intent.setClass(view.getContext(), PersonInfoTwoActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        // Long press copies the raw message text, not the displayed text with its leading space.
        viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(entity.getMessage());
                Toast.makeText(ctx, "已拷贝", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Dispatches on the rich parameter's action, ignoring case; an action matching none of the
        // branches does nothing. Branches that parse extra ids with parseInt or parseLong throw
        // NumberFormatException on a non-numeric id.
        viewHolder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = entity.getRichParam().getAction();
                if ("webview".equalsIgnoreCase(action)) {
                    Intent intent = new Intent();
                    // "webview" hands the URL to whatever app handles ACTION_VIEW, outside this
                    // app.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(entity.getRichParam().getExtra().getUrl());
                    intent.setData(content_url);
                    v.getContext().startActivity(intent);
                } else if ("webview-inside".equalsIgnoreCase(action)) {
                    String url = entity.getRichParam().getExtra().getUrl();
                    // An empty URL makes the tap do nothing; URLs containing "ershou" or
                    // "easysale" go to the platform web view, all others to the general web view.
                    if (!StringUtil.isEmpty(url)) {
                        if (url.contains("ershou") || url.contains("easysale")) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(v.getContext(), PlatformWebViewActivity.class);
                            mIntent.putExtra("url", url);
                            v.getContext().startActivity(mIntent);
                        } else {
                            Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                            intent.putExtra("title", "黑鸟单车");
                            intent.putExtra("url", url);
                            v.getContext().startActivity(intent);
                        }
                    }

                } else if ("activity".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(v.getContext(), EventWebViewActivity.class);
                    intent.putExtra("eventName", "活动");
                    // The id is parsed to int and its decimal form appended to the service base
                    // URL, e.g. id "0042" becomes ".../app/activities/42".
                    intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/activities/" + Integer.parseInt(entity.getRichParam().getExtra().getId()));
                    intent.putExtra("title", "活动详情");
                    intent.putExtra("eventId", Integer.parseInt(entity.getRichParam().getExtra().getId()));
                    v.getContext().startActivity(intent);
                } else if ("route".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(v.getContext(), RouteDetailActivity.class);
                    intent.putExtra("RouteId", Long.parseLong(entity.getRichParam().getExtra().getId()));
                    v.getContext().startActivity(intent);
                } else if ("routeBook".equalsIgnoreCase(action)) {
                    // Route books are opened by title and URL rather than by id, and always
                    // read-only.
                    Intent mIntent = new Intent();
                    mIntent.setClass(v.getContext(), RouteBookDetailActivity.class);
                    mIntent.putExtra("routeBookName", entity.getRichParam().getExtra().getTitle());
                    mIntent.putExtra("routeBookUrl", entity.getRichParam().getExtra().getUrl());
                    mIntent.putExtra("isEditable", false);
                    v.getContext().startActivity(mIntent);
                } else if ("commodity".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(v.getContext(), MallCommodityDetailActivity.class);
                    intent.putExtra("commodityId", Long.parseLong(entity.getRichParam().getExtra().getId()));
                    intent.putExtra("from", "Message");
                    v.getContext().startActivity(intent);
                } else if ("team".equalsIgnoreCase(action)) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("teamId", Integer.parseInt(entity.getRichParam().getExtra().getId()));
                    mBundle.putString("teamName",
                            entity.getRichParam().getExtra().getTitle());
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(v.getContext(), TeamInfoActivity.class);
                    v.getContext().startActivity(mIntent);
                } else if ("journal".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(v.getContext(), JournalDetailActivity.class);
                    long journalId = Long.parseLong(entity.getRichParam().getExtra().getId());
                    intent.putExtra("journalId", journalId);
                    intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + journalId);
                    intent.putExtra("title", "小结详情");
                    v.getContext().startActivity(intent);
                } else if ("stream".equalsIgnoreCase(action)) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("streamId", Long.parseLong(entity.getRichParam().getExtra().getId()));
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(v.getContext(), RecordDetailActivity.class);
                    v.getContext().startActivity(mIntent);
                } else if ("BuyerShowList".equalsIgnoreCase(action)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("type", "my");// 跳转到我的秀
                    mIntent.setClass(v.getContext(), MyBuyerShowActivity.class);
                    v.getContext().startActivity(mIntent);
                } else if ("OrderInfo".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                    // The order id is passed as the raw string, while the WriteBuyerShow branch
                    // below round-trips it through Long: "007" becomes "7" there.
                    intent.putExtra("orderId", entity.getRichParam().getExtra().getId());
                    v.getContext().startActivity(intent);
                } else if ("WriteBuyerShow".equalsIgnoreCase(action)) {
                    long wbsOrderId = Long.parseLong(entity.getRichParam().getExtra().getId());
                    Intent intent = new Intent(v.getContext(), SelectBuyerShowActivity.class);
                    intent.putExtra("orderId", String.valueOf(wbsOrderId));
                    v.getContext().startActivity(intent);
                } else if ("segment".equalsIgnoreCase(action)) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("segmentId", Long.parseLong(entity.getRichParam().getExtra().getId()));
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(v.getContext(), SegmentInfoActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });
        return convertView;
    }

    /**
     * Fills the time bar from the formatted time; an empty formatted string hides the bar instead
     * of showing an empty one.
     */
    private void showSendTime(long currentSendTime) {
        String newChatTime = DateUtils.getNewChatTime(currentSendTime);
        if (!StringUtil.isEmpty(newChatTime)) {
            viewHolder.llSendTime.setVisibility(View.VISIBLE);
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            viewHolder.tvSendTime.setText(newChatTime);
        } else {
            viewHolder.llSendTime.setVisibility(View.GONE);
        }
    }

    /**
     * Renders text or image content from the message's param and text; param has the form
     * "key=url" or a bare URL, and the text rules below run after the image step, so plain text
     * overrides an image.
     */
    private void showTextOrImgMsgView(final Message entity, int imgWidth, ViewHolder viewHolder) {
        // 判断是否并图片消息
        if (!"".equals(entity.getParam())) {
            String[] pic = entity.getParam().split("=", 2);
            if (pic.length == 2) {
                // Only keys containing "img" count as images; any other key hides the image view.
                if (pic[0].contains("img")) {
                    viewHolder.ivChatImage.setVisibility(View.VISIBLE);
                    if (pic[1].contains("blackbirdsport")) {
                        String url = pic[1] + "?x-oss-process=image/resize,w_" + imgWidth + ",h_" + imgWidth + "/rotate,0";
                        GlideUtil.loadImageView(ctx, url, viewHolder.ivChatImage, requestOptions);
                    } else {
                        GlideUtil.loadImageView(ctx, pic[1], viewHolder.ivChatImage, requestOptions);
                    }
                } else {
                    viewHolder.ivChatImage.setVisibility(View.GONE);
                }
            } else if (pic.length == 1) {
                if (pic[0].contains("blackbirdsport")) {
                    viewHolder.ivChatImage.setVisibility(View.VISIBLE);
                    String url = pic[0] + "?x-oss-process=image/resize,w_" + imgWidth + ",h_" + imgWidth + "/rotate,0";
                    GlideUtil.loadImageView(ctx, url, viewHolder.ivChatImage, requestOptions);
                } else if (pic[0].contains("http://") || pic[0].contains("https://")) {
                    viewHolder.ivChatImage.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageView(ctx, pic[0], viewHolder.ivChatImage, requestOptions);
                } else {
                    viewHolder.ivChatImage.setVisibility(View.GONE);
                }
            }
        }
        // 不是图片消息
        if ("".equals(entity.getMessage())) {
            viewHolder.chatLayout.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.GONE);
        } else if ("[图片]".equals(entity.getMessage()) && !StringUtil.isEmpty(entity.getParam())) {// 图文混合
            viewHolder.chatLayout.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {// 纯文本
            viewHolder.chatLayout.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(" " + entity.getMessage());
            viewHolder.ivChatImage.setVisibility(View.GONE);
            // 首次出现黑豆消息时通知首页
            if (isFirst && entity.getMessage().contains("个黑豆，可劲花吧")) {
                isFirst = false;
                HomeEvent homeEvent = new HomeEvent();
                homeEvent.setType(4);
                homeEvent.setMessage("");
                EventBus.getDefault().post(homeEvent);
            }
        }
    }

    /**
     * View type values returned by getItemViewType; they must stay within 0 to getViewTypeCount()
     * - 1.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG  = 1;

    }

    /**
     * Caches child views of a row in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {

        private TextView       tvSendTime;
        private TextView       tvUserName;
        private FaceTextView   tvContent;
        private LinearLayout   llSendTime;
        private ImageView      tvHead;
        private LinearLayout   chatLayout;
        private TextView       tvLinkTitle;
        private ImageView      ivLinkImage;
        private TextView       tvLinkContent;
        private ImageView      ivChatImage;
        private RelativeLayout linkLayout;
    }

}
