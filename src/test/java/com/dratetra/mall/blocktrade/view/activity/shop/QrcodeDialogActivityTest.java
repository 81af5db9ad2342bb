/*
 * Verifies the shop QR dialog: a shop entity parsed by Gson is passed under the open-activity key,
 * the screen draws the shop name and a QR image, and the image is read back with ZXing to check
 * its content. The centre pixel then shows which logo was drawn over the code, a downloaded one or
 * the bundled one when the logo string is empty. Native graphics mode gives bitmaps real pixels so
 * PNG encoding and sampling work.
 */
package com.dratetra.mall.blocktrade.view.activity.shop;

import static com.dratetra.mall.blocktrade.AppRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopIndexEntity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import okio.Buffer;

/**
 * 店铺二维码：店名，店铺码内容生成的二维码，中间是店铺 logo（下载的，或没有时用自带的）
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeDialogActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * The logo string is spliced into shopLogo; an empty string takes the bundled-logo path.
     */
    private static Bitmap open(String logo) throws InterruptedException {
        ShopIndexEntity shop = new Gson().fromJson("{\"shopName\":\"保山粮油店\",\"shopLogo\":\"" + logo
                + "\",\"shopQrCode\":\"https://shop.example/s/9\"}", ShopIndexEntity.class);
        QrcodeDialogActivity screen = Robolectric.buildActivity(QrcodeDialogActivity.class,
                new Intent().putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, shop)).setup().get();
        assertEquals("保山粮油店", ((TextView) screen.findViewById(R.id.tv_shop_title)).getText().toString());
        ImageView qr = screen.findViewById(R.id.img_qr);
        // The image arrives asynchronously, so this polls until it is a bitmap.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) qr.getDrawable()).getBitmap();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // ZXing reads ARGB ints; the luminance source converts them, HybridBinarizer thresholds
        // them, and decode throws if no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void shopQrCodeCarriesItsLogo() throws Exception {
        // A 40 by 40 solid red PNG served at "/logo.png" gives a logo whose colour is easy to
        // sample.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Buffer png = new Buffer();
        red.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        app.file("/logo.png", png);

        Bitmap downloaded = open(app.url("/logo.png"));
        assertEquals("https://shop.example/s/9", decode(downloaded));
        // Red at (600,600) shows the downloaded logo sits over that point while the code still
        // decodes.
        assertEquals(Color.RED, downloaded.getPixel(600, 600));

        Bitmap bundled = open("");
        assertEquals("https://shop.example/s/9", decode(bundled));
        Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.ic_shop_logo);
        // With no logo URL the same point matches the centre pixel of the bundled ic_shop_logo.
        assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2), bundled.getPixel(600, 600));
    }
}
