package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route book list: the books kept on the phone, and a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class RouteBookListTest {

    @Test
    public void listShowsTheSavedBooksAndOpensOne() {
        RouteBook rb = new RouteBook();
        rb.setName("West Lake");
        rb.setAlias("lake");
        rb.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
        rb.setTracks("30.0,120.0,5;30.001,120.001,8;");
        rb.setRoutebookId("77");
        RouteBookHelper.saveRbxRouteBook(rb, RuntimeEnvironment.getApplication());

        RouteBookActivity activity = Robolectric.buildActivity(RouteBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteBookActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.route_book_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("West Lake", ((SimpleRouteBook) list.getAdapter().getItem(0)).getSimpleRouteBookName());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteBookDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
