/*
 * Backs a RecyclerView that edits a journal as an ordered list of JournalItem blocks: text,
 * images, routes, ride records, route books, events, an operate block that offers add buttons, and
 * an extension type shown as a tip. getItemViewType hands each item's content type to
 * onCreateViewHolder, which picks a layout and holder for it. onBindViewHolder first sets the
 * shared title, add and delete controls through initRichTextView, then fills the views for that
 * type. The adapter does no editing itself: every click and long click goes to the hosting
 * Context, which must implement ItemLongClickListener, together with the holder's current layout
 * position. The list is shared with the caller and is changed in place by drag moves, swipes and
 * the add-button flags that hideAdd and disPlay set.
 */
package com.mibelix.ibike.module.stream.journal.adapter;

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
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.helper.MyItemTouchCallback;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.journal.bean.JournalItem;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * The ItemTouchAdapter methods onMove, onSwiped, hideAdd and disPlay are the entry points for
 * reordering, removing and toggling add buttons from outside the adapter.
 */
public class JournalCreateAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {


    /**
     * View-type codes. They must equal the values JournalItem.getContentType returns, because
     * getItemViewType passes that value straight through. onBindViewHolder also tests the literals
     * 4, 6 and 7 instead of these constants, so a value has to be changed in both places.
     */
    public static final int ITEMVIEW_OPERATE = 1;

    public static final int ITEMVIEW_TEXT = 2;

    public static final int ITEMVIEW_IMAGE = 3;

    public static final int ITEMVIEW_ROUTE = 4;

    public static final int ITEMVIEW_RECORD = 5;

    public static final int ITEMVIEW_ROUTEBOOK = 6;

    public static final int ITEMVIEW_ACTIVITY = 7;

    /**
     * Extension type, bound through UnKnownHolder. It shows the item's content under a fixed tip
     * title and never shows a delete button.
     */
    public static final int ITEM_VIEW_EXTENSION_MINI = 8;

    private Context context;

    /**
     * The same object as context, cast in the constructor. Every user action from every holder is
     * reported through it.
     */
    private ItemLongClickListener itemLongClickListener;

    /**
     * The caller's list, kept by reference. Indexes in it are the adapter positions, and onMove,
     * onSwiped, hideAdd and disPlay change it in place.
     */
    private List<JournalItem> results;

    private Handler handler;


    /**
     * Pixel size of 130 dp, set in the constructor. It is used as both the width and the height of
     * the resize query appended to image URLs that contain mediahost.
     */
    int width = 0;

    /**
     * Two fixed decimals, used for route distances in metres divided by 1000: 12340 gives 12.34km.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Used only for route book track maps, so a map that is still loading or fails to load shows
     * the route book logo.
     */
    private RequestOptions requestOptions;

    @Override
    public int getItemViewType(int position) {
        // The content type doubles as the view type, so a code that onCreateViewHolder does not
        // list still gets an operate-style holder.
        return results.get(position).getContentType();
    }

