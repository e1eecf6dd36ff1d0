/*
 * Defines integer codes for ride metrics, and for two page layouts named bb20 and bb18 it holds
 * tables of selectable codes, their Chinese labels and default pages. Each OptionItemCode row
 * lines up index by index with the matching OptionItemStr row, and each DefaultPageItemCodes row
 * does the same with its DefaultPageItemStrs row. So a position found for a code also reads its
 * label. The two lookup methods scan one row of a code table and return the position of a code,
 * turning a stored code back into a list position.
 */
package com.mibelix.ibike.module.device.inbike.utils;

/**
 * Only static constants, tables and helpers, so nothing here needs an instance.
 */
public class PageConstant {
	//current data
	public static final int CURRENT_SPEED = 0x0101;
	/**
	 * The lookups below compare codes only by equality, so every code must stay distinct from
	 * every other; all values declared here are different.
	 */
	public static final int CURRENT_POWER = 0x0401;
	public static final int CURRENT_HEART = 0x0301;
	public static final int CURRENT_CAD = 0x0201;	

	//climb data
	public static final int CURRENT_SLOPE = 0x0602;
	public static final int HEIGHT = 0x0601;
	public static final int CURRENT_VAM = 0x0603;
	public static final int CURRENT_VAM_30s = 0x0604;
	public static final int CURRENT_SUM_HEIGHT = 0x0605;
	public static final int MAX_HEIGHT = 0x0607;

	//sport data
	public static final int CURRENT_DISTANCE = 0x0501;
	public static final int CURRENT_ASCENT_DISTANCE = 0x0502;
	public static final int CURRENT_CIRCLE_DISTANCE = 0x0504;
	public static final int DISTANCE_TO_GO = 0x0507;
	public static final int MONTH_DISTANCE = 0x0508;
	
	//time data
	public static final int CURRENT_TIME = 0x0801;
	public static final int DURATION_TOTAL = 0x0701;
	public static final int DURATION_SPORT = 0x0702;
	public static final int RECORD_DURATION_SPORT = 0x0703;
	public static final int CURRENT_LAP_TIME = 0x0706;
	public static final int LAPS = 0x0705;
	public static final int LAST_LAP_TIME = 0x0707;
	public static final int CURRENT_CIRCLE_VAM = 0x0613;
	public static final int CURRENT_AVG_VAM = 0x0609;
	
	
	//temperature
	public static final int CURRENT_TEMPERATURE = 0x0804;

	//calorie
	public static final int CURRENT_CAL = 0x0901;

	//average data
	public static final int AVG_SPEED = 0x0102;
	public static final int AVG_SPEED_MOV = 0x0103;
	public static final int AVG_CAD = 0x0202;
	public static final int AVG_HEART = 0x0302;
	public static final int AVG_POWER = 0x0402;

	public static final int MAX_SPEED = 0x0104;
	public static final int MAX_CAD = 0x0203;
	public static final int MAX_HEART = 0x0303;
	public static final int MAX_POWER = 0x0403;
	
	/**
	 * The bb20 tables use AVG_SLOP, not AVG_SLOPE, for average slope; the two codes differ (0x060d
	 * and 0x0618).
	 */
	public static final int AVG_SLOP = 0x060d;
	public static final int AVG_HEIGHT = 0x0617;
	public static final int AVG_SLOPE = 0x0618;
	public static final int MAX_SLOP = 0x060f;
	
	//circle
	public static final int CIRCLE_AVG_HEART = 0x0304;
	public static final int CIRCLE_AVG_CAD = 0x0204;
	public static final int CIRCLE_AVG_POWER = 0x0404;
	public static final int CIRCLE_MAX_POWER = 0x0406;
	
	public static final int CIRCLE_AVG_TIME = 0x0704;
	
	//power
	public static final int POWER_3s = 0x0409;
	public static final int POWER_10s = 0x040a;
	public static final int POWER_30s = 0x040b;
	public static final int POWER_PERCENT_FTP = 0x040c;
	public static final int POWER_IF = 0x040d;
	public static final int POWER_NP= 0x040e;
	public static final int POWER_TSS = 0x040f;
	public static final int POWER_BALANCE = 0x0418;
	public static final int POWER_LEFT_PERCENT = 0x0412;
	public static final int POWER_RIGHT_PERCENT = 0x0413;
	public static final int POWER_TE = 0x041e;
	public static final int POWER_PS = 0x041f;
	
	public static final int ZONE_HEART = 0x0308;

