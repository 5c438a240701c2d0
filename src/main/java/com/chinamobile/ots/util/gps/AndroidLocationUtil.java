/*
 * Tracks the device position through the platform LocationManager and keeps display strings for
 * the current coordinate and speed. When GPS is on, construction picks a provider. startLocate
 * starts a background LocationLooperTask thread, which owns a Looper and receives updates through
 * locationListener, then seeds the strings from the last known fix. updateLocationData turns a
 * LocationData into a degrees-minutes-seconds coordinate and a speed string, or "--" when there is
 * no fix. stopLocate removes the listener and quits that thread's Looper.
 */
package com.chinamobile.ots.util.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.text.format.DateFormat;

import com.chinamobile.ots.util.common.DecimalFormatUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 基于Android GPS定位
 */
public class AndroidLocationUtil {

    private Context context;

    /**
     * Package-private, like provider, locationListener and looper, because LocationLooperTask
     * reads these from its own thread.
     */
    LocationManager locationManager = null;
    private Criteria criteria = null;

    //地点
    private String coordinateText = "--";
    //速度
    private String speedText = "--";

    /**
     * Chosen by the constructor or defaulted to GPS in startLocate, and null before either.
     */
    String provider;

    private LocationData locationData = null;

    private Location lastLocation;

    /**
     * 取数值的小数部分
     *
     * @param arg 小数形式的经纬度
     * @return
     */
    private double toFraction(double arg) {
        // Goes through the decimal string so the subtraction works on the printed digits.
        // Callers pass non-negative values only.
        String s = Double.toString(arg);
        // Example: 30.75 gives "30.75" minus "30" = 0.75, worked out in decimal rather than as a
        // double subtraction.
        BigDecimal bg = new BigDecimal(s);
        String intStr = Integer.toString((int) arg);
        BigDecimal bg1 = new BigDecimal(intStr);
        return bg.subtract(bg1).doubleValue();
    }

    void updateLocationData(LocationData locData) {
        if (locData != null) {
            this.locationData = locData;
            // getLastKnownLocationData leaves 0,0 when there is no fix, so that case shows "--"
            // instead of 0°0′0.0″.
            if (locData.latitude == 0 && locData.longitude == 0) {
                coordinateText = "--";
            } else {
                coordinateText = convertLatitudeToSexagesimal(locData.latitude) + " " + convertLongitudeToSexagesimal(locData.longitude);
            }
            speedText = DecimalFormatUtil.format3(locData.speed);
        } else {
            coordinateText = "--";
            speedText = "--";
        }
    }

    public String getGPSSpeedInfo() {
        return this.speedText;
    }

    /**
     * The same instance is reused so removeUpdates can match the object given to
     * requestLocationUpdates.
     */
    final LocationListener locationListener = new GpsLocationListener(this);

    /**
     * 在新线程中请求位置更新
     */
    private void startLocationUpdates() {
        // Stopping first drops any earlier registration and ends any previous looper thread, so
        // repeated starts do not stack listeners.
        stopLocationUpdates();
        // requestLocationUpdates needs a thread with a Looper; this thread supplies one, and
        // callbacks are delivered on it.
        new Thread(new LocationLooperTask(this)).start();
    }

    /** The location thread's looper, quit on stop so that thread ends. */
    volatile Looper looper;

