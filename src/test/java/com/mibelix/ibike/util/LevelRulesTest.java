/*
 * Checks the level and medal helpers against fixed inputs, under Robolectric with a plain
 * Application so no app start-up code runs. The helpers read shared, process-wide state, so each
 * test writes what it reads first: cached medal JSON through HttpCache, or the saved level through
 * ShareUtils. Name and row lookups need no setup.
 */
package com.mibelix.ibike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mibelix.ibike.network.HttpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules the level and medal pages rest on: names and rows, the new level a score and medals reach, the bundled medal list, skipped grades. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LevelRulesTest {

    @Test
    public void namesAndDevelopmentRows() {
        assertEquals("菜鸟", LevelUtils.getLevelName(0));
        assertEquals("铜雀", LevelUtils.getLevelName(1));
        // Names come straight from the level number: 0, 1 and 15 each have their own.
        assertEquals("金鹏", LevelUtils.getLevelName(15));
        // Higher inputs give lower rows across these three points: 0 gives 5, 3 gives 4, and 13
        // gives 0.
        assertEquals(5, LevelUtils.getLevelIndexByJson(0));
        assertEquals(4, LevelUtils.getLevelIndexByJson(3));
        assertEquals(0, LevelUtils.getLevelIndexByJson(13));
    }

    @Test
    public void newLevelNeedsScoreAndMedals() {
        Context context = RuntimeEnvironment.getApplication();
        // The cached reply, stored under myMedals, holds two medals: type 1 with diffi 0, and type
        // 100 with diffi 3.
        HttpCache.saveMedalsUrlCache("{\"status\":\"ok\",\"func\":\"getMyMedals\",\"medals\":["
                + "{\"medalId\":1,\"medalType\":1,\"diffi\":0},{\"medalId\":2,\"medalType\":100,\"diffi\":3}]}", "myMedals");
        // Cleared after the cache is written and before the level checks read any medals.
        MedalUtils.clearData();
        assertEquals(0, LevelUtils.isAbleToRequestNewLevel(50, 0, context));
        // Level 2 asks for two medals; the route medal (type 100) doesn't count.
        assertEquals(1, LevelUtils.isAbleToRequestNewLevel(5000, 0, context));
        // Same score of 5000, but a second argument of 3 moves the result from 1 to 3.
        assertEquals(3, LevelUtils.isAbleToRequestNewLevel(5000, 3, context));
    }

    @Test
    public void bundledMedalListGivesTheCategories() {
        Context context = RuntimeEnvironment.getApplication();
        MedalUtils.clearData();
        // No medal cache is written in this test; each category list holds one entry, and the
        // first distance category is 50.
        assertEquals(1, MedalUtils.getDistanceHonorList(context).size());
        assertEquals(50, (int) MedalUtils.getDistanceCategoryList(context).get(0));
        assertEquals(1, MedalUtils.getRouteHonorList(context).size());
        assertEquals(1, MedalUtils.getAchieveHonorList(context).size());
    }

    @Test
    public void gradesBelowTheLevelWereJumped() {
        Context context = RuntimeEnvironment.getApplication();
        // Saved level 5 is the reference: 金雀 counts as jumped, while 银燕 and 金鹏 (level 15's name)
        // do not.
        ShareUtils.saveLevel(context, 5);
        assertTrue(LevelUtils.isJumpLevel(context, "金雀"));
        assertFalse(LevelUtils.isJumpLevel(context, "银燕"));
        assertFalse(LevelUtils.isJumpLevel(context, "金鹏"));
    }
}
