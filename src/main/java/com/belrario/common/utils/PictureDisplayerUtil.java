/*
 * Wraps the shared loader from ImageRequestManager.getRequest() in guarded display calls for
 * plain, list, VR-cover and rounded images. Most methods first check for an empty path, a path
 * starting with "?" or a null view, and in that case show a fixed local placeholder instead of
 * issuing a request. Most also catch any exception from the loader and fall back to the same
 * placeholder. The public static fields hold shared resource ids; the non-final ones can be
 * reassigned and then affect every later call that reads them.
 */
package com.belrario.common.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.imageloader.IImageRequest;
import com.belrario.common.imageloader.ImageRequestManager;

import java.io.File;

/**
 * 图片显示工具
 */
public class PictureDisplayerUtil {
    public static int maxSize = 960;
    public static int percentX = 180;
    public static int thumMaxSize = 300;
    /**
     * load_image and load_error serve as the loading and failure images in the plain display
     * overloads, so reassigning either changes all of those calls.
     */
    public static int load_image = R.mipmap.default_house_img; // 加载图片
    public static int load_error = R.mipmap.default_house_img; // 加载失败
    public static int NO_HOUSE_PICTURE_BIG = R.mipmap.default_house_nourl_big;
    public static int NO_HOUSE_PICTURE_MIDDLE = R.mipmap.default_house_nourl_middle;
    public static int NO_HOUSE_PICTURE_SMALL = R.mipmap.default_house_nourl_small;
    public static int NO_HOUSE_PICTURE_MINI = R.mipmap.default_house_nourl_mini;
    public static int NO_HOUSE_PICTURE_HENGXIANG = R.mipmap.default_house_nourl_hengxiang;
    public static int LOAD_HOUSE_LIST_DEFUALT = R.mipmap.default_house_img;
    public static int LOAD_XF_NEWCITY_GRAY_DEFUALT = R.mipmap.xf_newcity_gray_default;
    public static int USER_HEAD_LOAD_IMAGE = R.mipmap.me_img_user;
    public static final int HEAD_LOAD_IMAGE = R.mipmap.default_agent;
    public static int HEAD_LOAD_ERROR = R.mipmap.default_agent;
    public static final int DEFAULT_HOUSE_LOADING = R.mipmap.default_house_img;
    public static final int DEFAULT_HOUSE_HENGXIANG = R.mipmap.house_default_hengxiang;
    public static final int DEFAULT_HOUSE_ERROR = R.mipmap.default_house_img;

