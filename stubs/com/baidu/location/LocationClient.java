// Stand-in for the Baidu location SDK's LocationClient (a device service): reports the position set in the system property "butler.location" ("lat,lng[,city]"), or a failed location when it is not set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The system property that gives this machine's position: "latitude,longitude[,city]". */
    private static final String LOCATION_PROPERTY = "butler.location";

    private static boolean agreePrivacy;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this(context, new LocationClientOption());
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Only one report is posted per start or requestLocation, and the option's scan span is
        // never read; the Baidu SDK keeps reporting every span milliseconds when the span is 1000
        // or more.
        postLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Asks for one more location; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postLocation();
        return 0;
    }

    private void postLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readLocation();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    static BDLocation readLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            if (parts.length >= 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    String city = parts.length == 3 && !parts[2].trim().isEmpty() ? parts[2].trim() : null;
                    // The radius is always 0 and the type always network here, whereas the Baidu
                    // SDK reports the accuracy radius in metres and a GPS type for GPS fixes.
                    return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, 0f, city);
                } catch (NumberFormatException ignored) {
                    // not a position: the location fails
                }
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
    }
}
