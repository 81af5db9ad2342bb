// Stand-in for HMS Scan Kit's HmsScan (com.huawei.hms.ml.scan): one code read from a frame by ScanUtil.decodeWithBitmap.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    // 码中的原始内容
    public String originalValue;
    // 显示给用户的内容
    public String showResult;

    public HmsScan(String originalValue, String showResult) {
        this.originalValue = originalValue;
        this.showResult = showResult;
    }

    /**
     * Only the two strings are read and written here, whereas Scan Kit's HmsScan also carries the
     * code's format, type and corner points.
     */
    protected HmsScan(Parcel in) {
        originalValue = in.readString();
        showResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeString(showResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };

    @Override
    public String toString() {
        return "HmsScan{showResult=" + showResult + "}";
    }
}
