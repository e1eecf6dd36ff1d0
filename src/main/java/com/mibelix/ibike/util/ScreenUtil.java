/*
 * Turns views, windows, scroll, list and web content into bitmaps, stacks several bitmaps into
 * share images at fixed pixel offsets, compresses and saves images, converts between dp, sp and
 * px, and reads screen and system bar sizes. Every method is static and no fields exist, so calls
 * share no state. The composition methods take ordered bitmap lists in which each index has a
 * fixed role. Several of them pass their inputs to recycleBitmap once drawn, so callers must not
 * reuse those bitmaps afterwards. createBitmapSafely is the shared allocation path, retrying after
 * a garbage-collection hint when memory runs out.
 */
package com.mibelix.ibike.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.constant.app.Constants.BlackBirdDirType;
import com.mibelix.ibike.module.route.bean.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ScreenUtil {

	/**
	 * 得到屏幕的宽和高
	 */
	public static Rect getScreenRect(Activity activity){
		// Metrics come from the default display of the activity's window manager.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Passes heightPixels first and widthPixels second, so whoever reads the Rect depends on
		// this argument order.
		return new Rect(metrics.heightPixels, metrics.widthPixels);   
	}
	
	/**
	 * 将指定的view截屏并保存到文件中
	 */
	public static void shot(View v) {
		// The fixed name is appended straight to the cache directory string, so every call
		// overwrites the same share_tmp.png.
		String pathName = Constants.getBlackBirdDir(BlackBirdDirType.CACHES)+"share_tmp.png";
		
		// The root view is captured, not v itself, so the picture covers the whole window
		// hierarchy v belongs to.
		View screenView = v.getRootView();
		// The drawing cache has to be enabled and built before getDrawingCache can hand back a
		// bitmap; it can still be null, which the branch below handles.
		screenView.setDrawingCacheEnabled(true);
	    screenView.buildDrawingCache();
		Bitmap bitmap = screenView.getDrawingCache();
		if (bitmap != null) {
			System.out.println("bitmap got!");
			try {
				FileOutputStream out = new FileOutputStream(pathName);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				System.out.println("file" + pathName + "output done.");
			} catch (Exception e) {
				// Any I/O failure is only printed; the caller gets no signal that the file was not
				// written.
				e.printStackTrace();
			}
		} else {
			System.out.println("bitmap is NULL!");
		}
	}
	
	/**
	 * 将指定的view截屏
	 */
	public static Bitmap shotWidthNoLocal(View v) {
		// Same capture path as shot, but the bitmap is returned instead of written to disk; the
		// drawing cache stays enabled on the root view afterwards.
		View screenView = v.getRootView();
		screenView.setDrawingCacheEnabled(true);
	    screenView.buildDrawingCache();
		Bitmap bitmap = screenView.getDrawingCache();
		if (bitmap != null) {
			return bitmap;
		} else {
			System.out.println("bitmap is NULL!");
			return null;
		}
	}
	
	/** 
	  * 获取当前屏幕截图，不包含状态栏 
	  */  
	 public static Bitmap takeScreenShot(Activity activity) {  
	  // The decor view spans the whole window, status bar area included, which is why the top rows
	  // are cut off below.
	  View view = activity.getWindow().getDecorView();  
	  view.setDrawingCacheEnabled(true);  
	  view.buildDrawingCache();  
	  Bitmap bitmap = view.getDrawingCache();  
	  if(bitmap == null) {  
	       return null;  
	   }  
	   
	  // 获取状态栏高度  
	  android.graphics.Rect frame = new android.graphics.Rect();  
	  // The top edge of the visible display frame is taken as the status bar height.
	  activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	  // The crop keeps the full width and every row from statusBarHeight down, e.g. a 1080x1920
	  // cache with frame.top 72 yields a 1080x1848 bitmap starting at row 72.
	  int statusBarHeight = frame.top;  
	  // 去掉状态栏
	  Bitmap statusBarBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight()-statusBarHeight);  
	   
	   
	  // The cache is destroyed only after the cropped bitmap has been created from it, so the crop
	  // must come first.
	  view.destroyDrawingCache();  
	  return statusBarBitmap;  
	 }
	 
	 /**
	  * 重新绘制一个View
	  */
	 public static Bitmap getBitmapByView(ScrollView scrollView) {
		    // h sums the heights of all children, so the bitmap holds the full scrolled content
		    // rather than just the visible viewport.
		    int h = 0;
		    Bitmap bitmap;
		    // get the scrollview actual height 
		    for (int i = 0; i < scrollView.getChildCount(); i++) {
		      h += scrollView.getChildAt(i).getHeight();
		    }

		    // create the bitmap 
		    bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);
		    Paint paint = new Paint();
		    // The canvas is filled with light grey before drawing, so areas the scroll view leaves
		    // unpainted come out grey instead of transparent.
		    paint.setColor(android.graphics.Color.rgb(239, 239, 244));
		    
		    canvas.drawRect(0, 0, scrollView.getWidth(), h, paint);
		    // Draw the scrollview 
		    scrollView.draw(canvas);
		    return bitmap;
	 }
	 /**
	  * 绘制listView
	  * @param listView
	  * 			目标listView
	  * @param headerViewsCount
	  * 			header view的个数
	  */
	 public static Bitmap getBitmapByView(ListView listView, int headerViewsCount) { 
			// The adapter must be set; its count includes header positions, which the loop skips.
			ListAdapter adapter = listView.getAdapter(); 
		 
			int itemscount = adapter.getCount(); 
			int allitemsheight = 0; 
			List<Bitmap> bmps = new ArrayList<Bitmap>(); 
		 
			// Starting at headerViewsCount leaves out the first adapter positions, so only rows
			// after the headers are rendered.
			for (int i = headerViewsCount; i < itemscount; i++) { 
		
			    // Passing null as convertView makes the adapter build a fresh row, so rows already
			    // on screen are not disturbed.
			    View childView = adapter.getView(i, null, listView); 
			    // Width is fixed to the list's width and height is unconstrained, so each row
			    // measures to its natural height.
			    childView.measure(MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
		
			    // Layout has to happen before the drawing cache is built, or the row would have no
			    // size to draw into.
			    childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight()); 
			    childView.setDrawingCacheEnabled(true); 
			    childView.buildDrawingCache(); 
			    bmps.add(childView.getDrawingCache()); 
			    // Each row budgets its height plus 15dp, while the loop below places the first row
			    // at 10dp and advances 10dp per row. With three 100px rows at density 2 that is
			    // 390px allocated against 380px used.
			    allitemsheight += (childView.getMeasuredHeight()+dip2px(listView.getContext(), 15)); 
			} 
		 
			// Adding 20dp to the list's width leaves a 10dp margin on each side, since rows are
			// drawn at x = 10dp.
			int width = listView.getMeasuredWidth() + dip2px(listView.getContext(), 20);
			int height = allitemsheight; 
			Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bmp);
			
		    /*******************绘制底色*****************/
			Paint paint = new Paint();
			int iHeight = 0; 
			iHeight += dip2px(listView.getContext(), 10);
			
			// The white rectangle reaches 10dp past the bitmap's height; drawing outside the
			// bitmap is clipped.
			RectF rectF = new RectF(0, 0, width,height + dip2px(listView.getContext(), 10));
			cv.drawRect(rectF,getPaint());
			
			/*******************************/
			
			for (int i = 0; i < bmps.size(); i++) { 
				Bitmap bmp1 = bmps.get(i); 
				// Rows are drawn one below another at x = 10dp, with iHeight advancing by the row
				// height plus 10dp.
				cv.drawBitmap(bmp1, dip2px(listView.getContext(), 10), iHeight, paint); 
				iHeight += bmp1.getHeight(); 
				iHeight += dip2px(listView.getContext(), 10);
				// Each row's cache bitmap is recycled right after being copied onto the canvas;
				// those rows are throwaway views built only for this image.
				bmp1.recycle(); 
			} 
		    return bmp; 
	 }
	 
        //--------------------------------------------------------
        /**
         * 从视图层级中获得bitmap
         */
        public static Bitmap convertViewToBitmap(View view) {
            // A null view yields null; a view with zero width or height would make
            // Bitmap.createBitmap throw, so the view must already be laid out.
            if (view == null) {
                return null;
            }

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // Nothing is filled first, so pixels the view does not paint stay transparent in the
            // ARGB_8888 result.
            view.draw(canvas);

            return bitmap;
        }
        /**
         * 从视图层级中获得565的bitmap
         */
        public static Bitmap convertViewToBitmap565(View view) {
            if (view == null) {
                return null;
            }
            // RGB_565 halves memory against ARGB_8888 but has no alpha; allocation goes through
            // createBitmapSafely with one retry and can return null.
            Bitmap bitmap = createBitmapSafely(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565, 1);
            if(bitmap ==null ){
            	return null;
            }

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.save();
            
            // The white fill stands in for missing transparency, so unpainted areas become white
            // rather than black.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            
            canvas.restore();
            // Detaching the bitmap leaves the canvas holding no reference to the returned image.
            canvas.setBitmap(null);

            return bitmap;
        }
        
        /**
         * android create bitmap out of memory 解决
         * 
         * @param width
         * @param height
         * @param config
         * @param retry
         */
        public static Bitmap createBitmapSafely(int width, int height,
                        Bitmap.Config config, int retry) {
                // With retry 1 this tries at most twice: once, then again after a GC hint. With
                // retry 0 or below it tries once and returns null on OutOfMemoryError.
                try {
                        return Bitmap.createBitmap(width, height, config);
                } catch (OutOfMemoryError e) {
                		e.printStackTrace();
                        if (retry > 0) {
                                System.gc();
                                // Each recursion lowers retry by one, so the recursion depth is
                                // bounded by the initial retry value.
                                return createBitmapSafely(width, height, config, retry - 1);
                        }
                        return null;
                }
        }
        
        /** 
         * 获取指定View的截图（Bitmap） 
         */
        public static Bitmap convertLayoutToBitamp(ViewGroup layout){
            if (layout == null) {
                return null;
            }
            // Focus is cleared before drawing, so the layout is captured in its unfocused state.
            layout.clearFocus();
            LogUtil.e("ScreenUtil", "convertLayoutToBitamp 宽："+layout.getWidth()+",高:"+layout.getHeight());
            // Same RGB_565 path as convertViewToBitmap565, including the white fill and the
            // possible null on allocation failure.
            Bitmap bitmap = createBitmapSafely(layout.getWidth(), layout.getHeight(), Bitmap.Config.RGB_565, 1);
            if(bitmap ==null ){
            	return null;
            }

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.save();
            
            canvas.drawColor(Color.WHITE);
            layout.draw(canvas);
            
            canvas.restore();
            canvas.setBitmap(null);

            return bitmap;
        }
        
        /** 
         * 获取指定View的截图（Bitmap） 
         */
        public static Bitmap convertLayoutToBitmap2(ViewGroup layout){
        	  if (layout == null) {
                  return null;
              }

              // ARGB_8888 with no background fill, so areas the layout does not paint stay
              // transparent; zero width or height makes createBitmap throw.
              Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);

              Canvas canvas = new Canvas(bitmap);
              layout.draw(canvas);

              return bitmap;
        }
        
    	public static Bitmap captureWebView(WebView webView) {
    		// getContentHeight is in unscaled content units, so it is multiplied by the current
    		// scale, e.g. 2000 at scale 1.5 gives a 3000px tall bitmap.
    		float mWebViewscale = webView.getScale();
    		int webViewHeight = webView.getContentHeight();
    		Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(),
    				(int) (webViewHeight * mWebViewscale), Bitmap.Config.ARGB_8888);
    		Canvas canvas = new Canvas(bitmap);
    		webView.draw(canvas);
    		return bitmap;
    	}
    	 
    	 /**
    	  * 将字符串转换成bitmap
    	  * @param string
    	  * 		Base64编码的图片数据
    	  */
    	 public static Bitmap stringtoBitmap(String string){
    	        //将字符串转换成Bitmap类型
    	        Bitmap bitmap=null;
    	        try {
    	            byte[]bitmapArray;
    	            // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input,
    	            // which is caught so the method returns null.
    	            bitmapArray=Base64.decode(string, Base64.DEFAULT);
    	            // decodeByteArray returns null when the bytes are not a decodable image, which
    	            // also ends as a null result.
    	            bitmap=BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    	        } catch (Exception e) {
    	            e.printStackTrace();
    	        }
    	        return bitmap;
    	    }
    	
	//--------------------------------------------------------//
	
	/**
	 * 将2个Bitmap合成一张新图并上下合并
	 * @param head
	 * 		上面的Bitmap
	 * @param foot
	 * 		下面的Bitmap
	 */
	public static Bitmap toConformBitmap(Bitmap head, Bitmap foot) {  
        if( head == null ){
        	return null;
        }
        
        int w = head.getWidth(); 
        int h = head.getHeight(); 
        int w2 = foot.getWidth(); 
        int h2 = foot.getHeight(); 
        // Width is the wider of the two and height their sum, e.g. a 720x400 head and a 600x200
        // foot give 720x600. The foot sits left-aligned at y = 400, and the 120px to its right
        // stay transparent.
        Bitmap newb = Bitmap.createBitmap( Math.max(w, w2), h + h2, Config.ARGB_8888); 
        Canvas cv = new Canvas(newb); 
        cv.drawBitmap(head, 0, 0, null);
        cv.drawBitmap(foot, 0, h, null); 
        cv.save(); 
        cv.restore(); 
        return newb; 
	}
	
	/**
	 * Expects at least eight bitmaps with fixed roles taken from the drawing steps: 0 avatar, 1
	 * flag, 2 map, 3 mark, 4 and 7 the footer images, 5 the optional riding info, 6 the code image
	 * in the header. Index 0 must not be null.
	 */
	public static Bitmap toConformBitmapList(List<Bitmap> bitmapList,String title,String subTitle) {
		if( bitmapList == null||bitmapList.size() < 0){
        	return null;
        }
		LogUtil.v("ScreenUtils", "bitmapList.size()="+bitmapList.size());
		int w;
		int h =0; 
		// Width starts from index 0 and grows to the widest non-null entry; heights of non-null
		// entries are summed.
		w = bitmapList.get(0).getWidth(); 
		for (int i =0;i<bitmapList.size();i++) {
			if(bitmapList.get(i)!=null){
				if( w < (bitmapList.get(i).getWidth())){
					w=bitmapList.get(i).getWidth();
				}
				h+=bitmapList.get(i).getHeight(); 
				LogUtil.v("ScreenUtils","with=="+bitmapList.get(i).getWidth()+",height=="+bitmapList.get(i).getHeight());
			}
		}
		// Indices 1 and 7 are drawn beside other images rather than stacked, so their heights are
		// taken back out of the sum.
		int personImgHeight = bitmapList.get(1).getHeight();
		int flagImgHeight = bitmapList.get(7).getHeight();
		h= h-personImgHeight-flagImgHeight;
		
		int backgroundWidth = 0;
		int backgroundHeight = 170;
		// 170 extra pixels on top of the stacked heights give room for the gaps added between
		// sections below.
		backgroundHeight +=h;
		
		Bitmap b = null;
		// RGB_565 has no alpha, so every region is painted explicitly with grey, white or the dark
		// bar colour.
		b = Bitmap.createBitmap( w, backgroundHeight, Config.RGB_565);
		Canvas cv = new Canvas(b); 
		Paint paint = new Paint();
		paint.setColor(Color.rgb(239, 239, 244));
		boolean isAntiAlias = true;
		int textSize = 30;
		int textColor = Color.BLACK ;
		
		 //设置画笔
	    Paint pTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	    pTextPaint.setStrokeWidth(3);  
	    //设置画笔的去锯齿效果。 true是去除
	    pTextPaint.setAntiAlias(isAntiAlias);  
	    pTextPaint.setTextSize(textSize); 
	    pTextPaint.setColor(textColor); 
	    pTextPaint.setTextAlign(Align.LEFT); 
	    FontMetrics fontMetrics = pTextPaint.getFontMetrics();  
	  
		
		//获取文字显示的长度
	    android.graphics.Rect mBounds = new android.graphics.Rect();  
	    pTextPaint.getTextBounds(title, 0, title.length(), mBounds);  
	    
	  //绘制底色grey
		cv.drawRect(0, 0, w+40, h+270, paint);
		cv.drawARGB(0, 255, 255, 255);  
		
		int barCodeHeight = bitmapList.get(6).getHeight();
		// The dark header band is the code image's height plus 50, and the image is centred in it
		// both ways.
		int backgroundHeight2 = barCodeHeight+50;
		//绘制背景 黑色的标题
		cv.drawRect(new android.graphics.Rect(0,0,w,backgroundHeight2), getBlackPaint());
		
		//绘制二维码
		cv.drawBitmap(bitmapList.get(6), (w-bitmapList.get(6).getWidth())/2, (backgroundHeight2 -bitmapList.get(6).getHeight())/2, null);
		//画白色底色
		backgroundHeight = backgroundHeight2;
		backgroundWidth = 0;//绘制分享者信息的x起始位置
		// The white panel starts at the header's bottom and covers the avatar, map and mark
		// heights plus 10, 10 and 40 pixels of gaps.
		cv.drawRect(new RectF(backgroundWidth,backgroundHeight,w,backgroundHeight+bitmapList.get(0).getHeight()+10+bitmapList.get(2).getHeight()+10+bitmapList.get(3).getHeight()+40), getPaint());
		//绘制头像
		cv.drawBitmap(bitmapList.get(0), 20, barCodeHeight+15+50, null);
		//绘制国家flag
		cv.drawBitmap(bitmapList.get(1), bitmapList.get(0).getWidth()+bitmapList.get(1).getWidth()+20, barCodeHeight+30+50, null);
		//绘制user的地方
		cv.drawText(subTitle,bitmapList.get(0).getWidth()+bitmapList.get(1).getWidth()*2+20, fontMetrics.bottom + bitmapList.get(1).getHeight()+20+backgroundHeight, pTextPaint);
		//绘制user的名字
		cv.drawText(title,bitmapList.get(0).getWidth()+bitmapList.get(1).getWidth()+20, bitmapList.get(1).getHeight()+90+barCodeHeight+50,pTextPaint); 
		
		//绘制地图
		if(bitmapList.get(5)!=null){
			//判断是否有地图图片来绘制地图（不断调整地图的Y轴位置）
			cv.drawBitmap(bitmapList.get(2),Math.abs((w-bitmapList.get(2).getWidth())/2) , bitmapList.get(0).getHeight()+30+barCodeHeight+50, null);
		}else{
			cv.drawBitmap(bitmapList.get(2),Math.abs((w-bitmapList.get(2).getWidth())/2) , bitmapList.get(0).getHeight()+30+barCodeHeight+50, null);
		}
				
		//绘制马克
		if(bitmapList.get(5)!=null){  //判断是否有地图图片来绘制标签（不断调整Y轴位置）
			// The mark sits under the map; the gap is 50px when index 5 is present and 40px
			// otherwise (the else branch).
			cv.drawBitmap(bitmapList.get(3), Math.abs((w-bitmapList.get(2).getWidth())/2), bitmapList.get(0).getHeight()+bitmapList.get(2).getHeight()+50+barCodeHeight+50, null);
		}else{
			cv.drawBitmap(bitmapList.get(3), Math.abs((w-bitmapList.get(2).getWidth())/2), bitmapList.get(0).getHeight()+bitmapList.get(2).getHeight()+40+barCodeHeight+50, null);
		}
		
		//判断那什么样的底色来 判定信息展示的段落高度（根据是否有地图图片来判断）
		if(bitmapList.get(5)!=null){
			// With riding info present, a second white panel runs from just below the mark to the
			// riding info's bottom edge.
			backgroundHeight = bitmapList.get(0).getHeight()+30+bitmapList.get(2).getHeight()+10+bitmapList.get(3).getHeight()+30+barCodeHeight+50;
			backgroundHeight2 = bitmapList.get(5).getHeight()+40+bitmapList.get(0).getHeight()+bitmapList.get(2).getHeight()+10+bitmapList.get(3).getHeight()+30+barCodeHeight+50;//白色底色的结束地方
			cv.drawRect(new RectF(backgroundWidth,backgroundHeight,w,backgroundHeight2), getPaint());
			//绘制骑行信息以及摩托车
			cv.drawBitmap(bitmapList.get(5), ((w+30)/2+5)-bitmapList.get(5).getWidth()/2-20, bitmapList.get(0).getHeight()+40
					+bitmapList.get(2).getHeight()+10+bitmapList.get(3).getHeight()+30+barCodeHeight+50, null);
		
		}
		
		
		//绘制国旗以及标语、国家
		if(bitmapList.get(5)!=null){
			backgroundHeight = cv.getHeight()-bitmapList.get(4).getHeight();
			// The footer bar is index 4's height plus 20 and is anchored to the canvas bottom;
			// index 4 is centred in it at x = 30 and index 7 follows at index 4's width plus 50.
			backgroundHeight2 = bitmapList.get(4).getHeight()+20;//黑色白色的结束地方
			cv.drawBitmap(bitmapList.get(4), 0, backgroundHeight, null);
			cv.drawRect(new android.graphics.Rect(0, cv.getHeight()-backgroundHeight2, w, cv.getHeight() ), getBlackPaint());
			cv.drawBitmap(bitmapList.get(4), 30, cv.getHeight()-backgroundHeight2+(backgroundHeight2 -bitmapList.get(4).getHeight())/2, null);
			cv.drawBitmap(bitmapList.get(7), bitmapList.get(4).getWidth()+50, cv.getHeight()-backgroundHeight2+(backgroundHeight2 -bitmapList.get(7).getHeight())/2, null);
		}else{
			// Without riding info, index 4 is drawn directly under the mark with no dark footer
			// bar.
			backgroundHeight = bitmapList.get(0).getHeight()+30+bitmapList.get(2).getHeight()+10+bitmapList.get(3).getHeight()+30+barCodeHeight+50;
			cv.drawBitmap(bitmapList.get(4), 0, backgroundHeight , null);
		}
	 		
		cv.save(); 
		cv.restore(); 
		LogUtil.d("ScreenUtils", "cv.getHeight()="+cv.getHeight()+"，maxHeight="+b.getHeight());
		LogUtil.d("ScreenUtil", "bmp.size="+Utils.getBitmapSize(b));
		return b; 
}
	
	
	public static Bitmap toConformRecordShare(List<Bitmap> bitmapList){
		// Requires exactly six entries; null entries are allowed and skipped in every loop.
		if(bitmapList == null || bitmapList.size() != 6){
			return null;
		}
		
		int maxWidth = 0;
		int totalHeight = 0;
		
		// The widest bitmap sets the output width, and every other bitmap is scaled to match it.
		for(Bitmap bmp : bitmapList){
			if(bmp == null){
				continue;
			}
			if(bmp.getWidth() > maxWidth ){
				maxWidth = bmp.getWidth();
			}
		}
		
		float[] heightArr = new float[bitmapList.size()];
		
		for (int index = 0; index < bitmapList.size(); index++) {
			Bitmap bmp = bitmapList.get(index);
			if(bmp == null){
				continue;
			}
			// Heights are scaled by the same factor as widths, e.g. with a widest width of 1080 a
			// 540x300 bitmap gets scale 2 and height 600.
			float scale = maxWidth / (float)bmp.getWidth();
			heightArr[index] = bmp.getHeight() * scale;
			// The int += float narrows after each addition, so fractional parts are dropped entry
			// by entry.
			totalHeight += heightArr[index];
		}
		
		float scale = 1f;
		// Output is capped at 6144px tall with both dimensions scaled together, e.g. 1080x8192
		// becomes 810x6144 at scale 0.75.
		if(totalHeight > 6144){
			scale = 6144f / totalHeight;
			maxWidth = (int)(maxWidth*scale);
			totalHeight = (int)(totalHeight * scale);
		}
		
		Bitmap newBmp = createBitmapSafely(maxWidth, totalHeight, Config.RGB_565, 1);
		// The inputs are recycled even on allocation failure, so the caller's bitmaps are unusable
		// whichever way this returns.
		if(newBmp == null){
			recycleBitmap(bitmapList);
	        return null;
		}
		
		Canvas canvas = new Canvas(newBmp);
		
		float top = 0;
		float bottom = 0;
		
		for(int index = 0; index < bitmapList.size(); ++index){
			Bitmap bmp = bitmapList.get(index);
			if(bmp == null){
				continue;
			}
			heightArr[index] = heightArr[index] * scale;
			// Each source is stretched into a full-width rectangle of its scaled height, stacked
			// from the top; the assignment inside the RectF sets bottom, which becomes the next
			// top.
			canvas.drawBitmap(bmp,  new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(0, top, maxWidth, bottom = top + heightArr[index]), null);
			top = bottom;
		}
		
		canvas.save();
		canvas.restore();
		// Inputs are recycled only after all of them are drawn into newBmp.
		recycleBitmap(bitmapList);
		return newBmp;
	}
	
	/**
	 * Skips null and already recycled entries, so repeated calls on the same list do not throw;
	 * System.gc is only a hint to the runtime.
	 */
	private static void recycleBitmap( List<Bitmap> bitmapList){
		for(Bitmap b : bitmapList){
			if(b != null && !b.isRecycled()){
				b.recycle();
			}
		}
		
		System.gc();
	}
	
	/**
	 * 将多个Bitmap合成一张新图并保存到分享目录
	 * @param bitmapList
	 * 		所有Bitmap图片列表
	 */
	public static void toConformBitmapList(List<Bitmap> bitmapList,String title,String subTitle,String planeTitle){
		//调用toConformBitmapList合成并保存图片
		FileUtils.saveMyBitmap(toConformBitmapList(bitmapList,title,subTitle), "share_record",Constants.getBlackBirdDir(BlackBirdDirType.SHARE));
	}
	
