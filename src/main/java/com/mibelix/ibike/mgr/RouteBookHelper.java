/*
 * Loads, parses, saves, lists and deletes route books kept in the directory returned by
 * Constants.getBlackBirdDir for BOOK, in two formats: plain-text .rbk files of scaled coordinate
 * pairs and XML .rbx files read with dom4j. The RouteBook-returning XML entry points (file,
 * string, URL) build a reader through createReader and pass the Document to one of the two
 * parsingRoutebookFromDoc overloads, which fill a RouteBook or return null when any field fails to
 * parse. Saving writes RouteBook.toRbxString to an alias-named .rbx file. The Context overloads of
 * save and delete also keep a ShareUtils store of SimpleRoutebook JSON summaries in step, keyed by
 * the file's base name. The listing methods read that store when its saved flag is set, and
 * otherwise parse every file and refill the store.
 */
package com.mibelix.ibike.mgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.mibelix.ibike.activity.ride.RouteBookActivity;
import com.mibelix.ibike.model.RoutebookNode;
import com.mibelix.ibike.beans.SimpleRoutebook;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.entity.Constants.BlackBirdDirType;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 路书的Utils类
 * 
 */
public class RouteBookHelper {
	static String TAG = "RouteBookHelper";

	/**
	 * 创建不解析外部实体的SAXReader
	 */
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		try {
			// If the parser does not support one of these features, setFeature throws, the error
			// is logged, and the reader is returned with only the features set before the failure.
			reader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			reader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (SAXException e) {
			Log.e(TAG, "SAXReader feature error:", e);
		}
		return reader;
	}

	/**
	 * 获取路书仅通过文件名
	 * 
	 * @param path
	 *            : 可以是路书名称或路径
	 */
	public synchronized static RouteBook getRouteBookFromDisk(String path) {
		// The argument is always appended to the book directory, so it is resolved relative to
		// that directory. The extension test uses contains, not endsWith: "ride" becomes
		// "ride.rbk", while "x.rbx.old" is treated as an .rbx file and sent to the XML reader.
		String routePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);

		if (!path.contains(".rbk") && !path.contains(".rbx")) {
			routePath += path + ".rbk";
		} else {
			routePath += path;
		}

		if (path.contains(".rbx")) {
			return getRbxRouteBookFromDisk(routePath);
		}

		File rbkFile = new File(routePath);
		if (!rbkFile.exists()) {
			Log.e(TAG, path + " is not exist");
			return null;
		}

		RouteBook routeBook = new RouteBook();

		// Accumulates "lat,lng,0;" triples, with a semicolon after the last one as well.
		StringBuffer tracks = new StringBuffer();

		BufferedReader br = null;

