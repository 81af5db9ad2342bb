// Stand-in for the Honor push SDK's HonorPushDataMsg (com.hihonor.push.sdk): a data message from the Honor push service.
package com.hihonor.push.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class HonorPushDataMsg implements Parcelable {
    private final long msgId;
    private final String data;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    protected HonorPushDataMsg(Parcel in) {
        msgId = in.readLong();
        data = in.readString();
    }

    public long getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HonorPushDataMsg> CREATOR = new Creator<HonorPushDataMsg>() {
        @Override
        public HonorPushDataMsg createFromParcel(Parcel in) {
            return new HonorPushDataMsg(in);
        }

        @Override
        public HonorPushDataMsg[] newArray(int size) {
            return new HonorPushDataMsg[size];
        }
    };
}
