/*
 * Small helpers shared across the app: today's date as fixed-form text and a test against it, a
 * check for a connected network, and the fixed list of ambient sounds for the noise mixer. The
 * date helpers format with Locale.US, so the same day always gives the same text whatever the
 * device language. That lets a stored date be compared to today with plain string equality.
 */
package com.music.youngtunes.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.music.youngtunes.R;
import com.music.youngtunes.data.bean.NoiseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    /** Today as "yyyy-MM-dd", the form dates are kept in. */
    public static String getToday() {
        // Locale.US keeps Western digits on every device, so the text matches dates stored
        // earlier. A new formatter is made on each call, so no SimpleDateFormat, which is not
        // thread-safe, is shared.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isToday(String date) {
        // Compares as text, so a date written without zero padding never counts as today. A null
        // date gives false.
        return getToday().equals(date);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both lead to false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as unavailable.
        return info != null && info.isConnected();
    }

    /** The ambient sounds of the noise mixer; their names are the keys of their daily play time. */
    public static List<NoiseBean> getNoiseList(Context context) {
        // A new list is built on each call. Names come from string resources, so they are in the
        // context's current language, and the list keeps the order of the adds below.
        List<NoiseBean> list = new ArrayList<>();
        list.add(new NoiseBean(context.getString(R.string.Rain), R.drawable.icon_rain, R.raw.rain));
        list.add(new NoiseBean(context.getString(R.string.RainInsideCar), R.drawable.icon_raincar, R.raw.raininsidecar));
        list.add(new NoiseBean(context.getString(R.string.Restaurant), R.drawable.icon_restaurant, R.raw.restaurant));
        list.add(new NoiseBean(context.getString(R.string.Campfire), R.drawable.icon_campfire, R.raw.campfire));
        list.add(new NoiseBean(context.getString(R.string.OceanWaves), R.drawable.icon_ocenwave, R.raw.oceanwaves));
        list.add(new NoiseBean(context.getString(R.string.WaterFlow), R.drawable.icon_waterflow, R.raw.waterflow));
        list.add(new NoiseBean(context.getString(R.string.Birdsong), R.drawable.icon_birdsong, R.raw.birdsong));
        list.add(new NoiseBean(context.getString(R.string.SummerNight), R.drawable.icon_summernight, R.raw.summernight));
        list.add(new NoiseBean(context.getString(R.string.WindPalmTree), R.drawable.icon_windtree, R.raw.windpalmtree));
        list.add(new NoiseBean(context.getString(R.string.BeachMorning), R.drawable.icon_beachmorning, R.raw.beachmorning));
        list.add(new NoiseBean(context.getString(R.string.River), R.drawable.icon_river, R.raw.river));
        list.add(new NoiseBean(context.getString(R.string.Farm), R.drawable.icon_farm, R.raw.farm));
        list.add(new NoiseBean(context.getString(R.string.HorseWalking), R.drawable.ic_horse_walking, R.raw.horsewalking));
        list.add(new NoiseBean(context.getString(R.string.Ship), R.drawable.icon_ship, R.raw.ship));
        list.add(new NoiseBean(context.getString(R.string.Car), R.drawable.icon_car, R.raw.car));
        list.add(new NoiseBean(context.getString(R.string.Trains), R.drawable.icon_train, R.raw.trains));
        return list;
    }
}
