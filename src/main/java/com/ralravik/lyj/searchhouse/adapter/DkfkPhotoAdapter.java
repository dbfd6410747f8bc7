/*
 * Fills a grid with square, rounded thumbnails from feedback photo URLs. The constructor keeps the
 * URLs for the cells and builds a matching list of BaseHouseImages that hold the same URLs. On a
 * tap, that whole list and the tapped index go to HouseZoomInPhotoForOwenerActivity.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.HouseZoomInPhotoForOwenerActivity;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;

import java.util.ArrayList;
import java.util.List;

public class DkfkPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();
    /**
     * Same order as list, so a cell's position is also its index in the zoom viewer.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();

    public DkfkPhotoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list.clear();
        this.list.addAll(list);
        if (list != null && list.size() > 0) {
            for (String url : list) {
                BaseHouseImagesList.BaseHouseImages images = new BaseHouseImagesList.BaseHouseImages();
                images.setHttpsUrl(url);
                imagesList.add(images);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used to tell cells apart; every item reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Reuses the holder stored in the view's tag when the grid recycles a cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dkfk_img, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = list.get(position);
        // An invalid URL is loaded as an empty string with the same error placeholders.
        if (TextUtil.isValidate(url)) {
            PictureDisplayerUtil.displayCirclePic(url, vh.imageView, PictureDisplayerUtil.load_error, PictureDisplayerUtil.load_error, 2);
        } else {
            PictureDisplayerUtil.displayCirclePic("", vh.imageView, PictureDisplayerUtil.load_error, PictureDisplayerUtil.load_error, 2);
        }
        // The listener is set again on each getView call, so the captured position always matches
        // the cell.
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Intent intent = new Intent(context, HouseZoomInPhotoForOwenerActivity.class);
                intent.putParcelableArrayListExtra("images", imagesList);
                intent.putExtra("currentImagePosition", position);
                intent.putExtra("NEW_HOUSE", 6);
                intent.putExtra("isOwener", true);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            imageView = view.findViewById(R.id.img_dkfk);
            // Four square cells fill the screen width minus 63dp. For example, at 1080 px wide
            // where 63dp is 189 px, (1080 - 189) / 4 gives 222 px per side, because of integer
            // division.
            imageView.getLayoutParams().width = (DeviceUtil.getScreenWidth(context) - DeviceUtil.dip2px(context, 63)) / 4;
            imageView.getLayoutParams().height = imageView.getLayoutParams().width;
        }
    }
}