		// Blank lines are skipped. Any other bad line, such as one with a single field or
		// non-numeric text, fails the whole read and null is returned.
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					rbkFile)));
			String line = br.readLine();
			while (line != null) {
				line = line.trim();
				if (line.length() == 0) {
					line = br.readLine();
					continue;
				}
				// Each line holds two numbers scaled by one million, which are divided back. For
				// example, "39904200,116407400" appends "39.9042,116.4074,0;". Fields after the
				// second are ignored.
				String[] args = line.split(",");
				tracks.append((double) Double.valueOf(args[0]) / 1000000 + ","
						+ (double) Double.valueOf(args[1]) / 1000000 + ",0;");
				line = br.readLine();
			}
		} catch (Exception e) {
			Log.e(TAG, "read rbk error:", e);
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// getFileName already drops the last extension, so the replace only changes names such as
		// "a.rbk.rbk". The text format carries no distance or precision, so fixed values are
		// stored. Its coordinates are labelled BD-09, which getBaiduLatLng passes through without
		// conversion.
		routeBook.setName(getFileName(path).replace(".rbk", ""));
		routeBook.setTracks(tracks.toString());
		routeBook.setTimeFrame(60);
		routeBook.setDistance(0L);
		routeBook.setCodingType("BD-09");

		return routeBook;
	}

	/**
	 * 获取路书文件
	 * 
	 * @param filePath
	 *            类似
	 *            /storage/emulated/0/ibike/routebook/d22ccbc6fc0345909f3fbc3f8039117d.
	 *            rbx
	 * @return
	 */
	public static RouteBook getRbxRouteBookFromDisk(String filePath) {
		RouteBook routebook = null;
		File f = new File(filePath);
		Document doc = null;
		SAXReader reader = createReader();
		try {
			// A missing or malformed file raises DocumentException, which is logged and yields
			// null. A document that reads successfully goes to the one-argument parser, whose own
			// failures also return null.
			doc = reader.read(f);
			if (doc == null) {
				return routebook;
			}
		} catch (DocumentException e) {
			Log.e(TAG, "read文件异常:", e);
			return routebook;
		}
		routebook = parsingRoutebookFromDoc(doc);
		return routebook;
	}

	/**
	 * 根据xml字符串获取路书对象
	 * 
	 * @param xml
	 *            字符串
	 * @return
	 */
	public static RouteBook getRbxRouteBookFromString(String xml) {
		RouteBook routeBook = null;
		SAXReader reader = createReader();
		Document doc = null;
		try {
			// Any failure here, including a null xml argument or unparsable text, is logged and
			// leaves doc null, so null is returned.
			doc = reader.read(new ByteArrayInputStream(xml.getBytes("utf-8")));
		} catch (Exception e) {
			Log.e(TAG, "解析xml异常:", e);
		}
		if (doc != null) {
			routeBook = parsingRoutebookFromDoc(doc);
		}
		return routeBook;
	}

	/**
	 * 根据xml字符串获取路书对象
	 * 
	 * @param xml
	 *            字符串
	 * @param localAlias
	 *            本地别名
	 * @return
	 */
	public static RouteBook getRbxRouteBookFromString(String xml,
			String localAlias) {
		RouteBook routeBook = null;
		SAXReader reader = createReader();
		Document doc = null;
		try {
			// Identical to the one-argument version except that the two-argument parser is used,
			// so the alias comes from localAlias and several defaults differ (see that parser).
			doc = reader.read(new ByteArrayInputStream(xml.getBytes("utf-8")));
		} catch (Exception e) {
			Log.e(TAG, "解析xml异常:", e);
		}
		if (doc != null) {
			routeBook = parsingRoutebookFromDoc(doc, localAlias);
		}
		return routeBook;
	}

	/**
	 * 获取路书文件
	 * 
	 * @param urlString
	 * @return
	 */
	public static RouteBook getRbxRouteBookFromUrl(String urlString) {
		RouteBook routebook = null;
		URL url = null;
		try {
			// Only the URL syntax is checked here. dom4j opens and reads the URL inside read, and
			// a network or parse failure is logged and leads to a null result.
			url = new URL(urlString);
		} catch (MalformedURLException e1) {
			Log.e(TAG, "url error:", e1);
			return routebook;
		}
		Document doc = null;
		SAXReader reader = createReader();
		try {
			doc = reader.read(url);
		} catch (Exception e) {
			Log.e(TAG, "解析xml异常:", e);
		}
		if (doc != null) {
			routebook = parsingRoutebookFromDoc(doc);
		}
		return routebook;
	}

	/**
	 * 解析路书文档
	 * 
	 * @param doc
	 * @return
	 */
	public static RouteBook parsingRoutebookFromDoc(Document doc) {
		RouteBook routeBook = new RouteBook();
		try {
			// Each optional top-level element falls back to a default: empty text, distance 0,
			// timeFrame 60 and coding type GCJ-02. A present but non-numeric distance, timeFrame,
			// version or smallVersion throws, and the catch at the end then returns null for the
			// whole book rather than a partial one.
			Element root = doc.getRootElement();
			Element element;
			element = root.element("track");
			if (element != null) {
				routeBook.setTracks(element.getTextTrim());
			} else {
				routeBook.setTracks("");
			}
			element = root.element("name");
			if (element != null) {
				routeBook.setName(element.getTextTrim());
			} else {
				routeBook.setName("");
			}
			element = root.element("distance");
			if (element != null) {
				routeBook.setDistance(Long.parseLong(element.getTextTrim()));
			} else {
				routeBook.setDistance(0L);
			}
			element = root.element("timeFrame");// 匹配精度
			if (element != null) {
				routeBook.setTimeFrame(Integer.parseInt(element.getTextTrim()));
			} else {
				routeBook.setTimeFrame(60);
			}
			element = root.element("codingType");
			if (element != null) {
				routeBook.setCodingType(element.getTextTrim());
			} else {
				routeBook.setCodingType("GCJ-02");
			}

			// 默认路书附带数据
			element = root.element("version");
			// A missing version, or version 2 or below, yields a version-3 book with empty
			// metadata. Version 3 reads the metadata from the document. A version above 3 matches
			// no branch, so the version and all metadata fields keep whatever a new RouteBook
			// holds.
			if (element != null) {
				int version = Integer.parseInt(element.getTextTrim());
				if (version <= 2) { // 版本不高于2
					routeBook.setVersion(3);// 版本3
					routeBook.setAccountId("");
					routeBook.setAlias("");
					routeBook.setBookUrl("");
					routeBook.setCreateTime("");
					routeBook.setDownloadTimes(0);
					routeBook.setDuration("");
					routeBook.setNickname("");
					routeBook.setRampHeight("");
					routeBook.setRefRecordId("");
					routeBook.setLastDownloadTime("");
					routeBook.setRoutebookId("");
				} else if (version == 3) {// 版本3解析
					// This branch reads alias, routebookId, duration, rampHeight, refRecordId,
					// creater and createTime, storing empty text for any that are absent. bookUrl,
					// downloadTimes and lastDownloadTime are not set in this branch.
					routeBook.setVersion(3);
					element = root.element("alias");
					if (element != null) {
						routeBook.setAlias(element.getTextTrim());
					} else {
						routeBook.setAlias("");
					}

					element = root.element("routebookId");
					if (element != null) {
						routeBook.setRoutebookId(element.getTextTrim());
					} else {
						routeBook.setRoutebookId("");
					}

					element = root.element("duration");
					if (element != null) {
						routeBook.setDuration(element.getTextTrim());
					} else {
						routeBook.setDuration("");
					}

					element = root.element("rampHeight");
					if (element != null) {
						routeBook.setRampHeight(element.getTextTrim());
					} else {
						routeBook.setRampHeight("");
					}

					element = root.element("refRecordId");
					if (element != null) {
						routeBook.setRefRecordId(element.getTextTrim());
					} else {
						routeBook.setRefRecordId("");
					}

					Element eCreater = root.element("creater");
					if (eCreater != null) {
						element = eCreater.element("accountId");
						if (element != null) {
							routeBook.setAccountId(element.getTextTrim());
						} else {
							routeBook.setAccountId("");
						}
						element = eCreater.element("nickname");
						if (element != null) {
							routeBook.setNickname(element.getTextTrim());
						} else {
							routeBook.setNickname("");
						}
					} else {
						routeBook.setAccountId("");
						routeBook.setNickname("");
					}

					element = root.element("createTime"); // 创建时间
					if (element != null) {
						routeBook.setCreateTime(element.getTextTrim());
					} else {
						routeBook.setCreateTime("");
					}

					// A smallVersion of zero or below is stored as 1. When the element is absent,
					// setSmallVersion is not called.
					element = root.element("smallVersion");// 路书步骤地点节点信息小版本
					if (element != null) {
						int smallVersion = Integer.parseInt(element
								.getTextTrim());
						if (smallVersion > 0) {
							routeBook.setSmallVersion(smallVersion);
						} else {
							routeBook.setSmallVersion(1);
						}
					}

					// No place element gives a null node list, while an empty place gives an empty
					// list. Each child of place must contain latlng, description, type, ele and
					// url. A missing child throws NullPointerException, and a non-numeric type or
					// ele throws NumberFormatException; either one makes the method return null.
					// The child's own tag name is not checked, and no id is read here.
					Element nodeElement = root.element("place");
					List<RoutebookNode> routebookNodeList = new ArrayList<RoutebookNode>();
					if (nodeElement != null) {
						Iterator<?> it = nodeElement.elementIterator();
						while (it.hasNext()) {
							Element node = (Element) it.next();
							if (node != null) {
								RoutebookNode routebookNode = new RoutebookNode();

								String latlng = node.element("latlng")
										.getTextTrim();
								routebookNode.setLatlng(latlng);

								routebookNode.setDescription(node.element(
										"description").getTextTrim());
								routebookNode.setType(Integer.parseInt(node
										.element("type").getTextTrim()));
								routebookNode.setEle(Double.parseDouble(node
										.element("ele").getTextTrim()));
								routebookNode.setUrl(node.element("url")
										.getTextTrim());
								routebookNodeList.add(routebookNode);
							}
						}
						routeBook.setRoutebookNodeList(routebookNodeList);
					} else {
						routeBook.setRoutebookNodeList(null);
					}
				}
			} else {
				routeBook.setVersion(3);
				routeBook.setAccountId("");
				routeBook.setAlias("");
				routeBook.setBookUrl("");
				routeBook.setCreateTime("");
				routeBook.setDownloadTimes(0);
				routeBook.setDuration("");
				routeBook.setNickname("");
				routeBook.setRampHeight("");
				routeBook.setRefRecordId("");
				routeBook.setLastDownloadTime("");
				routeBook.setRoutebookId("");
			}

		} catch (Exception e) {
			Log.e(TAG, "解析xml文件异常:", e);
			return null;
		}
		if (routeBook.getCodingType() == null) {
			routeBook.setCodingType("BD-09");
		}
		return routeBook;
	}

	/**
	 * Converts a "lat,lng" string to Baidu coordinates. GCJ-02 points go through
	 * MapUtils.covertCoord and WGS-84 points through its "GPS" variant. Any other coding type,
	 * such as BD-09, is returned with the same values: BD-09 "39.9,116.4" comes back as
	 * "39.9,116.4". codingType must be non-null, and latlng needs two numeric comma-separated
	 * fields; otherwise the exception reaches the caller.
	 */
	public static String getBaiduLatLng(String codingType, String latlng) {
		Ylog.i(TAG, "转换前codingType" + codingType + "，latlng=" + latlng);
		String[] zx = latlng.split(",");
		LatLng position = new LatLng(Double.parseDouble(zx[0]),
				Double.parseDouble(zx[1]));
		if (codingType.equals("GCJ-02")) {
			position = MapUtils.covertCoord(position);
		} else if (codingType.equals("WGS-84")) {
			position = MapUtils.covertCoord(position, "GPS");
		}
		Ylog.i(TAG, "转换后latlng=" + position.latitude + "," + position.longitude);
		return position.latitude + "," + position.longitude;
	}

	/**
	 * 解析路书文档
	 * 
	 * @param doc
	 * @param localAlias
	 *            在本地的路书别名
	 * @return
	 */
	public static RouteBook parsingRoutebookFromDoc(Document doc,
			String localAlias) {
		RouteBook routeBook = new RouteBook();
		try {
			Element root = doc.getRootElement();
			Element element;
			element = root.element("track");
			if (null != element) {
				routeBook.setTracks(element.getTextTrim());
			} else {
				routeBook.setTracks("");
			}

			element = root.element("name");
			if (null != element) {
				routeBook.setName(element.getTextTrim());
			} else {
				routeBook.setName("");
			}

			element = root.element("distance");
			if (null != element) {
				routeBook.setDistance(Long.parseLong(element.getTextTrim()));
			} else {
				routeBook.setDistance(0L);
			}

			element = root.element("timeFrame");// 匹配精度
			if (null != element) {
				routeBook.setTimeFrame(Integer.parseInt(element.getTextTrim()));
			} else {
				routeBook.setTimeFrame(60);
			}

			// Unlike the one-argument parser, a missing codingType is left unset here and becomes
			// BD-09 at the end, not GCJ-02.
			element = root.element("codingType");
			if (null != element) {
				routeBook.setCodingType(element.getTextTrim());
			}

			// 默认路书附带数据
			element = root.element("version");
			if (null != element) {
				int version = Integer.parseInt(element.getTextTrim());
				if (version <= 2) { // 版本不高于2
					routeBook.setVersion(3);// 版本3
					routeBook.setAccountId("");
					routeBook.setAlias("");
					routeBook.setBookUrl("");
					routeBook.setCreateTime("");
					routeBook.setDownloadTimes(0);
					routeBook.setDuration("");
					routeBook.setNickname("");
					routeBook.setRampHeight("");
					routeBook.setRefRecordId("");
					routeBook.setLastDownloadTime("");
					routeBook.setRoutebookId("");
				} else if (version == 3) {// 版本3解析
					routeBook.setVersion(3);
					// The alias is always the caller's localAlias, even when that is null, and the
					// document's alias element is ignored.
					routeBook.setAlias(localAlias);
					element = root.element("routebookId");
					if (element != null) {
						routeBook.setRoutebookId(element.getTextTrim());
					} else {
						routeBook.setRoutebookId("");
					}

					element = root.element("duration");
					if (element != null) {
						routeBook.setDuration(element.getTextTrim());
					} else {
						routeBook.setDuration("");
					}

					element = root.element("rampHeight");
					if (element != null) {
						routeBook.setRampHeight(element.getTextTrim());
					} else {
						routeBook.setRampHeight("");
					}

					element = root.element("refRecordId");
					if (element != null) {
						routeBook.setRefRecordId(element.getTextTrim());
					} else {
						routeBook.setRefRecordId("");
					}

					// A missing creater element, a missing createTime, or a smallVersion of zero
					// or below leaves those fields untouched here. The one-argument parser would
					// store empty text or 1 in those cases.
					Element eCreater = root.element("creater");
					if (eCreater != null) {
						element = eCreater.element("accountId");
						if (element != null) {
							routeBook.setAccountId(element.getTextTrim());
						} else {
							routeBook.setAccountId("");
						}
						element = eCreater.element("nickname");
						if (element != null) {
							routeBook.setNickname(element.getTextTrim());
						} else {
							routeBook.setNickname("");
						}
					}

					element = root.element("createTime"); // 创建时间
					if (element != null) {
						routeBook.setCreateTime(element.getTextTrim());
					}

					element = root.element("smallVersion");// 路书步骤地点节点信息小版本
					if (element != null) {
						int smallVersion = Integer.parseInt(element
								.getTextTrim());
						if (smallVersion > 0) {
							routeBook.setSmallVersion(smallVersion);
						}
					}

					// The node rules match the one-argument parser, plus a required numeric id
					// child. The latlng lookup inside the log call runs first, so a node without
					// latlng fails there.
					Element nodeElement = root.element("place");
					List<RoutebookNode> routebookNodeList = new ArrayList<RoutebookNode>();
					if (nodeElement != null) {
						Iterator<?> it = nodeElement.elementIterator();
						while (it.hasNext()) {
							Element node = (Element) it.next();
							RoutebookNode routebookNode = null;
							if (node != null) {
								routebookNode = new RoutebookNode();
								Ylog.v(TAG,
										"-----"
												+ node.element("latlng")
														.getTextTrim());
								String latlng = node.element("latlng")
										.getTextTrim();
								routebookNode.setLatlng(latlng);

								routebookNode.setDescription(node.element(
										"description").getTextTrim());
								routebookNode.setType(Integer.parseInt(node
										.element("type").getTextTrim()));
								routebookNode.setEle(Double.parseDouble(node
										.element("ele").getTextTrim()));
								routebookNode.setUrl(node.element("url")
										.getTextTrim());
								routebookNode.setId(Integer.parseInt(node
										.element("id").getTextTrim()));

								routebookNodeList.add(routebookNode);
							}
						}
						routeBook.setRoutebookNodeList(routebookNodeList);
					} else {
						routeBook.setRoutebookNodeList(null);
					}
				}
			} else {
				// With no version element, this parser marks the book as version 1 and sets none
				// of the metadata. The one-argument parser instead makes such a book version 3
				// with empty fields.
				routeBook.setVersion(1);
			}

		} catch (Exception e) {
			Log.e(TAG, "解析xml文件异常:", e);
			return null;
		}

		// Reached when codingType was absent, so a document parsed through this overload without a
		// coding type is treated as BD-09.
		if (routeBook.getCodingType() == null) {
			routeBook.setCodingType("BD-09");
		}
		return routeBook;
	}

	/*
	 * 解析路书轨迹结构
	 */

	public static String parsingRoutebookTracksFromDoc(Document doc) {
		String str = null;
		// Returns null when there is no track element, rather than the empty text the full parsers
		// store.
		Element element = doc.getRootElement().element("track");
		if (null != element) {
			str = element.getTextTrim();
		}
		return str;
	}

	/*
	 * 解析路书步骤地点节点信息
	 */

	public static List<RoutebookNode> parsingRoutebookNodeFromDoc(Document doc) {
		// There is no try/catch here. A node missing a required child, or with a non-numeric type
		// or ele, throws to the caller. No place element returns null, and the id child is not
		// read.
		Element nodeElement = doc.getRootElement().element("place");
		List<RoutebookNode> routebookNodeList = new ArrayList<RoutebookNode>();
		if (nodeElement != null) {
			Iterator<?> it = nodeElement.elementIterator();
			while (it.hasNext()) {
				RoutebookNode routebookNode = null;
				Element node = (Element) it.next();
				if (node != null) {
					routebookNode = new RoutebookNode();
					routebookNode.setLatlng(node.element("latlng")
							.getTextTrim());
					routebookNode.setDescription(node.element("description")
							.getTextTrim());
					routebookNode.setType(Integer.parseInt(node.element("type")
							.getTextTrim()));
					routebookNode.setEle(Double.parseDouble(node.element("ele")
							.getTextTrim()));
					routebookNode.setUrl(node.element("url").getTextTrim());
					routebookNodeList.add(routebookNode);
				}
			}
		} else {
			routebookNodeList = null;
		}
		return routebookNodeList;
	}

	/*
	 * 获取路书轨迹集合
	 */

	public static String getTracksFromDisk(String filepath) {
		String str = null;
		File f = new File(filepath);
		Document doc = null;
		SAXReader reader = createReader();
		try {
			// A DocumentException is logged and null is returned. Otherwise the result is the
			// trimmed track text, or null when there is no track element.
			doc = reader.read(f);
		} catch (DocumentException e) {
			Log.e(TAG, "解析xml文件异常:", e);
		}
		if (doc != null) {
			str = parsingRoutebookTracksFromDoc(doc);
		}
		return str;
	}

	/*
	 * 获取步骤地点节点信息
	 */
	public static List<RoutebookNode> getRoutebookNodeFromDisk(String filepath) {
		List<RoutebookNode> rbnNodeList = null;
		File f = new File(filepath);
		Document doc = null;
		SAXReader reader = createReader();
		try {
			// A read failure is dropped without logging and yields null. Errors raised while
			// parsing nodes are not caught and reach the caller.
			doc = reader.read(f);
		} catch (DocumentException e) {
		}
		if (doc != null) {
			rbnNodeList = parsingRoutebookNodeFromDoc(doc);
		}
		return rbnNodeList;
	}

	/**
	 * 保存路书至文件
	 * 
	 * @param rb
	 * @return
	 */
	public static boolean saveRbxRouteBook(RouteBook rb) {
		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		Ylog.v("TAG", rb.toString());
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The alias is used as the file name with no character replacement. isInsideDir therefore
		// rejects an alias such as "../x" that would resolve outside the book directory, and this
		// method then returns false.
		File rbkFile = new File(filePath + rb.getAlias() + ".rbx");
		if (!isInsideDir(dir, rbkFile)) {
			Log.e(TAG, "invalid routebook alias: " + rb.getAlias());
			return false;
		}
		// An existing file of the same name is replaced. This overload does not touch the
		// ShareUtils summaries.
		if (rbkFile.exists()) {
			rbkFile.delete();
		}
		BufferedWriter bw = null;
		try {
			rbkFile.createNewFile();
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(rbkFile)));
			// Returning true inside try still runs the finally block, which flushes and closes the
			// writer. A failure there is only logged and does not change the returned value.
			bw.flush();
			bw.write(rb.toRbxString());
			return true;
		} catch (IOException e) {
			Log.e(TAG, "IO Exception", e);
		} finally {
			if (null != bw) {
				try {
					bw.flush();
					bw.close();
				} catch (IOException e) {
					Log.e(TAG, "IO Exception", e);
				}
			}
		}
		return false;
	}

	/**
	 * 判断文件是否位于目录之内
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			// Both paths are canonicalized so that ".." segments and symbolic links are resolved
			// before comparing. The trailing separator stops a sibling directory that shares the
			// prefix from matching: with base "/d/book/", "/d/bookx/a.rbx" fails and
			// "/d/book/a.rbx" passes. An IOException counts as outside.
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			Log.e(TAG, "IO Exception", e);
			return false;
		}
	}

	/**
	 * Writes the book like the one-argument save, but first fills in and sanitizes the alias, then
	 * mirrors the book into the ShareUtils summary store under the same file name. The alias is
	 * written back into routeBook, so the caller's object changes. False is returned only after an
	 * IOException from creating or writing the file.
	 */
	public static boolean saveRbxRouteBook(RouteBook routeBook, Context mContext) {
		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		Ylog.v("TAG", routeBook.toString());
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A null or empty alias is replaced by the book's name, or by the fixed default text when
		// the name is also null or empty.
		if (routeBook.getAlias() != null) {
			if (routeBook.getAlias().equals("")) {
				if (routeBook.getName() != null
						&& !routeBook.getName().equals("")) {
					routeBook.setAlias(routeBook.getName());
				} else {
					routeBook.setAlias("黑鸟路书");
				}
			}
		} else {
			routeBook.setAlias("黑鸟路书");
		}

		// Each of / \ ? " < > | : * becomes "-". For example, alias "Day 1: A/B" gives file "Day
		// 1- A-B.rbx". The same sanitized text is used as the store key and as the summary's
		// localAlias.
		String filename = routeBook.getAlias().replace("/", "-")
				.replace("\\", "-").replace("?", "-").replace("\"", "-")
				.replace("<", "-").replace(">", "-").replace("|", "-")
				.replace(":", "-").replace("*", "-");

		File rbkFile = new File(filePath + filename + ".rbx");

		// Overwriting an existing file also drops its old summary entry, which is recreated below
		// once the new file has been written.
		if (rbkFile.exists()) {
			rbkFile.delete();
			ShareUtils.deleteOneSimpleRouteBook(mContext, filename);
		}
		BufferedWriter bw = null;
		try {
			rbkFile.createNewFile();
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					rbkFile)));
			bw.flush();
			bw.write(routeBook.toRbxString());
			// The summary records download as "no" and turns a null bookUrl or trackMap into empty
			// text. saveSimpleRBTrackMap still receives the raw trackMap, which may be null.
			SimpleRoutebook sBook = new SimpleRoutebook();
			sBook.setsRoutebook_id(routeBook.getRoutebookId());
			sBook.setsRoutebook_refRecordId(routeBook.getRefRecordId());
			sBook.setsRoutebook_localAlias(filename);
			sBook.setSortLetters(RouteBookActivity.nameToLetter(filename));
			sBook.setsRoutebook_name(routeBook.getName());
			sBook.setsRoutebook_nickname(routeBook.getNickname());
			if (routeBook.getBookUrl() == null) {
				sBook.setsRoutebook_bookUrl("");
			} else {
				sBook.setsRoutebook_bookUrl(routeBook.getBookUrl());
			}
			sBook.setsRoutebook_download("no");
			if (routeBook.getTrackMap() == null) {
				sBook.setsRoutebook_trackmap("");
			} else {
				sBook.setsRoutebook_trackmap(routeBook.getTrackMap());
			}
			sBook.setsRoutebook_distance(String.valueOf(routeBook.getDistance()));
			ShareUtils.saveSimpleRouteBook(mContext, filename, sBook.toJson());
			ShareUtils.saveSimpleRBTrackMap(mContext, filename,
					routeBook.getTrackMap());
			return true;
		} catch (IOException e) {
			Log.e(TAG, "IO Exception", e);
		} finally {
			if (null != bw) {
				try {
					bw.flush();
					bw.close();
				} catch (IOException e) {
					Log.e(TAG, "IO Exception", e);
				}
			}
		}
		return false;
	}

	/**
	 * 寻找路书文件名
	 * 
	 * @return
	 */
	public static String[] findRouteBooks() {
		// File.list returns null when the directory is missing or cannot be read, and that null is
		// returned as is. The filter uses contains, so a name such as "a.rbx.tmp" is included.
		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		File dir = new File(filePath);
		return dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.contains(".rbk") || filename.contains(".rbx")) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * 根据路书文件名返回文件路径
	 * 
	 * @param filename
	 * @return
	 */
	public static String getRouteBookPathFromFilename(String filename) {
		// A name without either extension gets .rbx here, while getRouteBookFromDisk gives such a
		// name .rbk, so the same bare name can lead to different files.
		String routePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		if (!filename.contains(".rbk") && !filename.contains(".rbx")) {
			routePath += filename + ".rbx";
		} else {
			routePath += filename;
		}
		return routePath;
	}

	/**
	 * 寻找路书 转换成List<RouteBook>
	 * 
	 * @return
	 */
	public static List<RouteBook> findRouteBooksToList() {
		// Each matching file is loaded through getRouteBookFromDisk. A file that fails to read
		// adds a null entry, so the list length always equals the number of matching names. A
		// missing directory gives an empty list.
		List<RouteBook> data = new ArrayList<RouteBook>();

		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		File dir = new File(filePath);
		String[] names = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.contains(".rbk") || filename.contains(".rbx")) {
					return true;
				} else {
					return false;
				}
			}
		});

		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				RouteBook book = RouteBookHelper.getRouteBookFromDisk(names[i]);
				data.add(book);
			}
		}

		return data;
	}

	/**
	 * 寻找路书 转换成List<SimpleRoutebook>
	 * 
	 * @param ctx
	 * @return
	 */
	public static List<SimpleRoutebook> findSimpleRoutebooksToList(Context ctx) {
		// The source of the list depends on the flag saved in ShareUtils. Only the file branch
		// sets the flag true, and only when at least one file matched. It is set false when the
		// directory cannot be listed or when the file branch finds no files.
		List<SimpleRoutebook> data = new ArrayList<SimpleRoutebook>();
		data.clear();
		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		File dir = new File(filePath);
		String[] names = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.contains(".rbk") || filename.contains(".rbx")) {
					return true;
				} else {
					return false;
				}
			}
		});
		// With an unreadable or missing directory the flag is cleared and an empty list is
		// returned, so a later call that can list the directory rebuilds from the files.
		if (names == null) {
			ShareUtils.saveIsSimpleRouteBook(ctx, false);
		} else {
			// The store branch uses the stored entries without comparing them to the files on
			// disk. Each entry must hold all nine keys read below. getString throws JSONException
			// for a missing key, and only that entry is skipped.
			if (ShareUtils.getIsSimpleRouteBook(ctx)) {// 有SimpleRoutebooks文件
				Ylog.v("SimpleRoutebooks文件存在");
				ArrayList<String> jsonlist = ShareUtils.getSimpleRouteBook(ctx);
				for (int i = 0; i < jsonlist.size(); i++) {
					try {
						JSONObject obj = new JSONObject(jsonlist.get(i));
						SimpleRoutebook sRoutebook = new SimpleRoutebook();
						sRoutebook.setsRoutebook_id(obj
								.getString("routebookId"));
						sRoutebook.setsRoutebook_refRecordId(obj
								.getString("refRecordId"));
						sRoutebook.setsRoutebook_bookUrl(obj
								.getString("bookUrl"));
						sRoutebook.setsRoutebook_localAlias(obj
								.getString("localAlias"));
						sRoutebook.setsRoutebook_name(obj
								.getString("routebookName"));
						sRoutebook.setsRoutebook_nickname(obj
								.getString("nickname"));
						sRoutebook.setsRoutebook_download(obj
								.getString("download"));
						sRoutebook.setsRoutebook_trackmap(obj
								.getString("trackMap"));
						sRoutebook.setsRoutebook_distance(obj
								.getString("distance"));
						sRoutebook.setSortLetters(RouteBookActivity
								.nameToLetter(obj
										.getString("localAlias")));
						data.add(sRoutebook);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {// 没有SimpleRoutebooks文件
				Ylog.v("SimpleRoutebooks文件--不--存在，打开路书rbx文件");
				for (int i = 0; i < names.length; i++) {
					RouteBook book = RouteBookHelper.getRouteBookFromDisk(
							names[i]);
					if (book != null) {
						SimpleRoutebook sRoutebook = new SimpleRoutebook();

						// The local alias is the file's base name when the book's alias is empty,
						// the alias itself when it equals the base name, and empty text otherwise.
						// A null alias leaves it unset. For example, "ride.rbx" with alias "ride"
						// keeps "ride", while the same file with alias "trip" gets "" and is left
						// out of the list.
						if (book.getAlias() != null
								&& book.getAlias().equals("")) {
							sRoutebook.setsRoutebook_localAlias(getFileName(names[i]));
						}
						if (book.getAlias() != null
								&& !book.getAlias().equals("")) {
							if (book.getAlias().equals(getFileName(names[i]))) {
								sRoutebook.setsRoutebook_localAlias(book
										.getAlias());
							} else {
								sRoutebook.setsRoutebook_localAlias("");
							}
						}

						sRoutebook.setsRoutebook_id(book.getRoutebookId()); // 路书ID
																			// RouteBook
						sRoutebook.setsRoutebook_refRecordId(book
								.getRefRecordId()); // 骑行记录ID RouteBook
						sRoutebook.setsRoutebook_bookUrl(book.getBookUrl()); // url
																				// RouteBook
						sRoutebook.setsRoutebook_name(book.getName()); // 名称
																		// RouteBook
						sRoutebook.setsRoutebook_nickname(book.getNickname()); // 用户名
																				// RouteBook
						sRoutebook.setsRoutebook_download("no"); // 是否下载
																	// RouteBook
						sRoutebook.setsRoutebook_distance(String.valueOf(book
								.getDistance()));
						// The track map is not read from the file. It is taken from the ShareUtils
						// store under the file's base name.
						sRoutebook.setsRoutebook_trackmap(ShareUtils
								.getSimpleRBTrackMap(ctx, getFileName(names[i])));
						Ylog.v("TAG", sRoutebook.toJson());
						String alias = sRoutebook.getsRoutebook_localAlias();
						// Only books with a non-empty local alias are listed and written back to
						// the store, keyed by that alias.
						if (alias != null && !alias.equals("")) {
							sRoutebook.setSortLetters(RouteBookActivity
									.nameToLetter(sRoutebook
											.getsRoutebook_localAlias()));
							data.add(sRoutebook);
							ShareUtils.saveSimpleRouteBook(ctx,
									sRoutebook.getsRoutebook_localAlias(),
									sRoutebook.toJson());
						}
					}
				}
				// The flag becomes true whenever any file matched, even if every book was skipped
				// above, so later calls read only the store.
				if (names.length == 0) {
					ShareUtils.saveIsSimpleRouteBook(ctx, false);
				} else {
					ShareUtils.saveIsSimpleRouteBook(ctx, true);
				}
			}
		}

		return data;

	}

	/**
	 * Same listing as the one-argument overload, except that the file branch reports progress to
	 * HomeHandler for each file that parses. Nothing is sent in the store branch or for files that
	 * fail to read.
	 */
	public static List<SimpleRoutebook> findSimpleRoutebooksToList(Context ctx,
			Handler HomeHandler) {
		List<SimpleRoutebook> data = new ArrayList<SimpleRoutebook>();
		data.clear();

		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK);
		File dir = new File(filePath);
		String[] names = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.contains(".rbk") || filename.contains(".rbx")) {
					return true;
				} else {
					return false;
				}
			}
		});
		if (names == null) {
			ShareUtils.saveIsSimpleRouteBook(ctx, false);
		} else {
			if (ShareUtils.getIsSimpleRouteBook(ctx)) {// 有SimpleRoutebooks文件
				Ylog.v("SimpleRoutebooks文件存在");
				ArrayList<String> jsonlist = ShareUtils.getSimpleRouteBook(ctx);
				for (int i = 0; i < jsonlist.size(); i++) {
					try {
						JSONObject obj = new JSONObject(jsonlist.get(i));
						SimpleRoutebook sRoutebook = new SimpleRoutebook();
						sRoutebook.setsRoutebook_id(obj
								.getString("routebookId"));
						sRoutebook.setsRoutebook_refRecordId(obj
								.getString("refRecordId"));
						sRoutebook.setsRoutebook_bookUrl(obj
								.getString("bookUrl"));
						sRoutebook.setsRoutebook_localAlias(obj
								.getString("localAlias"));
						sRoutebook.setsRoutebook_name(obj
								.getString("routebookName"));
						sRoutebook.setsRoutebook_nickname(obj
								.getString("nickname"));
						sRoutebook.setsRoutebook_download(obj
								.getString("download"));
						sRoutebook.setsRoutebook_trackmap(obj
								.getString("trackMap"));
						sRoutebook.setsRoutebook_distance(obj
								.getString("distance"));
						sRoutebook.setSortLetters(RouteBookActivity
								.nameToLetter(obj
										.getString("localAlias")));
						data.add(sRoutebook);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {// 没有SimpleRoutebooks文件
				Ylog.v("SimpleRoutebooks文件--不--存在，打开路书rbx文件");
				for (int i = 0; i < names.length; i++) {
					RouteBook book = RouteBookHelper.getRouteBookFromDisk(
							names[i]);
					Ylog.i("TAG", "names=" + names[i]);
					if (book != null) {
						SimpleRoutebook sRoutebook = new SimpleRoutebook();

						if (book.getAlias() != null
								&& book.getAlias().equals("")) {
							sRoutebook.setsRoutebook_localAlias(getFileName(names[i]));
						}
						if (book.getAlias() != null
								&& !book.getAlias().equals("")) {
							Ylog.i("TAG", "book.getAlias()=" + book.getAlias());
							Ylog.i("TAG",
									"getFileName(names[i])"
											+ getFileName(names[i]));
							if (book.getAlias().equals(getFileName(names[i]))) {
								sRoutebook.setsRoutebook_localAlias(book
										.getAlias());
							} else {
								sRoutebook.setsRoutebook_localAlias("");
							}
						}

						// The what=1 message carries the file index in arg1, the total number of
						// matching names in arg2 and the local alias in obj. For the third of five
						// files, arg1 is 2 and arg2 is 5. It is sent before the remaining summary
						// fields are filled, and it is handled on HomeHandler's looper.
						Message msg = new Message();
						msg.obj = sRoutebook.getsRoutebook_localAlias();
						msg.what = 1;
						msg.arg1 = i;
						msg.arg2 = names.length;
						HomeHandler.sendMessage(msg);

						sRoutebook.setsRoutebook_id(book.getRoutebookId()); // 路书ID
																			// RouteBook
						sRoutebook.setsRoutebook_refRecordId(book
								.getRefRecordId()); // 骑行记录ID RouteBook
						sRoutebook.setsRoutebook_bookUrl(book.getBookUrl()); // url
																				// RouteBook
						sRoutebook.setsRoutebook_name(book.getName()); // 名称
																		// RouteBook
						sRoutebook.setsRoutebook_nickname(book.getNickname()); // 用户名
																				// RouteBook
						sRoutebook.setsRoutebook_download("no"); // 是否下载
																	// RouteBook
						sRoutebook.setsRoutebook_distance(String.valueOf(book
								.getDistance()));
						sRoutebook.setsRoutebook_trackmap(ShareUtils
								.getSimpleRBTrackMap(ctx, getFileName(names[i])));
						Ylog.v("TAG", sRoutebook.toJson());
						// Unlike the one-argument overload, only an exactly empty local alias is
						// excluded here, so a null local alias passes this test.
						if (!"".equals(sRoutebook.getsRoutebook_localAlias())) {
							sRoutebook.setSortLetters(RouteBookActivity
									.nameToLetter(sRoutebook
											.getsRoutebook_localAlias()));
							data.add(sRoutebook);
							ShareUtils.saveSimpleRouteBook(ctx,
									sRoutebook.getsRoutebook_localAlias(),
									sRoutebook.toJson());
						}
					}
				}
				if (names.length == 0) {
					ShareUtils.saveIsSimpleRouteBook(ctx, false);
				} else {
					ShareUtils.saveIsSimpleRouteBook(ctx, true);
				}
			}
		}

		return data;

	}

	/**
	 * 删除路书
	 * 
	 * @param filename
	 * @return
	 */
	public static boolean delRouteBook(String filename) {
		// filename is appended to the book directory as given, so it must include the extension.
		// The result is File.delete's, which is false when nothing was deleted.
		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK)
				+ filename;
		File file = new File(filePath);
		return file.delete();
	}

	/**
	 * Removes the ShareUtils summary keyed by the base name, then deletes the file. The summary is
	 * removed whether or not the file deletion succeeds, and only the file result is returned.
	 */
	public static boolean delRouteBook(Context ctx, String filename) {
		String filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK)
				+ filename;
		File file = new File(filePath);
		boolean isRemove = ShareUtils.deleteOneSimpleRouteBook(ctx,
				getFileName(filename));
		Ylog.i("TAG", "是否移除成功？" + isRemove);
		return file.delete();
	}

	/**
	 * 获取文件名，不需要后缀
	 * 
	 * @param filePath
	 * @return 不含后缀
	 */
	public static String getFileName(String filePath) {
		String filename;
		// Takes the text between the last '/' and the last '.': "/sd/book/ride.v2.rbx" gives
		// "ride.v2", and "ride" with no dot gives "ride". Only a dot after index 0 counts as an
		// extension, so ".rbx" on its own is returned whole.
		int position = filePath.lastIndexOf("/");
		int extPosition = filePath.lastIndexOf(".");
		if (extPosition > 0) {
			filename = filePath.substring(position + 1, extPosition);
		} else {
			filename = filePath.substring(position + 1);
		}
		return filename;
	}

	/**
	 * 获取文件名，需要后缀
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileNameWithExt(String filePath) {
		String filename;
		// With no '/', lastIndexOf returns -1 and substring(0) returns the whole string.
		int position = filePath.lastIndexOf("/");
		filename = filePath.substring(position + 1);
		return filename;
	}

	/**
	 * 获取路书名，不需要后缀
	 * 
	 * @param filename
	 * @return
	 */
	public static String getRoutbookName(String filename) {
		// getFileName already removes the final extension, and the replaces then strip an inner
		// one, so "a.rbk.rbx" gives "a".
		return getFileName(filename).replace(".rbk", "").replace(".rbx", "");
	}

	/**
	 * .rbk转.rbx，会删除已经存在的.rbk
	 * 
	 * @param filePath
	 * @return
	 */
	public static String convertRbkToRbx(String filePath) {
		// Any path without .rbx is treated as a text route book. Only the file-name part is used,
		// so the file is always read from the book directory, whatever directory the path names.
		if (!filePath.contains(".rbx")) {
			String filename = getFileNameWithExt(filePath);
			RouteBook rb = getRouteBookFromDisk(filename);
			if (rb != null) {
				// The alias becomes the base name, which decides the new file name: "morning.rbk"
				// is saved as "morning.rbx".
				rb.setAlias(getFileName(filename));
			}
			// The old file is deleted and the returned path changed only after the one-argument
			// save succeeds. If reading or saving fails, the input path is returned unchanged. The
			// ShareUtils summaries are not updated here.
			if (rb != null && saveRbxRouteBook(rb)) {
				delRouteBook(filename);
				filePath = Constants.getBlackBirdDir(BlackBirdDirType.BOOK)
						+ rb.getAlias() + ".rbx";
			}
		}
		return filePath;
	}

}
