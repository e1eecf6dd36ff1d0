/*
 * Reads and writes route books kept as XML files in the BOOK folder, and keeps an index of their
 * summaries in ShareUtils. Reading goes through createReader, then readFile or readString, then
 * parsingRoutebookFromDoc. That method fills a RouteBook using text() defaults, adds the place
 * nodes and turn points, and gives null when anything fails to parse. Saving with a Context clears
 * the alias's index entry, writes the file through write(), and then stores a SimpleRouteBook
 * summary, its track map and the index-built flag. findSimpleRouteBooksToList serves the index
 * once that flag is set and otherwise scans every file to build it. The coordinate helpers convert
 * "lat,lng" text between coding types through GPSUtil.
 */
package com.mibelix.ibike.module.routebook;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.app.Constants.BlackBirdDirType;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.routebook.bean.TurnPoint;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.GPSUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 路书的Utils类: route books as .rbx files (RouteBook.toRbxString) in the BOOK folder, and the
 * index of them that ShareUtils keeps ("SimpleRouteBook", one SimpleRouteBook.toJson per local
 * alias).
 */
public class RouteBookHelper {
    private static final String TAG = "RouteBookHelper";

    /**
     * Each read gets a new SAXReader with external general and parameter entities turned off, so
     * entity references in a route book aren't fetched from outside; if the parser rejects a
     * feature, the error is logged and the reader is used with its defaults.
     */
    private static SAXReader createReader() {
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            Log.e(TAG, "SAXReader feature error:", e);
        }
        return reader;
    }

    /**
     * Returns null instead of throwing when the file is missing or isn't well-formed XML, so
     * callers must check for null.
     */
    private static Document readFile(String filePath) {
        try {
            return createReader().read(new File(filePath));
        } catch (DocumentException e) {
            Log.e(TAG, "read文件异常:" + filePath, e);
            return null;
        }
    }

    private static Document readString(String xml) {
        try {
            // The string is encoded as UTF-8 bytes before parsing; any exception, including one
            // from a null xml, gives null.
            return createReader().read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e(TAG, "解析xml异常:", e);
            return null;
        }
    }

    /**
     * A missing parent or child gives def; otherwise the child's text is returned with surrounding
     * whitespace trimmed, so an empty element gives "" rather than def.
     */
    private static String text(Element parent, String name, String def) {
        Element e = parent == null ? null : parent.element(name);
        return e == null ? def : e.getTextTrim();
    }

    /** 路书的文件路径: a bare name gets ".rbx". */
    public static String getRouteBookPathFromFilename(String filename) {
        String routePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
        // The test is contains, not endsWith: "a.rbx.bak" is kept as is, while "trip" becomes
        // "trip.rbx"; the folder path and the name are joined without adding a separator.
        if (!filename.contains(".rbk") && !filename.contains(".rbx")) {
            return routePath + filename + ".rbx";
        }
        return routePath + filename;
    }

    /** 获取路书: name or file name in the BOOK folder. */
    public static synchronized RouteBook getRouteBookFromDisk(String path) {
        // Only one thread at a time runs this static synchronized method. A missing file is logged
        // and gives null; an existing .rbk file is parsed as the same XML form.
        File f = new File(getRouteBookPathFromFilename(path));
        if (!f.exists()) {
            Log.e(TAG, path + " is not exist");
            return null;
        }
        return getRbxRouteBookFromDisk(f.getPath());
    }

    /** The route book a screen was handed by file name ("alias.rbx"), with places and turn points. */
    public static RouteBook getRouteBookFromDisk2(String path) {
        return path == null ? null : getRouteBookFromDisk(path);
    }

    public static RouteBook getRbxRouteBookFromDisk(String filePath) {
        Document doc = readFile(filePath);
        return doc == null ? null : parsingRoutebookFromDoc(doc);
    }

    public static RouteBook getRbxRouteBookFromString(String xml) {
        Document doc = readString(xml);
        return doc == null ? null : parsingRoutebookFromDoc(doc);
    }

    /** As above; the book takes localAlias, the name it is kept under here. */
    public static RouteBook getRbxRouteBookFromString(String xml, String localAlias) {
        // The alias from the XML is replaced only when localAlias is non-empty; a null book from
        // unparsable xml is passed through.
        RouteBook routeBook = getRbxRouteBookFromString(xml);
        if (routeBook != null && !StringUtil.isEmpty(localAlias)) {
            routeBook.setAlias(localAlias);
        }
        return routeBook;
    }

    /** 解析路书文档 (the form RouteBook.toRbxString writes); null when it can't be read. */
    public static RouteBook parsingRoutebookFromDoc(Document doc) {
        RouteBook routeBook = new RouteBook();
        try {
            Element root = doc.getRootElement();
            routeBook.setTracks(text(root, "track", ""));
            routeBook.setName(text(root, "name", ""));
            // Long.parseLong and the other numeric parses throw on text like "12.5" or "abc", and
            // the catch below turns that into a null book rather than a partial one.
            routeBook.setDistance(Long.parseLong(text(root, "distance", "0")));
            routeBook.setTimeFrame(Integer.parseInt(text(root, "timeFrame", "60")));
            routeBook.setCodingType(text(root, "codingType", RouteBook.ROUTEBOOK_CODE_GCJ));
            // The version is always set to 3, whatever the document says.
            routeBook.setVersion(3);
            routeBook.setAlias(text(root, "alias", ""));
            routeBook.setRoutebookId(text(root, "routebookId", ""));
            routeBook.setDuration(text(root, "duration", ""));
            routeBook.setRampHeight(text(root, "rampHeight", ""));
            routeBook.setRefRecordId(text(root, "refRecordId", ""));
            routeBook.setAccountId(text(root.element("creater"), "accountId", ""));
            routeBook.setNickname(text(root.element("creater"), "nickname", ""));
            routeBook.setCreateTime(text(root, "createTime", ""));
            int smallVersion = Integer.parseInt(text(root, "smallVersion", "1"));
            // A smallVersion of 0 or below becomes 1, so a document holding "0" reads as 1.
            routeBook.setSmallVersion(smallVersion > 0 ? smallVersion : 1);
            // Without a source element, the book keeps the source RouteBook already had.
            routeBook.setSource(text(root, "source", routeBook.getSource()));
            // Places and turn points are read from doc again by the helpers; a missing place
            // element gives a null node list, and a missing turnPoints element gives an empty
            // list.
            routeBook.setRoutebookNodeList(parsingRoutebookNodeFromDoc(doc));
            routeBook.setTurnPointList(parsingTurnPointsFromDoc(doc));
        } catch (Exception e) {
            Log.e(TAG, "解析xml文件异常:", e);
            return null;
        }
        return routeBook;
    }

    /** 路书步骤地点节点; null without a place element. */
    private static List<RouteBookNode> parsingRoutebookNodeFromDoc(Document doc) {
        Element place = doc.getRootElement().element("place");
        if (place == null) {
            return null;
        }
        List<RouteBookNode> nodes = new ArrayList<>();
        // Every child of place becomes a node, whatever its tag; the numbers default to 0 when a
        // child element is missing.
        for (Element item : place.elements()) {
            RouteBookNode node = new RouteBookNode();
            node.setId(Long.parseLong(text(item, "id", "0")));
            node.setLatlng(text(item, "latlng", ""));
            node.setType(Integer.parseInt(text(item, "type", "0")));
            node.setDescription(text(item, "description", ""));
            node.setUrl(text(item, "url", ""));
            node.setEle(Double.parseDouble(text(item, "ele", "0")));
            nodes.add(node);
        }
        return nodes;
    }

    private static List<TurnPoint> parsingTurnPointsFromDoc(Document doc) {
        List<TurnPoint> turnPoints = new ArrayList<>();
        Element list = doc.getRootElement().element("turnPoints");
        if (list != null) {
            // Only children named turnPoint are read; a missing lat or lng gives 0, so such a
            // point lands at 0,0.
            for (Element item : list.elements("turnPoint")) {
                TurnPoint t = new TurnPoint();
                t.setLatLng(new LatLng(Double.parseDouble(text(item, "lat", "0")),
                        Double.parseDouble(text(item, "lng", "0"))));
                t.setType(text(item, "type", ""));
                t.setDistance(Integer.parseInt(text(item, "distance", "0")));
                turnPoints.add(t);
            }
        }
        return turnPoints;
    }

    /** 获取路书轨迹: the track text, null when the file can't be read or has none. */
    public static String getTracksFromDisk(String filepath) {
        Document doc = readFile(filepath);
        // A missing track element gives null here, unlike parsing a whole book, where it gives "".
        return doc == null ? null : text(doc.getRootElement(), "track", null);
    }

    public static List<RouteBookNode> getRoutebookNodeFromDisk(String filepath) {
        Document doc = readFile(filepath);
        return doc == null ? null : parsingRoutebookNodeFromDoc(doc);
    }

    public static List<TurnPoint> getTurnPointListFromDisk(String filepath) {
        Document doc = readFile(filepath);
        return doc == null ? new ArrayList<>() : parsingTurnPointsFromDoc(doc);
    }

    /** The local route book with this server id, or null. */
    public static RouteBook getRoutebookById(String routebookId) {
        // The book files are parsed in turn until one's routebookId equals the argument, so the
        // cost grows with the number of files; unreadable files are skipped.
        String[] names = findRouteBooks();
        if (names == null || StringUtil.isEmpty(routebookId)) {
            return null;
        }
        for (String name : names) {
            RouteBook book = getRouteBookFromDisk(name);
            if (book != null && routebookId.equals(book.getRoutebookId())) {
                return book;
            }
        }
        return null;
    }

    /** 保存路书至文件, under its alias as it is. */
    public static boolean saveRbxRouteBook(RouteBook rb) {
        File dir = new File(Constants.getBlackBirdDir(BlackBirdDirType.BOOK));
        // The alias is used as the file name unchanged; write refuses it when it resolves outside
        // the folder, and the index isn't touched.
        return write(dir, new File(dir, rb.getAlias() + ".rbx"), rb.toRbxString());
    }

    /**
     * 保存路书至文件 and to the index. An empty alias takes the name, else "黑鸟路书"; characters
     * file systems reserve become "-" in the file name, which is the index key.
     */
    public static boolean saveRbxRouteBook(RouteBook routeBook, Context mContext) {
        if (StringUtil.isEmpty(routeBook.getAlias())) {
            // This sets the alias on the caller's book, so the book keeps the name it was saved
            // under.
            routeBook.setAlias(StringUtil.isEmpty(routeBook.getName()) ? "黑鸟路书" : routeBook.getName());
        }
        // Each of / \ ? " < > | : * becomes "-": an alias "a/b:c" is written as "a-b-c.rbx" and
        // indexed as "a-b-c", while the book's own alias keeps the original characters.
        String filename = routeBook.getAlias().replaceAll("[/\\\\?\"<>|:*]", "-");
        File dir = new File(Constants.getBlackBirdDir(BlackBirdDirType.BOOK));
        // The old entry is removed first; if the write then fails, the method returns false and
        // the alias is left with no index entry.
        ShareUtils.deleteOneSimpleRouteBook(mContext, filename);
        if (!write(dir, new File(dir, filename + ".rbx"), routeBook.toRbxString())) {
            return false;
        }
        SimpleRouteBook sBook = new SimpleRouteBook();
        sBook.setSimpleRouteBookId(routeBook.getRoutebookId());
        sBook.setSimpleRouteBookRefRecordId(routeBook.getRefRecordId());
        sBook.setSimpleRouteBookLocalAlias(filename);
        sBook.setSimpleRouteBookSortLetters(letter(filename));
        sBook.setSimpleRouteBookName(routeBook.getName());
        sBook.setSimpleRouteBookNickname(routeBook.getNickname());
        sBook.setSimpleRouteBookUrl(routeBook.getBookUrl() == null ? "" : routeBook.getBookUrl());
        // A book saved here is marked as not downloaded, and a null book URL or track map becomes
        // "" in the summary.
        sBook.setSimpleRouteBookDownload("no");
        sBook.setSimpleRouteBookTrackmap(routeBook.getTrackMap() == null ? "" : routeBook.getTrackMap());
        sBook.setSimpleRouteBookDistance(String.valueOf(routeBook.getDistance()));
        ShareUtils.saveSimpleRouteBook(mContext, filename, sBook.toJson());
        // The track map is also stored on its own, which is where a rebuild from the files reads
        // it back.
        ShareUtils.saveSimpleRBTrackMap(mContext, filename, routeBook.getTrackMap());
        // Set after the entry exists, so that listings use the index instead of scanning the
        // files.
        ShareUtils.saveIsSimpleRouteBook(mContext, true);
        return true;
    }

    /**
     * Writes the book as "<id>.rbxs" (the form the device stores route books in) beside the .rbx
     * files; its path, or "" when it can't be written.
     */
    public static String convertRbxsRouteBook(RouteBook routeBook, Context context) {
        File dir = new File(Constants.getBlackBirdDir(BlackBirdDirType.BOOK));
        // Named by routebookId, so saving a book with the same id again replaces this file.
        File file = new File(dir, routeBook.getRoutebookId() + ".rbxs");
        return write(dir, file, routeBook.toRbxsString()) ? file.getAbsolutePath() : "";
    }

    /** Writes the file when it lies inside dir (an alias like "../x" is refused). */
    private static boolean write(File dir, File file, String content) {
        try {
            // Canonical paths resolve ".." and symbolic links before the check; the trailing
            // separator keeps a sibling folder such as "bookX" from passing as inside "book".
            String base = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                Log.e(TAG, "invalid routebook alias: " + file.getName());
                return false;
            }
            // Runs only after the check passes; if the folder can't be created, opening the stream
            // throws IOException and false is returned.
            dir.mkdirs();
            // try-with-resources closes the writer even when write throws, and the content is
            // stored as UTF-8.
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                w.write(content);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "IO Exception", e);
            return false;
        }
    }

    /** 寻找路书文件名 (.rbk, .rbx); null when the folder can't be listed. */
    public static String[] findRouteBooks() {
        File dir = new File(Constants.getBlackBirdDir(BlackBirdDirType.BOOK));
        // A name counts when it contains .rbk or .rbx anywhere; list gives null when the folder
        // doesn't exist or can't be read.
        return dir.list((d, filename) -> filename.contains(".rbk") || filename.contains(".rbx"));
    }

    /**
     * 寻找路书 as SimpleRouteBooks: from the index once it is built, else from the files (and the
     * index is built from them).
     */
    public static List<SimpleRouteBook> findSimpleRouteBooksToList(Context ctx) {
        return findSimpleRouteBooksToList(ctx, null);
    }

    /**
     * As above; while the files are scanned, progressHandler gets one message per book (what 1,
     * arg1 its index, arg2 the file count, obj its local alias).
     */
    public static List<SimpleRouteBook> findSimpleRouteBooksToList(Context ctx, Handler progressHandler) {
        List<SimpleRouteBook> data = new ArrayList<>();
        String[] names = findRouteBooks();
        // With no book files the index flag is cleared, so the next call that finds files scans
        // them again.
        if (names == null || names.length == 0) {
            ShareUtils.saveIsSimpleRouteBook(ctx, false);
            return data;
        }
        // Once the flag is set, the file list only decides whether there is anything at all; the
        // result comes wholly from the index, and an entry that lacks a key or isn't valid JSON is
        // skipped.
        if (ShareUtils.getIsSimpleRouteBook(ctx)) {
            for (String json : ShareUtils.getSimpleRouteBook(ctx)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    SimpleRouteBook s = new SimpleRouteBook();
                    s.setSimpleRouteBookId(obj.getString("routebookId"));
                    s.setSimpleRouteBookRefRecordId(obj.getString("refRecordId"));
                    s.setSimpleRouteBookUrl(obj.getString("bookUrl"));
                    s.setSimpleRouteBookLocalAlias(obj.getString("localAlias"));
                    s.setSimpleRouteBookName(obj.getString("routebookName"));
                    s.setSimpleRouteBookNickname(obj.getString("nickname"));
                    s.setSimpleRouteBookDownload(obj.getString("download"));
                    s.setSimpleRouteBookTrackmap(obj.getString("trackMap"));
                    s.setSimpleRouteBookDistance(obj.getString("distance"));
                    s.setSimpleRouteBookSortLetters(letter(obj.getString("localAlias")));
                    data.add(s);
                } catch (JSONException e) {
                    Log.e(TAG, "index entry", e);
                }
            }
            return data;
        }
        for (int i = 0; i < names.length; i++) {
            // Each file is parsed; one that can't be read is skipped without a progress message,
            // so arg1 can jump, for example 0 then 2 of 3.
            RouteBook book = getRouteBookFromDisk(names[i]);
            if (book == null) {
                continue;
            }
            // The alias is the file name without its extension, the same key that
            // saveRbxRouteBook(RouteBook, Context) writes.
            String alias = getFileName(names[i]);
            if (progressHandler != null) {
                progressHandler.sendMessage(progressHandler.obtainMessage(1, i, names.length, alias));
            }
            SimpleRouteBook s = new SimpleRouteBook();
            s.setSimpleRouteBookLocalAlias(alias);
            s.setSimpleRouteBookId(book.getRoutebookId());
            s.setSimpleRouteBookRefRecordId(book.getRefRecordId());
            s.setSimpleRouteBookUrl(book.getBookUrl());
            s.setSimpleRouteBookName(book.getName());
            s.setSimpleRouteBookNickname(book.getNickname());
            s.setSimpleRouteBookDownload("no");
            s.setSimpleRouteBookDistance(String.valueOf(book.getDistance()));
            // The track map isn't read from the file, so it comes from what a save stored under
            // the alias.
            s.setSimpleRouteBookTrackmap(ShareUtils.getSimpleRBTrackMap(ctx, alias));
            s.setSimpleRouteBookSortLetters(letter(alias));
            data.add(s);
            ShareUtils.saveSimpleRouteBook(ctx, alias, s.toJson());
        }
        ShareUtils.saveIsSimpleRouteBook(ctx, true);
        return data;
    }

    /** 删除路书: its file and its index entry. */
    public static boolean delRouteBook(Context ctx, String filename) {
        // The index key has the extension stripped, while the file is deleted by the name as
        // given, joined directly to the folder path; the entry is removed even when the delete
        // fails.
        ShareUtils.deleteOneSimpleRouteBook(ctx, getFileName(filename));
        return new File(Constants.getBlackBirdDir(BlackBirdDirType.BOOK) + filename).delete();
    }

    /** 获取文件名，不需要后缀: "/sd/book/abc.rbx" gives "abc". */
    public static String getFileName(String filePath) {
        int position = filePath.lastIndexOf("/");
        int extPosition = filePath.lastIndexOf(".");
        // Only a dot after the first character of the last segment counts as an extension:
        // "/a/.hidden" gives ".hidden" and "trip" gives "trip".
        if (extPosition > position + 1) {
            return filePath.substring(position + 1, extPosition);
        }
        return filePath.substring(position + 1);
    }

    /** The index letter, as RouteBookActivity.nameToLetter gives it: pinyin initial or "#". */
    private static String letter(String name) {
        if (!StringUtil.isEmpty(name)) {
            // Only the first character of the pinyin is tested, after upper-casing; anything
            // outside A–Z, or an empty name, gives "#".
            String sortString = StringUtil.getPinYin(name).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                return sortString;
            }
        }
        return "#";
    }

    /** 获取路书名，不需要后缀 */
    public static String getRoutbookName(String filename) {
        // getFileName has already cut the last extension, so the replaces matter only for names
        // like "a.rbx.bak": it gives "a.rbx", which then becomes "a".
        return getFileName(filename).replace(".rbk", "").replace(".rbx", "");
    }

    /** "lat,lng" in codingType (BD-09, WGS-84, GCJ-02) as "lat,lng" in GCJ-02, the map's. */
    public static String getGCJLatLng(String codingType, String latlng) {
        // The text must be "lat,lng", with a comma and two numbers; otherwise split or parseDouble
        // throws, and nothing is caught here.
        String[] zx = latlng.split(",");
        double lat = Double.parseDouble(zx[0]);
        double lng = Double.parseDouble(zx[1]);
        double[] p = {lat, lng};
        // GCJ-02 input and any unknown coding type pass through unchanged: "30.5,114.3" in GCJ
        // gives "30.5,114.3".
        if (RouteBook.ROUTEBOOK_CODE_BAIDU.equals(codingType)) {
            p = GPSUtil.bd09_To_Gcj02(lat, lng);
        } else if (RouteBook.ROUTEBOOK_CODE_WGS.equals(codingType)) {
            p = GPSUtil.gps84_To_Gcj02(lat, lng);
        }
        return p[0] + "," + p[1];
    }

    /**
     * "lat,lng" in codingType as "lat,lng" in Baidu's BD-09: GCJ-02 and WGS-84 are converted, any
     * other coding type (BD-09 itself) is returned as parsed.
     */
    public static String getBaiduLatLng(String codingType, String latlng) {
        String[] zx = latlng.split(",");
        double lat = Double.parseDouble(zx[0]);
        double lng = Double.parseDouble(zx[1]);
        double[] p = {lat, lng};
        if (RouteBook.ROUTEBOOK_CODE_GCJ.equals(codingType)) {
            p = GPSUtil.gcj02_To_Bd09(lat, lng);
        } else if (RouteBook.ROUTEBOOK_CODE_WGS.equals(codingType)) {
            // WGS-84 has no direct step to BD-09 here, so it goes through GCJ-02 first.
            double[] gcj = GPSUtil.gps84_To_Gcj02(lat, lng);
            p = GPSUtil.gcj02_To_Bd09(gcj[0], gcj[1]);
        }
        return p[0] + "," + p[1];
    }

    /**
     * .rbk转.rbx: a path without ".rbx" is read by its file name from the BOOK folder, saved as
     * .rbx and the .rbk deleted; gives the .rbx path, or the path unchanged when that fails.
     */
    public static String convertRbkToRbx(String filePath) {
        if (!filePath.contains(".rbx")) {
            // Only the last path segment is used, so the book is read from the BOOK folder even
            // when filePath points elsewhere.
            String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
            RouteBook rb = getRouteBookFromDisk(filename);
            if (rb != null) {
                rb.setAlias(getFileName(filename));
            }
            // The .rbk file is deleted only after the .rbx was written, and the index isn't
            // updated by this conversion; "/x/trip.rbk" becomes the BOOK folder plus "trip.rbx".
            if (rb != null && saveRbxRouteBook(rb)) {
                new File(Constants.getBlackBirdDir(BlackBirdDirType.BOOK) + filename).delete();
                filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK) + rb.getAlias() + ".rbx";
            }
        }
        return filePath;
    }

    /** The service site's download address of the route book with this server id; "" without an id. */
    public static String getDefaultUrlById(String routebookId) {
        if (StringUtil.isEmpty(routebookId)) {
            return "";
        }
        // For the id "42", this gives the service site address followed by
        // "routebook/download/42".
        return BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "routebook/download/" + routebookId;
    }
}
