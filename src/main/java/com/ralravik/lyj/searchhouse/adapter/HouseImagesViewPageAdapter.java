/*
 * Fills a ViewPager with house photos, one ImageView per page, and opens a full-screen zoom
 * activity with the whole gallery when a photo is tapped. The image list is the caller's own list,
 * stored by reference; addItems changes it and notifies the pager, and every page is then rebuilt.
 * With more than one image, the page count is huge and positions wrap with modulo, so paging looks
 * endless. Each URL is the image path with a thumbnail config suffix added.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrario.common.houseinfo.entity.HouseImageEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.activity.HouseZoomInPhotoActivity;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共Adapter
 */
public class HouseImagesViewPageAdapter  extends PagerAdapter{

    /** new_house */
    public static final int NEW_HOUSE = 1;
    /** esf_house */
    public static final int ESF_HOUSE = 2;
    /** rent_house */
    public static final int RENT_HOUSE = 3;
    /**
     * Values other than 1 to 3 take the default branch in instantiateItem, which builds the URL
     * the same way.
     */
    public static final int XQ_HOUSE = 4;
    public static final int XX_HOUSE = 5;
    public static final int JFRX_HOUSE = 6;
    private ViewPager viewPage;
    
    
    private Context context;
    private ArrayList<HouseImageEntity> imagesList;
    /**
     * Chooses the switch branch in instantiateItem and is passed to the zoom activity as the
     * "NEW_HOUSE" extra.
     */
    private int lastActivity;
    /**
     * Read once in the constructor and appended as is to every non-empty image path.
     */
    private String imageThumbnailConfig;
    private String id;
    
    public HouseImagesViewPageAdapter(Context context,
            ArrayList<HouseImageEntity> imagesList,int lastActivity, ViewPager viewPage) {
        super();
        this.context = context;
        this.imagesList=imagesList;
        this.lastActivity = lastActivity;
        this.viewPage = viewPage;
        this.imageThumbnailConfig = HouseUtil.getImageConfig(context);
    }
    
    /**
     * An empty or single-image list gives exactly one page; with an empty list, that page shows
     * only the placeholder.
     */
    @Override
    public int getCount() {
        // more than one image: effectively endless paging, positions are wrapped with modulo
        return imagesList != null && imagesList.size()>1 ? Integer.MAX_VALUE : 1 ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so after notifyDataSetChanged all pages are rebuilt from
        // the current list instead of keeping old views.
        return POSITION_NONE;
    }
    /**
     * Appends to the list given to the constructor, so the caller's list grows too.
     */
    public void addItems(List<HouseImageEntity> items){
    	imagesList.addAll(items);
    	notifyDataSetChanged();
    }
    public void addItems(List<HouseImageEntity> items,boolean isRefresh){
    	// A refresh replaces the contents; otherwise the new items are appended.
    	if(isRefresh){
    		imagesList.clear();
    	}
    	imagesList.addAll(items);
    	notifyDataSetChanged();
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Stays empty when the list is empty or the path is blank, which leads to the placeholder
        // image below.
        String url = "";
        if(imagesList.size()!=0){
            switch (lastActivity) {
                case NEW_HOUSE:
                	// The virtual position is wrapped onto the list: position 7 with 3 images
                	// reads index 7 % 3 = 1.
                	if (!TextUtils.isEmpty(imagesList.get(position % imagesList.size()).imagePath)) {
                		url = imagesList.get(position % imagesList.size()).imagePath + imageThumbnailConfig;
                	}
                    break;
                case ESF_HOUSE:
                	if (!TextUtils.isEmpty(imagesList.get(position % imagesList.size()).imagePath)) {
                		url = imagesList.get(position % imagesList.size()).imagePath + imageThumbnailConfig;
                	}
                    break;
                case RENT_HOUSE:
                	if (!TextUtils.isEmpty(imagesList.get(position % imagesList.size()).imagePath)) {
                		url = imagesList.get(position % imagesList.size()).imagePath + imageThumbnailConfig;
                	}
                    break;
                default:
                	if (!TextUtils.isEmpty(imagesList.get(position % imagesList.size()).imagePath)) {
                		url = imagesList.get(position % imagesList.size()).imagePath + imageThumbnailConfig;
                	}
                    break;
            }
        }
        
        ImageView photoView = new ImageView(context, null);
      // The same resource serves as both the loading image and the failure image.
      int placeHolderResourceId = PictureDisplayerUtil.DEFAULT_HOUSE_LOADING;
      photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      if(!TextUtils.isEmpty(url)){
          PictureDisplayerUtil.display(url, photoView, placeHolderResourceId, placeHolderResourceId);
      }else{
          photoView.setImageResource(placeHolderResourceId);
      }
      photoView.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	DSAgent.onClickView(v);
        	if(imagesList.size()!=0){
                // The whole gallery is converted on each tap, so the zoom activity gets every
                // image, not just this one.
                ArrayList<BaseHouseImagesList.BaseHouseImages> imageList = new ArrayList<BaseHouseImagesList.BaseHouseImages>();
                for (HouseImageEntity itemImage : imagesList) {
                    BaseHouseImagesList.BaseHouseImages bhi = new BaseHouseImagesList.BaseHouseImages();
                    bhi.setHttpsUrl(itemImage.imagePath);
                    bhi.setType(itemImage.type);
                    if(!TextUtils.isEmpty(itemImage.typeString)){
                        bhi.setName(itemImage.typeString);
                    }else{
                        bhi.setName("");
                    }
                    bhi.setPhotoType(PhotoType.IMAGE);
                    imageList.add(bhi);
                }
                Intent it = new Intent(context, HouseZoomInPhotoActivity.class);
                it.putParcelableArrayListExtra("images", imageList);
                // Maps the virtual position back to a list index: 7 with 3 images gives 1, and 2
                // gives 2 unchanged.
                it.putExtra("currentImagePosition", (position >= imageList.size() ? (position % imageList.size()) : position));
                it.putExtra("NEW_HOUSE", lastActivity);
                context.startActivity(it);
                // The pager is hidden once the zoom activity has been started.
                viewPage.setVisibility(View.GONE);
            }
        }
    });
      // The view is added at full size and returned as the page key, which isViewFromObject
      // compares by identity.
      container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      return photoView;
    }
}