    private void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
        // Quitting ends Looper.loop in LocationLooperTask so that thread finishes; clearing the
        // field tells stopLocate that no thread remains.
        if (looper != null) {
            looper.quit();
            looper = null;
        }
    }

    /**
     * 获取GPS定位数据
     *
     * @return
     */
    final LocationData getLastKnownLocationData() {
        LocationData locData = new LocationData();
        // With no cached fix, locData keeps its defaults: coordinates 0 and strings null.
        lastLocation = locationManager.getLastKnownLocation(provider);
        if (lastLocation != null) {
            locData.addrStr = "";
            locData.direction = lastLocation.getBearing();
            locData.latitude = lastLocation.getLatitude();
            locData.longitude = lastLocation.getLongitude();
            locData.operators = -1;
            locData.altitude = lastLocation.getAltitude();
            locData.speed = lastLocation.getSpeed();
            Date d = new Date();
            // Formats the fix time in the device's time zone.
            d.setTime(lastLocation.getTime());
            locData.time = DateFormat.format("yyyy-MM-dd kk:mm:ss", d).toString();
            locData.provider = lastLocation.getProvider();
        }

        return locData;
    }

    /**
     * 将GPS获的小数点格式的经纬度转成度分秒，北纬30°39′36″, 东经104°3′35″
     *
     * @param latitude
     * @return
     */
    private String convertLatitudeToSexagesimal(double latitude) {
        double d = Math.abs(latitude);
        // Example for 30.75: du=30, fraction 0.75, 0.75*60=45.0 so fen=45, the remaining fraction
        // is 0 so seconds are "0.0", giving 30°45′0.0″N.
        int du = (int) Math.floor(d);
        double f = toFraction(Math.abs(latitude));
        double ft = f * 60;
        int fen = (int) Math.floor(ft);
        f = toFraction(ft);
        ft = f * 60;
        DecimalFormat df = new DecimalFormat("##0.0");
        String second = df.format(ft);
        // The parts are built from the absolute value; a negative input gets a leading minus and
        // the S letter.
        if (latitude < 0) {
            return "-" + du + "°" + fen + "′" + second + "″S";
        } else {
            return du + "°" + fen + "′" + second + "″N";
        }
    }

    /**
     * 将GPS获的小数点格式的经纬度转成度分秒，北纬30°39′36″, 东经104°3′35″
     *
     * @param lotitude
     * @return
     */
    private String convertLongitudeToSexagesimal(double lotitude) {
        // Same steps as the latitude conversion; -104.25 gives "-104°15′0.0″W".
        double d = Math.abs(lotitude);
        int du = (int) Math.floor(d);
        double f = toFraction(Math.abs(lotitude));
        double ft = f * 60;
        int fen = (int) Math.floor(ft);
        f = toFraction(ft);
        ft = f * 60;
        DecimalFormat df = new DecimalFormat("##0.0");
        String second = df.format(ft);
        if (lotitude < 0) {
            return "-" + du + "°" + fen + "′" + second + "″W";

        } else {
            return du + "°" + fen + "′" + second + "″E";
        }
    }

    public String getGpsCoordinate() {
        return coordinateText;
    }

    public boolean isGPSOpen() {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 开始定位
     */
    public void startLocate() {
        // Returns silently when GPS is off: no thread starts and the strings keep their earlier
        // values.
        if (!isGPSOpen()) {
            return;
        }
        // Covers construction with GPS off, when no provider was chosen.
        if (provider == null) {
            provider = LocationManager.GPS_PROVIDER;
        }

        startLocationUpdates();
        // Seeds the strings from the cached fix so getGpsCoordinate has a value before the first
        // update arrives.
        LocationData ld = getLastKnownLocationData();
        updateLocationData(ld);
    }

    /**
     * 停止定位
     */
    public void stopLocate() {
        // Still stops when a looper thread runs, even if GPS was switched off after starting.
        if (!isGPSOpen() && looper == null) {
            return;
        }

        stopLocationUpdates();
    }

    public LocationData getLocationData() {
        // Never returns null; before any update this is an empty LocationData with zero
        // coordinates.
        if (locationData == null) {
            locationData = new LocationData();
        }
        return locationData;
    }

    public AndroidLocationUtil(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // criteria and provider are set only if GPS is on at construction. Otherwise provider
        // stays null until startLocate finds GPS on.
        if (isGPSOpen()) {
            //INIT GPS PARAMETERS
            criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // enabledOnly true limits the choice to enabled providers matching fine accuracy,
            // altitude, bearing, speed, no cost and low power.
            provider = locationManager.getBestProvider(criteria, true);
        } else {
            // Sets both strings to "--" so the getters show no-fix text.
            updateLocationData(null);
        }
    }

}
