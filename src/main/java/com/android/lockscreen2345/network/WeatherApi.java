package com.android.lockscreen2345.network;

import android.os.Bundle;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WeatherApi {

    private static final String WEATHER_URL_DEFAULT = "http://weather.example/api/getWeatherInfo.php";
    //手动选择城市天气url
    private static final String WEATHER_URL_SELECT = "http://weather.example/api/getWeaInfoByCityName.php";

    public static void loadWeather() {
        if (Utils.isWeatherModeDefault()) {
            // There is no listener, so the parsed result is discarded when the task is recycled.
            RequestExecutor.execute(RequestTask.obtain(WEATHER_URL_DEFAULT, HttpMethod.GET, null, null));
        } else {
            try {
                Bundle params = new Bundle();
                String city = AppPrefs.getString2("cityName", "");
                String provice = AppPrefs.getString2("provinceName", "");
                // Names are pre-encoded as gb2312 because the GET path appends values unencoded.
                // An empty stored name is skipped by RequestTask.
                params.putString("cityName", URLEncoder.encode(city, "gb2312"));
                params.putString("provName",URLEncoder.encode(provice, "gb2312"));
                RequestExecutor.execute(RequestTask.obtain(WEATHER_URL_SELECT, HttpMethod.GET,null, params));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadPaperList(int page, int cateId, int flag, ResultListener callback) {
        final String url = "http://wallpaper.example/index.php?c=apiPaperCate&d=getPaperListByCateId";
        Bundle extras = new Bundle();
        // Pages start at 1; zero or a negative page is sent as 1.
        extras.putInt("page", page <= 0 ? 1 : page);
        extras.putInt("cateId", cateId);
        extras.putInt("width", DisplayResourceUtils.getScreenWidth());
        extras.putInt("height", DisplayResourceUtils.getScreenHeight());
        extras.putInt("flag", flag);
        extras.putInt("appversion", DisplayResourceUtils.getVersionCode());
        RequestExecutor.execute(RequestTask.obtain(url, HttpMethod.POST, callback, extras));
    }
}