	//segment
	public static final int SEGMENT_AVG_SPEED = 0x010b;
	public static final int SEGMENT_MAX_SPEED = 0x010c;
	public static final int SEGMENT_AVG_POWER = 0x041c;
	public static final int SEGMENT_MAX_POWER = 0x041d;
	
	//history data
	public static final int HIS_AVG_SPEED = 0x0109;
	public static final int HIS_MAX_SPEED = 0x010a;
	public static final int HIS_MAX_CAD = 0x020a;
	public static final int HIS_MAX_HEART = 0x0310;
	public static final int HIS_MAX_POWER = 0x041b;
	public static final int HIS_DISTANCE = 0x0506;
	public static final int HIS_CAL = 0x0902;
	public static final int HIS_SUM_HEIGHT = 0x061a;
	public static final int HIS_DURATION_SPORT = 0x0708;
	public static final int HIS_AVG_SLOP = 0x0619;
	
	public static final int RMN_HEIGHT = 0x061b;
	
	/**
	 * These are label lists with no codes attached. Unlike the bb tables they are not final, so
	 * the array references can be reassigned. Each pageB row holds the same labels as the pageA
	 * row with the same number.
	 */
	public static String[] pageAitem1 = {"当前速度","当前心率","当前功率","本次计时","当前时间","本次里程"};
	public static String[] pageAitem2 = {"本次计时","当前功率","当前踏频","当前速度"};
	public static String[] pageAitem3 = {"本次里程","当前踏频","当前心率","本次计时"};
	public static String[] pageAitem4 = {"当前坡度","当前心率","本次计时","本次极速"};
	public static String[] pageAitem5 = {"当前高度","当前时间","当前坡度","本次爬升"};
	
	
	public static String[] pageBitem1 = {"当前速度","当前心率","当前功率","本次计时","当前时间","本次里程"};
	public static String[] pageBitem2 = {"本次计时","当前功率","当前踏频","当前速度"};
	public static String[] pageBitem3 = {"本次里程","当前踏频","当前心率","本次计时"};
	public static String[] pageBitem4 = {"当前坡度","当前心率","本次计时","本次极速"};
	public static String[] pageBitem5 = {"当前高度","当前时间","当前坡度","本次爬升"};
	
	public static String[] pageCitem1 = {"平均速度","平均心率","平均功率","本次计时","本次里程"};
	public static String[] pageCitem2 = {"本次计时","平均功率","平均踏频","平均速度",};
	public static String[] pageCitem3 = {"本次里程","平均踏频","平均心率","本次计时"};
	public static String[] pageCitem4 = {"平均坡度","平均心率","本次计时","本次极速"};
	public static String[] pageCitem5 = {"平均坡度","本次爬升"};
	
	public static String[] pageDitem1 = {"历史平均速度","历史累计计时","历史累计里程"};
	public static String[] pageDitem2 = {"历史累计计时","历史平均速度"};
	public static String[] pageDitem3 = {"历史累计里程","历史累计计时"};
	public static String[] pageDitem4 = {"历史累计计时","历史极速"};
	public static String[] pageDitem5 = {"历史累计爬升"};
	
	public static String[] pageEitem1 = {"本次平均速度","本次平均心率","本次平均功率"};
	public static String[] pageEitem2 = {"本次平均功率","本次平均踏频","本次平均速度"};
	public static String[] pageEitem3 = {"本次平均踏频","本次平均心率"};
	public static String[] pageEitem4 = {"本次平均坡度","本次平均心率"};
	public static String[] pageEitem5 = {"本次平均坡度"};
	
	
	public static String[] pageFitem1 = {"本次最大速度","本次最大心率","本次最大功率"};
	public static String[] pageFitem2 = {"本次最大功率","本次最大踏频","本次最大速度"};
	public static String[] pageFitem3 = {"本次最大踏频","本次最大心率"};
	public static String[] pageFitem4 = {"本次最大坡度","本次最大心率"};
	public static String[] pageFitem5 = {"本次最大坡度"};
	
