// Stand-in for the AMap location SDK (com.amap.api.location, not served): the location request's
// settings. The stand-in client always reports one fix, GPS first, then network.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
