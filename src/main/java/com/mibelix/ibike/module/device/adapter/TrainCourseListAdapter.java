/*
 * Binds a list of training courses into rows that each show a rounded, center-cropped logo, a
 * name, a five-star difficulty rating, a duration and an expected score. Pixel sizes for the logo
 * and the right-hand info column are worked out once per adapter from the screen width. The Glide
 * request options are built once in the constructor and reused for every row. convert then sizes
 * each row's views before loading the image and filling in the text and stars.
 */
package com.mibelix.ibike.module.device.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.bean.CourseSimple;
import com.mibelix.ibike.util.TimeUtil;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TrainCourseListAdapter extends BaseQuickAdapter<CourseSimple, BaseViewHolder> {

    /**
     * The logo gets 28/74 of the screen width minus 30dp. For example, a 1080px screen at density
     * 3 gives (1080 - 90) * 28 / 74 = 374px after truncation.
     */
    private int logoWidth = (int) ((QMUIDisplayHelper.getScreenWidth(IBikeApp.getContext()) - QMUIDisplayHelper.dp2px(IBikeApp.getContext(), 30)) * 28 / 74.0);
    /**
     * Keeps the logo at a 28:15 aspect ratio, so a 374px width gives 374 * 15 / 28 = 200px.
     */
    private int logoHeight = (int) (logoWidth * 15 / 28.0);
    /**
     * The right column gets the other 46/74 of the same width, 615px in the example, so the two
     * columns together fill the screen width less 30dp.
     */
    private int rightWidth = (int) ((QMUIDisplayHelper.getScreenWidth(IBikeApp.getContext()) - QMUIDisplayHelper.dp2px(IBikeApp.getContext(), 30)) * 46 / 74.0);
    private final RequestOptions requestOptions;

    public TrainCourseListAdapter(int layoutResId, List<CourseSimple> data) {
        super(layoutResId, data);

        // Rounds the corners with a radius of 10 and a margin of 0.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(10, 0);
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that is actually
        // shown.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(), transformation);

        // The same drawable stands in while loading and on failure. RESOURCE disk caching stores
        // the transformed bitmap, so a reload skips the crop and rounding.
        requestOptions = new RequestOptions().placeholder(R.drawable.ibike_logo_small_bg)
                .error(R.drawable.ibike_logo_small_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                .transform(multi);
    }

    /**
     * Rows are recycled, so every view's state is written on each bind. That is why each
     * difficulty branch sets all five stars rather than only the lit ones.
     */
    @Override
    protected void convert(BaseViewHolder helper, CourseSimple item) {

        //调整课程logo的大小
        ImageView imageView = helper.getView(R.id.iv_course_logo);
        // The cast requires the logo's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearParams.width = logoWidth;
        linearParams.height = logoHeight;
        // Setting the params back on the view triggers a new layout pass with the precomputed
        // size.
        imageView.setLayoutParams(linearParams);

        //调整课程右边信息的大小
        LinearLayout llCourse = helper.getView(R.id.ll_course_right);
        LinearLayout.LayoutParams linearParams_ll_course = (LinearLayout.LayoutParams) llCourse.getLayoutParams();
        linearParams_ll_course.width = rightWidth;
        // Uses the logo height, so the info column lines up with the image.
        linearParams_ll_course.height = logoHeight;
        llCourse.setLayoutParams(linearParams_ll_course);

        helper.setText(R.id.tv_course_name, item.getCourseName());
        // Runs after the resize, so the image loads into a view that already has its final size.
        GlideUtil.loadImageViewDefaultAnim(item.getCourseLogo(), imageView, requestOptions);

        // Difficulty 0 to 4 lights that many stars from the left. Any other value, above 4 or
        // negative, lights all five.
        switch (item.getDifficulty()) {
            case 0:
                helper.setImageResource(R.id.img_course_star1, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star2, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star3, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star4, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star5, R.drawable.ic_star_colourless);
                break;
            case 1:
                helper.setImageResource(R.id.img_course_star1, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star2, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star3, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star4, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star5, R.drawable.ic_star_colourless);
                break;
            case 2:
                helper.setImageResource(R.id.img_course_star1, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star2, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star3, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star4, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star5, R.drawable.ic_star_colourless);
                break;
            case 3:
                helper.setImageResource(R.id.img_course_star1, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star2, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star3, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star4, R.drawable.ic_star_colourless);
                helper.setImageResource(R.id.img_course_star5, R.drawable.ic_star_colourless);
                break;
            case 4:
                helper.setImageResource(R.id.img_course_star1, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star2, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star3, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star4, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star5, R.drawable.ic_star_colourless);
                break;
            default:
                helper.setImageResource(R.id.img_course_star1, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star2, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star3, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star4, R.drawable.ic_coloured_star);
                helper.setImageResource(R.id.img_course_star5, R.drawable.ic_coloured_star);
                break;
        }

        helper.setText(R.id.tv_course_time, "时长：" + TimeUtil.getTime(item.getDuration()));
        // The score is appended through string concatenation, so it appears however getBaseScore's
        // value converts to text.
        helper.setText(R.id.tv_course_score, "预计得分：" + item.getBaseScore());

    }
}
