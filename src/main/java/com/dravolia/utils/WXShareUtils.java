/*
 * Sends WeChat shares through the open SDK and prepares bitmaps for them. showWXMiniProgram and
 * showShare ask GlideLoader for the image at a width-limited URL. Once the bitmap arrives in the
 * listener, they build a WXMediaMessage and hand a SendMessageToWX.Req to the given IWXAPI.
 * showShare delegates that building to share, which also accepts a bitmap already in hand. The
 * static helpers centre an image on a fixed-size canvas, load a URL into a Bitmap through copy,
 * and crop a bitmap to a square JPEG byte array.
 */
package com.dravolia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import com.dravolia.ZYApp;
import com.dravolia.glide.DownLoadBitmapListener;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class WXShareUtils {
    /**
     * Unlike the static helpers below, this is an instance method. Everything after the download
     * request runs later in the listener, so the method returns before anything is sent.
     */
    public void showWXMiniProgram(Context context, IWXAPI api, String imageUrl, String id, String shareKey, String title, String description) {
        // Glide downloads the string returned here for width 300, not imageUrl itself.
        String qualityWithWidth = ImageUrlSplit.qualityWithWidth(imageUrl, 300);
        GlideLoader.getInstance().downLoadBitmap(context, qualityWithWidth, new DownLoadBitmapListener() {
            @Override
            public void onResourceReady(Bitmap resource) {
                // A null bitmap means the download produced nothing, so the share is dropped with
                // the failure toast in the else branch instead of being sent without a thumbnail.
                if (resource != null) {
                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    // 1：测试版，0：正式版
                    if (ZYApp.isDebug) {
                        miniProgramObject.miniprogramType = 1;
                    } else {
                        miniProgramObject.miniprogramType = 0;
                    }
                    miniProgramObject.webpageUrl = "http://www.shop.example/";
                    miniProgramObject.userName = "YOUR_MINI_PROGRAM_USERNAME";
                    // With an empty id only the invitation key goes into the path; otherwise the
                    // content id comes first. For example, id "42" and shareKey "ab" give
                    // pages/index/index?contentId=42&invitation=ab, concatenated as given.
                    if (StringUtils.isEmpty(id)) {
                        miniProgramObject.path = "pages/index/index?invitation=" + shareKey;
                    } else {
                        miniProgramObject.path = "pages/index/index?contentId=" + id + "&invitation=" + shareKey;
                    }
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                    msg.title = title;
                    //小程序消息desc
                    msg.description = description;
                    msg.setThumbImage(resource);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    //透传的信息，回调时，微信会回传
                    req.transaction = "";
                    //分享的目标场景：好友会话
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    req.message = msg;
                    //发送请求
                    if (api != null) {
                        api.sendReq(req);
                    } else {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                    if (resource.isRecycled()) {
                        resource.recycle();
                    }

                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * 创建指定尺寸的位图，并将图片居中绘制在其上
     *
     * @param zoombm    缩放后的图片
     * @param maxWidth  位图宽度
     * @param maxHeight 位图高度
     */
    public static Bitmap drawWXMiniBitmap(Bitmap zoombm, int maxWidth, int maxHeight) {
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Integer division centres the image: a 300x200 image on a 500x400 canvas lands at (100,
        // 100). An image larger than the canvas gets negative offsets, and its edges fall outside.
        int width = zoombm.getWidth();
        int height = zoombm.getHeight();
        //在画布上绘制缩放后的图片
        canvas.drawBitmap(zoombm, (maxWidth - width) / 2, (maxHeight - height) / 2, paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    public static void showShare(Context context, IWXAPI iwxapi, String imageUrl, boolean isMoment, String title, String desc, String shareUrl) {
        // Width 100 here, against 300 for the mini-program thumbnail.
        String qualityWithWidth = ImageUrlSplit.qualityWithWidth(imageUrl, 100);
        GlideLoader.getInstance().downLoadBitmap(context, qualityWithWidth, new DownLoadBitmapListener() {
            @Override
            public void onResourceReady(Bitmap resource) {
                // Unlike showWXMiniProgram, a null bitmap ends this share silently, with no toast.
                if (resource != null) {
                    share(isMoment, iwxapi, title, desc, resource, shareUrl);
                    if (resource.isRecycled()) {
                        resource.recycle();
                    }
                }
            }
        });


    }

    /**
     * Builds a web-page share from a bitmap already loaded and sends it at once. iwxapi is
     * dereferenced directly, so it must be non-null.
     */
    public static void share(boolean isMoment, IWXAPI iwxapi, String title, String desc, Bitmap bitmap, String shareUrl) {
        //封装成 WXWebpageObject 对象
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        //微信分享的URL
        wxWebpageObject.webpageUrl = shareUrl;
        //设置微信信息
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = desc;
        //设置微信分享的图片
        wxMediaMessage.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //唯一标识
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        //发送到好友或朋友圈
        req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    //图片URL转换为bitmap
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Stays null when opening or reading the URL throws IOException, or when BitmapFactory
        // cannot decode the bytes it received.
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // The flush pushes the last partial block from the 1024-byte buffered wrapper into
            // dataStream; without it, toByteArray could miss the tail of the image.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies until read returns -1 at end of stream. Only the bytes actually read are written,
     * because the final chunk usually fills just part of the 1024-byte buffer.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    //bitmap转换为byte[]字节数组
    public static byte[] bitmapBytes(Bitmap cropBitmap, boolean needRecycle) {
        int mWidth = 0;
        int mHeight = 0;
        // Crops to a square whose side is the shorter edge, taken from the top-left corner. A
        // 300x200 bitmap gives its left 200x200 part, and a 200x300 one gives its top 200 rows.
        if (cropBitmap.getHeight() > cropBitmap.getWidth()) {
            mWidth = cropBitmap.getWidth();
            mHeight = cropBitmap.getWidth();
        } else {
            mWidth = cropBitmap.getHeight();
            mHeight = cropBitmap.getHeight();
        }
        Bitmap mCreatBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mCreatBitmap);
        while (true) {
            canvas.drawBitmap(cropBitmap, new Rect(0, 0, mWidth, mHeight),
                    new Rect(0, 0, mWidth, mHeight), null);
            // needRecycle hands ownership of the source to this method; once it is recycled here,
            // callers must not draw cropBitmap again.
            if (needRecycle) cropBitmap.recycle();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail at the cost of size. The square intermediate
            // bitmap is recycled as soon as its bytes are in output.
            mCreatBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            mCreatBitmap.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                mWidth = cropBitmap.getHeight();
                mHeight = cropBitmap.getHeight();
            }
        }
    }
}