	/**
	 * Seven option rows for bb20; the label at [r][i] names the code at
	 * bb20PageOptionItemCode[r][i], so both tables must be edited together. Rows 1 and 3, rows 2
	 * and 4, and rows 5 and 6 hold the same labels.
	 */
	public static final String[][] bb20PageOptionItemStr = 
		{
	    	{"速度"       ,"功率"       ,"心率"       ,"踏频"
	    		,"平均速度"   ,"平均功率"   ,"平均心率"   ,"平均踏频"
	    		,"最大速度"   ,"最大心率"   ,"最大功率"   ,"最大踏频"
	    		,"历史平均速度"   ,"历史最大速度"  ,"历史最大心率"  ,"历史最大功率"	 ,"历史最大踏频"
	    		,"里程"	,"历史里程"	,"时间"},
	    	
			{"功率"   , "心率"   , "速度"   , "坡度"  , "海拔",
			"最大功率" , "最大心率"  , "最大速度" ,"最大坡度", "最大海拔", 
			"平均功率" ,"平均心率"  ,"平均速度" ,"平均坡度" ,"平均海拔",
			"历史最大功率" ,"历史最大心率"  ,"历史最大速度" ,"历史平均速度" ,"历史平均坡度","时间" },
			
			{"踏频" , "热量" , "里程" , "爬升"  , "时长"  , "平均踏频" , "最大踏频" , "历史最大踏频", "历史热量" , "历史爬升" , "历史时长","时间" },
			
			{"功率" , "心率" , "速度" , "坡度"  , "海拔",
			"最大功率" , "最大心率"  , "最大速度" ,"最大坡度", "最大海拔", 
			"平均功率" ,"平均心率" ,"平均速度" ,"平均坡度" ,"平均海拔",
			"历史最大功率" ,"历史最大心率"  ,"历史最大速度" ,"历史平均速度"  ,"历史平均坡度","时间" },
			
			{"踏频" , "热量" , "里程" , "爬升"  , "时长" , "平均踏频" , "最大踏频" , "历史最大踏频", "历史热量" , "历史爬升" , "历史时长","时间" },
			
			{"坡度" , "海拔" , "里程" , "爬升"  , "时长" ,  "平均坡度" , "平均海拔",	"最大坡度", "最大海拔", "历史平均坡度", "历史爬升",  "历史时长","时间" },			
			
			{"坡度" , "海拔" , "里程" , "爬升"  , "时长" , "平均坡度" , "平均海拔",		"最大坡度", "最大海拔", "历史平均坡度", "历史爬升",  "历史时长","时间" }
		};
	/**
	 * Row lengths are 20, 21, 12, 21, 12, 13 and 13, the same as in the label table;
	 * findIndexByCode searches only this table.
	 */
	public static final int[][] bb20PageOptionItemCode = 
		{
			{CURRENT_SPEED,CURRENT_POWER,CURRENT_HEART,CURRENT_CAD,
			AVG_SPEED,AVG_POWER,AVG_HEART,AVG_CAD,
			MAX_SPEED, MAX_HEART, MAX_POWER, MAX_CAD,
			HIS_AVG_SPEED,HIS_MAX_SPEED,HIS_MAX_HEART,HIS_MAX_POWER, HIS_MAX_CAD,
			CURRENT_DISTANCE,HIS_DISTANCE,CURRENT_TIME},
			
			{CURRENT_POWER,CURRENT_HEART,CURRENT_SPEED, CURRENT_SLOPE,HEIGHT,
			MAX_POWER,MAX_HEART,MAX_SPEED,MAX_SLOP,MAX_HEIGHT,
			AVG_POWER,AVG_HEART,AVG_SPEED,AVG_SLOP,AVG_HEIGHT,
			HIS_MAX_POWER,HIS_MAX_HEART,HIS_MAX_SPEED,HIS_AVG_SPEED,HIS_AVG_SLOP,CURRENT_TIME},
			
			{CURRENT_CAD,CURRENT_CAL,CURRENT_DISTANCE,CURRENT_SUM_HEIGHT,DURATION_SPORT,
			AVG_CAD,MAX_CAD,HIS_MAX_CAD,HIS_CAL,HIS_SUM_HEIGHT,HIS_DURATION_SPORT,CURRENT_TIME},
			
			{CURRENT_POWER,CURRENT_HEART,CURRENT_SPEED, CURRENT_SLOPE,HEIGHT,
			MAX_POWER,MAX_HEART,MAX_SPEED,MAX_SLOP,MAX_HEIGHT,
			AVG_POWER,AVG_HEART,AVG_SPEED,AVG_SLOP,AVG_HEIGHT,
			HIS_MAX_POWER,HIS_MAX_HEART,HIS_MAX_SPEED,HIS_AVG_SPEED,HIS_AVG_SLOP,CURRENT_TIME},
			
			{CURRENT_CAD,CURRENT_CAL,CURRENT_DISTANCE,CURRENT_SUM_HEIGHT,DURATION_SPORT,
			AVG_CAD,MAX_CAD,HIS_MAX_CAD,HIS_CAL,HIS_SUM_HEIGHT,HIS_DURATION_SPORT,CURRENT_TIME},
			
			{CURRENT_SLOPE,HEIGHT,CURRENT_DISTANCE,CURRENT_SUM_HEIGHT,DURATION_SPORT,
			AVG_SLOP,AVG_HEIGHT, MAX_SLOP,MAX_HEIGHT, HIS_AVG_SLOP ,HIS_SUM_HEIGHT,  HIS_DURATION_SPORT,CURRENT_TIME},
			
			{CURRENT_SLOPE,HEIGHT,CURRENT_DISTANCE,CURRENT_SUM_HEIGHT,DURATION_SPORT,
			AVG_SLOP,AVG_HEIGHT, MAX_SLOP,MAX_HEIGHT, HIS_AVG_SLOP ,HIS_SUM_HEIGHT,  HIS_DURATION_SPORT,CURRENT_TIME} 
		};
	
