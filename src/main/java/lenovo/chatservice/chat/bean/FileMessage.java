/*
 * Represents a video sent as the file element of an IM message. The sending constructor copies the
 * picked video into the app cache as "<timestamp>_<uuid>.mp4", saves a thumbnail under the same
 * name without ".mp4", and wraps the cached path in a new TIMMessage; the receiving constructor
 * just keeps an existing message. showMessage derives both cache names from the element's file
 * name, shows the thumbnail with a play icon or a failure layout, and opens VideoActivity on tap.
 * save downloads the file bytes into the Downloads directory.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lenovo.common.utils.LogUtil;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import lenovo.chatservice.R;
import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.ui.VideoActivity;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.FileUtil;
import lenovo.chatservice.utils.ToastUtil;

/**
 * 文件消息
 */

public class FileMessage extends Message {

    /**
     * 由已有消息生成（接收方）
     * @param message
     */
    public FileMessage(TIMMessage message){
        // Receiving side: showMessage and save later read element 0 of this message as a
        // TIMFileElem.
        LogUtil.e("创建文件消息");
         this.message = message;
    }

    /**
     * 由消息的参数生成（发送方）
     * @param filePath
     */
    public FileMessage(String filePath){
        // The timestamp is followed by a random suffix, so two videos sent within the same second
        // get different names.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + UUID.randomUUID().toString();
        String videoName = time + ".mp4";
        try {
            // The copy comes first because the thumbnail is taken from the cached copy, not from
            // filePath.
            FileUtil.copyFileUsingFileChannels(new File(filePath), new File(FileUtil.getCacheFilePath(ChatApplication.getInstance().getContext(), videoName)));
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(FileUtil.getCacheFilePath(ChatApplication.getInstance().getContext(), videoName), MediaStore.Video.Thumbnails.MINI_KIND);
            // The thumbnail is saved under time, which is the video name without ".mp4", matching
            // the imageName that showMessage derives.
            FileUtil.createFile(ChatApplication.getInstance().getContext(),bitmap,time);
            // The message is built only after the copy and the thumbnail succeed; an IOException
            // skips this part.
            message = new TIMMessage();
            TIMFileElem e = new TIMFileElem();
            e.setPath(FileUtil.getCacheFilePath(ChatApplication.getInstance().getContext(), videoName));
            e.setFileName(videoName);
            message.addElement(e);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        if (isSelf()){
            showStatus(viewHolder);
        }
        clearView(viewHolder);

        TIMFileElem e = (TIMFileElem) message.getElement(0);
        // Keeps the part after the last "/". With no "/", lastIndexOf gives -1 and the whole name
        // is kept. For "dir/<stamp>.mp4", videoName is "<stamp>.mp4" and imageName is "<stamp>".
        final String videoName = e.getFileName().substring(e.getFileName().lastIndexOf("/")+1);
        String imageName = videoName.replace(".mp4","");
        if (FileUtil.isCacheFileExist(context, imageName)){
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            getBubbleView(viewHolder).addView(imageView);

            ImageView playView = new ImageView(context);
            playView.setImageResource(R.drawable.chat_message_play);
            getBubbleView(viewHolder).addView(playView);
            // The cast assumes the bubble is a RelativeLayout, whose addView gives the child
            // RelativeLayout params. CENTER_IN_PARENT then puts the play icon over the middle of
            // the thumbnail.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)playView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playView.setLayoutParams(layoutParams);

            // Glide decodes the cached thumbnail asynchronously, and the target sets the bitmap on
            // the already-added imageView when it is ready.
            Glide.with(context).load(FileUtil.getCacheFilePath(context, imageName)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(resource);
                }
            });
        }else{
            View inflate = LayoutInflater.from(context).inflate(R.layout.message_video_failed, null, false);
            getBubbleView(viewHolder).addView(inflate);
        }

        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked at tap time, so a video removed from the cache after the
                // bubble was drawn gives a toast instead of opening the player.
                final File file = new File(FileUtil.getCacheFilePath(context, videoName));
                if (file.exists()){
                    showVideo(FileUtil.getCacheFilePath(context, videoName),context);
                }else{
                    ToastUtil.getInstance().setText("视频文件不存在");
                }
            }
        });

    }

    /**
     * 展示视频
     */
    private void showVideo(String path,Context context){
        // The path goes to VideoActivity as the "path" extra; with a null context nothing opens.
        if (context != null ){
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("path",path);
            context.startActivity(intent);
        }

    }

    /**
     * 展示snapshot
     * @param viewHolder
     */
    private void showSnapshot(Context context,ChatAdapter.ViewHolder viewHolder,Bitmap bitmap){
        if (bitmap != null) {
            LogUtil.e("展示视频文件");
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            getBubbleView(viewHolder).addView(image);
        }
    }

    @Override
    public String getSummary(Context context) {
        // The conversation summary is a fixed string, the same for every file message.
        return context.getString(R.string.summary_file);
    }

    @Override
    public void save(Context context) {
        // With no message there is nothing to download, and save does nothing.
        if (message != null){
        TIMFileElem e = (TIMFileElem) message.getElement(0);
        e.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("视频文件下载失败" + "code:" + code + " desc:" + desc);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                // Saves under the last path segment of the element's file name, so "a/b.mp4"
                // becomes "b.mp4".
                String[] path = e.getFileName().split("/");
                String filename = path[path.length-1];
                // An existing file of that name in Downloads is never overwritten; the user gets
                // the save_exist message instead.
                if (FileUtil.isFileExist(filename,Environment.DIRECTORY_DOWNLOADS)){
                    Toast.makeText(ChatApplication.getInstance().getContext(), ChatApplication.getInstance().getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null result from createFile means the write failed and is reported with
                // save_fail; otherwise the toast shows the absolute path.
                File mFile = FileUtil.createFile(bytes, filename, Environment.DIRECTORY_DOWNLOADS);
                if (mFile!=null){
                    Toast.makeText(ChatApplication.getInstance().getContext(), ChatApplication.getInstance().getContext().getString(R.string.save_succ) + "path : " + mFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ChatApplication.getInstance().getContext(), ChatApplication.getInstance().getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    }
}
