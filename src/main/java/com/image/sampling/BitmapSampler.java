/*
 * Works out how far to shrink an image toward a desired size for FIT_INSIDE or CROP:
 * computeSampleSize returns an integer sample factor, optionally a power of two, and computeScale
 * a float factor.
 */
package com.image.sampling;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public final class BitmapSampler {
	public static int computeSampleSize(final ImageSize actual, final ImageSize desired, final ViewScaleType resizeType,boolean powerof2){
		final int initialWidth =  actual.getWidth();
		final int initialHeight =   actual.getHeight();
		final int targetWidth = desired.getWidth(); 
		final int targetHeight = desired.getHeight(); 

		// A zero desired width or height throws ArithmeticException here; an image smaller than
		// the target gives ratios of 0, raised to 1 below.
		int widthScale = initialWidth / targetWidth;
		int heightScale = initialHeight / targetHeight;
		int scale = 1;

		//此处计算并设定采样率
		switch ( resizeType ) {
			case FIT_INSIDE:
				if(!powerof2){
					scale = Math.max( widthScale , heightScale );
					break;
				}
			    int w = initialWidth;
			    int h = initialHeight;
			    
			    // Halves while either side stays at or above target: 4000x3000 into 1000x1000
			    // gives 4.
			    while (w/2 >= targetWidth || h/2 >= targetHeight) {
			        w /= 2;
			        h /= 2;
			        scale*=2;
			    }
			    break;
			case CROP:
				if(!powerof2){
				scale = Math.min( widthScale , heightScale );
				break;
			}	
        
		    int w1 = initialWidth;
		    int h1 = initialHeight;
		    
		    // Halves only while both sides do: the same example gives 2, or min(4, 3) = 3 without
		    // powerof2.
		    while (w1/2 >= targetWidth && h1/2 >= targetHeight) {
		        w1 /= 2;
		        h1 /= 2;
		        scale*=2;
		    }
		    break;		
			
		}

		if ( scale < 1 ) {
			scale = 1;
		}
		return scale;	
	}
	
	public static float computeScale(final ImageSize actual, final ImageSize desired, final ViewScaleType resizeType,boolean powerof2){
		final int initialWidth =  actual.getWidth();
		final int initialHeight =   actual.getHeight();
		final int targetWidth = desired.getWidth(); 
		final int targetHeight = desired.getHeight(); 

		float scale = 1.0f;
		float widthScale = initialWidth/(float)targetWidth;
		float heightScale = initialHeight/(float)targetHeight;
		int scaleWidth = initialWidth;
		int scaleHeight =  initialHeight;

		// && binds tighter than ||; FIT_INSIDE with 4000x3000 into 1000x1000 gives 1000x750, scale
		// 0.25.
		if ( resizeType == ViewScaleType.FIT_INSIDE && ( widthScale >= heightScale ) || resizeType == ViewScaleType.CROP && ( widthScale < heightScale ) ) {
			scaleHeight = (int)(initialHeight/widthScale);
			scaleWidth = targetWidth;
		} else {
			scaleWidth = (int)(initialWidth/heightScale);
			scaleHeight = targetHeight;
		}

		// With powerof2 any change of both sides, enlarging too, sets the scale; otherwise only
		// shrinking both does.
		if( powerof2 && scaleWidth != initialWidth && scaleHeight != initialHeight ) {
			scale = (float)scaleWidth/initialWidth;
		} else if (!powerof2 && scaleWidth < initialWidth && scaleHeight < initialHeight) {
			scale = (float)scaleWidth/initialWidth;
		}
		return scale;
	}
}
