/*
 * Carries the action-specific part of a rich message link: an id, a title and a url.
 * RichParam.jsonToRichParam calls jsonToRichExtra with the action it has already read, and the
 * action picks which keys of the extra object fill the fields. Fields an action does not use stay
 * null. A missing id or title key becomes an empty string, while a missing url for the webview
 * actions stays null.
 */
package com.mibelix.ibike.module.message.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RichExtra  implements Serializable {
    private static final long serialVersionUID = -1695800939657769918L;

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * extra must not be null, since every branch that reads keys calls extra.has. Matching is
     * case-sensitive except for segment. An unknown action, or image, info or BuyerShowList,
     * returns an object with all three fields null.
     */
    public static RichExtra jsonToRichExtra(JSONObject extra,String action) throws JSONException {
        RichExtra richExtra = new RichExtra();
        if ("image".equals(action)) {
            // images carry no extra fields
        } else if ("webview".equals(action)) {
            // Unlike most branches below, a missing url is left null rather than set to "".
            if (extra.has("url")) {
                richExtra.setUrl(extra.getString("url"));
            }
        } else if ("webview-inside".equals(action)) {
            if (extra.has("url")) {
                richExtra.setUrl(extra.getString("url"));
            }
        } else if ("activity".equals(action)) {
            if (extra.has("activityId")) {
                richExtra.setId(extra.getString("activityId"));
            } else {
                richExtra.setId("");
            }
            if (extra.has("activityTitle")) {
                richExtra.setTitle(extra.getString("activityTitle"));
            } else {
                richExtra.setTitle("");
            }
        } else if ("route".equals(action)) {
            if (extra.has("routeId")) {
                richExtra.setId(extra.getString("routeId"));
            } else {
                richExtra.setId("");
            }
            if (extra.has("routeName")) {
                richExtra.setTitle(extra.getString("routeName"));
            } else {
                richExtra.setTitle("");
            }
        }else if("routeBook".equals(action)){
            if (extra.has("routeBookName")) {
                richExtra.setTitle(extra.getString("routeBookName"));
            } else {
                richExtra.setTitle("");
            }
            if (extra.has("routeBookUrl")) {
                richExtra.setUrl(extra.getString("routeBookUrl"));
            } else {
                richExtra.setUrl("");
            }
        } else if ("commodity".equals(action)) {
            if (extra.has("commodityId")) {
                richExtra.setId(extra.getString("commodityId"));
            } else {
                richExtra.setId("");
            }
            if (extra.has("commodityTitle")) {
                richExtra.setTitle(extra.getString("commodityTitle"));
            } else {
                richExtra.setTitle("");
            }

        } else if ("team".equals(action)) {
            if (extra.has("teamId")) {
                richExtra.setId(extra.getString("teamId"));
            } else {
                richExtra.setId("");
            }
            if (extra.has("teamName")) {
                richExtra.setTitle(extra.getString("teamName"));
            } else {
                richExtra.setTitle("");
            }
        } else if ("journal".equals(action)) {
            if (extra.has("journalId")) {
                richExtra.setId(extra.getString("journalId"));
            } else {
                richExtra.setId("");
            }
        } else if ("stream".equals(action)) {
            if (extra.has("streamId")) {
                richExtra.setId(extra.getString("streamId"));
            } else {
                richExtra.setId("");
            }
        } else if ("info".equals(action)||"BuyerShowList".equals(action)) {
            // these actions carry no extra fields
        } else if ("OrderInfo".equals(action)) {
            // OrderInfo and WriteBuyerShow both read the same orderId key into id and leave title
            // and url null.
            if (extra.has("orderId")) {
                richExtra.setId(extra.getString("orderId"));
            } else {
                richExtra.setId("");
            }
        } else if ("WriteBuyerShow".equals(action)) {
            if (extra.has("orderId")) {
                richExtra.setId(extra.getString("orderId"));
            } else {
                richExtra.setId("");
            }
        }else if ("segment".equalsIgnoreCase(action)) {
            // Only this action is matched ignoring case, so "Segment" or "SEGMENT" also lands
            // here. For example, {"segmentId":"3"} gives id "3" and title "".
            if (extra.has("segmentId")) {
                richExtra.setId(extra.getString("segmentId"));
            } else {
                richExtra.setId("");
            }
            if (extra.has("segmentName")) {
                richExtra.setTitle(extra.getString("segmentName"));
            } else {
                richExtra.setTitle("");
            }
        }

        return richExtra;
    }



}