    /**
     * 加载图片
     */
    public static void display(String path, ImageView imageView) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                }
                return;
            }
            // load_image shows while the request runs, and load_error replaces it if loading
            // fails.
            ImageRequestManager.getRequest().display(imageView, path, load_image, load_error);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
            }
        }
    }

    /**
     * 房源列表加载图片
     */
    public static void displayList(String path, ImageView imageView) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                }
                return;
            }
            // List cells request a 400×300 target so the loader can decode at that size. The house
            // default serves as both the loading image and the error image.
            ImageRequestManager.getRequest().display(imageView, path, LOAD_HOUSE_LIST_DEFUALT, LOAD_HOUSE_LIST_DEFUALT, 400, 300);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
            }
        }
    }

    /**
     * 房源列表加载图片
     */
    public static void displayList(String path, ImageView imageView, Object noUse) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(NO_HOUSE_PICTURE_MINI);
                }
                return;
            }
            ImageRequestManager.getRequest().display(imageView, path, LOAD_HOUSE_LIST_DEFUALT, LOAD_HOUSE_LIST_DEFUALT);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(NO_HOUSE_PICTURE_MINI);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void display(String path, ImageView imageView, Object noUse) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(load_image);
                }
                return;
            }
            ImageRequestManager.getRequest().display(imageView, path, load_image, load_error);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(load_image);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void display(String path, ImageView imageView, int defaultImage, int errorImage) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    // When the house default is passed as both images, the dedicated no-url
                    // picture is shown instead. For example, display("", v, default_house_img,
                    // default_house_img) shows NO_HOUSE_PICTURE_MIDDLE, while any other pair shows
                    // defaultImage. The test compares against the resource id, not the load_image
                    // field, so reassigning load_image does not change it.
                    if (defaultImage == R.mipmap.default_house_img
                            && errorImage == R.mipmap.default_house_img)
                        imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                    else
                        imageView.setImageResource(defaultImage);
                }
                return;
            }
            ImageRequestManager.getRequest().display(imageView, path, defaultImage, errorImage);
        } catch (Exception e) {
            if (imageView != null) {
                if (defaultImage == R.mipmap.default_house_img
                        && errorImage == R.mipmap.default_house_img)
                    imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                else
                    imageView.setImageResource(defaultImage);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void display(String path, ImageView imageView, int defaultImage, int errorImage,
                               int targetWidth, int targetHeight) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    if (defaultImage == R.mipmap.default_house_img
                            && errorImage == R.mipmap.default_house_img)
                        imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                    else
                        imageView.setImageResource(defaultImage);
                }
                return;
            }
            // The target size is forwarded unchanged so the loader can scale to it; the fallbacks
            // match the four-argument int overload.
            ImageRequestManager.getRequest().display(imageView, path, defaultImage, errorImage,
                    targetWidth, targetHeight);
        } catch (Exception e) {
            if (imageView != null) {
                if (defaultImage == R.mipmap.default_house_img
                        && errorImage == R.mipmap.default_house_img)
                    imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                else
                    imageView.setImageResource(defaultImage);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void displayVRForESFandZFcover(String path, final ImageView imageView, int defaultImage, final int targetWidth, final int targetHeight) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                    // This method makes the view VISIBLE on every path, so a view hidden
                    // beforehand is shown whatever the outcome.
                    imageView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // 先取缓存文件，再以VR方式显示
            ImageRequestManager.getRequest().getCacheBitmap(path, new IImageRequest.OnCacheBitmapResult() {
                @Override
                public void setCacheImage(File cacheFile) {
                    if (cacheFile != null && cacheFile.exists()) {
                        ImageRequestManager.getRequest().displayVR(imageView, Uri.fromFile(cacheFile), targetWidth, targetHeight);
                    } else {
                        // With no usable cache file, the house error image is shown stretched with
                        // FIT_XY. imageView cannot be null here, because the guard above returned
                        // early for a null view.
                        imageView.setImageResource(DEFAULT_HOUSE_ERROR);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void displayForESFandZFcover(String path, ImageView imageView, int defaultImage, int errorImage, String defaultPath) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
                }
                return;
            }
            // Two requests go to the same view, defaultPath first and path second, so path is the
            // latest request for that view. How the loader treats the earlier request is up to
            // ImageRequestManager.
            ImageRequestManager.getRequest().display(imageView, defaultPath, defaultImage, errorImage);
            ImageRequestManager.getRequest().display(imageView, path, defaultImage, errorImage);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(NO_HOUSE_PICTURE_MIDDLE);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void display(String path, ImageView imageView,
                               Drawable defaultImage, Drawable errorImage) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    // In the Drawable variant, the fallback is the caller's defaultImage itself;
                    // passing null clears the view.
                    imageView.setImageDrawable(defaultImage);
                }
                return;
            }
            ImageRequestManager.getRequest().display(imageView, path, defaultImage, errorImage);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageDrawable(defaultImage);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void display(String path, ImageView imageView, int defaultImage, int errorImage,
                               Object lastUse) {
        // Unlike the four-argument int version, this overload skips the house-default substitution
        // and shows defaultImage on both fallback paths.
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    imageView.setImageResource(defaultImage);
                }
                return;
            }
            ImageRequestManager.getRequest().display(imageView, path, defaultImage, errorImage);
        } catch (Exception e) {
            if (imageView != null) {
                imageView.setImageResource(defaultImage);
            }
        }
    }
    public static void displayCirclePic(String path, ImageView imageView, int corner) {
        // The corner radius is given in dp and converted to pixels through the application
        // instance. Exceptions in this method are swallowed with no fallback image, leaving the
        // view as it was.
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    // A missing path is still sent to displayRoundBitmap with "" and the MINI
                    // placeholder as both images, so the placeholder goes through the rounded
                    // display call rather than setImageResource.
                    ImageRequestManager.getRequest().displayRoundBitmap(imageView, "",NO_HOUSE_PICTURE_MINI,NO_HOUSE_PICTURE_MINI,
                            DeviceUtil.dip2px(BaseApplication.getInstance(), corner));
                }
                return;
            }
            // For a real path, load_image serves as both the loading image and the error image.
            ImageRequestManager.getRequest().displayRoundBitmap(imageView, path, load_image, load_image,
                          DeviceUtil.dip2px(BaseApplication.getInstance(), corner));
        } catch (Exception e) {
        }
    }

    public static void displayCirclePic(String path, ImageView imageView, int defaultImage, int errorImage, int corner) {
        try {
            // 空地址或以"?"开头的地址不加载
            if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
                if (imageView != null) {
                    // For a missing path, defaultImage stands in for both images, so errorImage
                    // only matters when a real path fails.
                    ImageRequestManager.getRequest().displayRoundBitmap(imageView, "", defaultImage, defaultImage, DeviceUtil.dip2px(BaseApplication.getInstance(), corner));
                }
                return;
            }
            ImageRequestManager.getRequest().displayRoundBitmap(imageView, path, defaultImage, errorImage, DeviceUtil.dip2px(BaseApplication.getInstance(), corner));
        } catch (Exception e) {
        }
    }
    public static void displayCirclePic(Object path, ImageView imageView, int defaultImage, int errorImage, int corner) {
        try {
            // The Object overload hands the source to the loader with no empty-path or "?" check;
            // exceptions are swallowed.
            ImageRequestManager.getRequest().displayRoundBitmap(imageView, path, defaultImage, errorImage,
                    DeviceUtil.dip2px(BaseApplication.getInstance(), corner));
        } catch (Exception e) {
        }
    }

    /**
     * The four corner flags are forwarded unchanged with the pixel radius. There is no try/catch
     * here, so exceptions from dip2px or the loader reach the caller.
     */
    public static void displayCirclePic(String path, ImageView imageView, int defaultImage, int errorImage,
                                        int corner, boolean ltCircle, boolean lbCircle, boolean rtCircle, boolean rbCircle) {
        // 空地址或以"?"开头的地址不加载
        if (TextUtils.isEmpty(path) || path.startsWith("?") || imageView == null) {
            if (imageView != null)
                ImageRequestManager.getRequest().displayRoundBitmap(imageView, "", defaultImage, defaultImage, DeviceUtil.dip2px(BaseApplication.getInstance(), corner), ltCircle, lbCircle, rtCircle, rbCircle);
            return;
        }
        ImageRequestManager.getRequest().displayRoundBitmap(imageView, path, defaultImage, errorImage, DeviceUtil.dip2px(BaseApplication.getInstance(), corner), ltCircle, lbCircle, rtCircle, rbCircle);
    }
}