	/**
	 * Six entries, one per row of bb20DefaultPageItemCodes, all set to 1.
	 */
	public static final int[] bb20DefaultPageStatus =  {1, 1, 1, 1, 1, 1 };
	/**
	 * Six default pages of seven codes each, paired by position with bb20DefaultPageItemStrs; for
	 * example row 1 column 3 is CURRENT_HEART, labelled 心率 in the string table.
	 */
	public static final int[][] bb20DefaultPageItemCodes =   {
		{CURRENT_SPEED,CURRENT_SLOPE,CURRENT_DISTANCE,HEIGHT,CURRENT_CAL,DURATION_SPORT,CURRENT_SUM_HEIGHT},
		{CURRENT_SPEED,CURRENT_POWER,CURRENT_CAD,CURRENT_HEART,CURRENT_DISTANCE,CURRENT_SLOPE,CURRENT_TIME},
		{AVG_SPEED,AVG_POWER,AVG_CAD,AVG_HEART,DURATION_SPORT,AVG_SLOP,AVG_HEIGHT},
		{MAX_SPEED,MAX_POWER,MAX_CAD,MAX_HEART,DURATION_SPORT,MAX_SLOP,MAX_HEIGHT},
		{HIS_DISTANCE,HIS_AVG_SPEED,HIS_DURATION_SPORT,HIS_MAX_SPEED,HIS_CAL, HIS_AVG_SLOP, HIS_SUM_HEIGHT},
		{HIS_MAX_SPEED,HIS_MAX_POWER,HIS_MAX_CAD,HIS_MAX_HEART,HIS_CAL,HIS_DURATION_SPORT, HIS_SUM_HEIGHT},
	};
	public static final String[][] bb20DefaultPageItemStrs =   {
		{"速度","坡度","里程","海拔","热量","时长","爬升"},
		{"速度","功率","踏频","心率","里程","坡度","时间"},
		{"平均速度","平均功率","平均踏频","平均心率","时长","平均坡度","平均海拔"},
		{"最大速度","最大功率","最大踏频","最大心率","时长", "最大坡度", "最大海拔"},
		{"历史里程","历史平均速度","历史时长", "历史最大速度","历史热量", "历史平均坡度","历史爬升"},
		{"历史最大速度", "历史最大功率", "历史最大踏频","历史最大心率", "历史热量", "历史时长","历史爬升"},
	};
	
