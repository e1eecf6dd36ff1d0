/*
 * Scans a sequence of track points for roadbook nodes: turns, turn clusters, slope changes on
 * winding sections, climbs and descents, and the flat and climbing stretches of the whole route.
 * The public findNode entry resets the shared climbBeanList, then the private findNode makes one
 * pass over the points to collect turn candidates and per-step slope candidates. That pass feeds
 * the grouping, classifying and merging helpers, whose lists mergeAllNode joins, sorts by id and
 * thins by level. checkHasClimb appends climb segments to the static climbBeanList and
 * computeClimbList then fills the gaps between them, so getClimbBeanList gives the segment plan of
 * the last findNode call. compressTrack is a separate step that thins a raw track and stamps each
 * point with an index id and a running distance.
 */
package com.mibelix.ibike.module.segment.fitencode;

import com.mibelix.ibike.module.routebook.bean.ClimbBean;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CalculationPoint {
    /**
     * Net grade limits as rise over distance: above 0.02 counts as uphill and below -0.02 as
     * downhill. Half of the upper limit, 0.01, is the per-step threshold for uphill candidates.
     */
    private  final static double MaxClimbDegree = 0.02;
    private  final static double MinClimbDegree = -0.02;

    /**
     * Steeper grade limits (3%): above them, a climb also becomes a ClimbBean, and a descent also
     * gets a type 9 node.
     */
    private  final static double ClimbLapMaxDegree = 0.03;
    private  final static double ClimbLapMinDegree = -0.03;


    /**
     * Shortest slope group, in getDistance units, that checkHasClimb will classify.
     * checkTurnHasClimb uses the literal 1000 for the same test.
     */
    private  final static int MinClimb = 1000;

    /**
     * Window angles are 180 for a straight line, so turn candidates need an angle strictly between
     * these bounds. The curve-run test in findNode uses its own literal 150.
     */
    private final static int MinTurnDegree = 1;
    private   static int MaxTurnDegree = 150;

    /**
     * Largest gap from the last node of a slope group at which groupToClimb still adds the next
     * same-type node.
     */
    private final static int ClimbInterVal = 500;

    /**
     * Thresholds for compressTrack: the minimum distanceTo from the last kept point, and the
     * heading change needed to keep a point instead of sliding it forward.
     */
    private static int TrackPointGap =30;
    private static int TrackReserveDegree =15;

    /**
     * Shared across calls: reset by the public findNode, appended to by checkHasClimb, replaced by
     * computeClimbList and returned by getClimbBeanList. It is null until the public findNode has
     * run once.
     */
    private static List<ClimbBean> climbBeanList;


    /**
     * 提供查找拐弯点支持
     */
    public static List<RouteBookNode> findNode(List<Location> list){

        // The reset has to come first, because checkHasClimb and computeClimbList both work on
        // this list later in the same run.
        climbBeanList = new ArrayList<>();
        Location[] locations = new Location[list.size()];
        for (int i = 0; i < list.size(); i++) {
            locations[i] = list.get(i);
        }
        return findNode(locations);
    }


    /**
     * 查找转弯、坡度等路书节点
     */
    private static List<RouteBookNode> findNode(Location[] locations) {

        // Turn candidates and per-step slope candidates, each kept in point order. Later stages
        // group and classify them.
        List<RouteBookNode> curveNodeList = new ArrayList<>();
        List<RouteBookNode> tempClimbList = new ArrayList<>();

        int start = -1;
        int end = -1;
        boolean inCurve  = false;
        // Each pass looks at a three-point window ending at i+2. Because index length-3 is
        // skipped, the last window ends at length-2.
        for(int i = 0; i < locations.length - 2; i++){
            if(i == locations.length - 3){
                continue;
            }
            // While a run of near-straight windows is open, start stays pinned to where it began.
            // The window then widens, keeping its start and sliding its end forward.
            int innerStart;
            if(start != -1){
                innerStart = start;
            }else{
                innerStart = i;
            }

            int innerEnd = i +2;


            // Middle index rounded up. For example, start 5 and end 7 give 6, and a pinned start 3
            // with end 8 gives ceil(5.5) = 6.
            int innerMiddle = (int)Math.ceil(innerStart + (innerEnd-innerStart) / 2d);
            // Angle at the middle point between the vectors back to the start and on to the end.
            // It is 180 when the three points line up and smaller the sharper the bend.
            int angleT = getAngle(locations[innerStart], locations[innerMiddle], locations[innerEnd]);
            // Window length along the route, read from the running distances stored on the points.
            double distance = locations[innerEnd].getDistance() - locations[innerStart].getDistance();

            double curveDistance = 0;
            if(inCurve){
                // end holds the previous window's innerEnd, which is one index behind, so this is
                // the length of the newest step added to the run.
                curveDistance = locations[innerEnd].getDistance() - locations[end].getDistance();

                System.out.println("--------start----------");
                System.out.println();
                System.out.println("当前 是同一个弯道 innerStart:" + innerStart + ",innerMiddle:" + innerMiddle + ",innerEnd:" + innerEnd);
                System.out.println("同一弯道的初始id:" + locations[innerStart].getId() + ",中间点id：" + locations[innerMiddle].getId() + ",结束点id:" + locations[innerEnd].getId());
                System.out.println("当前弯道的角度是:" + angleT);
                System.out.println("当前弯道的长度:" + distance);
                System.out.println("当前弯道增加了" + curveDistance +"m");
                System.out.println("-----------end---------------");
                System.out.println();
            }

            //弯道的几个依据
            //1.转弯角度必须要大于150
            //2.弯道跨度必须要小于150，或与上一弯道结束点相距小于50
            if(angleT > 150 && (distance < 150 || (curveDistance > 0 && curveDistance < 50)) ){
                // A window counts toward an open run when it is nearly straight (over 150) and
                // either short (under 150) or its newest step is shorter than 50. The first such
                // window records the run start, and each one moves end forward.
                if(!inCurve){
                    start = i;
                    inCurve = true;
                }
                end = innerEnd;
            }else{
                // Any window that fails the test closes the run, so the next window starts at i
                // again.
                start = -1;
                inCurve = false;
                end = -1;
            }




            // Compass label for the first half of the window. Both turn and slope nodes from this
            // iteration take it.
            String GetDirection = GetDirection(locations[innerStart].getLatitude(), locations[innerStart].getLongitude(), locations[innerMiddle].getLatitude(), locations[innerMiddle].getLongitude());

            // Turn candidates are only taken when no near-straight run is open, which keeps long
            // straight stretches from producing nodes.
            if(angleT > MinTurnDegree && angleT < MaxTurnDegree && start == -1){
                //左转还是右转
                int turnType = determineTurnDirection(locations[innerStart], locations[innerMiddle], locations[innerEnd]);

                RouteBookNode routeBookNode = new RouteBookNode();
                routeBookNode.setId(locations[innerMiddle].getId());
                routeBookNode.setLatlng(locations[innerMiddle].getLatitude() + "," + locations[innerMiddle].getLongitude());

                routeBookNode.setHeight(locations[innerMiddle].getAltitude());
                routeBookNode.setDistance(locations[innerMiddle].getDistance());
                routeBookNode.setDirection(GetDirection);


                routeBookNode.setLevel(1);
                routeBookNode.setEle(angleT);
                // 4 and 5 come from the cross-product sign in determineTurnDirection. When the
                // points are collinear the type is 6 and no description is set.
                if(turnType == 4){
                    routeBookNode.setDescription("左转 当前角度:" + angleT);
                }else if(turnType == 5){
                    routeBookNode.setDescription("右转 当前角度:" + angleT);
                }
                routeBookNode.setType(turnType);
                // Bends sharper than 80 always become type 6 at level 2, whatever direction was
                // found. Lower level numbers win later in mergeAllNode.
                if(angleT < 80){
                    routeBookNode.setType(6);
                    routeBookNode.setLevel(2);
                }
                // The first candidate is always kept. After that, each new one is tested only
                // against the last kept candidate.
                if(curveNodeList.isEmpty()){
                    curveNodeList.add(routeBookNode);
                }else{
                    RouteBookNode lastCurveNode = curveNodeList.get(curveNodeList.size() -1);
                    long curveNodeClose = routeBookNode.getDistance() - lastCurveNode.getDistance();
                    // Same type within 130 of the last kept node: the new one is dropped as part
                    // of the same bend.
                    if(lastCurveNode.getType() == routeBookNode.getType() && curveNodeClose < 130){
                        System.out.println("跳过的点:" + locations[innerMiddle].getId() + ",angle:" + angleT + ",lastAngle:" + lastCurveNode.getEle());
                    }else if(lastCurveNode.getType() != routeBookNode.getType() && (Math.abs(lastCurveNode.getEle() - routeBookNode.getEle()) < 20) && curveNodeClose < 100){
                        curveNodeList.remove(lastCurveNode);
                        System.out.println("remove lastCurveNode:"  + lastCurveNode.getEle() + ",skip node:"+ routeBookNode.getEle());
                    }else if(angleT > 130 && (distance > 250 || distance < 100)){
                        System.out.println("大于130度的点:" + distance + ",当前窗口:" + (innerEnd - innerStart));
                    }else{
                        curveNodeList.add(routeBookNode);
                    }
                }
            }

            // Slope of the single step i to i+1, independent of the turn window. A grade of 0.015
            // becomes an uphill candidate, -0.05 becomes downhill, and -0.015 becomes neither.
            double distance1 = locations[i + 1].getDistance() - locations[i].getDistance();
            double slope = (locations[i + 1].getAltitude() - locations[i].getAltitude())/distance1;
            // Uphill candidates need a step grade between 0.01 and 0.2. The type 0 set here is
            // what groupToClimb later groups on.
            if(slope < 0.2 && slope > MaxClimbDegree / 2){
                RouteBookNode routeBookNode = new RouteBookNode();
                routeBookNode.setId(locations[i].getId());
                routeBookNode.setDescription("开始上坡");
                routeBookNode.setLatlng(locations[i].getLatitude() + "," + locations[i].getLongitude());
                routeBookNode.setType(0);

                routeBookNode.setHeight(locations[i].getAltitude());
                routeBookNode.setDistance(locations[i].getDistance());
                routeBookNode.setEle(slope);
                routeBookNode.setDirection(GetDirection);
                tempClimbList.add(routeBookNode);

            }else if(Math.abs(slope) < 0.2 && Math.abs(slope) > Math.abs(MinClimbDegree)){
                RouteBookNode routeBookNode = new RouteBookNode();
                routeBookNode.setId(locations[i].getId());
                routeBookNode.setDescription("开始下坡");
                routeBookNode.setLatlng(locations[i].getLatitude() + "," + locations[i].getLongitude());
                routeBookNode.setType(1);
                routeBookNode.setEle(slope);
                routeBookNode.setDirection(GetDirection);

                routeBookNode.setDistance(locations[i].getDistance());
                routeBookNode.setHeight(locations[i].getAltitude());
                tempClimbList.add(routeBookNode);
            }

        }

        System.out.println("curveNodeList 长度" + curveNodeList.size());

        //将弯道结果组合为组
        List<List<RouteBookNode>> listCurveGroup = groupContinuousCurves(curveNodeList, 300);

        // curveResList receives every individual turn node. curveTurnResList receives one summary
        // node for each group of three or more.
        List<RouteBookNode> curveResList = new ArrayList<>();
        List<RouteBookNode> curveTurnResList = new ArrayList<>();

        check_t_turn(listCurveGroup, curveResList, curveTurnResList);

        System.out.println("转弯点个数:" + curveResList.size());
        System.out.println("连续转弯组个数:" + listCurveGroup.size());

        //连续转弯路段的坡度
        List<RouteBookNode> turnSlopeList = new ArrayList<>();
        // Reads the same groups to flag long winding sections that also climb or descend.
        checkTurnHasClimb(listCurveGroup, turnSlopeList);

        // Runs of same-type slope candidates become groups, and checkHasClimb then keeps the ones
        // that are long and steep enough.
        List<List<RouteBookNode>> listSlopeGroup = groupToClimb(tempClimbList);
        List<RouteBookNode> climbResult = new ArrayList<>();

        // checkHasClimb also adds climb segments to climbBeanList, so it has to run before
        // computeClimbList fills the gaps.
        checkHasClimb(listSlopeGroup, climbResult);


        // The first and last points set the route ends that the segment plan is stretched to
        // cover.
        computeClimbList(locations[0], locations[locations.length - 1]);


        System.out.println("curveResList size:" + curveResList.size());
        System.out.println("turnSlopeList size:" + turnSlopeList.size());
        System.out.println("climbResult size:" + climbResult.size());
        System.out.println("curveTurnResList size:" + curveTurnResList.size());


        //合并
        return mergeAllNode(curveResList, turnSlopeList, climbResult, curveTurnResList);
    }

    /**
     * Every turn node passes into curveResList. A group of three or more also adds a copy of its
     * first node as a summary: type 7, level 2, when at least three members are sharper than 80;
     * otherwise type 8, level 4.
     */
    private static void check_t_turn(List<List<RouteBookNode>> listCurveGroup, List<RouteBookNode> curveResList, List<RouteBookNode> curveTurnResList) {
        for (List<RouteBookNode> group : listCurveGroup) {

            // Groups of one or two nodes count as separate turns and get no summary.
            if(group.size() < 3){
                curveResList.addAll(group);
                continue;
            }


            int count = 0;
            for (RouteBookNode node : group) {
                if(node.getEle() < 80){
                    count++;
                }
            }

            if(count >= 3){
                RouteBookNode routeBookNode = new RouteBookNode(group.get(0));

                routeBookNode.setDescription("连续急弯");
                routeBookNode.setType(7);
                routeBookNode.setLevel(2);
                curveTurnResList.add(routeBookNode);
            }else{
                RouteBookNode routeBookNode = new RouteBookNode(group.get(0));

                routeBookNode.setDescription("连续转弯");
                routeBookNode.setType(8);
                routeBookNode.setLevel(4);
                curveTurnResList.add(routeBookNode);

            }
            curveResList.addAll(group);

        }
    }

    /**
     * The four lists are joined in order and bubble-sorted by id. Then each adjacent pair closer
     * than 50 loses the node with the higher level number. For example, a level 1 turn at 1000 and
     * a level 6 climb start at 1030 keep only the turn.
     */
    public static List<RouteBookNode> mergeAllNode(List<RouteBookNode> list1, List<RouteBookNode> list2, List<RouteBookNode> list3,  List<RouteBookNode> list4){

        List<RouteBookNode> routeBookNodeList = new ArrayList<>();
        if(!list1.isEmpty()){
            routeBookNodeList.addAll(list1);
        }
        if(!list2.isEmpty()){
            routeBookNodeList.addAll(list2);
        }

        if(!list3.isEmpty()){
            routeBookNodeList.addAll(list3);
        }

        if(!list4.isEmpty()){
            routeBookNodeList.addAll(list4);
        }
        manualSortById(routeBookNodeList);
        System.out.println("routeBookNodeList size:" + routeBookNodeList.size());
        List<RouteBookNode> skipNodes = new ArrayList<>();
        // Every pair is judged on the sorted list before anything is removed, so a node marked for
        // skipping still counts as the neighbour in the next pair. Equal levels keep both nodes.
        for (int i = 0; i < routeBookNodeList.size() - 1; i++) {
            RouteBookNode currentPoint = routeBookNodeList.get(i);
            RouteBookNode nextPoint = routeBookNodeList.get(i + 1);

            long nodeClose = Math.abs(nextPoint.getDistance() - currentPoint.getDistance());
            if(nodeClose < 50){
                System.out.println("currentPoint angle:" + currentPoint.getEle() + ",nextPoint angle:" + nextPoint.getEle());
                if(currentPoint.getLevel() < nextPoint.getLevel()){
                    System.out.println("remove nextPoint" + " 两点距离：" + nodeClose + "当前点优先级:" + currentPoint.getLevel() + ",描述:" + currentPoint.getDescription() + ",当前里程：" + currentPoint.getDistance()
                            + "\n -------------------------- 下一点优先级:" + nextPoint.getLevel() + ",描述" + nextPoint.getDescription() + ",当前里程：" + nextPoint.getDistance());
                    skipNodes.add(nextPoint);

                }else if(currentPoint.getLevel() > nextPoint.getLevel()){
                    System.out.println("remove currentPoint" + " 两点距离：" + nodeClose + "当前点优先级:" + currentPoint.getLevel() + ",描述" + currentPoint.getDescription() + ",当前里程：" + currentPoint.getDistance()
                            + "\n --------------------------  下一点优先级:" + nextPoint.getLevel() + ",描述" + nextPoint.getDescription() + ",当前里程：" + nextPoint.getDistance());

                    skipNodes.add(currentPoint);

                }

            }
        }

        // Removal is deferred until after the scan so that indices stay valid while pairs are
        // compared.
        for (int i = skipNodes.size() -1; i >= 0; i--) {
            routeBookNodeList.remove(skipNodes.get(i));
        }
        System.out.println("结束后 routeBookNodeList size:" + routeBookNodeList.size());


        return routeBookNodeList;
    }


    /**
     * Turns climbBeanList into a continuous plan from the route start to the route end. Flat (type
     * 0) segments are inserted before the first climb, between climbs that do not touch, and after
     * the last climb. For example, on a route 0 to 10000 with climbs 2000+1500 and 5000+2000, the
     * added flats are 0+2000, 3500+1500 and 7000+3000.
     */
    private static void computeClimbList(Location startClimbPoint, Location endClimbPoint){

        double startLat = startClimbPoint.getLatitude();
        double startLng = startClimbPoint.getLongitude();

        double endLat = endClimbPoint.getLatitude();
        double endLng = endClimbPoint.getLongitude();

        // With no climbs, the plan is a single flat segment covering the whole route.
        if(climbBeanList.isEmpty()){
            ClimbBean climbBean = createClimbBean(0, startLat, startLng, endLat, endLng, startClimbPoint.getDistance(), endClimbPoint.getDistance() - startClimbPoint.getDistance());
            climbBeanList.add(climbBean);

            LogUtil.e("computeClimbList", "当前没有爬坡段");
            return;
        }else{
            LogUtil.e("computeClimbList", "拼接之前的爬升规划--------------------");

            for (ClimbBean climbBean : climbBeanList) {
                LogUtil.e("computeClimbList", "startLat:" + climbBean.getStartLat() + ",startLng:" + climbBean.getStartLng() + ",endLat:" + climbBean.getEndLat()
                        + ",endLng:" + climbBean.getEndLng() + ",当前距离:" + climbBean.getDistance() + ",当前分段距离:" + climbBean.getClimbDistance() + ",当前类型:" + (climbBean.getClimbType() == 0 ? "平路段" : "爬坡段")
                        + ",当前坡度:" + (climbBean.getAscent() / (double)climbBean.getClimbDistance()));
            }

            LogUtil.e("computeClimbList", "");

            List<ClimbBean> newClimbList = new ArrayList<>();
            for (int i = 0; i < climbBeanList.size(); i++) {
                ClimbBean climbBean = climbBeanList.get(i);

                //判断开头和最后是不是连续
                if(i == 0){
                    // Ends are matched by exact coordinate equality. A climb that starts at the
                    // route start's coordinates gets no leading flat segment.
                    if(climbBean.getStartLat() == startLat && climbBean.getStartLng() == startLng){
                        newClimbList.add(climbBean);
                    }else{
                        //插入开始点到当前最后的点的规划
                        ClimbBean inserClimb = createClimbBean(0, startLat, startLng, climbBean.getStartLat(), climbBean.getStartLng(), startClimbPoint.getDistance(), climbBean.getDistance() - startClimbPoint.getDistance());
                        newClimbList.add(inserClimb);
                        newClimbList.add(climbBean);
                    }

                    // With only one climb, the trailing flat segment is added here and the loop
                    // stops.
                    if(climbBeanList.size() == 1){
                        if(climbBean.getEndLat() == endLat && climbBean.getEndLng() == endLng){

                        }else{
                            //插入当前开始点到结束点的规划
                            long newStartDistance = climbBean.getDistance() + climbBean.getClimbDistance();
                            ClimbBean inserEndClimb = createClimbBean(0, climbBean.getEndLat(), climbBean.getEndLng(), endLat, endLng, newStartDistance, endClimbPoint.getDistance() - newStartDistance);
                            newClimbList.add(inserEndClimb);
                        }

                        break;
                    }
                }else{
                    // Contiguity with the entry before is checked through the running distances,
                    // using checkAddClimbBean.
                    ClimbBean preClimbBean = newClimbList.get(newClimbList.size() - 1);
                    ClimbBean insertClimbBean = checkAddClimbBean(preClimbBean, climbBean);
                    if(insertClimbBean != null){
                        newClimbList.add(insertClimbBean);
                    }

                    newClimbList.add(climbBean);

                    // Only the last climb is checked against the route end for a trailing flat
                    // segment.
                    if(i == climbBeanList.size() -1){
                        if(climbBean.getEndLat() == endLat && climbBean.getEndLng() == endLng){

                        }else{
                            //插入当前开始点到结束点的规划
                            long newStartDistance = climbBean.getDistance() + climbBean.getClimbDistance();
                            ClimbBean inserEndClimb = createClimbBean(0, climbBean.getEndLat(), climbBean.getEndLng(), endLat, endLng, newStartDistance, endClimbPoint.getDistance() - newStartDistance);
                            newClimbList.add(inserEndClimb);
                        }
                    }
                }
            }

            // The shared list is replaced with the filled plan, which getClimbBeanList then
            // returns.
            climbBeanList = new ArrayList<>(newClimbList);

            LogUtil.e("computeClimbList", "拼接之后的爬升规划--------------------");
            for (ClimbBean climbBean : newClimbList) {
                LogUtil.e("computeClimbList", "startLat:" + climbBean.getStartLat() + ",startLng:" + climbBean.getStartLng() + ",endLat:" + climbBean.getEndLat()
                        + ",endLng:" + climbBean.getEndLng() + ",当前距离:" + climbBean.getDistance() + ",当前分段距离:" + climbBean.getClimbDistance() + ",当前类型:" + (climbBean.getClimbType() == 0 ? "平路段" : "爬坡段"));
            }

            LogUtil.e("computeClimbList","开始点 lat:" + startLat + ",开始点 lng:" + startLng + ",结束点 lat:" + endLat + ",结束点 lng:" + endLng);

            LogUtil.e("computeClimbList","newClimbList: size:" + newClimbList.size());
        }

    }

    /**
     * Returns null when the earlier segment's start plus its length equals the next segment's
     * start. Otherwise it returns a flat segment bridging the earlier segment's end coordinates
     * and the next one's start. For example, 2000+1500 followed by a start at 5000 gives a flat
     * segment 3500+1500.
     */
    private static ClimbBean checkAddClimbBean(ClimbBean preClimbBean, ClimbBean climbBean) {

        //当前点的距离+距离 如果等于当前点的最开始点距离，则说明当前规划不需要补充

        if(preClimbBean.getDistance() + preClimbBean.getClimbDistance() == climbBean.getDistance()){
            return null;
        }

        ClimbBean inserEndClimb = new ClimbBean();
        long newStartDistance = preClimbBean.getDistance() + preClimbBean.getClimbDistance();
        inserEndClimb.setClimbType(0);
        inserEndClimb.setDistance(newStartDistance);
        inserEndClimb.setClimbDistance(climbBean.getDistance() - newStartDistance);
        inserEndClimb.setStartLat(preClimbBean.getEndLat());
        inserEndClimb.setStartLng(preClimbBean.getEndLng());
        inserEndClimb.setEndLat(climbBean.getStartLat());
        inserEndClimb.setEndLng(climbBean.getStartLng());
        return inserEndClimb;
    }


    /**
     * Fills a segment from raw values. The ascent is left unset.
     */
    private static ClimbBean createClimbBean(int type, double startLat, double startLng, double endLat, double endLng, long startDistance, long climbDistance){
        ClimbBean climbBean = new ClimbBean();
        climbBean.setClimbType(type);
        climbBean.setStartLat(startLat); //分段开始点纬度
        climbBean.setStartLng(startLng);
        climbBean.setEndLat(endLat); //分段结束点纬度
        climbBean.setEndLng(endLng);
        climbBean.setDistance(startDistance); //分段开始距离
        climbBean.setClimbDistance(climbDistance);
        return climbBean;
    }

    /**
     * Returns the shared list itself, not a copy. It reflects the latest findNode call.
     */
    public static List<ClimbBean> getClimbBeanList(){
        return climbBeanList;
    }


    /**
     * Bubble sort by ascending id, done in place. Swaps happen only when ids are strictly out of
     * order, so nodes with equal ids keep their relative order.
     */
    public static void manualSortById(List<RouteBookNode> routeBookNodeList) {
        for (int i = 0; i < routeBookNodeList.size() - 1; i++) {
            for (int j = 0; j < routeBookNodeList.size() - 1 - i; j++) {
                if (routeBookNodeList.get(j).getId() > routeBookNodeList.get(j + 1).getId()) {
                    // 交换元素
                    RouteBookNode temp = routeBookNodeList.get(j);
                    routeBookNodeList.set(j, routeBookNodeList.get(j + 1));
                    routeBookNodeList.set(j + 1, temp);
                }
            }
        }
    }


    // 从坡度分组中找出爬坡和下坡路段
    public static void checkHasClimb(List<List<RouteBookNode>> listSlopeGroup, List<RouteBookNode> climbResult) {
        // Each slope group with more than one node is judged on its net grade from first to last
        // node. The group's candidate type plays no part. The group's first node is reused as the
        // output node and gets its type and level overwritten.
        for (int j = 0; j < listSlopeGroup.size(); j++) {

            List<RouteBookNode> list = listSlopeGroup.get(j);
            if (list.size() > 1) {

                RouteBookNode startRouteBookNode = list.get(0);
                RouteBookNode endRouteBookNode = list.get(list.size() - 1);

                // Ascent adds up only rises between consecutive nodes that are above 0 and at most
                // 45. Drops and bigger jumps do not count, so a 60 jump adds nothing.
                double tempHeight = startRouteBookNode.getHeight();
                double tempAscend = 0;

                for (RouteBookNode tempPoi : list) {
                    //计算爬升累加
                    double altitude = tempPoi.getHeight();
                    if(altitude - tempHeight > 0 && (altitude - tempHeight) <= 45){
                        tempAscend += (altitude - tempHeight);
                    }
                    tempHeight = altitude;
                }


                // For example, a group from 2000 to 3500 that gains 60 has a climbDistance of 1500
                // and a climbPer of 0.04. That makes it a climb, and as it is above 0.03 it also
                // gets a ClimbBean.
                double climbDistance = endRouteBookNode.getDistance() - startRouteBookNode.getDistance();
                double climbPer =( endRouteBookNode.getHeight() - startRouteBookNode.getHeight()) / climbDistance;

                // Groups shorter than MinClimb are skipped here, after climbPer has already been
                // computed.
                if(climbDistance < MinClimb){
                    continue;
                }
                if (climbPer > MaxClimbDegree) {

                    // Only climbs steeper than 0.03 enter the segment plan. Their coordinates are
                    // parsed back from the "lat,lng" string set in findNode.
                    if (climbPer > ClimbLapMaxDegree) {
                        String[] startLatlng = startRouteBookNode.getLatlng().split(",");
                        String[] endLatlng = endRouteBookNode.getLatlng().split(",");
                        ClimbBean climbBean = new ClimbBean();
                        climbBean.setClimbDistance((long) climbDistance);
                        climbBean.setClimbType(1); //爬坡段
                        climbBean.setStartLat(Double.parseDouble(startLatlng[0])); //爬坡段开始点纬度
                        climbBean.setStartLng(Double.parseDouble(startLatlng[1]));
                        climbBean.setEndLat(Double.parseDouble(endLatlng[0])); //爬坡段结束点纬度
                        climbBean.setEndLng(Double.parseDouble(endLatlng[1]));
                        climbBean.setAscent((int) tempAscend); //爬升值
                        climbBean.setDistance(startRouteBookNode.getDistance()); //爬坡段开始距离
                        climbBeanList.add(climbBean);
                    }

                    //找到一个爬坡点
                    startRouteBookNode.setType(0);
                    // Climb and descent start nodes get level 6, the lowest priority, so in
                    // mergeAllNode any nearby node with a lower level removes them.
                    startRouteBookNode.setLevel(6);
                    climbResult.add(startRouteBookNode);

                } else if(climbPer < MinClimbDegree){

                    // Steep descents add a level 3 copy of type 9 ahead of the level 6 descent
                    // node. The level 3 copy beats the level 6 node whenever the two are compared,
                    // since they sit at the same distance.
                    if(  climbPer < ClimbLapMinDegree){
                        RouteBookNode steepNode = new RouteBookNode(startRouteBookNode);
                        steepNode.setType(9);
                        steepNode.setLevel(3);
                        climbResult.add(steepNode);
                    }

                    startRouteBookNode.setType(1);
                    startRouteBookNode.setLevel(6);
                    climbResult.add(startRouteBookNode);
                }
            }
        }
    }

    /**
     * Only groups of three or more turns that span at least 1000 are checked. Their net grade from
     * first to last turn picks type 3 (below -0.02) or type 2 (above 0.02), both at level 5. For
     * example, a gain of 40 over 1200 gives 0.033, which is type 2.
     */
    public static void checkTurnHasClimb(List<List<RouteBookNode>> listCurveGroup, List<RouteBookNode> turnSlopeList) {

        for (int i = 0; i < listCurveGroup.size(); i++) {

            if(listCurveGroup.get(i).size() > 2){

                double curve_height = listCurveGroup.get(i).get(listCurveGroup.get(i).size() - 1).getHeight() - listCurveGroup.get(i).get(0).getHeight();
                double curve_distance = listCurveGroup.get(i).get(listCurveGroup.get(i).size() - 1).getDistance() - listCurveGroup.get(i).get(0).getDistance();

                if(curve_distance < 1000){
                    continue;
                }

                // Coordinates are parsed from the first turn's "lat,lng" string and written back
                // in the same form.
                String[] split = listCurveGroup.get(i).get(0).getLatlng().split(",");

                double tempLat = Double.valueOf(split[0]);
                double tempLng = Double.valueOf(split[1]);

                double slop = curve_height / curve_distance;

                long startDistance = listCurveGroup.get(i).get(0).getDistance();

                System.out.println("连续转弯中 里程为："+ curve_distance + ",个数为:" + listCurveGroup.get(i).size());

                if(slop < MinClimbDegree ){

                    RouteBookNode routeBookNode = new RouteBookNode();
                    routeBookNode.setId(listCurveGroup.get(i).get(0).getId());
                    routeBookNode.setType(3);
                    routeBookNode.setLevel(5);

                    routeBookNode.setLatlng(tempLat + "," + tempLng);
                    routeBookNode.setDistance(startDistance);
                    routeBookNode.setDescription("前方即将进入连续转弯下坡路段");
                    turnSlopeList.add(routeBookNode);
                    System.out.println("下坡里程:" + curve_distance);


                }else if(slop > MaxClimbDegree ){

                    RouteBookNode routeBookNode = new RouteBookNode();
                    routeBookNode.setId(listCurveGroup.get(i).get(0).getId());

                    routeBookNode.setLatlng(tempLat + "," + tempLng);
                    routeBookNode.setType(2);
                    routeBookNode.setLevel(5);

                    routeBookNode.setDistance(startDistance);
                    routeBookNode.setDescription("前方即将进入连续转弯上坡路段");
                    turnSlopeList.add(routeBookNode);
                    System.out.println("爬坡里程:" + curve_distance);

                }
            }
        }
    }


    /**
     * 将坡度点按类型和间距分组
     */
    public static List<List<RouteBookNode>> groupToClimb(List<RouteBookNode> climbList){
        // 存储分组结果的列表

        List<List<RouteBookNode>> result = new ArrayList<>();
        // 当前组的临时存储列表

        List<RouteBookNode> currentGroup = new ArrayList<>();
        System.out.println("分组之前的 爬坡列表 :" + climbList.size());

        // 遍历原始列表
        for (int i = 0; i < climbList.size(); i++) {
            // Groups by candidate type and spacing. A node joins the current group only when its
            // type matches the group's first node and it lies less than ClimbInterVal beyond the
            // last member. Otherwise the current group is closed and the node starts a new one.
            // Empty input gives an empty result.
            RouteBookNode node = climbList.get(i);

            // 如果当前组为空或者当前节点的斜率信息完全相同，则将其添加到当前组中
            if (currentGroup.isEmpty() || isSameSlope(currentGroup.get(0), node)) {
                // 判断两个点的距离是不是小于500
                if (isSave(currentGroup, node)) {
                    currentGroup.add(node);
                } else {

                    // A copy of the group is stored, because currentGroup is cleared and reused.
                    result.add(new ArrayList<>(currentGroup));
                    currentGroup.clear();
                    currentGroup.add(node);
                }
            } else {
                // 如果当前节点的斜率信息与当前组不同，则将当前组添加到结果列表中
                result.add(new ArrayList<>(currentGroup));
                // 清空当前组，将当前节点作为新组的第一个元素
                currentGroup.clear();
                currentGroup.add(node);
            }
        }

        // 将最后一个分组添加到结果列表
        if (!currentGroup.isEmpty()) {
            result.add(new ArrayList<>(currentGroup));
        }

        return result;
    }

    // 判断两个节点的斜率信息是否完全相同的辅助方法
    public static boolean isSameSlope(RouteBookNode node1, RouteBookNode node2) {
        // Compares only the type field.
        return node1.getType() == node2.getType() ;
    }

    /**
     * An empty group accepts any node. Otherwise the gap to the group's last node must be under
     * ClimbInterVal, for example 499 but not 500.
     */
    public static boolean isSave(List<RouteBookNode> currentGroup, RouteBookNode node) {

        if(currentGroup.isEmpty()){
            return true;
        }

        RouteBookNode last = currentGroup.get(currentGroup.size() - 1);

        long distance = node.getDistance() - last.getDistance();

        return distance < ClimbInterVal;

    }


    /**
     * Angle at B between B to A and B to C, made by passing B as both inner points of the
     * four-point form.
     */
    public static int getAngle(Location pointA, Location pointB, Location pointC) {
        return getAngle(pointA, pointB, pointB, pointC);
    }


    /**
     * The sign of a planar cross product on raw latitude and longitude gives 4, 5 or 6 when it is
     * positive, negative or zero. For example, A(0,0), B(1,0), C(1,1) gives 1*0 - 1*1 = -1, so 5:
     * north then east.
     */
    public static int determineTurnDirection(Location pointA, Location pointB, Location pointC) {
        // 计算向量 AB 和 AC
        double abx = pointB.getLatitude() - pointA.getLatitude();
        double aby = pointB.getLongitude()- pointA.getLongitude();

        double acx = pointC.getLatitude() - pointA.getLatitude();
        double acy = pointC.getLongitude() - pointA.getLongitude();

        // 计算向量 AB 和 AC 的叉积
        double crossProduct = acx * aby - abx * acy;

        // 根据叉积的符号确定转弯方向
        if (crossProduct > 0) {
            // 叉积大于0，表示逆时针转弯（左转）
            return 4;
        } else if (crossProduct < 0) {
            // 叉积小于0，表示顺时针转弯（右转）
            return 5;
        } else {
            // 叉积等于0，表示无转弯，即直行
            return 6;
        }
    }
    /**
     * 计算向量 pt2->pt1 与 pt3->pt4 之间的夹角（度）
     */
    private static int getAngle(Location pt1, Location pt2, Location pt3, Location pt4) {

        // Dot product of pt1 minus pt2 and pt4 minus pt3, with latitude and longitude in degrees
        // treated as flat x and y.
        double numerator = (pt1.getLatitude() - pt2.getLatitude()) * (pt4.getLatitude() - pt3.getLatitude()) + (pt1.getLongitude() - pt2.getLongitude()) * (pt4.getLongitude() - pt3.getLongitude());
        double denominator = getDistanceMath(pt1, pt2) * getDistanceMath(pt3, pt4);
        // Dividing by about pi/180 turns the arccos result from radians into degrees, rounded to a
        // whole number from 0 to 180. For example, (0,0), (1,0), (1,1) gives vectors (-1,0) and
        // (0,1), so 90.
        return Math.round((float) (Math.acos(numerator / denominator) / 0.0174533));
    }

    /**
     *
     * 计算两个点连线的直线距离
     */
    private static double getDistanceMath(Location pt1, Location pt2) {
        // Euclidean length in degree units, not a ground distance. It only serves to normalise the
        // dot product in getAngle.
        return Math.sqrt((pt1.getLatitude() - pt2.getLatitude()) * (pt1.getLatitude() - pt2.getLatitude()) + (pt1.getLongitude()
                - pt2.getLongitude()) * (pt1.getLongitude() - pt2.getLongitude()));

    }

    // 切割连续的弯道区间
    public static List<List<RouteBookNode>> groupContinuousCurves(List<RouteBookNode> originalList, double maxInterval) {
        // Cuts the list wherever the gap between neighbours is more than maxInterval. Every node
        // ends up in exactly one group. For example, nodes at 100, 250 and 700 with 300 give [100,
        // 250] and [700]. Empty input gives no groups.
        List<List<RouteBookNode>> result = new ArrayList<>();
        List<RouteBookNode> currentGroup = new ArrayList<>();

        if (originalList.isEmpty()) {
            return result;
        }



        // The loop adds each node except the last, closing the group after any node followed by a
        // large gap. The last node always joins the final group afterwards.
        for (int i = 0; i < originalList.size() -1 ; i++) {
            RouteBookNode curveNode = originalList.get(i);
            RouteBookNode nextCurveNode = originalList.get(i + 1);

            double distance = nextCurveNode.getDistance() - curveNode.getDistance();

            // 判断距离是否在允许的范围内
            if (distance <= maxInterval) {
                // 如果在范围内，将当前节点添加到当前分组
                currentGroup.add(curveNode);
            } else {
                // 如果超出范围，将当前分组加入结果列表，并开始新的分组
                currentGroup.add(curveNode);
                result.add(new ArrayList<>(currentGroup)); // 复制当前分组到结果列表
                currentGroup.clear(); // 清空当前分组
            }
        }

        // 将最后一个分组添加到结果列表
        currentGroup.add(originalList.get(originalList.size() -1));
        result.add(new ArrayList<>(currentGroup));

        return result;
    }

    /**
     * Latitude acts as y and longitude as x. The angle of the step above the east-west axis picks
     * a cardinal direction at 15 or less and at 75 or more, and a diagonal in between.
     */
    public static String GetDirection(double lat1, double lng1, double lat2, double lng2) {
        double lat = lat2 - lat1;
        double lng = lng2 - lng1;
        // A step with zero longitude change returns N when latitude rises and S otherwise,
        // including when there is no movement at all.
        if (lng == 0) {
            if (lat > 0){
                return "N";
            }else{
                return "S";
            }
        }
        double lat_absolute = Math.abs(lat);
        double lng_absolute = Math.abs(lng);
        // The atan of the absolute ratio gives an angle from 0 to 90 in every quadrant. The
        // quadrant is then taken from the signs of lat and lng.
        double temp = lat_absolute/lng_absolute;
        double degree = Math.toDegrees(Math.atan(temp));
        if (lat >= 0 && lng >= 0) {

            if (degree <= 15) {
                return "E";
            } else if (degree >= 75) {
                return "N";
            } else {
                return "NE";
            }
        } else if (lat >= 0 && lng < 0) {

            if (degree <= 15) {
                return "W";
            } else if (degree >= 75) {
                return "N";
            } else {
                return "NW";
            }
        } else if (lat < 0 && lng < 0) {

            if (degree <= 15) {
                return "W";
            } else if (degree >= 75) {
                return "S";
            } else {
                return "SW";
            }
        } else if (lat < 0 && lng >= 0) {

            if (degree <= 15) {
                return "E";
            } else if (degree >= 75) {
                return "S";
            } else {
                return "SE";
            }
        }else{
            return "";
        }
    }

    /**
     * Thins a track, mutating its points: each point after the first gets its index as id and the
     * distance travelled along the full raw track, truncated to long. The first and last points
     * are always kept.
     */
    public static List<Location> compressTrack(List<Location> tracks) {

        System.out.println("tracks size:" + tracks.size());
        List<Location> compressedTracks = new ArrayList<>();

        Location preLocation = null;

        double testTotalDistance = 0;

        for (int i = 0; i < tracks.size(); i++) {

            Location currentLocation = tracks.get(i);

            if(i == 0){
                compressedTracks.add(currentLocation);
            }else if(i == tracks.size() - 1){
                // Distance builds up over every raw point, kept or not, so stored distances follow
                // the original track.
                testTotalDistance += (currentLocation.distanceTo(preLocation));
                currentLocation.setId(i);
                currentLocation.setDistance((long) testTotalDistance);
                compressedTracks.add(currentLocation);
            }else{
                testTotalDistance += (currentLocation.distanceTo(preLocation));
                currentLocation.setId(i);

                currentLocation.setDistance((long) testTotalDistance);

                // Spacing and heading are measured against the last kept point, not the previous
                // raw point.
                Location lastLocation = compressedTracks.get(compressedTracks.size() - 1);
                double currentDegree = Location.GetDegree(lastLocation.getLatitude(), lastLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude());
                // Points closer than TrackPointGap to the last kept point are dropped but still
                // add to the running distance.
                if(currentLocation.distanceTo(lastLocation) < TrackPointGap){
                    //距离上一个点保持最低距离
                }else{

                    // With fewer than two kept points there is no earlier heading to compare, so
                    // the point is kept.
                    if(compressedTracks.size() >= 2){
                        //不是起始点 计算角度偏差

                        //上上一个点
                        Location last_lastLocation = compressedTracks.get(compressedTracks.size() - 2);

                        double last_lastDegree = Location.GetDegree(last_lastLocation.getLatitude(), last_lastLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());

                        // Compares the heading from the last kept point to this one with the
                        // heading of the segment before. Numbers this close to 360 count as small
                        // changes.
                        double abs = Math.abs(currentDegree - last_lastDegree);

                        // Differences from 15 to 345 keep the point. For example, headings 5 and
                        // 355 give 350, so the last kept point is replaced and a straight run
                        // collapses onto its newest point.
                        if(abs >= TrackReserveDegree && abs <= 360 -TrackReserveDegree){
                            compressedTracks.add(currentLocation);
                        }else{
                            //方向变化不大，用当前点替换上一个点
                            compressedTracks.set(compressedTracks.size() - 1, currentLocation);
                        }
                    }else{
                        compressedTracks.add(currentLocation);
                    }
                }

            }

            // Distance for the next point is measured from this raw point, whether or not it was
            // kept.
            preLocation = currentLocation;
        }

        System.out.println("testTotalDistance :" + testTotalDistance);

        System.out.println("compressedTracks size:" + compressedTracks.size());
        return compressedTracks;
    }


}
