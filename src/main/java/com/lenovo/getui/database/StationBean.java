/*
 * A station row that OrmLite keeps in the station table and that can be passed between components
 * as a Parcelable. The fields, including the generated id, are written to and read from the parcel
 * in one fixed order.
 */
package com.lenovo.getui.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A service station as the station search returns it; the last search's stations are kept in the
 * station table.
 */
@DatabaseTable(tableName = "station")
public class StationBean implements Parcelable {
    /**
     * Assigned by the database on insert; it is 0 in an object that has not been stored yet.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String address;
    /**
     * Distance, and lat and lng below, are kept as text like every other field, so nothing here
     * parses them.
     */
    @DatabaseField
    private String distance;
    @DatabaseField
    private String service_time;
    @DatabaseField
    private String isZzyy;
    @DatabaseField
    private String lat;
    @DatabaseField
    private String lng;
    @DatabaseField
    private String scode;

    /**
     * OrmLite needs a no-argument constructor to build objects from rows read out of the table.
     */
    public StationBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. A new field must be added at the same position
     * in both methods; otherwise every later field is read from the wrong slot.
     */
    protected StationBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        address = in.readString();
        distance = in.readString();
        service_time = in.readString();
        isZzyy = in.readString();
        lat = in.readString();
        lng = in.readString();
        scode = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild StationBean objects and arrays from a
     * parcel.
     */
    public static final Creator<StationBean> CREATOR = new Creator<StationBean>() {
        @Override
        public StationBean createFromParcel(Parcel in) {
            return new StationBean(in);
        }

        @Override
        public StationBean[] newArray(int size) {
            return new StationBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is parceled too, so a bean read back keeps its row id.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeString(service_time);
        dest.writeString(isZzyy);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(scode);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getService_time() {
        return service_time;
    }

    public String getIsZzyy() {
        return isZzyy;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getScode() {
        return scode;
    }
}