//--------------------------------------------------------
	 /** 
     * 得到白色画笔 
     */  
    public static Paint getPaint(){  
        // White anti-aliased paint, used for the white panels and footers in the composers above.
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  //去锯齿
        paint.setColor(Color.WHITE); //白色
        return paint;  
    }
    
    /**
    * 得到黑色画笔
    */
   public static Paint getBlackPaint() {
       Paint paint = new Paint();
       paint.setAntiAlias(true);
       // Despite the method name this is dark grey, rgb(88, 86, 93); it fills the header and
       // footer bars in toConformBitmapList.
       paint.setColor(Color.rgb(88, 86, 93));//黑色
       return paint;
   }
    
    /** 
     * 获得勋章背景颜色 
     */  
    public static Paint getMedalBgPaint(){  
        Paint paint = new Paint();  
        paint.setAntiAlias(true);
        // Teal fill, used for the rounded panel in getMedalResultPic.
        paint.setColor(Color.rgb(0, 195, 198));
        paint.setStyle(Style.FILL);
        return paint;  
    }  
	
//--------------------------------------------------------
    public static Bitmap compressImage(Bitmap image) {

        // The input bitmap is only read; the result is a new bitmap decoded from the JPEG bytes,
        // so any transparency is lost.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Qualities are tried in steps of 10 from 100 down to 10; the loop stops once the output
        // is 100KB or less, or after the pass at quality 10, whichever comes first.
        while ( baos.toByteArray().length / 1024f>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩     
                LogUtil.i("TAG", "options="+options);
                baos.reset();//重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
                if(options<10)
                	break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
}

	//--------------------------------------------------------
	    public static Bitmap compressImage2(Bitmap image) {

	        // Same loop as compressImage with a 32KB target instead of 100KB.
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
	        int options = 100;
	        while (baos.toByteArray().length / 1024f>32) {  //循环判断如果压缩后图片是否大于32kb,大于继续压缩     
	                LogUtil.i("TAG", "options="+options);
	                baos.reset();//重置baos即清空baos
	                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
	                options -= 10;//每次都减少10
	                if(options<10)
	                	break;
	        }
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
	        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
	        return bitmap;
	    }
	    
	    public static void savePic(Bitmap bmp,String picName){
	    	// 80 is passed as quality, but the format is PNG, so the value has no effect on the
	    	// file.
	    	savePic(bmp,picName,80);
	    }
	    
	    public static void savePicCompress(Bitmap bmp,String picName,int compress){
	    	savePic(bmp,picName,compress);
	    }
	    
	    public static void savePic(Bitmap bmp, String picName,int compress){
	    	try {
				FileOutputStream out = new FileOutputStream(picName);
				// Writes PNG whatever the compress argument is; failures are only printed, and the
				// stream is closed only on the success path.
				bmp.compress(Bitmap.CompressFormat.PNG, compress, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Same body as savePic(Bitmap, String, int).
	     */
	    public static void savePicPng(Bitmap bmp, String picName, int compress){
	        try {
	            FileOutputStream out = new FileOutputStream(picName);
	            bmp.compress(Bitmap.CompressFormat.PNG, compress, out);
	            out.flush();
	            out.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
//--------------------------------------------------------
	    /** 
	     * 获取结果页分享的图 
	     */  
	    public static Bitmap getRidingResultPicFor( ArrayList<Bitmap> bitmaps ){  
	        // Needs at least five entries: 0 map, 1 and 2 the right-hand footer images, 3 an
	        // optional image under the top band, 4 the left-hand footer image. All indices used
	        // must be non-null.
	        if( bitmaps == null||bitmaps.size() < 0){
	        	return null;
	        }
	          
	        int width = bitmaps.get(0).getWidth();  
	        int height = 0;  
	          
	        for ( int i=0; i<bitmaps.size(); i++ ){  
	            if( width < (bitmaps.get(i).getWidth())){
	            	width=bitmaps.get(i).getWidth();
	            }
	            // Indices 2 and 4 sit in the footer beside index 1, so only index 1's height
	            // counts for that row.
	            if( i != 2 && i != 4 ){  
	                height += bitmaps.get(i).getHeight();  
	            }  
	        }
	          
	        // 140 extra pixels cover the 100px of top-band padding and the 40px of footer padding.
	        int bgHeight = 140;  
	          
	        //求出最终分享图的宽和高  
	        bgHeight += height;  
	          
	        // 创建一个rgb565的bitmap  
	        Bitmap b = Bitmap.createBitmap( width, bgHeight, Config.RGB_565);  
	        // 获得bitmap的canvas对象  
	        Canvas c = new Canvas(b); //得到画笔对象  
	          
	        //设置顶部背景色  
	        Paint pBgPaint = new Paint();  
	        pBgPaint.setAntiAlias(true); 
	        pBgPaint.setColor(Color.rgb(6, 195, 155));//加入颜色  
	        // The top band is the map height plus 100, coloured green-teal.
	        RectF backgroundRect = new RectF(0, 0, width, bitmaps.get(0).getHeight()+100);//top部
	        c.drawRect(backgroundRect, pBgPaint);
	        
	        //绘制地图
	        int border = (width-bitmaps.get(0).getWidth())/2;
	        // This always works out to 50, so the map sits 50px below the top and is centred
	        // horizontally by border.
	        int bottomSpace = (bitmaps.get(0).getHeight()+100-bitmaps.get(0).getHeight())/2;
	        c.drawBitmap(bitmaps.get(0), border, bottomSpace, null);//绘制地图图片  
	        	  
			//绘制地图url
	        if( bitmaps.size() > 3 ){
	        	 // Index 3 is drawn only when the list has more than three entries, directly under
	        	 // the top band.
	        	 c.drawBitmap(bitmaps.get(3), Math.abs((width-bitmaps.get(3).getWidth())/2), backgroundRect.bottom, null);//绘制地图url图片 
	        }
			
	        // The white footer is index 1's height plus 40, anchored to the canvas bottom; the
	        // footer images are centred in it vertically.
	        int footHeight = bitmaps.get(1).getHeight() + 40;
	        RectF footRect = new RectF(0, c.getHeight()-footHeight, width, c.getHeight());//foot部
	        c.drawRect(footRect, getPaint());
	        //绘制安心雷达
	        c.drawBitmap(bitmaps.get(1), c.getWidth()-bitmaps.get(1).getWidth()-30, c.getHeight()-footHeight+(footHeight-bitmaps.get(1).getHeight())/2 , null);
	        // Index 2 is placed 20px left of index 1, which itself sits 30px from the right edge.
	        c.drawBitmap(bitmaps.get(2), c.getWidth()-50-bitmaps.get(1).getWidth()-bitmaps.get(2).getWidth(), c.getHeight()-footHeight+(footHeight-bitmaps.get(2).getHeight())/2, null);  
	        //绘制iRiding标志
	        c.drawBitmap(bitmaps.get(4), 30, c.getHeight()-footHeight+(footHeight-bitmaps.get(4).getHeight())/2, null);
	        
	        c.save(); // 保存画布属性 
	        c.restore(); 
	          
	        //--绘制分享图  
	        return b;  
	    }
	    
	    /** 
	     * 获取结果页分享的图 
	     */  
	    public static Bitmap getMedalResultPic( ArrayList<Bitmap> bitmaps ){  
	        // Roles: 0 medal, 1 info image, 2 top image; at least three non-null entries are
	        // needed.
	        if( bitmaps == null||bitmaps.size() < 0){
	        	return null;
	        }
	          
	        int width = bitmaps.get(0).getWidth();  
	        int height = 0;  
	          
	        for ( int i=0; i<bitmaps.size(); i++ ){  
	            if( width < (bitmaps.get(i).getWidth())){
	            	width=bitmaps.get(i).getWidth();
	            }
	            // The medal sits beside the info image inside the panel, so its height is left out
	            // of the sum.
	            if( i != 0){  
	                height += bitmaps.get(i).getHeight();  
	            }  
	        }
	          
	        int bgHeight = 130;  
	          
	        //求出最终分享图的宽和高  
	        bgHeight += height;  
	  
	        // 创建一个ARGB_8888的bitmap  
	        Bitmap b = Bitmap.createBitmap( width, bgHeight, Config.ARGB_8888);  
	        // 获得bitmap的canvas对象  
	        Canvas c = new Canvas(b); //得到画笔对象  
	        Paint pBgPaint = new Paint();
	        pBgPaint.setColor(Color.rgb(250, 250, 250));//加入颜色  颜色为浅灰色
	        // The canvas is fully filled first, so the ARGB_8888 result has no transparent areas.
	        c.drawColor(Color.rgb(250, 250, 250));
	        //绘制安心雷达
	        c.drawBitmap(bitmaps.get(2), 0, 0, null);  
	        //绘制背景rect
	        int backgroundTop = bitmaps.get(2).getHeight()+10;
	        RectF backgroundRect = new RectF(0, backgroundTop, width, c.getHeight());
	        c.drawRoundRect(backgroundRect, 10, 10, getMedalBgPaint());
	        //绘制hr信息
	        int bottomSpace = (c.getHeight()-backgroundTop-bitmaps.get(1).getHeight())/2;
	        c.drawBitmap(bitmaps.get(1), 30, bottomSpace+backgroundTop, null);
	        //绘制Medal图片
	        c.drawBitmap(bitmaps.get(0), width-bitmaps.get(0).getWidth()-50, (c.getHeight()-backgroundTop-bitmaps.get(0).getHeight())/2+backgroundTop, null);
	        
	        c.save(); // 保存画布属性 
	        c.restore(); 
	          
	        //--绘制分享图  
	        return b;  
	    } 
	    
	    /** 
	     * 获取结果页分享的图 
	     */  
	    public static Bitmap getGrantResultPic( ArrayList<Bitmap> bitmaps,String titleString,String contentString,Context context){  
	        // Requires exactly four entries: 0 medal, 1 bottom image, 2 body image, 3 drawn at the
	        // body's left edge; context must supply a WindowManager.
	        if( bitmaps == null||bitmaps.size() != 4){
	        	return null;
	        }
	        int content_width  = 750;
	        int content_height = 1200;
	        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        if(windowManager==null){
	        	return null;
	        }
	        // The canvas is at least 750 wide, or the screen width if wider; height is 1200, or
	        // 1600 when the screen is taller than 1200.
	        int with = windowManager.getDefaultDisplay().getWidth();
	        
	        if(with >750){
	        	content_width = windowManager.getDefaultDisplay().getWidth();
	        }

	        int height = windowManager.getDefaultDisplay().getHeight();
	        if(height > 1200){
	            content_height = 1600;
	        }
	
	        // 创建一个rgb565的bitmap  
	        Bitmap b = Bitmap.createBitmap( content_width, content_height, Config.RGB_565);  
	        // 获得bitmap的canvas对象  
	        Canvas c = new Canvas(b); //得到画笔对象  
	        Paint pBgPaint = new Paint();
	        pBgPaint.setColor(Color.rgb(250, 250, 250));//加入颜色  颜色为浅灰色
	        
	        Paint pT= new Paint();
			pT.setColor(Color.rgb(0x44, 0x44, 0x44));
			pT.setTextSize(36);
			pT.setTypeface(Typeface.DEFAULT);
			
			TextPaint pW= new TextPaint();
			pW.setColor(Color.rgb(0x44, 0x44, 0x44));
			pW.setTextSize(28);
			pW.setTypeface(Typeface.DEFAULT);
	        c.drawColor(Color.rgb(250, 250, 250));
	        
	        /********自动调整比例铺满底部**********/
	        int raidingHeight = bitmaps.get(1).getHeight();
	        // scaleHeight is a pixel count, not a ratio, so the min picks scaleWidth whenever the
	        // image is at least 1px tall. Example: a 540x200 bottom image on a 1080 canvas gives
	        // scale 2, 1080x400, drawn at y = 1200 - 400 + 2 = 802.
	        if(content_width>bitmaps.get(1).getWidth()){
	        	Matrix matrix = new Matrix();
		        float scaleWidth = ((float) content_width) / bitmaps.get(1).getWidth();
		        float scaleHeight = ((float) bitmaps.get(1).getHeight()) * scaleWidth;
		        matrix.postScale(scaleWidth, scaleHeight);
		        float scale = Math.min(scaleWidth, scaleHeight);
		        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmaps.get(1),  
		                Math.round(bitmaps.get(1).getWidth() * scale),
		                Math.round(bitmaps.get(1).getHeight() * scale), false); 
		        // The +2 pushes the bottom image 2px below the canvas edge, so its last two rows
		        // are clipped.
		        c.drawBitmap(resizedBitmap, 0, content_height-resizedBitmap.getHeight()+2, null);  
	        }else{
	        	c.drawBitmap(bitmaps.get(1), 0, content_height-raidingHeight+2, null); 
	        }
	        /*****************************/
	        
    	    float contentBottom = raidingHeight + 80;
	        // Text starts at the unscaled bottom image height plus 80; each newline-separated
	        // piece is wrapped to the body image's width and centred via startX.
	        if(!StringUtil.isEmpty(contentString)){
	        	String[] contents = contentString.split("\n");
	        	float startX = (content_width-bitmaps.get(2).getWidth())/ 2;
	    		for (int i = 0; i < contents.length; i++) {
	    			String content = contents[i];
	    			StaticLayout layout = new StaticLayout(content, pW,bitmaps.get(2).getWidth(), Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
	    			// The canvas is translated to the text origin and then back, so later draws
	    			// still use untranslated coordinates.
	    			c.translate(startX, contentBottom);
	    			layout.draw(c);
	    			c.translate(-startX, -contentBottom);
	    			// contentBottom and raidingHeight both advance by the layout height plus 5, so
	    			// the body image below is pushed down by the text's total height, plus 30
	    			// after the loop.
	    			contentBottom += layout.getHeight()+ 5;
	    			raidingHeight+=layout.getHeight()+5;
	    		}
	        	raidingHeight += 30;
	        }
	        
	        //绘制鸟身
	        c.drawBitmap(bitmaps.get(2), (content_width-bitmaps.get(2).getWidth())/2, 120+raidingHeight, null);
	        //绘制勋章
	        c.drawBitmap(bitmaps.get(0), (content_width-bitmaps.get(0).getWidth())/2, 30 , null);
	        //绘制称号
	        c.drawText(titleString, (content_width-(int)pT.measureText(titleString))/2, 80+bitmaps.get(0).getHeight(), pT);
	        //绘制非战之罪
	        c.drawBitmap(bitmaps.get(3), (content_width-bitmaps.get(2).getWidth())/2, 110+raidingHeight, null);
	        
	        c.save(); // 保存画布属性 
	        c.restore(); 
	        // All four inputs are recycled once drawn.
	        recycleBitmap(bitmaps);
	        //--绘制分享图  
	        return b;  
	    } 
	    
	    /** 
	     * 获取结果页分享的图 
	     */  
	    public static Bitmap getGrantOthersResultPic( ArrayList<Bitmap> bitmaps){
	        // Requires exactly five entries: 0 to 3 stacked centred images and 4 the bottom image
	        // scaled to full width.
	        if( bitmaps == null||bitmaps.size() != 5){
	        	return null;
	        }
	          
	        int width = bitmaps.get(0).getWidth();
	        int height = 0;
	        
	        for ( int i=0; i<bitmaps.size(); i++ ){  
	        	if(bitmaps.get(i) != null){
	        		if( width < (bitmaps.get(i).getWidth())){
		            	width=bitmaps.get(i).getWidth();
		            }
	        		// Only index 3 is left out of the height sum, since it is drawn centred inside
	        		// index 2's band.
	        		if( i != 5 && i !=3 ){  
	        			height += bitmaps.get(i).getHeight();  
	        		}
	        	} 
	        }
	        
	        // 130 extra pixels cover the 20, 10 and 20px gaps between the stacked images plus
	        // space above the bottom image.
	        int bgHeight = 130;  
	          
	        //求出最终分享图的宽和高  
	        bgHeight += height;  
	
	        // 创建一个rgb565的bitmap  
	        Bitmap b = Bitmap.createBitmap( width, bgHeight, Config.RGB_565);  
	        // 获得bitmap的canvas对象  
	        Canvas c = new Canvas(b); //得到画笔对象
	        c.drawColor(Color.rgb(250, 250, 250));
	        //绘制称号
	        c.drawBitmap(bitmaps.get(0), (width-bitmaps.get(0).getWidth())/2, 20, null);  
	        //绘制称号
	        c.drawBitmap(bitmaps.get(1), (width-bitmaps.get(1).getWidth())/2,30+bitmaps.get(0).getHeight(), null);  
	        //绘制等级标题
	        c.drawBitmap(bitmaps.get(2), (width-bitmaps.get(2).getWidth())/2, 30+bitmaps.get(0).getHeight()+bitmaps.get(1).getHeight()+20, null);  
	        //绘制等级
	        c.drawBitmap(bitmaps.get(3), (width-bitmaps.get(3).getWidth())/2, 30+bitmaps.get(0).getHeight()+bitmaps.get(1).getHeight()+20+(bitmaps.get(2).getHeight()-bitmaps.get(3).getHeight())/2, null);  
	        
	        /********自动调整比例铺满底部**********/
	        if(width>bitmaps.get(4).getWidth()){
	        	Matrix matrix = new Matrix();
		        float scaleWidth = ((float) width) / bitmaps.get(4).getWidth();
		        float scaleHeight = ((float) bitmaps.get(4).getHeight()) * scaleWidth;
		        matrix.postScale(scaleWidth, scaleHeight);
		        float scale = Math.min(scaleWidth, scaleHeight);
		        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmaps.get(4),  
		                Math.round(bitmaps.get(4).getWidth() * scale),
		                Math.round(bitmaps.get(4).getHeight() * scale), false); 
		        c.drawBitmap(resizedBitmap, 0, bgHeight-resizedBitmap.getHeight(), null);  
	        }else{
	        	c.drawBitmap(bitmaps.get(4), 0, bgHeight-bitmaps.get(4).getHeight(), null); 
	        }
	        /*****************************/
	        
	        c.save(); // 保存画布属性 
	        c.restore(); 
	        recycleBitmap(bitmaps);
	        //--绘制分享图  
	        return b;  
	    } 
	
	    /** 
	     * 获取结果页分享的图 
	     */  
	    public static Bitmap getChallengeResultPic( ArrayList<Bitmap> bitmaps){
	        // Requires exactly three entries; the canvas is the widest width by the summed
	        // heights, with no extra margin.
	        if( bitmaps == null||bitmaps.size() != 3){
	        	return null;
	        }
	          
	        int width = 0;
	        int height = 0;
	        
	        for ( int i=0; i<bitmaps.size(); i++ ){  
	        	if(bitmaps.get(i) != null){
	        		if( width < (bitmaps.get(i).getWidth())){
		            	width=bitmaps.get(i).getWidth();
		            }
	            	height += bitmaps.get(i).getHeight();  
	        	} 
	        }
	        
	        LogUtil.e("ScreenUtil", "totalHeight:"+height);
	        // 创建一个rgb565的bitmap  
	        Bitmap b = Bitmap.createBitmap( width, height, Config.RGB_565);  
	        // 获得bitmap的canvas对象  
	        Canvas c = new Canvas(b); //得到画笔对象
	        c.drawColor(Color.rgb(250, 250, 250));
	        //绘制勋章
	        c.drawBitmap(bitmaps.get(0),0, 0, null);  
	        //绘制称号
	        c.drawBitmap(bitmaps.get(1),20,bitmaps.get(0).getHeight()+20, null);  
	        //绘制称号
	        c.drawBitmap(bitmaps.get(2),bitmaps.get(1).getWidth()+40,bitmaps.get(0).getHeight()+bitmaps.get(1).getHeight()/2, null);  
	        
	        c.save(); // 保存画布属性 
	        c.restore(); 
	        // Inputs are recycled before compressImage runs, which is fine since b already holds
	        // their pixels.
	        recycleBitmap(bitmaps);
	        //--绘制分享图  
	        return compressImage(b);  
	    } 
	  
    
    
//--------------------------------------------------------
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 15dp at density
        // 1.5 gives 22.5 + 0.5 = 23px; negative values still truncate toward zero.
        return (int) (dpValue * scale + 0.5f);  
    } 
    
  //--------------------------------------------------------

	  /** 
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	     */  
	    public static int px2dip(Context context, float pxValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        // Inverse of dip2px with the same rounding, e.g. 23px at density 1.5 gives 15.33 +
	        // 0.5, truncated to 15dp.
	        return (int) (pxValue / scale + 0.5f);  
	    } 
	

	/**
     * 将sp值转换为px值，保证文字大小不变
     * （使用DisplayMetrics类中属性scaledDensity）
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when larger text is chosen.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    
//--------------------------------------------------------
	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context activity){
		// On API 30 and above the top inset of status bars and display cutout is read; their union
		// per side is used, so a cutout taller than the bar wins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
			WindowInsets windowInsets = windowMetrics.getWindowInsets();
			
			int InsetsType = WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout();
			// Ignoring visibility returns the same height even while the status bar is hidden.
			Insets insets = windowInsets.getInsetsIgnoringVisibility(InsetsType);
			LogUtil.e("ScreenUtil", "height:"+insets.top);
			return insets.top;
		}

		int statusBarHeight = 0;
		try {
			// Below API 30 the resource id of status_bar_height is read by reflection from the
			// internal dimen class and converted to pixels; any failure leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 获取NavigationBarHeight
	 */
	public static int getNavigationBarHeight(Context activity){
		// Same approach as getStatusBarHeight, reading the bottom inset of navigation bars
		// combined with any display cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
			WindowInsets windowInsets = windowMetrics.getWindowInsets();

			int InsetsType = WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout();
			Insets insets = windowInsets.getInsetsIgnoringVisibility(InsetsType);
			LogUtil.e("ScreenUtil", "NavigationBarHeight:"+insets.bottom);
			return insets.bottom;
		}
		// Stays 0 if the reflective lookup of navigation_bar_height fails.
		int navigationBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("navigation_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			navigationBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return navigationBarHeight;
	}

	/** 
	 * 获得屏幕宽度 
	 */  
	public static int getScreenWidth(Context context){  
	    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
	    
	      DisplayMetrics dm=new DisplayMetrics();  
	    
	       // widthPixels comes from the default display's metrics through the context's window
	       // manager, which must be available.
	       windowManager.getDefaultDisplay().getMetrics(dm);  
	    
	      return dm.widthPixels;  
	    
	}  

	/**
	 * 个人骑行记录页、优惠券页的列表头: 与屏幕同宽, 高为宽的 3/4
	 */
	public static void ViewHeightAdaption(Activity activity, View header) {
		// Multiplies before dividing so integer math keeps precision, e.g. width 1080 gives height
		// 810; AbsListView.LayoutParams means the header belongs in a list-type parent.
		int width = getScreenWidth(activity);
		header.setLayoutParams(new android.widget.AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4));
	}

	/**
	 * 车队、路线骑行记录页的列表头: 与屏幕同宽, 高为宽的 9/16
	 */
	public static void ViewHeightAdaptionTeam(Activity activity, View header) {
		// 1080 * 9 = 9720, and 9720 / 16 truncates to 607.
		int width = getScreenWidth(activity);
		header.setLayoutParams(new android.widget.AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
	}

}
