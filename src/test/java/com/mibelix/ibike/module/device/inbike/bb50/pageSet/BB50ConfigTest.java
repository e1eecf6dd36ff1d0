/*
 * Loads BB50 page configuration from the app's assets under a plain Application. It covers the
 * road mode's (0) default pages, each page's field codes with their data types, and the
 * code-to-name map, where 0x0101 is speed. A mode without defaults, 7 here, yields an empty list
 * rather than an error.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50DefaultPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The BB50 page options and default pages read from the app's assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BB50ConfigTest {

    @Test
    public void defaultPagesOfAModeComeFromTheAssetsWithTheirDataTypes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<BB50DefaultPage> road = BB50Config.getDefaultPages(context, 0);

        assertEquals(2, road.size());
        // A default page lists exactly as many codes as its template has cells.
        assertEquals(BB50TemplateLayout.getCellCount(road.get(0).getTemplateId()), road.get(0).getCodeList().size());
        PageCode curve = road.get(1).getCodeList().get(0);
        assertEquals(0x0B01, curve.getCode());
        assertEquals("curve", curve.getDataType());
        assertEquals("速度", BB50Config.getCodeNameMap(context).get(0x0101));
        assertTrue(BB50Config.getDefaultPages(context, 7).isEmpty());
    }
}
