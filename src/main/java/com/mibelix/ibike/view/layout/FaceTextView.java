/*
 * TextView that draws "[name]" tokens as emoticon images, matched by name against the Emotion
 * list, while getText still returns the plain text as given. setText scans for bracket pairs,
 * looks up each name and covers the whole token, brackets included, with an image span. Names with
 * no match stay as plain text.
 */
package com.mibelix.ibike.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.mibelix.ibike.module.message.bean.Emotion;
import com.mibelix.ibike.util.StringUtil;

public class FaceTextView extends AppCompatTextView { 
    /**
     * The unstyled text last passed to setText, returned by getText in place of the spanned text.
     */
    private CharSequence text;//文字  
    public FaceTextView(Context context, AttributeSet attrs, int defStyle) { 
            super(context, attrs, defStyle); 
    } 

    public FaceTextView(Context context) { 
            super(context); 
    } 
    public FaceTextView(Context context, AttributeSet attrs) { 
            super(context, attrs);         
    } 
     
	 @Override 
	 public CharSequence getText() { 
       // Before any text is set, or after a null one, this returns an empty string.
       return text == null ? "" : text; 
	 } 
	 
	@Override 
	public void setText(CharSequence text, TextView.BufferType type) { 
		// A null text is stored first, then fails at toString; the exception is caught, so the
		// shown text stays as it was.
		try {
			this.text = text; 
        
			String string = text.toString(); 
			//获取文字大小  
			float textSize = (float)(getTextSize() * 1.3); 
       
			// 当前扫描位置
			int position = 0;
			int start = 0; 
			int end = 0; 
			// 查找 "]" 的起始位置
			int startIndex = 0; 
			// 查找 "[" 的起始位置
			int endIndex = 0;   
         
			SpannableString spannable = new SpannableString(string); 
			// start is the next '[' searched from endIndex, and end is the next ']' searched from
			// startIndex. Without a valid pair both search points step forward by one. In
			// "hi[smile]", start=2 and end=8, giving the name "smile".
			while(position < string.length()) { 
				start = string.indexOf("[", endIndex); 
				end = string.indexOf("]", startIndex);   
         
				if(start==-1||end==-1||start>=end){ 
					startIndex ++; 
					endIndex ++; 
					position = startIndex;
				} 
				else { 
					endIndex = end;
					
					//解析 [ ] 之间的字符
					String expressionName = ""; 
					if (start + 1 < string.length() && endIndex < string.length())
					{
						expressionName = string.substring(start + 1, endIndex); 	
					}
					
					//通过表情名称获取表情资源ID
					int sourceId = 0; 
					if (!StringUtil.isEmpty(expressionName))
					{
						// If several emotions share a name, the last one in the list wins.
						for(Emotion emoticon : Emotion.getEmotions())
						{
							if (emoticon.getName().equals(expressionName))
							{
								sourceId = emoticon.getSourceid();
							}
						}
					}
					
					if(sourceId > 0) 
					{ 
						//通过上面匹配得到的资源ID得到图片资源  
						Drawable draw = getResources().getDrawable(sourceId);   
						if(draw != null) 
						{ 
							// With a 40 px text size the icon edge is (int)(40×1.3)+8 = 60. The
							// bounds run from 16 to 60, so the image is 44 px square.
							int pix = (int) textSize + 8; 
							draw.setBounds(16, 16, pix, pix); 
							//建立span，准备设置表情，并规定开始点、结束点，以及span位置模式     
							ImageSpan span = new ImageSpan(draw, DynamicDrawableSpan.ALIGN_BASELINE); 
							//在spannable中设置该span 
							spannable.setSpan(span, start, endIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
						} 
					} 
					//设置下次循环的起始点  
					startIndex = endIndex + 1; 
					// Scanning continues from the closing bracket, and the next ']' search starts
					// just after it.
					position = endIndex;
				} 
			}   
         
			super.setText(spannable, type); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	} 
}
