/*
 * Checks the route book list screen against books saved on disk through RouteBookHelper. The list
 * must show the saved book, and a tap must start the detail screen. The second test deletes the
 * book's file after the list has loaded. It then builds the detail from the started intent, and
 * that screen must report the missing book in a toast that names its alias.
 */
package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        // Idling the main looper lets the list load from disk before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.route_book_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("West Lake", ((SimpleRouteBook) list.getAdapter().getItem(0)).getSimpleRouteBookName());

        // Position 0 is the first book, because this list has no header row, unlike the
        // pull-to-refresh lists.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteBookDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aListedBookWhoseFileIsGoneOpensToSayItIsMissing() throws Exception {
        RouteBook rb = new RouteBook();
        rb.setName("Hill");
        rb.setAlias("hill");
        rb.setTracks("30.0,120.0,5;30.001,120.001,8;");
        RouteBookHelper.saveRbxRouteBook(rb, RuntimeEnvironment.getApplication());
        RouteBookActivity activity = Robolectric.buildActivity(RouteBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteBookActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file is deleted only after the list has loaded, so the entry stays listed while its
        // file is gone.
        new File(RouteBookHelper.getRouteBookPathFromFilename("hill")).delete();

        shadowOf((ListView) activity.findViewById(R.id.route_book_list)).performItemClick(0);
        // The detail is built from the intent the tap started, so it asks for the listed book
        // whose file is now gone.
        Robolectric.buildActivity(RouteBookDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The missing-book toast may come after setup, so the loop polls until some toast appears
        // or 200 passes run out.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The toast names the book by its alias hill rather than by its name Hill.
        assertEquals("hill 对应的路线不存在", ShadowToast.getTextOfLatestToast());
    }
}
