/*
 * Fills weather list rows from WeatherInfo items of two kinds. Type 0 rows show a three-day
 * forecast with sky, high and low temperatures, plus air quality for the first day. Type 1 rows
 * show one hour's sky and temperature. convert dispatches on getItemType to convertDay or
 * convertHour, and each of them binds nothing when its data object is null. Sky-condition codes
 * become Chinese labels through the same switch, repeated for each day and for the hour, and
 * unknown codes become an empty string.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import android.content.Context;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.bean.Daily;
import com.mibelix.ibike.module.device.inbike.three.bean.Hourly;
import com.mibelix.ibike.module.device.inbike.three.bean.WeatherDay;
import com.mibelix.ibike.module.device.inbike.three.bean.WeatherInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceThreeWeatherListAdapter extends BaseMultiItemQuickAdapter<WeatherInfo, BaseViewHolder> {
    public DeviceThreeWeatherListAdapter(List<WeatherInfo> weatherInfos, Context context) {
        super(weatherInfos);
        // 多种布局的实现
        addItemType(0, R.layout.device_three_item_weather_day);
        addItemType(1, R.layout.device_three_item_weather_hour);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherInfo item) {
        // Any other item type falls through both checks and binds nothing.
        if (item.getItemType() == 0) {
            convertDay(helper, item);
        } else if (item.getItemType() == 1) {
            convertHour(helper, item);
        }
    }

    /**
     * 天气3日信息
     *
     * @param helper    helper
     * @param info WeatherInfo
     */
    private void convertDay(BaseViewHolder helper, WeatherInfo info) {
        WeatherDay info_day = info.getWeatherDay();
        if (info_day != null) {
            // Reads indexes 0 to 2 directly, so the daily list must hold at least three entries or
            // get throws IndexOutOfBoundsException.
            Daily weatherInfo1 = info_day.getDaily().get(0);
            Daily weatherInfo2 = info_day.getDaily().get(1);
            Daily weatherInfo3 = info_day.getDaily().get(2);

            // Only the first day's key is shown; the other two days contribute dates, sky and
            // temperatures only.
            helper.setText(R.id.tv_key, weatherInfo1.getKey());
            String sky1 = "";
            // A switch on a String throws NullPointerException if getSkyCon() returns null; the
            // two PARTLY_CLOUDY codes share one label.
            switch (weatherInfo1.getSkyCon()) {
                case "CLEAR_DAY":
                    sky1 = "晴（白天）";
                    break;
                case "CLEAR_NIGHT":
                    sky1 = "晴（夜间）";
                    break;
                case "PARTLY_CLOUDY_DAY":
                    sky1 = "多云";
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    sky1 = "多云";
                    break;
                case "CLOUDY":
                    sky1 = "阴";
                    break;
                case "HAZE":
                    sky1 = "雾霾";
                    break;
                case "RAIN":
                    sky1 = "雨";
                    break;
                case "SNOW":
                    sky1 = "雪";
                    break;
                case "WIND":
                    sky1 = "大风";
                    break;
                default:
                    sky1 = "";
            }
            String sky2 = "";
            switch (weatherInfo2.getSkyCon()) {
                case "CLEAR_DAY":
                    sky2 = "晴（白天）";
                    break;
                case "CLEAR_NIGHT":
                    sky2 = "晴（夜间）";
                    break;
                case "PARTLY_CLOUDY_DAY":
                    sky2 = "多云";
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    sky2 = "多云";
                    break;
                case "CLOUDY":
                    sky2 = "阴";
                    break;
                case "HAZE":
                    sky2 = "雾霾";
                    break;
                case "RAIN":
                    sky2 = "雨";
                    break;
                case "SNOW":
                    sky2 = "雪";
                    break;
                case "WIND":
                    sky2 = "大风";
                    break;
                default:
                    sky2 = "";
            }
            String sky3 = "";
            switch (weatherInfo3.getSkyCon()) {
                case "CLEAR_DAY":
                    sky3 = "晴（白天）";
                    break;
                case "CLEAR_NIGHT":
                    sky3 = "晴（夜间）";
                    break;
                case "PARTLY_CLOUDY_DAY":
                    sky3 = "多云";
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    sky3 = "多云";
                    break;
                case "CLOUDY":
                    sky3 = "阴";
                    break;
                case "HAZE":
                    sky3 = "雾霾";
                    break;
                case "RAIN":
                    sky3 = "雨";
                    break;
                case "SNOW":
                    sky3 = "雪";
                    break;
                case "WIND":
                    sky3 = "大风";
                    break;
                default:
                    sky3 = "";
            }
            // AQI comes from the first day only and is truncated by the cast, e.g. 150.9 becomes
            // 150 and lands in the third band, below 151.
            int aqi = (int) weatherInfo1.getAqiAvg();
            String aqiContent = "";
            // Bands are checked in ascending order with exclusive upper bounds 51, 101, 151, 201
            // and 301; anything from 301 up takes the last label.
            if (aqi < 51) {
                aqiContent = "(" + "优" + ")";
            } else if (aqi < 101) {
                aqiContent = "(" + "良" + ")";
            } else if (aqi < 151) {
                aqiContent = "(" + "轻度污染" + ")";
            } else if (aqi < 201) {
                aqiContent = "(" + "中度污染" + ")";
            } else if (aqi < 301) {
                aqiContent = "(" + "重度污染" + ")";
            } else {
                aqiContent = "(" + "严重污染" + ")";
            }
            // Each date has every "00:00" removed, and the temperatures are cast to int, which
            // truncates toward zero, e.g. 23.8 shows as 23℃ and -3.7 as -3℃; PM2.5, like AQI,
            // comes from the first day only.
            helper.setText(R.id.tv_weather_day1, weatherInfo1.getDate().replace("00:00", ""))
                    .setText(R.id.tv_weather_day2, weatherInfo2.getDate().replace("00:00", ""))
                    .setText(R.id.tv_weather_day3, weatherInfo3.getDate().replace("00:00", ""))
                    .setText(R.id.tv_weather_sky1, sky1)
                    .setText(R.id.tv_weather_sky2, sky2)
                    .setText(R.id.tv_weather_sky3, sky3)
                    .setText(R.id.tv_weather_max1, (int) weatherInfo1.getTempMax() + "℃")
                    .setText(R.id.tv_weather_max2, (int) weatherInfo2.getTempMax() + "℃")
                    .setText(R.id.tv_weather_max3, (int) weatherInfo3.getTempMax() + "℃")
                    .setText(R.id.tv_weather_min1, (int) weatherInfo1.getTempMin() + "℃")
                    .setText(R.id.tv_weather_min2, (int) weatherInfo2.getTempMin() + "℃")
                    .setText(R.id.tv_weather_min3, (int) weatherInfo3.getTempMin() + "℃")
                    .setText(R.id.tv_weather_aqi, String.valueOf(aqi))
                    .setText(R.id.tv_weather_aqi_content, String.valueOf(aqiContent))
                    .setText(R.id.tv_weather_pm, String.valueOf((int) weatherInfo1.getPm25Avg()));
        }
    }

    /**
     * 天气逐小时信息
     *
     * @param helper    helper
     * @param weatherInfo WeatherInfo
     */
    private void convertHour(BaseViewHolder helper, WeatherInfo weatherInfo) {
        Hourly info_hour = weatherInfo.getHourly();
        if (info_hour != null) {
            String sky = "";
            // Same code-to-label mapping as the three switches in convertDay; changing a label
            // means changing all four switches.
            switch (info_hour.getSkyCon()) {
                case "CLEAR_DAY":
                    sky = "晴（白天）";
                    break;
                case "CLEAR_NIGHT":
                    sky = "晴（夜间）";
                    break;
                case "PARTLY_CLOUDY_DAY":
                    sky = "多云";
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    sky = "多云";
                    break;
                case "CLOUDY":
                    sky = "阴";
                    break;
                case "HAZE":
                    sky = "雾霾";
                    break;
                case "RAIN":
                    sky = "雨";
                    break;
                case "SNOW":
                    sky = "雪";
                    break;
                case "WIND":
                    sky = "大风";
                    break;
                default:
                    sky = "";
            }
            // substring(5) drops the first five characters of the datetime and throws
            // StringIndexOutOfBoundsException if it is shorter than five.
            helper.setText(R.id.tv_weather_hour, info_hour.getDatetime().substring(5))
                    .setText(R.id.tv_weather_hour_sky, sky)
                    .setText(R.id.tv_weather_hour_temperature, (int) info_hour.getTemp() + "℃");
            // The row at position getItemCount() - 1 gets the rounded-border background and every
            // other hour row a bottom border only; both branches set a background so recycled rows
            // switch correctly. The bottom-border drawable comes from the QMUI library's R class.
            if (helper.getLayoutPosition() == getItemCount() - 1) {
                helper.setBackgroundRes(R.id.ll_weather_hour, R.drawable.qmui_list_item_bg_with_border_round);
            } else {
                helper.setBackgroundRes(R.id.ll_weather_hour, com.qmuiteam.qmui.R.drawable.qmui_list_item_bg_with_border_bottom);
            }

        }
    }
}
