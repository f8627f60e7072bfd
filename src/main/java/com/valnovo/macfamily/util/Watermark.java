/*
 * Draws a tiled, rotated, semi-transparent text stamp of the logged-in user's number and today's
 * date (yyyyMMdd) over a copy of a bitmap. create wraps the context, which addWatermark needs for
 * loading the login user.
 */
package com.valnovo.macfamily.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Watermark {
	
	public Context context;
	
	Watermark(Context context){
		this.context = context;
	}
	
	public static Watermark create(Context context){
		return new Watermark(context);
	}

    public Bitmap addWatermark(Bitmap bitmap) {
    	// Drawing onto a new ARGB_8888 bitmap leaves the input bitmap unchanged.
    	Bitmap mark = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(mark);
    	//根据原图的尺寸创建一个图画板
    	canvas.drawBitmap(bitmap, 0, 0, null);
    	//把原图画到图片上 ，左上角开始
    	Paint p = new Paint();                        //创建画笔
    	// Alpha 0x60 is 96 of 255, about 38% opacity.
    	p.setColor(0x60aaaaaa);                            //颜色
    	p.setTextSize(36);                            //字体大小
    	p.setAntiAlias(true);
    	p.setTextAlign(Paint.Align.CENTER);                 //水印居中
    	// Only index 2 holds text, so each tile shows a single line at y = 45 + 2*45 = 135 below
    	// the tile origin.
    	String str[] = {"","",AppUtil2.loadLoginUser(context).getUserNo() + "" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Calendar.getInstance().getTime()),"",""};
    	
        // Tiles step 180 px down and 250 px across, starting at -100 and running 200 px past the
        // edges so rotated text reaches the corners; an 800x1000 bitmap gets 5 columns by 8 rows.
        for (int i = -100; i < bitmap.getHeight() + 200; i += 180) {
            for (int j = -100; j < bitmap.getWidth() + 200; j += 250) {
            	// save and restore keep each tile's translate and rotate from adding up across
            	// tiles.
            	canvas.save();
                canvas.translate(j, i);
                canvas.rotate(-45);
                for (int h = 0; h < 5; h++) {
    				canvas.drawText(str[h], 0, 45+h*45, p);
    			}
                canvas.restore();
            }
            }
        return mark;
    }
	
}
