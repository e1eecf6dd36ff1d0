/*
 * Exercises RouteBookHelper's file store. Books are written as .rbx files named from their alias,
 * and an index of simple entries is read back for the list. Books are opened by file name, by id
 * or as raw tracks, then deleted. The book factory gives each book the same two-point track, a
 * distance of 140, id 77, and one node whose description contains markup characters. The last test
 * writes an old .rbk file by hand and converts it.
 */
package com.mibelix.ibike.module.routebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Route books kept as .rbx files with their index: saved, listed, opened, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteBookHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static RouteBook book(String name, String alias) {
        RouteBook rb = new RouteBook();
        rb.setName(name);
        rb.setAlias(alias);
        rb.setCodingType(RouteBook.ROUTEBOOK_CODE_GCJ);
        rb.setTracks("30.0,120.0,5;30.001,120.001,8;");
        rb.setDistance(140);
        rb.setRoutebookId("77");
        RouteBookNode node = new RouteBookNode();
        node.setLatlng("30.001,120.001");
        node.setType(2);
        // Angle brackets in the description check that the text is escaped when written, since
        // opening the book must return it unchanged.
        node.setDescription("终点 <end>");
        node.setUrl("");
        rb.setRoutebookNodeList(Collections.singletonList(node));
        return rb;
    }

    @Test
    public void savedRouteBookIsListedAndOpens() {
        assertTrue(RouteBookHelper.saveRbxRouteBook(book("West Lake", "lake/loop"), context));

        List<SimpleRouteBook> list = RouteBookHelper.findSimpleRouteBooksToList(context);
        assertEquals(1, list.size());
        // The slash in the alias lake/loop is replaced by a dash, so the file and its listed alias
        // both become lake-loop.
        assertEquals("lake-loop", list.get(0).getSimpleRouteBookLocalAlias());
        assertEquals("West Lake", list.get(0).getSimpleRouteBookName());
        assertEquals("77", list.get(0).getSimpleRouteBookId());

        // getRouteBookFromDisk2 takes the file name with its .rbx suffix, while
        // getRouteBookFromDisk, used below, takes it without.
        RouteBook opened = RouteBookHelper.getRouteBookFromDisk2("lake-loop.rbx");
        assertEquals("West Lake", opened.getName());
        assertEquals(140, opened.getDistance());
        assertEquals("终点 <end>", opened.getRoutebookNodeList().get(0).getDescription());
        assertEquals("30.0,120.0,5;30.001,120.001,8;",
                RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename("lake-loop")));
        // A lookup by id 77 finds the same book through the routebook id set in book.
        assertEquals("West Lake", RouteBookHelper.getRoutebookById("77").getName());

        assertTrue(RouteBookHelper.delRouteBook(context, "lake-loop.rbx"));
        // Once the file is deleted, opening it by name returns null.
        assertNull(RouteBookHelper.getRouteBookFromDisk("lake-loop"));
    }

    @Test
    public void aNameWithQuotesIsListedAgainFromTheIndex() {
        assertTrue(RouteBookHelper.saveRbxRouteBook(book("Ring \"24\"", "ring"), context));
        // The list is read twice, so the second call goes through what the first left behind, and
        // the quoted name must survive that round trip.
        RouteBookHelper.findSimpleRouteBooksToList(context);

        List<SimpleRouteBook> list = RouteBookHelper.findSimpleRouteBooksToList(context);
        assertEquals(1, list.size());
        assertEquals("Ring \"24\"", list.get(0).getSimpleRouteBookName());
    }

    @Test
    public void emptyAliasTakesTheNameAndEscapingAliasIsRefused() {
        RouteBook rb = book("Ride", "");
        assertTrue(RouteBookHelper.saveRbxRouteBook(rb, context));
        // The empty alias is replaced by the name on the object passed in, and the file is then
        // named after it.
        assertEquals("Ride", rb.getAlias());
        assertEquals("Ride", RouteBookHelper.getRouteBookFromDisk("Ride").getName());

        // An alias that climbs out of the book folder is refused. This call uses the overload
        // without a context.
        assertFalse(RouteBookHelper.saveRbxRouteBook(book("x", "../outside")));
        // A distance that is not a number makes parsing return null rather than a partly filled
        // book.
        assertNull(RouteBookHelper.getRbxRouteBookFromString("<routebook><distance>x</distance></routebook>"));
    }

    @Test
    public void anOldRbkFileIsConvertedUnderItsOwnName() throws Exception {
        // The folder path ends with a separator, as the expected result dir + old.rbx shows.
        String dir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.BOOK);
        new File(dir).mkdirs();
        // The .rbk file holds rbx text written straight into the book folder, so conversion only
        // has to rename it and read it.
        Files.write(new File(dir, "old.rbk").toPath(), book("Old", "").toRbxString().getBytes(StandardCharsets.UTF_8));

        // Conversion keeps the base name old, swaps the suffix and returns the new path, so the
        // book then opens as old.
        assertEquals(dir + "old.rbx", RouteBookHelper.convertRbkToRbx(dir + "old.rbk"));
        assertEquals("Old", RouteBookHelper.getRouteBookFromDisk("old").getName());
    }
}
