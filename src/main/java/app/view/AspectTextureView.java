/*
 * TextureView that sizes itself from the public videoWidth and videoHeight fields. onMeasure may
 * first reshape the video to the parent's aspect ratio, swaps the specs for 90 or 270 degree
 * rotation, and fits the video into the specs keeping its ratio. It then applies
 * ViewConfig.scaleType against the parent's size. setRotation triggers a new layout so that the
 * swap takes effect.
 */
package app.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import app.text.StringDecoder;

public class AspectTextureView extends TextureView {

	
	public int videoWidth = 0;

	public int videoHeight = 0;

	public static final String tag = StringDecoder.decodeString("");

	/**
	 * Construct TextureView with given {@link Context}.
	 */
	public AspectTextureView(Context context) {
		super(context);
		videoWidth = 0;
		videoHeight = 0;
	}
	
	/**
	 * Measures the view from the video size within the parent's measure specs,
	 * honouring the view rotation and {@link ViewConfig#scaleType}.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		StringDecoder.decodeString("");
		this.hashCode();
		StringDecoder.decodeString("");
		int measuredWidth;
		int measuredHeight;
		int vw = videoWidth;
		int vh = videoHeight;
		// Rotation is truncated to whole degrees, and only exactly 90 or 270 count as sideways.
		int rotation = (int) getRotation();
		
		int screen_height = ((View)getParent()).getMeasuredHeight();
		int screen_width = ((View)getParent()).getMeasuredWidth();
		// Scale type 1: give the video height the parent's aspect ratio
		if (screen_width != 0 && screen_height != 0 && vw != 0 && vh != 0 && ViewConfig.scaleType == 1) {
			if (rotation == 90 || rotation == 270) {
				int temp = screen_width;
				screen_width = screen_height;
				screen_height = temp;
			}
			// Example: a video 1920 wide in a 1080x1920 parent gives vh = 1920 * 1920 / 1080 =
			// 3413, which is the parent's shape.
			vh = vw * screen_height / screen_width;
		}
		
		// Swapping the specs lets the unrotated video be measured against the space it will fill
		// once turned.
		if (rotation == 90 || rotation == 270) {
			int temp = widthMeasureSpec;
			widthMeasureSpec = heightMeasureSpec;
			heightMeasureSpec = temp;
		}

		// These are the results when the video size is unknown: UNSPECIFIED keeps the video size
		// as a hint, while AT_MOST and EXACTLY take the spec size.
		measuredWidth = TextureView.getDefaultSize(vw, widthMeasureSpec);
		measuredHeight = TextureView.getDefaultSize(vh, heightMeasureSpec);
		if (vw > 0 && vh > 0) {

			int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
			int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

			StringDecoder.decodeString("");
			View.MeasureSpec.toString(widthMeasureSpec);
			StringDecoder.decodeString("");
			StringDecoder.decodeString("");
			View.MeasureSpec.toString(heightMeasureSpec);
			StringDecoder.decodeString("");

			if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
				
				int widthScaleFactor = vw * heightSpecSize;
				int heightScaleFactor = widthSpecSize * vh;

				// Cross-multiplying compares the ratios without division. Example: 640x480 in
				// 1000x500 gives 320000 < 480000, so the video is narrower; height fills at 500
				// and width becomes 320000 / 480 = 666.
				if (widthScaleFactor < heightScaleFactor) {
				
					measuredHeight = heightSpecSize;
					measuredWidth = widthScaleFactor / vh;
					
				} else if (widthScaleFactor > heightScaleFactor) {
				
					measuredWidth = widthSpecSize;
					measuredHeight = heightScaleFactor / vw;
					
				} else {
				
					measuredWidth = widthSpecSize;
					measuredHeight = heightSpecSize;
					
				}
				
			} else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
			
				int scaledHeight = widthSpecSize * vh / vw;
				
				if (heightSpecMode == View.MeasureSpec.AT_MOST && scaledHeight > heightSpecSize) {
				
					measuredHeight = heightSpecSize;
					measuredWidth = heightSpecSize * vw / vh;
					
				} else {
				
					measuredWidth = widthSpecSize;
					measuredHeight = scaledHeight;
					
				}
				
			} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
			
				int scaledWidth = heightSpecSize * vw / vh;
				if (widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > widthSpecSize) {
				
					measuredWidth = widthSpecSize;
					measuredHeight = widthSpecSize * vh / vw;
					
				} else {
				
					measuredWidth = scaledWidth;
					measuredHeight = heightSpecSize;
					
				}
			} else {
				
				// With no exact dimension, the natural video size is used and is shrunk to each
				// AT_MOST cap in turn, height first.
				measuredWidth = vw;
				measuredHeight = vh;
				if (heightSpecMode == View.MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
				
					measuredHeight = heightSpecSize;
					measuredWidth = heightSpecSize * vw / vh;
					
				}
				
				if (widthSpecMode == View.MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
				
					measuredWidth = widthSpecSize;
					measuredHeight = widthSpecSize * vh / vw;
					
				}
				
			}
		}

		if (screen_width != 0 && screen_height != 0 && vw != 0 && vh != 0) {
			
			int scaleType = ViewConfig.scaleType;
			// Scale type 3 keeps the video size
			if (scaleType != 3) {
				
				// Scale type 2: fit the measured size into the parent, keeping the video's aspect ratio
				if (scaleType == 2) {
				
					if (rotation == 90 || rotation == 270) {
						
						int temp = screen_width;
						screen_width = screen_height;
						screen_height = temp;
						
					}
					
					double videoRatio = vh / (double)vw;
					double viewRatio = screen_height / (double)screen_width;

					// A video relatively taller than the parent takes the parent's width, with its
					// height scaled by the same factor. Example: video and measured size 500x1000
					// in a 1000x1000 parent give 1000x2000.
					if (videoRatio > viewRatio) {
						
						vh = (int)(screen_width / (double)measuredWidth * measuredHeight);
						vw = screen_width;

					} else if (videoRatio < viewRatio) {
						
						vw = (int)(screen_height / (double)measuredHeight * measuredWidth);
						vh = screen_height;

					} else {
						
						vw = measuredWidth;
						vh = measuredHeight;
						
					}
					
				} else {
					
					vw = measuredWidth;
					vh = measuredHeight;
					
				}
			}
		} else {
			
			// Without a parent size or a video size, the measured size is used whatever the scale
			// type.
			vw = measuredWidth;
			vh = measuredHeight;
			
		}
		
		setMeasuredDimension(vw, vh);
	}


	@Override
	public void setRotation(float rotation) {
		// Relayout happens only on a real change, because onMeasure's spec swap depends on the
		// rotation.
		if(rotation != getRotation()){
			super.setRotation(rotation);
			requestLayout();
		}
	}
}
