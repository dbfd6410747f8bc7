/*
 * Holds the image and video picking options in one shared instance and launches
 * ImagePickerActivity, which reads that same instance. Callers chain the setters on getInstance()
 * and then call start(). Options stay in effect for later picks until they are changed again, and
 * the caller's request code is passed through to startActivityForResult.
 */
package com.belrario.common.widget.ImagePicker;

import android.app.Activity;
import android.content.Intent;

import com.belrario.common.widget.ImagePicker.activity.ImagePickerActivity;
import com.belrario.common.widget.ImagePicker.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 图片/视频选择器。start() 打开 ImagePickerActivity，选择结果以 onActivityResult 返回：
 * 图片为 "selectItems"（本地路径列表）；视频为 "type" = "video" 和 "outputPath"（本地路径）。
 */
public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_OUTPUT_PATH = "outputPath";

    /**
     * Created lazily and never cleared, so every caller sees the last options that were set.
     */
    private static ImagePicker instance;

    String title;
    boolean showCamera;
    boolean showImage = true;
    boolean showVideo = true;
    /**
     * Upper bound on total selections, counting those already in imagePaths. Defaults to 1.
     */
    int maxCount = 1;
    String maxCountTips;
    boolean singleType;
    boolean videoSingle;
    boolean needCut;
    int maxCountRange;
    boolean needCompress;
    ArrayList<String> imagePaths = new ArrayList<>();
    ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setMaxCountTips(String maxCountTips) {
        this.maxCountTips = maxCountTips;
        return this;
    }

    /** 图片和视频不能同时选 */
    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    /** 上次选中的图片 */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        // A null list becomes empty, so remainCount can call size() without a null check.
        this.imagePaths = imagePaths == null ? new ArrayList<String>() : imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** 只能选一个视频 */
    public ImagePicker setVideoSingle(boolean videoSingle) {
        this.videoSingle = videoSingle;
        return this;
    }

    public ImagePicker setNeedCut(boolean needCut) {
        this.needCut = needCut;
        return this;
    }

    public ImagePicker setMaxCountRange(int maxCountRange) {
        this.maxCountRange = maxCountRange;
        return this;
    }

    public ImagePicker setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
        return this;
    }

    /** 只选图片 */
    public boolean showImageOnly() {
        // Both flags true, which is the default, or both false means neither only-mode applies.
        return showImage && !showVideo;
    }

    /** 只选视频 */
    public boolean showVideoOnly() {
        return showVideo && !showImage;
    }

    /** 还能选几个：最大数量减去已选的图片，只选一个视频时为 1 */
    public int remainCount() {
        if (showVideoOnly() && videoSingle) {
            return 1;
        }
        // For example, maxCount 9 with 3 previous paths leaves 6, while 10 previous paths gives 0
        // rather than -4. The video-only single case returns 1 earlier, whatever maxCount is.
        return Math.max(0, maxCount - imagePaths.size());
    }

    public String maxCountTips() {
        return maxCountTips;
    }

    public void start(Activity activity, int requestCode) {
        // Only launches the activity. Options must be set before this call, because the activity
        // reads them as it starts.
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
