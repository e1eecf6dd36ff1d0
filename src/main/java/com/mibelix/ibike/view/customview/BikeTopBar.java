/*
 * Builds an app bar by reading BikeTopBar XML attributes into fields, inflating bike_top_bar into
 * this RelativeLayout, binding its child views, and then pushing the fields onto those views. The
 * constructor must keep that order because initView and initListener use the bound views. Each
 * side shares one click lambda between its icon and its text. That lambda tries a public method on
 * the Context named in XML, then a View.OnClickListener set in code, then an
 * OnTopBarClickListener, and stops at the first that handles the tap. The appearance setters
 * update a field and its view together, and do nothing while their view field is null. The word
 * label beside each icon is refreshed whenever a handler or the right image changes, and it stays
 * blank while that side has no handler.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;

import java.lang.reflect.Method;

/**
 * Top bar inflated from bike_top_bar, with a left icon or text, a centered title, and a right icon
 * and text, all configured from BikeTopBar XML attributes; each icon shows its word beside it. Clicks on each side go to an XML-named
 * method, then a set listener, then an OnTopBarClickListener.
 */
public class BikeTopBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Log tag used when performClickCallback fails to find or run a method.
     */
    private static final String TAG = "BikeTopBar";

    /**
     * These view fields are filled by ButterKnife.bind in initContentView and set back to null by
     * unbind, which is why the setters check them for null before touching them.
     */
    @BindView(R.id.iv_top_bar_left)
    ImageView mLeftIv;                // 左边的图标
    @BindView(R.id.tv_top_bar_left)
    TextView mLeftTv;                // 左边的文字
    @BindView(R.id.tv_top_bar_title)
    TextView mTitleTv;            // 标题
    @BindView(R.id.iv_top_bar_right)
    ImageView mRightIv;            // 右边图标
    @BindView(R.id.tv_top_bar_right)
    TextView mRightTv;            // 右边文字
    @BindView(R.id.top_bar_container)
    LinearLayout topBarLayout;    // 根部局
    @BindView(R.id.top_placeholder_view)
    View placeholderView;         // 占位view

    // 布局文件
    private View mView;
    // 关联上下文
    private Context mContext;

    // 左边图片资源
    private int leftSrc;
    // 标题部分的文本
    private String centerText;
    // 右边文字颜色
    private int rightTextColor;
    /**
     * Read from the same rightTextColor attribute as the int above; it is null only when the
     * attribute is absent, so the int, opaque white by default, is used by initView only in that
     * case.
     */
    private ColorStateList rightTextColorStateList;
    // 右侧文字内容
    private String rightText;
    // 右侧文字大小
    private float rightTextSize;
    // 是否显示左边
    private boolean isShowLeft;
    // 是否显示左侧文字
    private boolean isShowLeftTv;
    // 左侧的文字内容
    private String leftText;
    // 左侧文字大小
    private float leftTextSize;
    // 左侧文字颜色
    private int leftTextColor;
    /**
     * Left-side counterpart of rightTextColorStateList; it is null only when leftTextColor is not
     * set in XML.
     */
    private ColorStateList leftTextColorStateList;
    // 是否显示右边图标
    private boolean isShowRightIv;
    // 是否显示右边文字
    private boolean isShowRightTv;
    // 中间文字字体大小
    private float centerTextSize;
    // 中间文字字体的颜色
    private int centerTextColor;
    /**
     * Title counterpart; when centerTextColor is set in XML, this state list wins over
     * centerTextColor in initView.
     */
    private ColorStateList centerTextColorStateList;
    // 背景颜色
    private int backGroundColor;
    // 右边图片资源
    private int rightSrc;
    // 右边图片宽高
    private int rightImageWidth;
    /**
     * Both hold pixels when their attribute is set and LayoutParams.WRAP_CONTENT otherwise;
     * initView applies them only if the right icon is shown at construction.
     */
    private int rightImageHeight;
    
    // XML 方法绑定
    private String onTopBarLeftClickMethod;
    /**
     * Names of public one-View-argument methods that performClickCallback looks up on the Context;
     * each is null when its attribute is absent.
     */
    private String onTopBarRightClickMethod;


    /**
     * A bar created in code passes null attrs, so every field takes the default given in the
     * three-argument constructor.
     */
    public BikeTopBar(Context context) {
        this(context, null);
    }

    public BikeTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BikeTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BikeTopBar);

        // 从自定义属性中，获取到布局中所设置的各个值
        leftSrc = typedArray.getResourceId(R.styleable.BikeTopBar_leftSrc, R.drawable.back_left_sele);
        // getString returns null when centerText is absent, and the title then shows no text.
        centerText = typedArray.getString(R.styleable.BikeTopBar_centerText);
        rightSrc = typedArray.getResourceId(R.styleable.BikeTopBar_rightSrc, R.drawable.more_point_sele);
        // getDimension converts the dp or sp value to pixels and the cast truncates it; e.g. 24dp
        // at density 2.75 gives 66 px. Without the attribute, WRAP_CONTENT keeps the drawable's
        // own size.
        rightImageWidth = typedArray.hasValue(R.styleable.BikeTopBar_rightImageWidth) ?
                (int) typedArray.getDimension(R.styleable.BikeTopBar_rightImageWidth, 0) : LayoutParams.WRAP_CONTENT;
        rightImageHeight = typedArray.hasValue(R.styleable.BikeTopBar_rightImageHeight) ?
                (int) typedArray.getDimension(R.styleable.BikeTopBar_rightImageHeight, 0) : LayoutParams.WRAP_CONTENT;
        rightText = typedArray.getString(R.styleable.BikeTopBar_rightText);
        // The default is 16sp converted to pixels: at scaledDensity 3 that is 48 px, and the
        // division below turns it back into 16, so the view shows 16sp; an XML value of 14sp
        // likewise ends up as 14.
        float textSize = typedArray.getDimension(
                R.styleable.BikeTopBar_rightTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // The pixel size is divided by the scaled density before it is stored. initView hands the
        // stored value to setTextSize(float), which reads it as sp.
        rightTextSize = textSize / getResources().getDisplayMetrics().scaledDensity;
        // Opaque white is the fallback; a present attribute also yields the non-null state list on
        // the next line, which initView prefers.
        rightTextColor = typedArray.getColor(R.styleable.BikeTopBar_rightTextColor, 0xFFFFFFFF);
        rightTextColorStateList = typedArray.getColorStateList(R.styleable.BikeTopBar_rightTextColor);
        // Defaults: the left icon is shown, and the left text, right icon and right text are
        // hidden.
        isShowLeft = typedArray.getBoolean(R.styleable.BikeTopBar_isShowLeft, true);
        isShowLeftTv = typedArray.getBoolean(R.styleable.BikeTopBar_isShowLeftTv, false);
        leftText = typedArray.getString(R.styleable.BikeTopBar_leftText);
        float leftTextSize2 = typedArray.getDimension(
                R.styleable.BikeTopBar_leftTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        leftTextSize = leftTextSize2 / getResources().getDisplayMetrics().scaledDensity;
        leftTextColor = typedArray.getColor(R.styleable.BikeTopBar_leftTextColor, 0xFFFFFFFF);
        leftTextColorStateList = typedArray.getColorStateList(R.styleable.BikeTopBar_leftTextColor);
        isShowRightIv = typedArray.getBoolean(R.styleable.BikeTopBar_isShowRightIv, false);
        isShowRightTv = typedArray.getBoolean(R.styleable.BikeTopBar_isShowRightTv, false);
        // The title defaults to 20sp and goes through the same pixel-to-sp round trip as the side
        // texts.
        float titleTextSize = typedArray.getDimension(
                R.styleable.BikeTopBar_centerTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        centerTextSize = titleTextSize / getResources().getDisplayMetrics().scaledDensity;
        centerTextColor = typedArray.getColor(R.styleable.BikeTopBar_centerTextColor, 0xFFFFFFFF);
        centerTextColorStateList = typedArray.getColorStateList(R.styleable.BikeTopBar_centerTextColor);
        // When backGroundColor is absent, the color comes from the app's
        // main_activity_title_bar_top resource.
        backGroundColor = typedArray.getColor(R.styleable.BikeTopBar_backGroundColor, ContextCompat.getColor(mContext, R.color.main_activity_title_bar_top));
        // Both are read before recycle, because the TypedArray must not be used after it is
        // recycled.
        onTopBarLeftClickMethod = typedArray.getString(R.styleable.BikeTopBar_onTopBarLeftClick);
        onTopBarRightClickMethod = typedArray.getString(R.styleable.BikeTopBar_onTopBarRightClick);

        // 回收资源
        typedArray.recycle();

        // 初始化
        initContentView();
        // initView needs the views bound in initContentView, and initListener sets click listeners
        // on them, so both must run after initContentView.
        initView();
        initListener();
    }

    private void initContentView() {
        // Passing this as root attaches the layout's children directly to this RelativeLayout, and
        // the returned view is the bar itself.
        mView = View.inflate(mContext, R.layout.bike_top_bar, this);
        // Fills the @BindView fields through BikeTopBar_ViewBinding; an id missing from the layout
        // throws here, during construction.
        ButterKnife.bind(this);
    }

    private void initView() {
        // From API 35, the placeholder's height is set to the value ScreenUtil.getStatusBarHeight
        // returns; on older versions it keeps the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(mContext);
            placeholderView.setLayoutParams(layoutParams);
        }

        // 设置标题文字大小
        mTitleTv.setTextSize(centerTextSize);
        // 顶部文字
        if (null != centerTextColorStateList) {
            mTitleTv.setTextColor(centerTextColorStateList);
        } else {
            mTitleTv.setTextColor(centerTextColor);
        }
        mTitleTv.setText(centerText);
        // 设置根部局的背景色
        topBarLayout.setBackgroundColor(backGroundColor);

        // 左边隐藏或者显示
        if (isShowLeft) {
            mLeftIv.setVisibility(VISIBLE);
            mLeftIv.setImageResource(leftSrc);
        } else {
            mLeftIv.setVisibility(INVISIBLE);
        }


        // 左侧文字隐藏或者显示
        if (isShowLeftTv) {
            // Left text replaces the icon, so the icon is hidden even when isShowLeft is true;
            // INVISIBLE, unlike GONE, keeps both views' space in the layout.
            mLeftIv.setVisibility(INVISIBLE);
            mLeftTv.setVisibility(VISIBLE);
            mLeftTv.setText(leftText);
            mLeftTv.setTextSize(leftTextSize);
            // 左侧文字颜色
            if (leftTextColorStateList != null) {
                mLeftTv.setTextColor(leftTextColorStateList);
            } else {
                mLeftTv.setTextColor(leftTextColor);
            }
        } else {
            mLeftTv.setVisibility(INVISIBLE);
            // Re-applies isShowLeft so that, without left text, the icon ends in the same state
            // the first block chose.
            mLeftIv.setVisibility(isShowLeft ? VISIBLE : INVISIBLE);
        }

        // 右边图片是否显示
        if (isShowRightIv) {
            mRightIv.setVisibility(VISIBLE);
            mRightIv.setImageResource(rightSrc);
            // The XML size is applied only on this construction path; the null check skips sizing
            // when the view has no layout params.
            ViewGroup.LayoutParams layoutParams = mRightIv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = rightImageWidth;
                layoutParams.height = rightImageHeight;
                mRightIv.setLayoutParams(layoutParams);
            }
        } else {
            mRightIv.setVisibility(INVISIBLE);
        }
        // This runs before initListener and before any code listener can be set, so at this point
        // only the XML method names decide whether the words appear.
        showWords();

        // 右边的文字是否显示
        if (isShowRightTv) {
            mRightTv.setVisibility(VISIBLE);
            mRightTv.setText(rightText);
            mRightTv.setTextSize(rightTextSize);
            // 右侧文字颜色
            if (rightTextColorStateList != null) {
                mRightTv.setTextColor(rightTextColorStateList);
            } else {
                mRightTv.setTextColor(rightTextColor);
            }
        } else {
            mRightTv.setVisibility(INVISIBLE);
        }
    }

    // 优先级：第一优先级 invokerXML Method，第二优先级，set Click Listener，
    // 第三优先级：OnTopBarClickListener
    private View.OnClickListener leftClickListener;
    /**
     * The click lambdas read these fields at tap time, so a listener set at any point after
     * construction takes effect on the next tap.
     */
    private View.OnClickListener rightClickListener;

    /**
     * 通过setOnClick启动监听左侧点击事件
     */
    public void setOnTopBarLeftClickListener(View.OnClickListener listener) {
        // Re-running showWords makes the left word appear once a handler exists; passing null
        // blanks it again unless an XML method or the shared listener is still set.
        leftClickListener = listener;
        showWords();
    }

    /**
     * 通过setOnClick开启监听右侧点击事件
     */
    public void setOnTopBarRightClickListener(View.OnClickListener listener) {
        // Same as the left setter, for the right word.
        rightClickListener = listener;
        showWords();
    }

    /**
     * Builds one lambda per side and sets it on both the icon and the text of that side, so
     * tapping either one runs the same chain.
     */
    private void initListener() {
        // 给左侧图片添加点击事件
        View.OnClickListener onLeftClickListener = (v) -> {
            // 1.尝试通过XML中配置的方法触发点击
            if (performClickCallback(onTopBarLeftClickMethod, v)) {
                return;
            }

            // 2.尝试触发自定义监听器
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
                return;
            }

            // 3.触发默认监听器
            if (null != listener) {
                // With no handler at any of the three levels, the tap does nothing.
                listener.onTopBarLeftClick(v);
            }
        };
        mLeftIv.setOnClickListener(onLeftClickListener);
        mLeftTv.setOnClickListener(onLeftClickListener);

        // 给右侧图片添加点击事件
        View.OnClickListener onRightClickListener = (v) -> {
            // 1.尝试通过XML中配置的方法触发点击
            if (performClickCallback(onTopBarRightClickMethod, v)) {
                return;
            }

            // 2.尝试触发自定义监听器
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
                return;
            }

            // 3.触发默认监听器
            if (null != listener) {
                listener.onTopBarRightClick(v);
            }
        };
        mRightIv.setOnClickListener(onRightClickListener);
        mRightTv.setOnClickListener(onRightClickListener);
    }

    /**
     * Looks up a public method named methodName, taking one View, on the runtime class of
     * getContext(), including inherited methods, and calls it with the clicked view. It returns
     * false for a null or empty name, and also when the lookup or the call throws; this includes
     * an exception thrown inside the called method, which is logged as if the method were missing.
     */
    private boolean performClickCallback(String methodName, View view) {
        if (methodName == null || methodName.isEmpty()) {
            return false;
        }

        Context context = getContext();
        try {
            // 反射获取 Context 中的方法
            Method method = context.getClass().getMethod(methodName, View.class);
            // 调用方法
            method.invoke(context, view);
            return true; // 表示成功处理
        } catch (Exception e) {
            LogUtil.e(TAG, "Method " + methodName + "(View) not found in " +
                    context.getClass().getName(), e);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                if (null != listener) {
                    listener.onTopBarLeftClick(v);
                }
                break;

            case R.id.tv_top_bar_right:
            case R.id.iv_top_bar_right:
                if (null != listener) {
                    listener.onTopBarRightClick(v);
                }
                break;
        }
    }

    /**
     * The third-priority handler; in showWords it counts for both sides, so setting it labels both
     * icons.
     */
    private OnTopBarClickListener listener;

    public void setOnTopBarClickListener(OnTopBarClickListener listener) {
        this.listener = listener;
        showWords();
    }

    public interface OnTopBarClickListener {
        /**
         * 左侧View点击事件的回调
         *
         * @param view 被点击的左侧view
         */
        void onTopBarLeftClick(View view);

        /**
         * 右侧View点击事件的回调
         *
         * @param view 被点击的右侧view
         */
        void onTopBarRightClick(View view);
    }

    //******************************* 公开方法 ************************************

    public int getLeftSrc() {
        return leftSrc;
    }

    /**
     * The new resource is stored but only put on screen while isShowLeft is true.
     */
    public void setLeftSrc(int leftSrc) {
        if (null != mLeftIv) {
            this.leftSrc = leftSrc;
            if (isShowLeft) {
                mLeftIv.setImageResource(leftSrc);
            }
        }
    }

    public String getCenterText() {
        return centerText;
    }

    /**
     * The title can be replaced at any time after binding; null shows empty text.
     */
    public void setCenterText(String centerText) {
        if (null == mTitleTv) {
            return;
        }
        this.centerText = centerText;
        mTitleTv.setText(this.centerText);
    }

    public int getRightSrc() {
        return rightSrc;
    }

    /**
     * showWords is re-run because rightWord chooses the right-side word from rightSrc; the image
     * itself changes only while isShowRightIv is true.
     */
    public void setRightSrc(int rightSrc) {
        if (null != mRightIv) {
            this.rightSrc = rightSrc;

            if (isShowRightIv) {
                mRightIv.setImageResource(rightSrc);
            }
            showWords();
        }
    }

    /**
     * Puts each icon's word beside it while a tap on that icon has a handler; an icon that only
     * shows (a search spinner) gets none.
     */
    private void showWords() {
        // A side counts as handled if its XML method name, its code listener or the shared
        // OnTopBarClickListener is set. For example, after only setOnTopBarRightClickListener, the
        // right word shows and the left one stays blank. The word views are looked up by id on
        // every call rather than through bound fields.
        boolean right = onTopBarRightClickMethod != null || rightClickListener != null || listener != null;
        boolean left = onTopBarLeftClickMethod != null || leftClickListener != null || listener != null;
        ((TextView) findViewById(R.id.tv_top_bar_right_word)).setText(right ? getContext().getString(rightWord(rightSrc)) : "");
        ((TextView) findViewById(R.id.tv_top_bar_left_word)).setText(left ? getContext().getString(R.string.icon_word_back) : "");
    }

    /**
     * The word shown beside the right icon (it shows while the icon shows): what a tap on that
     * icon does on the screens that set it; the default dots open more actions.
     */
    private static int rightWord(int src) {
        // Compares rightSrc against three drawable ids; any other id, including the default
        // more_point_sele, maps to topbar_more. For example, R.drawable.share gives topbar_share.
        if (src == R.drawable.share) {
            return R.string.topbar_share;
        } else if (src == R.drawable.event_create_new) {
            return R.string.topbar_send_notice;
        } else if (src == R.drawable.title_bar_add_circle) {
            return R.string.topbar_search;
        }
        return R.string.topbar_more;
    }

    /**
     * Returns the bound view itself, so callers can change it directly without updating rightSrc
     * or isShowRightIv.
     */
    public ImageView getRightView() {
        return mRightIv;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * While the right text is hidden, the value is only stored; setShowRightTv does not push it to
     * the view, so call this after showing the text.
     */
    public void setRightText(String rightText) {
        if (null != mRightTv) {
            this.rightText = rightText;
            if (isShowRightTv) {
                mRightTv.setText(rightText);
            }
        }
    }

    public float getRightTextSize() {
        return rightTextSize;
    }

    /**
     * The value is in sp, the unit TextView.setTextSize(float) uses, matching what the constructor
     * stored; e.g. 14 shows 14sp.
     */
    public void setRightTextSize(float rightTextSize) {
        if (null != mRightTv) {
            this.rightTextSize = rightTextSize;
            if (isShowRightTv) {
                mRightTv.setTextSize(rightTextSize);
            }
        }
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    /**
     * Sets a single color on the view, replacing any XML state list there; rightTextColorStateList
     * itself keeps its value.
     */
    public void setRightTextColor(int rightTextColor) {
        if (null != mRightTv) {
            this.rightTextColor = rightTextColor;
            if (isShowRightTv) {
                mRightTv.setTextColor(rightTextColor);
            }
        }
    }

    /**
     * 设置右侧图片大小
     */
    public void setRightImageSize(int width, int height) {
        // Width and height are pixels or LayoutParams.WRAP_CONTENT or MATCH_PARENT constants, and
        // they replace any size from rightImageWidth or rightImageHeight.
        if (mRightIv != null) {
            ViewGroup.LayoutParams layoutParams = mRightIv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mRightIv.setLayoutParams(layoutParams);
        }
    }

    public boolean isShowLeft() {
        return isShowLeft;
    }

    /**
     * Only the icon is toggled; isShowLeftTv is not consulted, so the left text keeps its current
     * visibility.
     */
    public void setShowLeft(boolean showLeft) {
        if (null == mLeftIv) {
            return;
        }
        this.isShowLeft = showLeft;
        if (this.isShowLeft) {
            mLeftIv.setVisibility(VISIBLE);
        } else {
            mLeftIv.setVisibility(INVISIBLE);
        }
    }

    public boolean isShowRightTv() {
        return isShowRightTv;
    }

    public void setShowRightTv(boolean showRightTv) {
        if (null == mRightTv) {
            return;
        }
        isShowRightTv = showRightTv;
        if (isShowRightTv) {
            mRightTv.setVisibility(VISIBLE);
        } else {
            mRightTv.setVisibility(INVISIBLE);
        }
    }

    public boolean isShowRightIv() {
        return isShowRightIv;
    }

    public void setShowRightIv(boolean showRightIv) {
        if (null == mRightIv) {
            return;
        }
        isShowRightIv = showRightIv;

        // If the icon was hidden at construction, initView never set its image, so rightSrc is
        // loaded here before the first show.
        if (mRightIv.getDrawable() == null) {
            mRightIv.setImageResource(rightSrc);
        }

        if (this.isShowRightIv) {
            mRightIv.setVisibility(VISIBLE);
        } else {
            mRightIv.setVisibility(INVISIBLE);
        }
    }

    public float getCenterTextSize() {
        return centerTextSize;
    }

    /**
     * The value is in sp, the same unit as the stored centerTextSize.
     */
    public void setCenterTextSize(float textSize) {
        if (null == mTitleTv) {
            return;
        }
        centerTextSize = textSize;
        mTitleTv.setTextSize(centerTextSize);
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setCenterTextColor(int centerTextColor) {
        if (null == mTitleTv) {
            return;
        }
        this.centerTextColor = centerTextColor;
        mTitleTv.setTextColor(this.centerTextColor);
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    /**
     * The color goes onto the bound root container rather than onto this RelativeLayout.
     */
    public void setBackGroundColor(int backGroundColor) {
        if (null == topBarLayout) {
            return;
        }
        this.backGroundColor = backGroundColor;
        topBarLayout.setBackgroundColor(this.backGroundColor);

    }
}
