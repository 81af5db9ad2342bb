/*
 * Shows a shop's name and QR code. onCreate reads a ShopIndexEntity from the launching intent and
 * encodes its QR code content together with a logo bitmap: the bundled default logo when the shop
 * logo URL is empty, otherwise one downloaded on a worker thread. The download runnable hands
 * control back through the handler, which builds the bitmap on the main thread and sets it on
 * img_qr.
 */
package com.dratetra.mall.blocktrade.view.activity.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopIndexEntity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.QRCodeUtil;
import com.dratetra.mall.common.utils.StringUtils;

// 店铺二维码
public class QrcodeDialogActivity extends Activity {
    /**
     * The launcher must pass it, since onCreate reads its fields without a null check.
     */
    private ShopIndexEntity shopIndexEntity;

    private Bitmap qrcode_bitmap;
    private Bitmap qrcode_logo_bitmap;
    // 二维码动态修改imageview
    private ImageView img_qr;

    // 二维码logo - 可本地可网络请求
    private String imgUrl = "https://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/2f738bd4b31c870100ebebd5217f9e2f0708ffa0.jpg";
    /**
     * Content to encode, set from getShopQrCode in onCreate before either drawing path runs.
     */
    private String rqCode = "";

    private TextView tv_shop_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_dialog);

        img_qr  = findViewById(R.id.img_qr);

        // 获取传过来的shopIndexEntity
        shopIndexEntity = (ShopIndexEntity) IntentUtil.get().getSerializableExtra(this);
        // 二维码logo
        imgUrl = shopIndexEntity.getShopLogo();
        // The runnable downloads from imgUrl, which now holds the shop's own logo URL.
        LogUtils.e("-------------",shopIndexEntity.toString());

        // 店铺title
        tv_shop_title = findViewById(R.id.tv_shop_title);
        tv_shop_title.setText(shopIndexEntity.getShopName() != null ? shopIndexEntity.getShopName() : "");

        rqCode = shopIndexEntity.getShopQrCode();

        // 判断LOGO的Url是否为空
        if (StringUtils.isEmptyAndNull(shopIndexEntity.getShopLogo())){
            // 为空，取默认LOGO生成
            try {
                qrcode_logo_bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shop_logo);

                // The values 120, 1200 and 1200 are passed through to QRCodeUtil; the handler uses
                // the same values, so both paths draw alike.
                qrcode_bitmap = QRCodeUtil.createCodeLogo(rqCode,qrcode_logo_bitmap,
                        BarcodeFormat.QR_CODE, 120, 1200,
                        1200);

                img_qr.setImageBitmap(qrcode_bitmap);

            } catch (WriterException e) {
                e.printStackTrace();
            }
        }else {
            // 在子线程中从网络获取LOGO
            new Thread(runnable).start();
        }

    }

    //创建Runnable匿名实现类
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //调用请求图片方法
            qrcode_logo_bitmap = QRCodeUtil.decodeUriAsBitmapFromNet(imgUrl);
            //通知handler生成二维码
            Message msg = new Message();
            // The bundle text is only logged by the handler; the downloaded logo travels through
            // the qrcode_logo_bitmap field, and the message only brings control back to the main
            // thread.
            Bundle bundle = new Bundle();
            bundle.putString("value", "请求结果");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    //handler通信
    Handler handler = new Handler() {
        // Created with the activity on the main thread, so handleMessage runs there and may touch
        // img_qr.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String requestResult = msg.getData().getString("value");
            Log.i("mylog", "请求结果-->" + requestResult);

            try {
                // On WriterException qrcode_bitmap stays null, and setImageBitmap(null) leaves the
                // ImageView empty.
                qrcode_bitmap = QRCodeUtil.createCodeLogo(rqCode,qrcode_logo_bitmap,
                        BarcodeFormat.QR_CODE, 120, 1200,
                        1200);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            //显示二维码
            img_qr.setImageBitmap(qrcode_bitmap);
        }
    };
}
