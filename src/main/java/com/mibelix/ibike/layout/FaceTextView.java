/*
 * A TextView that swaps bracketed names such as "[smile]" for emoji images drawn at 1.5 times the
 * text size. setText keeps the raw text and builds a spannable copy. It then scans bracket pairs,
 * looks each enclosed name up in the Emotion list and attaches an image span over the whole
 * bracketed run. getText returns the stored raw text, so callers get back the bracket markup
 * rather than the spanned copy.
 */
package com.mibelix.ibike.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mibelix.ibike.entity.Emotion;

public class FaceTextView extends TextView{

    /**
     * Raw text as last passed to setText; getText returns "" while it is null.
     */
    private CharSequence text;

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
        return text == null ? "" : text;
    }
    
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		 this.text = text;
		 String content = text.toString();
		 // A 16 px text size gives 24 px square emoji.
		 float emojiSize = (float) (getTextSize() * 1.5);
		 
		 //Add a space after the text, otherwise the last face may not show as a picture
		 SpannableString ss = new SpannableString(content+" ");
		 int i = 0;
		 int st = 0;
		 int ed = 0;
		 // For "[smile]ok", the opening bracket is found at 0 and the closing one at 6, so "smile"
		 // is looked up and the span covers indexes 0 through 6.
		 while(i < content.length()){
			 int sc = content.indexOf("[", st);
			 int ec = content.indexOf("]", ed);
			 if(sc != -1 && ec != -1 && sc < ec){
				 st = content.indexOf("[", st);
				 ed = content.indexOf("]", ed);
				 String sub = content.substring(st+1, ed);
				 
				 // If no emotion name matches, the id stays 0. getDrawable(0) then throws, the
				 // catch block absorbs it, and the bracketed text stays as plain text.
				 int a = 0;
				 for(Emotion emotion : Emotion.getEmotions()){
					 if(emotion.getName().equals(sub)){
						 a = emotion.getSourceid();
					 }
				 }
				 
				 try{
					 Drawable drawable = getResources().getDrawable(a);
					 if(drawable != null){
						 drawable.setBounds(0, 0, (int)emojiSize, (int)emojiSize);
						 ImageSpan ispan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						 ss.setSpan(ispan, st, ed+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					 }
				 }catch(Exception e){
					 e.printStackTrace();
				 }
				 
				 // Restarts both searches from the closing bracket just handled, so the next pair
				 // is searched after it.
				 st = ed;
				 i = st;
				 ed++;
			 }else{
				 // No valid pair was found from the current positions, so both search starts move
				 // one character forward.
				 st++;
				 ed++;
				 i = ed;
			 }
		 }
		 super.setText(ss, type);
	}
}
