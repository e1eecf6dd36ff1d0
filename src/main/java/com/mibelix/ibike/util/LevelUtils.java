package com.mibelix.ibike.util;

import android.content.Context;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.bean.Level;
import com.mibelix.ibike.module.honor.medal.service.MedalService;

import java.util.ArrayList;
import java.util.List;

/**
 * The rider levels: 0 is the beginner (菜鸟), 1..15 are five bird tiers (雀, 燕, 鸿, 鹰, 鹏) of
 * three grades each (铜, 银, 金; level % 3 gives 1 copper, 2 silver, 0 gold). A level is reached
 * with a history score and a number of medals of at least a difficulty ("score/count@diffi").
 */
public class LevelUtils {

    public static final int MAX_LEVEL = 15;
    private static final String[] BIRDS = {"雀", "燕", "鸿", "鹰", "鹏"};
    private static final String[] METALS = {"铜", "银", "金"};
    private static final int[] SCORES = {100, 200, 400, 800, 1200, 1600, 2500, 3500, 5000,
            7000, 9000, 12000, 15000, 20000, 30000};
    private static final int[][] SMALL_ICONS = {
            {R.drawable.level_sparrow_c, R.drawable.level_sparrow_s, R.drawable.level_sparrow_g},
            {R.drawable.level_swallow_c, R.drawable.level_swallow_s, R.drawable.level_swallow_g},
            {R.drawable.level_swan_c, R.drawable.level_swan_s, R.drawable.level_swan_g},
            {R.drawable.level_eagle_c, R.drawable.level_eagle_s, R.drawable.level_eagle_g},
            {R.drawable.level_peng_c, R.drawable.level_peng_s, R.drawable.level_peng_g}};
    private static final int[][] BIG_ICONS = {
            {R.drawable.que_copper, R.drawable.que_silver, R.drawable.que_gold},
            {R.drawable.yan_copper, R.drawable.yan_silver, R.drawable.yan_gold},
            {R.drawable.hu_copper, R.drawable.hu_silver, R.drawable.hu_gold},
            {R.drawable.ying_copper, R.drawable.ying_silver, R.drawable.ying_gold},
            {R.drawable.peng_copper, R.drawable.peng_silver, R.drawable.peng_gold}};
    private static final int[] BGS = {R.drawable.development_que_bg, R.drawable.development_yan_bg,
            R.drawable.development_hong_bg, R.drawable.development_ying_bg, R.drawable.development_peng_bg};

    private static int tier(int level) {
        return (level - 1) / 3;
    }

    private static int grade(int level) {
        return (level - 1) % 3;
    }

    private static boolean valid(int level) {
        return level >= 1 && level <= MAX_LEVEL;
    }

    public static String getLevelName(int level) {
        if (!valid(level)) {
            return "菜鸟";
        }
        return METALS[grade(level)] + BIRDS[tier(level)];
    }

    /** The level a name such as "金鹰" stands for, 0 for any other text. */
    public static int getLevelByName(String name) {
        for (int level = 1; level <= MAX_LEVEL; level++) {
            if (getLevelName(level).equals(name)) {
                return level;
            }
        }
        return 0;
    }

    /** The small level icon's drawable id. */
    public static int getLevelID(int level) {
        return valid(level) ? SMALL_ICONS[tier(level)][grade(level)] : R.drawable.level_cainiao;
    }

    public static void setLevelSmallIcon(int level, ImageView imageView) {
        imageView.setImageResource(getLevelID(level));
    }

    public static void setLevelSmallIcon2(Context context, int level, ImageView imageView) {
        setLevelSmallIcon(level, imageView);
    }

    public static void setLevelBigIcon(int level, ImageView imageView) {
        imageView.setImageResource(valid(level) ? BIG_ICONS[tier(level)][grade(level)] : R.drawable.development_cainiao_bg);
    }

    public static void setLevelBg(int level, ImageView imageView) {
        imageView.setImageResource(valid(level) ? BGS[tier(level)] : R.drawable.development_cainiao_bg);
    }

    /** Row of a level in level_development.json's descriptions: highest tier (鹏) first, 菜鸟 last. */
    public static int getLevelIndexByJson(int level) {
        return valid(level) ? BIRDS.length - 1 - tier(level) : BIRDS.length;
    }

    /** Levels 1..15 with their rule "score/count@diffi". */
    public static List<Level> getLevelList() {
        List<Level> list = new ArrayList<Level>();
        for (int level = 1; level <= MAX_LEVEL; level++) {
            Level l = new Level();
            l.setLevel(level);
            l.setLevelName(getLevelName(level));
            l.setRuleRef(SCORES[level - 1] + "/" + (grade(level) + 1) + "@" + tier(level));
            list.add(l);
        }
        return list;
    }

    /**
     * The highest level the history score and the rider's medals reach, going up from the
     * current level one step at a time; the current level when the next one isn't reached.
     */
    public static int isAbleToRequestNewLevel(int historyScore, int level, Context context) {
        int newLevel = level;
        for (Level l : getLevelList()) {
            if (l.getLevel() <= level) {
                continue;
            }
            String[] rule = l.getRuleRef().split("/");
            String[] medals = rule[1].split("@");
            if (historyScore < Integer.parseInt(rule[0])
                    || medalNum(context, Integer.parseInt(medals[1])) < Integer.parseInt(medals[0])) {
                break;
            }
            newLevel = l.getLevel();
        }
        return newLevel;
    }

    /**
     * The rider's graded medals (types below 100) of at least diffi, from the list the medal service
     * keeps (getMyMedalsUpdate); MedalUtils' count, which reads only a getMyMedals reply, without it.
     */
    private static int medalNum(Context context, int diffi) {
        List<Honor> mine = MedalService.getInstance(context.getApplicationContext()).getMyHonorList();
        return mine.isEmpty() ? MedalUtils.getMedalNumByDiffi(diffi) : MedalUtils.getMedalNumByDiffi(mine, diffi);
    }

    /** A grade (e.g. "金鹰") below the rider's level that has no date was skipped over. */
    public static boolean isJumpLevel(Context context, String levelName) {
        int level = getLevelByName(levelName);
        return level > 0 && level < ShareUtils.getLevel(context);
    }
}
