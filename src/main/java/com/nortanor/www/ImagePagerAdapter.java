/*
 * Supplies a ViewPager with one page per drawable resource id in the list, inflating the slide
 * layout for each page and showing that id's image in it.
 */
package com.nortanor.www;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Integer> images;
    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<Integer> imgid) {
        this.context = context;
        this.images = imgid;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }


    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slide, view, false);

        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        imageView.setImageResource(images.get(position));

        // The page is added at index 0 and returned as its own key. This is why isViewFromObject
        // compares the view with the key and destroyItem removes it directly.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
