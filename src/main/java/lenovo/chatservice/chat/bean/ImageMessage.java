/*
 * Shows and downloads a chat image message whose first element is an image. The message is either
 * received from the SDK or built from a local file path, and showMessage renders it into the chat
 * bubble. showMessage picks one of three paths. History messages load a derived path through
 * Glide. Messages still sending show a downscaled, EXIF-rotated bitmap from getThumb. Sent
 * messages show the SDK thumbnail from the cache, downloading it first when missing. Tapping opens
 * ImageViewActivity, fetching the original into the cache first if needed. The isDownloading flag
 * is shared by save, the tap handler and both navToImageview methods, so only one original
 * download runs at a time per message.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.TIMCallBack;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.IOException;

import lenovo.chatservice.R;
import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.preview.ImageViewActivity;
import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.FileUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ToastUtil;

/**
 * 图片消息
 */

public class ImageMessage extends Message {
    /**
     * True while an original-image download started by save or navToImageview(TIMImage) is
     * running; their callbacks clear it, as does navToImageview(String), and a request made while
     * it is set only shows a toast.
     */
    private boolean isDownloading;
    private static final String TAG = ImageMessage.class.getSimpleName();
    /**
     * Wraps an SDK message; element 0 is later cast to TIMImageElem, so it must be an image
     * element, which is how MessageFactory routes Image types here.
     */
    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message for the file at path using the compressed level rather than the
     * original.
     */
    public ImageMessage(String path) {
        this(path, false);
    }

