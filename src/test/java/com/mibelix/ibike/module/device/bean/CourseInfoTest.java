/*
 * Checks that a course reply, parsed by fastjson into CourseInfo with its list of CourseStep,
 * survives being written into a Parcel inside a Bundle and read back, which is how a course is
 * handed from one screen to another.
 */
package com.mibelix.ibike.module.device.bean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CourseInfoTest {
    @Test
    public void courseReplyReachesTheRidingScreenWithItsSteps() {
        // The detail screen parses the reply with fastjson and hands the course on in a Bundle.
        CourseInfo course = JSON.parseObject("{\"courseId\":7,\"courseName\":\"FTP\",\"courseDetail\":["
                + "{\"id\":1,\"name\":\"warm\",\"type\":1,\"baseNum\":55,\"duration\":300,\"desc\":\"easy\"},"
                + "{\"id\":2,\"name\":\"work\",\"type\":2,\"baseNum\":95,\"duration\":600,\"achieveNum\":87.5}]}",
                CourseInfo.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseInfo", course);
        Parcel parcel = Parcel.obtain();
        // Flattening the Bundle into a Parcel forces CourseInfo and its steps through their parcel
        // code; reading back the same Bundle object would skip that code.
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start first, otherwise readBundle would begin past the written data.
        parcel.setDataPosition(0);
        // CourseInfo's class loader lets the Bundle recreate the custom Parcelable.
        Bundle received = parcel.readBundle(CourseInfo.class.getClassLoader());
        parcel.recycle();

        CourseInfo riding = received.getParcelable("courseInfo");
        assertEquals(7, riding.getCourseId());
        assertEquals(2, riding.getCourseDetail().size());
        CourseStep warm = riding.getCourseDetail().get(0);
        CourseStep work = riding.getCourseDetail().get(1);
        assertEquals("warm", warm.getName());
        assertEquals(300, warm.getDuration());
        assertEquals("easy", warm.getDesc());
        assertEquals(2, work.getId());
        assertEquals(95, work.getBaseNum());
        // 87.5 is exact in float, so a zero tolerance is enough.
        assertEquals(87.5f, work.getAchieveNum(), 0f);
    }
}
