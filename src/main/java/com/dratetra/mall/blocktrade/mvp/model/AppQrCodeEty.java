/*
 * Result of a scanned QR code lookup: a code type, extra data, the source and two ids. The private
 * fields have no setters or constructor, so only reflection, such as JSON deserialization, fills
 * them, and otherwise they stay 0 or null. toString prints every field for logging.
 */
package com.dratetra.mall.blocktrade.mvp.model;

// 扫码查询的二维码信息
public class AppQrCodeEty {
    private int codeType;
    private String extra;
    private String qrCodeSource;
    private String weChatId;
    private String kabiId;

    public int getCodeType() {
        return codeType;
    }

    public String getExtra() {
        return extra;
    }

    public String getQrCodeSource() {
        return qrCodeSource;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public String getKabiId() {
        return kabiId;
    }

    @Override
    public String toString() {
        return "AppQrCodeEty{" + "codeType=" + codeType + ", extra=" + extra + ", qrCodeSource=" + qrCodeSource + ", weChatId=" + weChatId + ", kabiId=" + kabiId + "}";
    }
}