    /**
     * The element keeps the local path, which getThumb decodes for the preview while the message
     * is still Sending.
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem e = new TIMImageElem();
        e.setPath(path);
        e.setLevel(isOri ? 0 : 1);    //压缩级别   0：原图
        message.addElement(e);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        // Only the user's own messages show the sending and failure indicators.
        if (isSelf()) {
            showStatus(viewHolder);
        }
        // Removes views and the click listener left in this ViewHolder's bubble by an earlier
        // bind.
        clearView(viewHolder);
        final TIMImageElem e = (TIMImageElem) message.getElement(0);

        if (isHistory) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // History paths lose their last character and gain the suffix 198, e.g. a path ending
            // in /img1 becomes /img198.
            String temp = e.getPath().substring(0, e.getPath().length() - 1);
            String thumbPath = temp + "198";
            getBubbleView(viewHolder).addView(imageView);
            // The ImageView is attached empty, so the bubble shows nothing until the bitmap
            // arrives or the load fails. A rebind detaches it and the result is then dropped.
            Glide.with(context).load(thumbPath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(isSelf() ? R.drawable.image_message_load_failed : R.drawable.image_message_load_failed2)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (imageView.getParent() != getBubbleView(viewHolder)) {
                                return;
                            }
                            imageView.setImageBitmap(resource);
                            // The tap opens the preview with the full history path, not the
                            // derived thumbnail path.
                            getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    navToImageview(e.getPath(), context);
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (imageView.getParent() != getBubbleView(viewHolder)) {
                                return;
                            }
                            // The failure layout is chosen by side and added next to the
                            // still-empty ImageView; a tap then only shows a toast saying the
                            // image file does not exist.
                            if (isSelf()) {
                                View imageFailedView = LayoutInflater.from(context).inflate(R.layout.message_image_failed, null, false);
                                getBubbleView(viewHolder).addView(imageFailedView);
                            } else {
                                View imageFailedView = LayoutInflater.from(context).inflate(R.layout.message_image_failed2, null, false);
                                getBubbleView(viewHolder).addView(imageFailedView);
                            }
                            getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.getInstance().setText("图片文件不存在").show();
                                }
                            });
                        }
                    });
        } else {

            // Only Sending and SendSucc add content, so a SendFail message keeps the bubble as
            // clearView left it.
            switch (message.status()) {
                case Sending:
                    ImageView imageView = new ImageView(context);
                    // getThumb returns null when the file cannot be decoded or the EXIF read
                    // throws, which leaves an empty ImageView.
                    imageView.setImageBitmap(getThumb(e.getPath()));
                    clearView(viewHolder);
                    getBubbleView(viewHolder).addView(imageView);
                    break;
                case SendSucc:

                    // Only the Thumb entry is displayed here; the Original entry is fetched later,
                    // on tap.
                    for (final TIMImage image : e.getImageList()) {
                        if (image.getType() == TIMImageType.Thumb) { // 下载缩略图
                            final String uuid = image.getUuid();
                            // Cache files are named by image uuid, so a thumbnail fetched once is
                            // reused without another request.
                            if (FileUtil.isCacheFileExist(context, uuid)) {
                                showThumb(context, viewHolder, uuid);
                            } else {
                                // The bytes arrive asynchronously; on success they are written to
                                // the cache under the uuid and then decoded by showThumb, while on
                                // error only a log is written and the bubble stays empty.
                                image.getImage(new TIMValueCallBack<byte[]>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        LogUtil.e("getImage failed. code: " + code + " errmsg: " + desc);
                                    }

                                    @Override
                                    public void onSuccess(byte[] data) {
                                        FileUtil.createFile(context, data, uuid);
                                        showThumb(context, viewHolder, uuid);
                                    }
                                });
                            }

                            getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // While an original download is running, a tap only shows a
                                    // wait toast instead of starting a second download.
                                    if (isDownloading) {
                                        ToastUtil.getInstance().setText("正在处理,请稍后").show();
                                    } else {
                                        LogUtil.e("跳转");
                                        navToImageview(image, context);
                                    }

                                }
                            });
                        }
                    }
                    break;
            }
        }
    }


    /**
     * The summary is a fixed string resource, the same for every image.
     */
    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.summary_image);
    }

    /**
     * Saves the original to the gallery: a cached original is inserted at once, otherwise it is
     * downloaded into the cache path and inserted in the success callback; Thumb entries only log.
     */
    @Override
    public void save(final Context context) {
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        for (final TIMImage image : e.getImageList()) {
            if (image.getType() == TIMImageType.Thumb) { //下载缩略图

                LogUtil.e("下载缩略图");

            } else if (image.getType() == TIMImageType.Original) { //下载原图

                LogUtil.e("下载原图");
                image.getUuid();
                if (FileUtil.isCacheFileExist(context,image.getUuid())){
                    FileUtil.insertImage2DCIM(context, image.getUuid());
                }else{
                    // This toast appears on every uncached request, before the isDownloading
                    // check, so a repeated request shows it together with the wait message.
                    Toast.makeText(context, context.getString(R.string.downloading_pic), Toast.LENGTH_SHORT).show();
                    LogUtil.e("下载isDownloading:"+isDownloading);
                    if (!isDownloading){
                        ToastUtil.getInstance().setText("正在下载大图").show();
                        // Set before the asynchronous call so a request arriving during the
                        // download takes the wait branch; both callbacks reset it so a later
                        // attempt can retry.
                        isDownloading = true;
                        image.getImage(FileUtil.getCacheFilePath(context, image.getUuid()), new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtil.e("下载消息图片失败:code=" + i + "  msg=" + s);
                                ToastUtil.getInstance().setText("下载失败").show();
                                isDownloading = false;
                            }

                            @Override
                            public void onSuccess() {
                                LogUtil.e("下载成功");
                                FileUtil.insertImage2DCIM(context, image.getUuid());
                                isDownloading = false;
                            }


                        });
                    }else{
                        LogUtil.e("正在下载");
                        ToastUtil.getInstance().setText("正在下载，请稍后...").show();
                    }
                }


            }
        }
    }

    /**
     * 执行压缩操作
     */
    private Bitmap getThumb(String pathName) {
        // Target length in pixels for the longer side of the sending preview.
        final int REQUIRED_SIZE = 198;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // options.inJustDecodeBounds为true后，decodeFile并不分配空间，
        // 但可计算出原始图片的长度和宽度，即options.outWidth和options.outHeight。
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // 计算缩放比
        int scale = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        // Fits the bounds so the longer side becomes 198 and the other keeps the ratio, with
        // integer division: for 4000x3000, h becomes 198*3000/4000 = 148 and w becomes 198.
        if (w > h) {
            h = REQUIRED_SIZE * h / w;
            w = REQUIRED_SIZE;
        } else {
            w = REQUIRED_SIZE * w / h;
            h = REQUIRED_SIZE;
        }

        // 按比例压缩
        if (options.outHeight > h || options.outWidth > w) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;
            // Doubles the sample size while both halved sides still exceed the target, so scale is
            // a power of two; images already within the target keep scale 1. For 4000x3000 against
            // 198x148, scale goes 1, 2, 4, 8, 16, and at 16 the height 1500/16 = 93 fails. The
            // decode is then about 250x187.
            while ((halfHeight / scale) > h
                    && (halfWidth / scale) > w) {
                scale *= 2;
            }
        }

        // decode with inSampleSize
        Bitmap bmp = null;
        try {
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Matrix rotateMatrix = new Matrix();
            Bitmap bm = BitmapFactory.decodeFile(pathName, options);
            if (bm == null) {
                return null;
            }
            /** 对图片进行一些矫正 */
            ExifInterface exif = new ExifInterface(pathName);
            int angle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only 90, 180 and 270 degree orientations rotate. Any other EXIF value keeps the
            // identity matrix.
            switch (angle) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateMatrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateMatrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateMatrix.postRotate(270);
                    break;
            }
            // Applies the rotation with filtering; for an identity matrix no rotation is applied.
            bmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), rotateMatrix, true);
        } catch (IOException e) {
            // 文件找不到.
        }
        return bmp;
    }

    /**
     * Decodes the cached thumbnail by uuid and adds it to the bubble.
     */
    private void showThumb(Context context, ChatAdapter.ViewHolder viewHolder, String uuid) {
        // Decodes the cached file at full size; a missing or unreadable file gives a null bitmap
        // and an empty ImageView.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(context, uuid));
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        getBubbleView(viewHolder).addView(imageView);
    }

    /**
     * Sets a bubble tap that opens ImageViewActivity with fileName as the filename extra.
     */
    private void setImageEvent(ChatAdapter.ViewHolder viewHolder, final String fileName, final Context context) {
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("filename", fileName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 打开历史消息图片的预览界面
     */
    private void navToImageview(String filename, Context context) {
        isDownloading = false;
        if (context != null) {
            // Compares simple class names with the activity last tracked by ActivityManager, so no
            // second preview starts while ImageViewActivity is already the last one, such as after
            // a quick double tap.
            if (!ImageViewActivity.class.getSimpleName().equals(ActivityManager.getInstance().getLastActivity().getClass().getSimpleName())) {
                LogUtil.e("进入预览界面");
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("filename", filename);
                // Unlike the sent-message path, which passes a cache uuid, this passes the history
                // path and marks the preview as history.
                intent.putExtra("isHistory", true);
                context.startActivity(intent);
            } else {
                LogUtil.e("防止二次进入");
            }
        }
    }

    /**
     * 查询跳转到预览界面
     */
    private void navToImageview(TIMImage image, final Context context) {
        // Searches this message's own image list for the Original entry: a cached original opens
        // the preview with its uuid and returns, otherwise one download into the cache path
        // starts.
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        for (int i = 0; i < e.getImageList().size(); i++) {
            final TIMImage image1 = e.getImageList().get(i);

            if (image1.getType() == TIMImageType.Original) {
                LogUtil.e("下载原图");
                if (FileUtil.isCacheFileExist(context, image1.getUuid())) {
                    LogUtil.e("跳转到预览界面");
                    isDownloading = false;
                    if (context != null) {
                        if (!ImageViewActivity.class.getSimpleName().equals(ActivityManager.getInstance().getLastActivity().getClass().getSimpleName())) {
                            LogUtil.e("进入预览界面");
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.putExtra("filename", image1.getUuid());
                            context.startActivity(intent);
                        } else {
                            LogUtil.e("防止二次进入");
                        }
                    }
                    return;

                } else {
                    Toast.makeText(context, context.getString(R.string.downloading_pic), Toast.LENGTH_SHORT).show();
                    LogUtil.e("下载isDownloading:" + isDownloading);
                    if (!isDownloading) {
                        isDownloading = true;
                        image1.getImage(FileUtil.getCacheFilePath(context, image1.getUuid()), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                LogUtil.e("下载消息图片失败:code=" + code + "  msg=" + desc);
                                ToastUtil.getInstance().setText("下载失败").show();
                                isDownloading = false;
                            }

                            @Override
                            public void onSuccess() {
                                LogUtil.e("下载成功");
                                isDownloading = false;
                                // Reruns the lookup; the original is now cached, so it takes the
                                // preview branch.
                                navToImageview(image1, context);
                            }


                        });
                    }
                }
            } else if (image1.getType() == TIMImageType.Thumb) {
            }
        }
    }
}
