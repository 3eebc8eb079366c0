/*
 * Shows one image full screen with pinch zoom and a save action in the title bar. onCreate reads
 * the "filename" and "isHistory" extras and loads the image through Glide. With isHistory true it
 * loads that value directly; otherwise it loads the path that FileUtil.getCacheFilePath builds for
 * it. A PhotoViewAttacher is added once the bitmap arrives. The save action passes the same
 * filename to FileUtil.insertImage2DCIM. The activity registers with ActivityManager in onCreate
 * and removes itself in onDestroy.
 */
package lenovo.chatservice.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

import lenovo.chatservice.R;
import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.FileUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ScreenUtil;
import lenovo.chatservice.view.TemplateTitle;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends Activity {
    private Bitmap bitmap;
    private PhotoViewAttacher mAttacher;
    private String fileName;
    private boolean isHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addToStack(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        TemplateTitle img_title = (TemplateTitle) findViewById(R.id.img_title);
        img_title.setMoreTextVisibility(View.VISIBLE);
        img_title.setMoreTextContext("保存");
        img_title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("点击保存");
                SaveImageToSysAlbum();
            }
        });
        // fileName is passed unchanged to the save action in both cases. Only the non-history
        // branch maps it to a cache path before display.
        fileName = getIntent().getStringExtra("filename");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        if (isHistory) {
            Glide.with(this).load(fileName).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(resource);
                    // The attacher is built inside the Glide callback, after setImageBitmap, so
                    // pinch zoom only becomes available once the image has loaded.
                    mAttacher = new PhotoViewAttacher(imageView);
                }
            });
        } else {
            // Same as the history branch except for the source, which is the cache-file path
            // derived from fileName for this activity.
            Glide.with(this).load(FileUtil.getCacheFilePath(this, fileName)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            mAttacher = new PhotoViewAttacher(imageView);
                        }
                    });
        }
    }

    /**
     * 将图片保存到相册
     */
    private void SaveImageToSysAlbum() {
        FileUtil.insertImage2DCIM(ImageViewActivity.this, fileName);
    }


    /**
     * Decodes a file scaled toward the screen size and rotated by its EXIF orientation. It makes
     * two decode passes: the first reads only the bounds to pick a power-of-two sample size, and
     * the second decodes the pixels with that size. Returns null when the file cannot be decoded,
     * after showing a toast, or when EXIF reading throws.
     */
    private Bitmap getImage(String fileName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        //设置图片显示的最大值，这里是屏幕大小
        int displayWidth;
        int displayHeight;
        // The fitted box keeps the image's aspect ratio. A 4000x3000 landscape image on a
        // 1080-wide screen gives displayWidth 1080 and displayHeight 1080*3000/4000 = 810. A
        // square image takes the else branch and is fitted to the screen height.
        if (width > height) {
            displayWidth = ScreenUtil.getInstance().getWidth();
            displayHeight = displayWidth * height / width;
        } else {
            displayHeight = ScreenUtil.getInstance().getHeight();
            displayWidth = width * displayHeight / height;
        }
        int scale = 1;
        if (height > displayHeight || width > displayWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Doubles scale while half the image, divided by scale, still exceeds the box in both
            // dimensions. For 4000x3000 against 1080x810: heightRatio 1500 and widthRatio 2000
            // exceed the box at scale 1, so scale becomes 2; at scale 2, 750 is not above 810, so
            // the loop stops and the decode is 2000x1500.
            while (heightRatio / scale > displayHeight && widthRatio / scale > displayWidth) {
                scale *= 2;
            }
        }
        Bitmap result = null;
        try {
            // inJustDecodeBounds must go back to false here, or the second decodeFile would again
            // return only bounds and no pixels.
            opt.inSampleSize = scale;
            opt.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap src = BitmapFactory.decodeFile(fileName, opt);
            // A null decode shows the file_not_found toast and skips EXIF reading altogether.
            if (src == null) {
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                result = null;
            } else {
                ExifInterface exif = new ExifInterface(fileName);
                // Only ROTATE_180 and ROTATE_90 change the matrix. Any other value, including a
                // missing tag read as ORIENTATION_NORMAL, leaves the identity matrix, so the copy
                // keeps the decoded orientation.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    default:
                        break;
                }
                // 按方向旋转后创建新的图片
                result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            // 读取方向信息失败时返回 null
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the instance that onCreate pushed onto the ActivityManager stack.
        ActivityManager.getInstance().removeActivity(this);
    }
}
