/*
 * Builds a BB50UserInfo snapshot for the signed-in user. It combines the current user record, the
 * stored level, the bike sport score and rank, and the best earned medal from each of two medal
 * lists. load returns null when there is no usable user; otherwise weight, points and ranking are
 * capped before they go into the snapshot. highestMedalIcon picks each medal in a single pass over
 * its list.
 */
package com.mibelix.ibike.module.device.inbike.bb50.userinfo;

import android.content.Context;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.util.List;

/**
 * BB50 车手画布信息采集器。
 */
public class BB50UserInfoRepository {

    private static final String TAG = "BB50UserInfoRepo";

    /**
     * Private constructor; everything here is static.
     */
    private BB50UserInfoRepository() {}

    /**
     * 读取当前登录用户信息。未登录或没有 user 时返回 {@code null}，调用方据此跳过采集。
     *
     * @param context 任意 Context；内部使用 application 上下文。
     * @return {@link BB50UserInfo} 或 {@code null}
     */
    public static BB50UserInfo load(Context context) {
        Context app = context.getApplicationContext();
        User user = new UserServiceImpl(app).getCurrentUser();
        // An account id of 0 or below is treated the same as a null user.
        if (user == null || user.getAccountid() <= 0) {
            LogUtil.e(TAG, "未登录或无 user，跳过采集");
            return null;
        }

        // ===== 等级：从 ShareUtils 读取 =====
        int level = ShareUtils.getLevel(app);

        // ===== 积分 / 排名：从骑行运动信息中读取。没有记录则按 0 上报 =====
        SportInfo bikeSportInfo = new UserManager(app).getBikeSportInfo();
        // When there is no sport record, both points and rank are reported as 0.
        int points = bikeSportInfo != null ? bikeSportInfo.getScore() : 0;
        int ranking = bikeSportInfo != null ? bikeSportInfo.getRank() : 0;

        // ===== 奖牌图片 URL：距离马拉松 + 坡度马拉松各选"最高级已获奖牌"=====
        MedalService medalService = MedalService.getInstance(app);
        // Either URL is null when its list holds no earned medal.
        String medalDistanceUrl = highestMedalIcon(medalService.getDistanceHonorList());
        String medalRampUrl     = highestMedalIcon(medalService.getRampHonorList());

        // Weight is capped at 99 and points and ranking at 99999, so a rank of 123456 is sent as
        // 99999; smaller values, negatives included, pass through unchanged, and the level is not
        // capped at all.
        return new BB50UserInfo(
                user.getNickname(),
                Math.min(user.getWeight(), 99),
                level,
                Math.min(points, 99999),
                Math.min(ranking, 99999),
                user.getPortrait(),
                medalDistanceUrl,
                medalRampUrl);
    }

    /**
     * 在给定奖牌列表中选"最高级已获奖牌"。规则：
     * 1) 仅看 {@link Honor#isHasGet()}；
     * 2) 等级高（{@link Honor#getDiffi()} 大）优先；
     * 3) 等级相同时 {@link Honor#getMedalCategory()} 大的优先；
     * 4) 没有已获奖牌返回 {@code null}。
     *
     * @param list 与某马拉松类型相关的奖牌列表，可能包含多个等级
     * @return 最高级已获奖牌的图标 URL，无奖牌时返回 {@code null}
     */
    private static String highestMedalIcon(List<Honor> list) {
        // A null or empty list returns null at once, and so does a list in which nothing is
        // earned.
        if (list == null || list.isEmpty()) return null;
        Honor best = null;
        // Keeps the earned medal with the highest difficulty and breaks ties by the larger
        // category; only a strictly greater value replaces best, so on a full tie the earlier
        // medal in the list wins. For example, earned (diffi 2, cat 1), (3, 0), (3, 2) gives (3,
        // 2).
        for (Honor h : list) {
            if (h == null || !h.isHasGet()) continue;
            if (best == null) {
                best = h;
                continue;
            }
            if (h.getDiffi() > best.getDiffi()) {
                best = h;
            } else if (h.getDiffi() == best.getDiffi()
                    && h.getMedalCategory() > best.getMedalCategory()) {
                best = h;
            }
        }
        if (best == null) return null;
        // The display icon URL is preferred; when it is null or empty the medal icon is used
        // instead, and that fallback may itself be null.
        String url = best.getIconNeedShowUrl();
        if (url == null || url.isEmpty()) {
            url = best.getMedalIcon();
        }
        return url;
    }
}
