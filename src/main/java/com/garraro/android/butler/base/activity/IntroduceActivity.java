/*
 * Shows a swipeable full-screen walkthrough of four bundled images. onCreate lists the drawable
 * ids, hands them to an inner PagerAdapter that builds one stretched ImageView per page, and
 * attaches a page-change listener to the pager.
 */
package com.garraro.android.butler.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garraro.android.butler.R;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        pager = (ViewPager) findViewById(R.id.intro_vp);
        List<Integer> imgs = new ArrayList<Integer>();
        imgs.add(R.drawable.intro1);
        imgs.add(R.drawable.intro2);
        imgs.add(R.drawable.intro3);
        imgs.add(R.drawable.intro4);
        pager.setAdapter(new IntroPagerAdapter(imgs, this));
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Each page's object is its ImageView itself, which is why isViewFromObject compares by
     * identity and destroyItem can remove it directly.
     */
    class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {
        List<Integer> images;
        Context context;

        public IntroPagerAdapter(List<Integer> images, Context context) {
            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            // With the four ids from onCreate this reports four pages.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * PagerAdapter's ViewGroup overload of instantiateItem falls back to this View version by
         * default, so ViewPager still reaches it; the view is added to the pager before it is
         * returned.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            int img = images.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(img);
            // FIT_XY stretches each image to fill the page regardless of its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new IntroImageClickListener(this, position));
            ((ViewGroup) container).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }
}
