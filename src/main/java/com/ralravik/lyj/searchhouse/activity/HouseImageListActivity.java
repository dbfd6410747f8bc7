/*
 * Shows a house photo album as titled groups of two-column thumbnail grids, and hands the tapped
 * image back to the caller. onCreate reads the intent extras: either floor-plan entries
 * (isHuXingTu) or house images, plus optional ready-made groups ("maps") and group names
 * ("esNames"). When no groups are passed and there are images, getImageTypes builds them. iniView
 * sets the photo count, and addView inflates one grid per group, each backed by an ImageAdpater
 * that holds indexes into the shared image list. Tapping a VR or aerial thumbnail opens a web
 * page; any other tap logs statistics where needed, then finishes with result code 1 and the
 * image's index.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.SimpleWebViewActivity;
import com.belrario.common.constant.Consts;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.entity.XFLayoutEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.ScrollGridView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 房源图集列表
 */
public class HouseImageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One entry per group. Each entry is a map with a single key, the photo type, whose value
     * holds indexes into imagesList or huXingImagesList. List order is the order in which groups
     * are shown.
     */
    private List<Map<Integer, List<Integer>>> maps;
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList;
    /**
     * Group titles keyed by photo type, used in modes 1, 2 and 4. They are either passed in with
     * "maps" or filled by getImageTypes.
     */
    private Map<Integer, String> esNames = new HashMap<>();
    private LinearLayout imageGroupLayout;
    private boolean isHuXingTu = false;
    /**
     * Floor-plan entries, used only when isHuXingTu is true; group indexes then point into this
     * list.
     */
    private ArrayList<XFLayoutEntity> huXingImagesList;
    /**
     * Mode from the "type" extra. It picks the page title, the URL field, the placeholder, the
     * statistics event and the web activity. The code checks the values 1 to 4.
     */
    private int type = 0;
    //房源id
    private String fhId;

    @Override
    protected void onDestroy() {
        // Empties and nulls the shared collections and detaches the group views before the
        // superclass teardown. Nothing may read esNames after this point.
        if (imagesList != null) {
            imagesList.clear();
            imagesList = null;
        }
        if (maps != null) {
            maps.clear();
            maps = null;
        }
        if (esNames != null) {
            esNames.clear();
            esNames = null;
        }
        if (imageGroupLayout != null) {
            imageGroupLayout.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_house_image_list);
        isHuXingTu = getIntent().getBooleanExtra("isHuXingTu", false);
        type = getIntent().getIntExtra("type", 0);
        fhId = getIntent().getStringExtra("fhId");
        // The same "imagesList" extra holds XFLayoutEntity items in floor-plan mode and
        // BaseHouseImages otherwise. The casts below are unchecked and depend on the caller
        // matching the flag.
        Serializable serializable = getIntent().getSerializableExtra("imagesList");
        Serializable serializable2 = getIntent().getSerializableExtra("maps");
        Serializable serializableExtra = getIntent().getSerializableExtra("esNames");
        if (isHuXingTu) {
            if (serializable != null) {
                huXingImagesList = (ArrayList<XFLayoutEntity>) serializable;
            }
            TextView title = (TextView) findViewById(R.id.topTitle);
            title.setText("户型相册");
        } else {
            if (serializable != null) {
                imagesList = (ArrayList<BaseHouseImagesList.BaseHouseImages>) serializable;
            }
        }

        // Modes 2 and 3 override the title, including the floor-plan title set just above.
        if (type == 2||type==3) {
            TextView title = (TextView) findViewById(R.id.topTitle);
            title.setText("房源相册");
        }
        // When the caller passes groups, esNames is replaced by the intent's map. That map is null
        // if the "esNames" extra is absent.
        if (serializable2 != null) {// 在相册中已经处理好图片分类数据后直接给我过来
            maps = (List<Map<Integer, List<Integer>>>) serializable2;
            esNames = (Map<Integer, String>) serializableExtra;
        } else {
            // With no house images, maps stays null, so no groups are built here.
            if (imagesList == null || imagesList.size() == 0) {
            } else {
                maps = getImageTypes();
            }
        }

        // Runs last because it reads every field assigned above.
        iniView();
    }

    private void iniView() {
        imageGroupLayout = (LinearLayout) findViewById(R.id.layout);
        findViewById(R.id.btn_common_back).setOnClickListener(this);
        TextView count = (TextView) findViewById(R.id.count);
        int size = 0;
        // The count comes from whichever list matches the mode. A count of zero returns before
        // addView, so the page shows only "共0张照片".
        if (!isHuXingTu) {
            if (imagesList != null)
                size = imagesList.size();
        } else {
            if (huXingImagesList != null)
                size = huXingImagesList.size();
        }
        count.setText("共" + size + "张照片");
        if (size == 0) {
            return;
        }
        addView();// 分类添加view
    }

    /**
     * 按图片类型分组，每组添加一个标题和图片网格
     */
    private void addView() {
        // Groups are counted from maps. The esNames size is used only when maps is null.
        int len = 0;
        if (maps != null) {
            if (maps != null) {
                len = maps.size();
            }
        } else {
            if (esNames != null) {
                if (esNames != null)
                    len = esNames.size();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
        for (int index = 0; index < len; index++) {
            View view = inflater.inflate(R.layout.searchhouse_view_house_image_gridview, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ScrollGridView gridView = (ScrollGridView) view.findViewById(R.id.gridview);
            // Each group map holds one key. The first key is read as the photo type, and type
            // stays 0 if the map is empty.
            Set<Integer> key = maps.get(index).keySet();
            int type = 0;
            Iterator<Integer> keyIterator = key.iterator();
            if (keyIterator.hasNext()) {
                type = keyIterator.next();
            }
            List<Integer> list = maps.get(index).get(type);

            if (!isHuXingTu) {
                String string;
                // Modes 1, 2 and 4 title a group as its esNames name plus the count, so a type
                // named N with 3 indexes shows "N(3)". The title is blank when esNames is empty.
                // Other modes use the fixed typeStr label.
                if (this.type == 2 || this.type == 1 || this.type == 4) {
                    if (esNames != null && esNames.size() > 0) {
                        string = esNames.get(type) + "(" + list.size() + ")";
                    } else {
                        string = "";
                    }
                } else {
                    string = typeStr(type) + "(" + list.size() + ")";
                }
                title.setText(string);
            } else {
                // In floor-plan mode the title comes from the first entry whose picType equals the
                // group key: formatted build area, "m²" and the count. If no entry matches, the
                // inflated title text stays.
                Iterator<XFLayoutEntity> iterator = huXingImagesList.iterator();
                while (iterator.hasNext()) {
                    XFLayoutEntity entity = iterator.next();
                    if (entity.picType == type) {
                        title.setText(HouseUtil.formantDot(entity.buildArea) + "m\u00b2(" + list.size() + ")");
                        break;
                    }
                }
            }
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The adapter keeps the group's index list itself, not a copy.
            ImageAdpater adapter = new ImageAdpater(list);
            gridView.setAdapter(adapter);

            imageGroupLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.btn_common_back) {
            finish();
        }
    }

    /**
     * 得到图片类型并相同类型尽量放到一个集合中 Map<Integer, List> 类型 数组下标
     *
     * @return map
     */
    private List<Map<Integer, List<Integer>>> getImageTypes() {
        // Scans the existing groups for each image, so groups appear in the order their type first
        // occurs and indexes stay ascending within a group. Example: types [2, 5, 2] give
        // [{2:[0,2]}, {5:[1]}].
        List<Map<Integer, List<Integer>>> maps = new ArrayList<Map<Integer, List<Integer>>>();
        int len = imagesList.size();
        for (int i = 0; i < len; i++) {
            boolean sure = false;
            BaseHouseImagesList.BaseHouseImages images = imagesList.get(i);
            int type = images.getType();
            for (Map<Integer, List<Integer>> map : maps) {
                if (map.containsKey(type)) {
                    map.get(type).add(i);
                    sure = true;
                    break;
                }
            }
            if (!sure) {
                Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
                List<Integer> list = new ArrayList<Integer>();
                list.add(i);
                map.put(type, list);
                maps.add(map);

                // Group names are recorded for types 1, 2 and 4. Each name is taken from the first
                // image of that photo type.
                if (this.type == 2 || this.type == 1 || this.type == 4) {
                    esNames.put(type,images.getName());
                }
            }
        }
        return maps;
    }

    /**
     * Turns a photo type code into a fixed label. Code 3 and any unlisted code fall to the default
     * label.
     */
    private String typeStr(int type) {
        String string = "";
        switch (type) {
            case 1:
                string = "项目图";
                break;
            case 2://类型=实景图
                string = "实景图";
                break;
            case 5:
                string = "样板房";
                break;
            case 4:
                string = "户型图";
                break;
            default:
                string = "其他";
                break;
        }
        return string;
    }

    // 数据适配器
    class ImageAdpater extends BaseAdapter {

        private List<Integer> list;
        /**
         * Cell width and height in pixels, shared by every cell of this grid.
         */
        private int with;
        private int hight;

        public ImageAdpater(List<Integer> list) {
            this.list = list;
            // Width is half of the screen width minus 30dp. Height is 3/4 of the width, using
            // integer division. Example: on a 1080 px screen where 30dp is 90 px, width is (1080 −
            // 90) / 2 = 495 and height is 371.
            with = Consts.SCREEN_ARRAY[0];
            with -= DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
            with /= 2;
            hight = with * 3 / 4;// 3:4的比例
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index into the image list, not the image itself.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a fresh cell holding a full-size image
            // and an overlay badge.
            FrameLayout view = new FrameLayout(HouseImageListActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(with, hight));

            final ImageView imageView = new ImageView(HouseImageListActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(with, hight));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.addView(imageView);
            // A 25dp badge at the bottom left with 7dp margins. It starts as the video play icon;
            // its icon and visibility are set at the end of getView.
            ImageView image = new ImageView(HouseImageListActivity.this);
            image.setImageResource(R.mipmap.ic_video_play);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (DeviceUtil.dpToPx(25), DeviceUtil.dpToPx(25));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.leftMargin = DeviceUtil.dpToPx(7);
            layoutParams.bottomMargin = DeviceUtil.dpToPx(7);
            image.setLayoutParams(layoutParams);
            view.addView(image);
            String imageUrl;
            // Floor-plan mode uses layoutUrl, mode 1 uses getUrl and other modes use getHttpsUrl.
            // A null URL becomes an empty string.
            if (isHuXingTu) {
                if (huXingImagesList.get(list.get(position)).layoutUrl != null) {
                    imageUrl = huXingImagesList.get(list.get(position)).layoutUrl;
                } else {
                    imageUrl = "";
                }
            } else {
                if (type == 1) {
                    if (imagesList.get(list.get(position)).getUrl() != null) {
                        imageUrl = imagesList.get(list.get(position)).getUrl();
                    } else {
                        imageUrl = "";
                    }

                } else {
                    if (imagesList.get(list.get(position)).getHttpsUrl() != null) {
                        imageUrl = imagesList.get(list.get(position)).getHttpsUrl();
                    } else {
                        imageUrl = "";
                    }
                }
            }
            // Only floor-plan mode outside modes 1 to 4 uses the floor-plan placeholder; every
            // other case uses the default house placeholder.
            if (type == 1 || type == 4) {
                PictureDisplayerUtil.display(imageUrl, imageView, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
            } else if (type == 2 || type == 3) {
                PictureDisplayerUtil.display(imageUrl, imageView, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
            } else {
                if (isHuXingTu) {
                    PictureDisplayerUtil.display(imageUrl, imageView, R.mipmap.img_huxing, R.mipmap.img_huxing);
                } else {
                    PictureDisplayerUtil.display(imageUrl, imageView, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                }
            }
            //点击图片后查看大图
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Floor-plan taps skip all checks below and go straight to returning the
                    // index.
                    DSAgent.onClickView(v);
                    if (!isHuXingTu) {
                        BaseHouseImagesList.BaseHouseImages baseHouseImages =
                                imagesList.get(list.get(position));

                        // VR、小区航拍打开网页
                        if (!"视频".equalsIgnoreCase(baseHouseImages.getName())) {
                            // A non-video image of photo type VR or HPVR opens its VR URL in a web
                            // page and returns early, so the album stays open.
                            if (PhotoType.VR == baseHouseImages.getPhotoType() || PhotoType.HPVR == baseHouseImages.getPhotoType()) {
                                // Statistics are sent only when fhId is set. Mode 4 sends fhId
                                // under "comId". Other modes send "fhId", with houseType "2" for
                                // mode 2 and "1" for mode 3.
                                if (!TextUtils.isEmpty(fhId)) {
                                    if (type == 4) {
                                        HashMap<String, String> hp_vr = new HashMap<>();
                                        hp_vr.put("type", "相册模式");
                                        hp_vr.put("comId", fhId);
                                        StatisticUtil.onSpecialEvent("A79312896", hp_vr);
                                    } else {
                                        HashMap<String, String> hp = new HashMap<>();
                                        hp.put("type", "相册模式");
                                        hp.put("fhId", fhId);
                                        if (HouseImageListActivity.this
                                                .type == 2) {
                                            hp.put("houseType", "2");
                                        } else if (HouseImageListActivity.this
                                                .type == 3) {
                                            hp.put("houseType", "1");
                                        }
                                        StatisticUtil.onSpecialEvent("A82457600", hp);
                                    }

                                }
                                // Mode 4 opens CommonH5Activity with sharing enabled; other modes
                                // open SimpleWebViewActivity.
                                if (type == 4) {
                                    Bundle bundle = new Bundle();
                                    //vr
                                    bundle.putString("url", imagesList.get(list.get(position)).getVrUrl());
                                    bundle.putBoolean("showShare", true);
                                    CommonH5Activity.start(mContext, bundle, true);
                                } else {
                                    Bundle bundle = new Bundle();
                                    //vr
                                    bundle.putString("url", imagesList.get(list.get(position)).getVrUrl());
                                    IntentUtil.gotoActivity(mContext, SimpleWebViewActivity.class, bundle);
                                }
                                return;
                            }
                        } else if ("视频".equalsIgnoreCase(baseHouseImages.getName())) {
                            if (!TextUtils.isEmpty(fhId)) {
                                HashMap<String, String> hp = new HashMap<>();
                                hp.put("type", "相册模式");
                                hp.put("fhId", fhId);
                                if (HouseImageListActivity.this
                                        .type == 2) {
                                    hp.put("houseType", "2");
                                } else if (HouseImageListActivity.this
                                        .type == 3) {
                                    hp.put("houseType", "1");
                                }
                                StatisticUtil.onSpecialEvent("A54643968", hp);
                            }
                        }
                    }
                    // Reuses the launching intent as result data. Result code 1 and
                    // "currentImagePosition", the index into the full image list, let the caller
                    // move to that image.
                    Intent intent = getIntent();
                    intent.putExtra("currentImagePosition", (Serializable) list.get(position));
                    HouseImageListActivity.this.setResult(1, intent);
                    HouseImageListActivity.this.finish();
                    //进入动画
                    overridePendingTransition(R.anim.searchhouse_slide_in_from_left, R.anim.searchhouse_slide_out_to_right);
                }
            });
            // Badge rule: a video keeps the play icon, VR and aerial entries swap in their own
            // icons, and anything else hides the badge. Names are compared case-insensitively;
            // floor-plan mode checks houseName and list mode checks getName.
            if (HouseImageListActivity.this.isHuXingTu) {
                //户型图设置
                XFLayoutEntity entity = huXingImagesList.get(list.get(position));
                if ("视频".equalsIgnoreCase(entity.houseName)) {
                    image.setVisibility(View.VISIBLE);
                } else if ("VR".equalsIgnoreCase(entity.houseName)) {
                    image.setImageResource(R.mipmap.icon_vr);
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
            } else {
                BaseHouseImagesList.BaseHouseImages images = imagesList.get(list.get(position));
                if ("视频".equalsIgnoreCase(images.getName())) {
                    image.setVisibility(View.VISIBLE);
                } else if ("VR".equalsIgnoreCase(images.getName())) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(R.mipmap.icon_album_vr_small);
                } else if ("小区航拍".equalsIgnoreCase(images.getName())) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(R.mipmap.icon_hp_vr);
                } else {
                    image.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }
}