    public JournalCreateAdapter(Context context, List<JournalItem> datas, Handler handler) {

        this.context = context;
        // Throws ClassCastException unless the Context implements ItemLongClickListener, so only
        // such a host can create this adapter.
        this.itemLongClickListener = (ItemLongClickListener) context;
        this.results = datas;
        this.handler = handler;

        // Built once and reused for every route book binding instead of being rebuilt per row.
        requestOptions =
                new RequestOptions()
                        .placeholder(R.drawable.route_book_logo)
                        .error(R.drawable.route_book_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);  //导入errorView，然后保存在硬盘上，避免重复加载


        // Computed once, because every resize query in onBindViewHolder uses the same square size.
        width = ScreenUtil.dip2px(context, 130);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type has its own layout. Route, route book and event share ThreeViewHolder because
        // each shows one image and four text lines, and onBindViewHolder tells them apart by
        // content type.
        if (viewType == ITEMVIEW_OPERATE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_journal_operate, parent, false);
            return new OperateViewHolder(view);
        } else if (viewType == ITEMVIEW_TEXT) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_text, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == ITEM_VIEW_EXTENSION_MINI) {   // 新增自定义view，区别老版本的不识别类型

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_extension_item_text, parent, false);
            return new UnKnownHolder(view);
        } else if (viewType == ITEMVIEW_IMAGE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_image, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == ITEMVIEW_ROUTE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_journal_route, parent, false);
            return new ThreeViewHolder(view);
        } else if (viewType == ITEMVIEW_ROUTEBOOK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_journal_route_book, parent, false);
            return new ThreeViewHolder(view);
        } else if (viewType == ITEMVIEW_RECORD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_journal_record, parent, false);
            return new RecordViewHolder(view);
        } else if (viewType == ITEMVIEW_ACTIVITY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_journal_event, parent, false);
            return new ThreeViewHolder(view);
        }
        // Any view type not listed above falls back to the generic operate layout with an
        // OperateViewHolder, so the cast to RichTextViewHolder in onBindViewHolder still holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item_operate, parent, false);
        return new OperateViewHolder(view);


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        JournalItem req;
        req = results.get(position);
        // A null item is skipped entirely, and no views or listeners are set for it.
        if (null != req) {
            // Common controls are bound first. Every holder created above extends
            // RichTextViewHolder, so this cast holds for every type this adapter creates.
            initRichTextView((RichTextViewHolder) holder, req);

            // Operate blocks carry six add buttons. Each one reads getLayoutPosition when clicked,
            // not when bound, so the host gets the right position after drag moves that do not
            // rebind the row.
            if (holder instanceof OperateViewHolder) {
                final OperateViewHolder holder_1 = (OperateViewHolder) holder;
                holder_1.operAddTextLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        itemLongClickListener.onItemAddText(holder_1, holder_1.getLayoutPosition());
                    }
                });
                holder_1.operAddImageLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        itemLongClickListener.onItemAddImage(holder_1, holder_1.getLayoutPosition());
                    }
                });
                holder_1.operAddRouteLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        itemLongClickListener.onItemAddRoute(holder_1, holder_1.getLayoutPosition());

                    }
                });
                holder_1.operAddRecordLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        itemLongClickListener.onItemAddRecord(holder_1, holder_1.getLayoutPosition());
                    }
                });
                holder_1.operAddRouteBookLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        itemLongClickListener.onItemAddRouteBook(holder_1, holder_1.getLayoutPosition());
                    }
                });
                holder_1.operAddEventLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        itemLongClickListener.onItemAddEvent(holder_1, holder_1.getLayoutPosition());
                    }
                });
            }

            if (holder instanceof TextViewHolder) {

                final TextViewHolder holder1 = (TextViewHolder) holder;
                // Shows the text block; a tap on the text asks the host to edit the item at its
                // current position.
                holder1.richContentText.setText(req.getContent());
                holder1.richContentText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        itemLongClickListener.onItemUpdateText(holder1, holder1.getLayoutPosition());
                    }
                });
            } else if (holder instanceof UnKnownHolder) {
                UnKnownHolder holder1 = (UnKnownHolder) holder;
                // The fixed title, meaning tip, replaces the item title that initRichTextView set,
                // and the content string is shown as the body.
                holder1.rtText.setText("提示");
                holder1.richTipText.setText(req.getContent());

            } else if (holder instanceof ImageViewHolder) {

                final ImageViewHolder holder_image = (ImageViewHolder) holder;
                // A URL ending in gif is detected by its suffix alone and loaded as a still
                // bitmap.
                if (req.getContent().endsWith("gif")) {
                    GlideUtil.loadGifAsBitmap(req.getContent(), holder_image.richContentImage, null);
                } else {
                    // A URL containing mediahost without @ gets a width-by-width resize query with
                    // zero rotation appended; if dip2px gave 390, the query asks for w_390,h_390.
                    // A mediahost URL containing @ is used as given, and so is any other URL.
                    if (req.getContent().contains("mediahost") && !req.getContent().contains("@")) {
                        GlideUtil.loadImageViewDefaultAnim(context, req.getContent() + "?x-oss-process=image/resize,w_" + width + ",h_" + width + "/rotate,0", holder_image.richContentImage);
                    } else if (req.getContent().contains("mediahost")) { // 处理服务端返回有"@"的字段
                        GlideUtil.loadImageViewDefaultAnim(context, req.getContent(), holder_image.richContentImage);
                    } else {
                        GlideUtil.loadImageViewDefaultAnim(context, req.getContent(), holder_image.richContentImage);
                    }
                }

                holder_image.richContentImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        itemLongClickListener.onItemUpdateImage(holder_image, holder_image.getLayoutPosition());
                    }
                });
            } else if (holder instanceof ThreeViewHolder) {
                final ThreeViewHolder holder_three = (ThreeViewHolder) holder;

                // Route block; 4 equals ITEMVIEW_ROUTE. When the route is null nothing is bound,
                // not even the click listener.
                if (req.getContentType() == 4) {  // 线路
                    if (req.getRouteList() != null) {
                        RouteList routeList = req.getRouteList();
                        if (!StringUtil.isEmpty(routeList.getLogo())) {

                            // Logo order: mediahost URLs are resized, other http or https URLs
                            // load as given, and anything else loads the item's content string
                            // instead. An empty logo loads nothing.
                            if (routeList.getLogo().contains("mediahost")) {
                                GlideUtil.loadImageViewDefaultAnim(context, routeList.getLogo() + "?x-oss-process=image/resize,w_" + width + ",h_" + width + "/rotate,0", holder_three.logoImage);
                            } else  if (routeList.getLogo().contains("http://") || routeList.getLogo().contains("https://")) {
                                GlideUtil.loadImageViewDefaultAnim(context, routeList.getLogo(), holder_three.logoImage);
                            } else {
                                GlideUtil.loadImageViewDefaultAnim(context, req.getContent(), holder_three.logoImage);
                            }
                        }
                        holder_three.contentText1.setText(routeList.getRouteName());
                        holder_three.contentText2.setText("位  置：" + routeList.getCityName());
                        holder_three.contentText4.setText("里  程：" + df.format(routeList.getDistance() / 1000.0f) + "km");
                        int diffi = routeList.getDiffi();
                        // Difficulty 0 to 5 becomes a star-count label from zero to five stars.
                        // Any other value sets no difficulty text.
                        switch (diffi) { // 0，1,2,3,4,5
                            case 0:
                                holder_three.contentText3.setText("难  度：零颗星");
                                break;
                            case 1:
                                holder_three.contentText3.setText("难  度：一颗星");
                                break;
                            case 2:
                                holder_three.contentText3.setText("难  度：两颗星");
                                break;
                            case 3:
                                holder_three.contentText3.setText("难  度：三颗星");
                                break;
                            case 4:
                                holder_three.contentText3.setText("难  度：四颗星");
                                break;
                            case 5:
                                holder_three.contentText3.setText("难  度：五颗星");
                                break;
                            default:
                                break;

                        }

                        // Tapping the card asks the host to edit this route; this is set only when
                        // the route is present.
                        holder_three.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemLongClickListener.onItemUpdateRoute(holder_three, holder_three.getLayoutPosition());
                            }
                        });
                    }
                } else if (req.getContentType() == 6) {  // 路书

                    // Route book block; 6 equals ITEMVIEW_ROUTEBOOK. The track map follows the
                    // same URL order as route logos but uses requestOptions, and an empty map
                    // shows the local route book logo.
                    if (req.getSimpleRoutebook() != null) {
                        SimpleRouteBook simpleRoutebook = req.getSimpleRoutebook();
                        if (!StringUtil.isEmpty(simpleRoutebook.getSimpleRouteBookTrackmap())) {
                            if (simpleRoutebook.getSimpleRouteBookTrackmap().contains("mediahost")) {
                                GlideUtil.loadImageViewDefaultAnim(context, simpleRoutebook.getSimpleRouteBookTrackmap() + "?x-oss-process=image/resize,w_" + width + ",h_" + width + "/rotate,0", holder_three.logoImage, requestOptions);
                            } else if (simpleRoutebook.getSimpleRouteBookTrackmap().contains("http://") || simpleRoutebook.getSimpleRouteBookTrackmap().contains("https://")) {
                                GlideUtil.loadImageViewDefaultAnim(context, simpleRoutebook.getSimpleRouteBookTrackmap(), holder_three.logoImage, requestOptions);
                            } else {
                                GlideUtil.loadImageViewDefaultAnim(context, req.getContent(), holder_three.logoImage, requestOptions);
                            }
                        } else {
                            GlideUtil.loadImageViewOfResource(context, R.drawable.route_book_logo, holder_three.logoImage);
                        }

                        holder_three.contentText1.setText(simpleRoutebook.getSimpleRouteBookName());
                        holder_three.contentText2.setText("制作人：" + simpleRoutebook.getSimpleRouteBookNickname());
                        float simpleRouteBookDistance;
                        // The pattern # rounds to a whole number, so values from 1 km up show no
                        // decimals.
                        DecimalFormat fnum = new DecimalFormat("#");
                        // Distance arrives as a string of metres, and only an all-digit string is
                        // parsed; anything else, such as 12.5 or an empty value, shows ---. Under
                        // 1 km up to two decimals are kept, so 850 gives 0.85km. 0 gives 0km, and
                        // larger values round to whole km, so 15400 gives 15km.
                        if (simpleRoutebook.getSimpleRouteBookDistance() != null && !"".equals(simpleRoutebook.getSimpleRouteBookDistance()) && simpleRoutebook.getSimpleRouteBookDistance().matches("[0-9]+")) {
                            simpleRouteBookDistance = (Long.parseLong(simpleRoutebook.getSimpleRouteBookDistance())) / 1000.0f;  // 数据兼容，防止出现空值以及出现字符串导致的崩溃

                            if (simpleRouteBookDistance > 0 && simpleRouteBookDistance < 1) {
                                double distance = !StringUtil.isEmpty(simpleRoutebook.getSimpleRouteBookDistance()) ? Double.parseDouble(simpleRoutebook.getSimpleRouteBookDistance()) : 0.0;
                                holder_three.contentText3.setText("里  程：" + PublicUtils.doubleRound(distance / 1000.0, 2) + "km");
                                DecimalFormat df = new DecimalFormat("#.##");
                                holder_three.contentText3.setText("里  程：" + df.format(simpleRouteBookDistance) + "km");
                            } else if ("0".equals(fnum.format(simpleRouteBookDistance))) {
                                holder_three.contentText3.setText("里  程：0km");
                            } else {
                                holder_three.contentText3.setText("里  程：" + fnum.format(simpleRouteBookDistance) + "km");
                            }
                        } else {
                            holder_three.contentText3.setText("里  程：---");
                        }

                        // The route book id is shown as its number line.
                        holder_three.contentText4.setText("编  号：" + simpleRoutebook.getSimpleRouteBookId());
                    }
                    // Unlike the route block, this listener is set even when the route book is
                    // null.
                    holder_three.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemLongClickListener.onItemUpdateRouteBook(holder_three, holder_three.getLayoutPosition());
                        }
                    });

                } else if (req.getContentType() == 7) {  // 活动
                    // Event block; 7 equals ITEMVIEW_ACTIVITY. A team logo with http or https
                    // loads as given, and any other non-empty logo loads the item's content
                    // string.
                    if (req.getEvent() != null) {
                        Event event = req.getEvent();
                        if (!StringUtil.isEmpty(event.getTeam().getTeamLogo())) {

                            if (event.getTeam().getTeamLogo().contains("http://") || event.getTeam().getTeamLogo().contains("https://")) {
                                GlideUtil.loadImageViewDefaultAnim(context, event.getTeam().getTeamLogo(), holder_three.logoImage);
                            } else {
                                GlideUtil.loadImageViewDefaultAnim(context, req.getContent(), holder_three.logoImage);
                            }
                        }
                        holder_three.contentText1.setText(event.getTitle());
                        holder_three.contentText2.setText("路    线：" + event.getContent());
                        holder_three.contentText3.setText("时    间：" + event.getStartTime());
                        String style = event.getStyle();
                        // The style code is turned into a label by Event.getEventStyleByCode. A
                        // null style sets no type line.
                        if (style != null) {
                            holder_three.contentText4.setText("类    型：" + Event.getEventStyleByCode(style));
                        }

                    }

                    // Set whether or not the event is present, so the host can always open the
                    // event editor from this card.
                    holder_three.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemLongClickListener.onItemUpdateEvent(holder_three, holder_three.getLayoutPosition());
                        }
                    });

                }


            } else if (holder instanceof RecordViewHolder) {
                // Record block. It needs both the stream and its record; without them nothing is
                // bound, including the click listener.
                Stream stream = req.getStream();
                if (stream != null && stream.getRecord() != null) {

                    RecordSimple record = stream.getRecord();

                    final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
                    // Distance, average speed and maximum speed are divided by 1000 and passed to
                    // PublicUtils.doubleRound with 2 places. Duration is formatted by
                    // PublicUtils.secondToString2, and height and score are shown as they are.
                    recordViewHolder.contentText1.setText(PublicUtils.doubleRound(record.getDistance() / 1000.0, 2) + "");

                    recordViewHolder.contentText2.setText(PublicUtils.secondToString2(record.getDuration()));
                    recordViewHolder.contentText3.setText(PublicUtils.doubleRound(record.getAvgSpeed() / 1000.0, 2) + "");
                    recordViewHolder.contentText4.setText(record.getSumHeight() + "");
                    recordViewHolder.contentText5.setText(String.valueOf(PublicUtils.doubleRound(record.getMaxSpeed() / 1000.0, 2)));
                    recordViewHolder.contentText6.setText(record.getScore() + "");

                    // The first album photo serves as the cover image and follows the same URL
                    // order as route logos. With no albums or an empty URL, nothing is loaded.
                    List<Album> albumlist = stream.getAlbumsAll();
                    if (albumlist != null && albumlist.size() > 0) {
                        Album album = albumlist.get(0);
                        if (!StringUtil.isEmpty(album.getPhotoUrl())) {
                            if (album.getPhotoUrl().contains("mediahost")) {
                                GlideUtil.loadImageViewDefaultAnim(context, album.getPhotoUrl() + "?x-oss-process=image/resize,w_" + width + ",h_" + width + "/rotate,0", recordViewHolder.logoImage);
                            } else if (album.getPhotoUrl().contains("http://") || album.getPhotoUrl().contains("https://")) {
                                GlideUtil.loadImageViewDefaultAnim(context, album.getPhotoUrl(), recordViewHolder.logoImage);
                            } else {
                                GlideUtil.loadImageViewDefaultAnim(context, req.getContent(), recordViewHolder.logoImage);
                            }
                        }
                    }
                    recordViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemLongClickListener.onItemUpdateRecord(recordViewHolder, recordViewHolder.getLayoutPosition());
                        }
                    });

                }
            }

        }

    }

    /**
     * Binds the title, the up and down add buttons, the delete button and the listeners that every
     * block shares. Button visibility depends on the item's displayAdd flag and on where the
     * holder's layout position falls in results.
     */
    private void initRichTextView(final RichTextViewHolder holder, final JournalItem req) {
        holder.rtText.setText(req.getTitle());
        // With add buttons shown, the first row shows both up and down, unless it is the only row
        // and is an operate block, which shows neither. Middle rows show only down. The last row
        // shows only down, or nothing if it is an operate block. For three text rows that gives up
        // and down, then down, then down.
        if (req.isDisPlayAdd()) {
            // A position that matches no branch, such as NO_POSITION, leaves the earlier
            // visibility in place.
            if (holder.getLayoutPosition() == 0) {
                if (results.size() == 1) {
                    if (req.getContentType() == 1) { // 内容为操作块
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

            } else if (holder.getLayoutPosition() > 0 && holder.getLayoutPosition() < results.size() - 1) {
                holder.upAddImage.setVisibility(View.GONE);
                holder.downAddImage.setVisibility(View.VISIBLE);
            } else if (holder.getLayoutPosition() == results.size() - 1) {
                if (req.getContentType() == 1) { // 内容为操作块
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.GONE);
                } else {
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.VISIBLE);
                }


            }
        } else {
            if (holder.getLayoutPosition() == 0) {
                holder.upAddImage.setVisibility(View.INVISIBLE);
                holder.downAddImage.setVisibility(View.INVISIBLE);
            } else if (holder.getLayoutPosition() > 0 && holder.getLayoutPosition() < results.size() - 1) {
                holder.upAddImage.setVisibility(View.GONE);
                holder.downAddImage.setVisibility(View.INVISIBLE);
            } else if (holder.getLayoutPosition() == results.size() - 1) {
                if (req.getContentType() == 1) { // 内容为操作块
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.GONE);
                } else {
                    holder.upAddImage.setVisibility(View.GONE);
                    holder.downAddImage.setVisibility(View.INVISIBLE);
                }


            }
        }

        // Delete is offered on every block except operate blocks and the extension type.
        if (req.getContentType() != 1) {
            if (holder instanceof UnKnownHolder) {
                holder.deleteView.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
            }

        } else {
            holder.deleteView.setVisibility(View.INVISIBLE);
        }

        // Delete is reported with the position read at click time, so the host removes the row
        // where it now sits.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickListener.deleteItem(holder, holder.getLayoutPosition());
            }
        });

        // Returning false leaves the long click unconsumed, so the view's other long-click
        // handling still runs after the host is told.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemLongClickListener.onItemLongClick(holder, holder.getLayoutPosition());
                return false;
            }
        });
        // Asks the host to insert a block above this row.
        holder.upAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickListener.onAddUpItem(holder, holder.getLayoutPosition());
            }
        });
        // Asks the host to insert a block below this row.
        holder.downAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickListener.onAddDownItem(holder, holder.getLayoutPosition());
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickListener.deleteItem(holder, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per JournalItem, including operate blocks.
        return results.size();
    }


    /**
     * Holds the record card: one cover image and six values, bound in order as distance, duration,
     * average speed, height, maximum speed and score.
     */
    public class RecordViewHolder extends RichTextViewHolder {
        private ImageView logoImage;
        private TextView contentText1;
        private TextView contentText2;
        private TextView contentText3;
        private TextView contentText4;
        private TextView contentText5;
        private TextView contentText6;


        private RecordViewHolder(View view) {
            super(view);
            logoImage = (ImageView) view.findViewById(R.id.rich_text_image);

            contentText1 = (TextView) view.findViewById(R.id.rich_text_text1);
            contentText2 = (TextView) view.findViewById(R.id.rich_text_text2);
            contentText3 = (TextView) view.findViewById(R.id.rich_text_text3);
            contentText4 = (TextView) view.findViewById(R.id.rich_text_text4);
            contentText5 = (TextView) view.findViewById(R.id.rich_text_text5);
            contentText6 = (TextView) view.findViewById(R.id.rich_text_text6);

        }
    }

    /**
     * Shared by route, route book and event cards, so each text line means something different by
     * type. contentText3, for example, is difficulty for routes, distance for route books and time
     * for events.
     */
    public class ThreeViewHolder extends RichTextViewHolder {
        private ImageView logoImage;
        private TextView contentText1;
        private TextView contentText2;
        private TextView contentText3;
        private TextView contentText4;


        private ThreeViewHolder(View view) {
            super(view);
            logoImage = (ImageView) view.findViewById(R.id.rich_text_image);

            contentText1 = (TextView) view.findViewById(R.id.rich_text_text1);
            contentText2 = (TextView) view.findViewById(R.id.rich_text_text2);
            contentText3 = (TextView) view.findViewById(R.id.rich_text_text3);
            contentText4 = (TextView) view.findViewById(R.id.rich_text_text4);


        }
    }

    /**
     * Reads its body from the same view id as TextViewHolder, so the extension layout must provide
     * rich_content_text.
     */
    public class UnKnownHolder extends RichTextViewHolder {
        private TextView richTipText;


        private UnKnownHolder(View view) {
            super(view);
            richTipText = (TextView) view.findViewById(R.id.rich_content_text);

        }
    }


    /**
     * Holds a plain text block whose text view also acts as the tap target for editing.
     */
    public class TextViewHolder extends RichTextViewHolder {
        private TextView richContentText;


        private TextViewHolder(View view) {
            super(view);
            richContentText = (TextView) view.findViewById(R.id.rich_content_text);

        }
    }

    /**
     * Holds an image block whose image view also acts as the tap target for changing it.
     */
    public class ImageViewHolder extends RichTextViewHolder {
        private ImageView richContentImage;


        private ImageViewHolder(View view) {
            super(view);
            richContentImage = (ImageView) view.findViewById(R.id.rich_content_image);

        }
    }

    /**
     * Holds the six add buttons of an operate block, one per block kind the host can insert.
     */
    public class OperateViewHolder extends RichTextViewHolder {
        private LinearLayout operAddTextLayout;
        private LinearLayout operAddImageLayout;
        private LinearLayout operAddRouteLayout;
        private LinearLayout operAddRecordLayout;
        private LinearLayout operAddRouteBookLayout;
        private LinearLayout operAddEventLayout;


        public OperateViewHolder(View view) {
            super(view);
            operAddTextLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_text);
            operAddImageLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_image);
            operAddRouteLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_route);
            operAddRecordLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_record);
            operAddRouteBookLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_routebook);
            operAddEventLayout = (LinearLayout) view.findViewById(R.id.rich_text_item_operate_activity);

        }
    }

    /**
     * Views that every item layout must contain. If an id is missing, findViewById returns null
     * and initRichTextView fails when it sets that view.
     */
    public class RichTextViewHolder extends RecyclerView.ViewHolder {

        public TextView rtText;
        public ImageView upAddImage;
        public ImageView downAddImage;
        public CardView cardView;
        public ImageView deleteView;

        public RichTextViewHolder(final View itemView) {
            super(itemView);
            rtText = (TextView) itemView.findViewById(R.id.rich_title);
            upAddImage = (ImageView) itemView.findViewById(R.id.rich_text_up_add);
            downAddImage = (ImageView) itemView.findViewById(R.id.rich_text_down_add);
            cardView = (CardView) itemView.findViewById(R.id.rich_text_middle_rl);
            deleteView = (ImageView) itemView.findViewById(R.id.rich_text_delete);
        }
    }

    /**
     * Reorders results to follow a drag from fromPosition to toPosition, then tells the
     * RecyclerView and marks the journal as edited through the host.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // A position equal to the list size lies past the last item, so the move is ignored.
        if (fromPosition == this.results.size() || toPosition == this.results.size()) {
            return;
        }
        // Adjacent swaps shift the dragged item one step at a time and keep the others in order.
        // Moving 1 to 3 in [A,B,C,D] swaps 1 with 2, then 2 with 3, giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // The host is told only after the list and the view agree on the new order.
        itemLongClickListener.setIsEdit();
    }

    @Override
    public void onSwiped(int position) {
        // Removes the row from the shared list and animates it out; the host gets no callback
        // here.
        results.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Callbacks the hosting Context must implement. Each one receives the holder and its layout
     * position at the time of the event.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);

        void setIsEdit();

        void onItemUpdateText(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateImage(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateRoute(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateRouteBook(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateRecord(RecyclerView.ViewHolder viewHolder, int position);

        void onItemUpdateEvent(RecyclerView.ViewHolder viewHolder, int position);

        void onAddUpItem(RecyclerView.ViewHolder viewHolder, int position);

        void onAddDownItem(RecyclerView.ViewHolder viewHolder, int position);

        void deleteItem(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddText(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddImage(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddRoute(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddRecord(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddRouteBook(RecyclerView.ViewHolder viewHolder, int position);

        void onItemAddEvent(RecyclerView.ViewHolder viewHolder, int position);

    }

    @Override
    public void hideAdd(int position) {
        // Clears the add flag on every row except position, which keeps its own flag, and rebinds
        // each cleared row so initRichTextView updates its buttons. With four rows and position 2,
        // rows 0, 1 and 3 are rebound.
        for (int i = 0; i < results.size(); i++) {
            if (position != i) {
                results.get(i).setDisPlayAdd(false);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void disPlay(int position) {
        // Sets the add flag on every row and rebinds them all; the position argument is not used.
        for (int i = 0; i < results.size(); i++) {
            results.get(i).setDisPlayAdd(true);
            notifyItemChanged(i);
        }
    }


}