	/**
	 * Seven bb18 option rows of 4, 5, 5, 4, 2, 2 and 2 labels, matching bb18PageOptionItemCode by
	 * position; the label at [0][2] is paired with AVG_SPEED_MOV, not AVG_SPEED.
	 */
	public static final String[][] bb18PageOptionItemStr = 
		{
	    		{"速度"    , "最大速度"  , "平均速度"  , "历史平均速度"},
	    		{"功率"		, "最大功率"	, "平均功率"	,"历史里程"	,"里程"},
	    	    {"踏频" 	, "平均踏频" , "最大踏频" , "历史时长" , "时长"},
	    	    {"心率"		, "平均心率"	, "最大心率"  , "海拔" },
	    	    {"坡度"		, "海拔"},
	    		{"里程" 		, "时间" },
	    		{"爬升" 		, "温度" }
		};
	/**
	 * Search this table with findPageOptionItemIndexByCode, because findIndexByCode reads only the
	 * bb20 table. A code can sit in more than one row, as HEIGHT does in rows 3 and 4, so the page
	 * index decides which position comes back.
	 */
	public static final int[][] bb18PageOptionItemCode =
		{
	    	{CURRENT_SPEED,MAX_SPEED,AVG_SPEED_MOV,HIS_AVG_SPEED},
	    	{CURRENT_POWER,MAX_POWER,AVG_POWER,HIS_DISTANCE,CURRENT_DISTANCE},
	    	{CURRENT_CAD,AVG_CAD,MAX_CAD,HIS_DURATION_SPORT,DURATION_SPORT},
	    	{CURRENT_HEART,AVG_HEART,MAX_HEART,HEIGHT},
	    	{CURRENT_SLOPE,HEIGHT},
	    	{CURRENT_DISTANCE,CURRENT_TIME},
	    	{CURRENT_SUM_HEIGHT,CURRENT_TEMPERATURE}
		};
	/**
	 * Five entries for the five bb18 default pages, all 1; the trailing comma adds no element.
	 */
	public static final int[] bb18DefaultPageStatus = {1, 1, 1, 1, 1, };
	/**
	 * Five pages of seven codes each, paired by position with bb18DefaultPageItemStrs.
	 */
	public static final int[][] bb18DefaultPageItemCodes =
		{
	    	{CURRENT_SPEED,CURRENT_DISTANCE,DURATION_SPORT,HEIGHT,CURRENT_SLOPE,CURRENT_TIME,CURRENT_SUM_HEIGHT},
	    	{CURRENT_SPEED,CURRENT_POWER,CURRENT_CAD,CURRENT_HEART,CURRENT_SLOPE,CURRENT_DISTANCE,CURRENT_SUM_HEIGHT},
	    	{AVG_SPEED_MOV,AVG_POWER,AVG_CAD,AVG_HEART,HEIGHT,CURRENT_TIME,CURRENT_SUM_HEIGHT},
	    	{MAX_SPEED,MAX_POWER,MAX_CAD,MAX_HEART,HEIGHT,CURRENT_TIME,CURRENT_TEMPERATURE},
	    	{HIS_AVG_SPEED,HIS_DISTANCE,HIS_DURATION_SPORT,CURRENT_HEART,HEIGHT,CURRENT_TIME,CURRENT_TEMPERATURE},
		};
	public static final String[][] bb18DefaultPageItemStrs =
		{
	    	{"速度","里程","时长","海拔","坡度","时间","爬升"},
	    	{"速度","功率","踏频","心率","坡度","里程","爬升"},
	    	{"平均速度","平均功率","平均踏频","平均心率","海拔","时间","爬升"},
	    	{"最大速度", "最大功率", "最大踏频","最大心率","海拔","时间","温度"},
	    	{"历史平均速度","历史里程","历史时长", "心率","海拔","时间","温度"},
		};
	
	/**
	 * 返回itemCode在bb20第pageIndex页选项中的下标，找不到时返回-1
	 * @param pageIndex
	 * @param itemCode
	 */
	public static int findIndexByCode(int pageIndex, int itemCode){
		// Only the upper bound is checked. A pageIndex of 7 or more returns -1, but a negative
		// pageIndex throws ArrayIndexOutOfBoundsException at the row read below.
		if(pageIndex > bb20PageOptionItemCode.length - 1 ){
			return -1;
		}
		int[] props = bb20PageOptionItemCode[pageIndex];
		// Linear scan that returns the first match. For example, findIndexByCode(2, HIS_CAL) walks
		// row 2 and returns 8, and bb20PageOptionItemStr[2][8] is the label for that code.
		for(int i = 0; i < props.length; i++){
			if(itemCode == props[i]){
				return i;
			}
		}
		// Reached when the row lacks the code; CURRENT_TEMPERATURE, for instance, is in no bb20
		// row, so every page gives -1 for it.
		return -1;
	}
	/**
	 * 返回itemCode在itemCodes第pageIndex页选项中的下标，找不到时返回-1
	 */
	public static int findPageOptionItemIndexByCode(int[][] itemCodes, int pageIndex, int itemCode){
		// Same bound rule as findIndexByCode, with the limit taken from the table passed in. A
		// null table throws NullPointerException when its length is read, and a negative pageIndex
		// throws ArrayIndexOutOfBoundsException.
		if(pageIndex > itemCodes.length - 1 ){
			return -1;
		}
		int[] props = itemCodes[pageIndex];
		// Returns the first matching position in the chosen row. With bb18PageOptionItemCode,
		// HEIGHT on page 3 gives 3 and on page 4 gives 1.
		for(int i = 0; i < props.length; i++){
			if(itemCode == props[i]){
				return i;
			}
		}
		// Also returned when the row is empty, since the loop body never runs.
		return -1;
	}
	
}
