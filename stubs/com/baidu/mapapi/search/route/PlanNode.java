// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.PlanNode (not served; see README "stubs/"):
// a start or end point of a route search.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;
import com.baidu.mapapi.model.LatLng;

public class PlanNode implements Parcelable {
    private final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    /**
     * Only location-based nodes exist here; the SDK's PlanNode can also be built from a city and
     * place name.
     */
    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }

    public static final Creator<PlanNode> CREATOR = new Creator<PlanNode>() {
        @Override
        public PlanNode createFromParcel(Parcel in) {
            return new PlanNode(in.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public PlanNode[] newArray(int size) {
            return new PlanNode[size];
        }
    };
}
