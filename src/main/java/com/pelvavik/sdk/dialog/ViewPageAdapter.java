/*
 * Pages a fixed list of views in a ViewPager through the View-based PagerAdapter callbacks.
 * instantiateItem adds the view at that position to the pager and returns the same view as the
 * page key, isViewFromObject matches by identity, and destroyItem removes the view again.
 */
package com.pelvavik.sdk.dialog;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ViewPageAdapter extends PagerAdapter{
	
	public List views;
		public ViewPageAdapter(List views){
			this.views=views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {
			// the pager always shows three pages
			return 3;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try{
				View pView=null;
				// A view that still has a parent cannot be added again, so the else branch first
				// removes it from that parent. Either way it is inserted at index 0, and any
				// exception is only printed.
				if (((View) views.get(position)).getParent() == null)
					((ViewPager)container).addView((View)views.get(position), 0);
				else {
					// detach the page from its previous parent before adding it again
					pView=(View) views.get(position);
					((ViewGroup) pView.getParent()).removeView((View)views.get(position));
					((ViewPager)container).addView((View)views.get(position), 0);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
		
	}
