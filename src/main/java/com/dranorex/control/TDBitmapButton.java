/*
 * An image button that tints its background with color matrices to show pressed, normal and
 * disabled looks. It can play a sound on press and ignore touches on transparent pixels of its
 * image. onTouchEvent tracks the pressed and touchDown flags through down, move and up, calling
 * setHighlighted to swap filters before passing the event to ImageButton. Without a background,
 * highlighting, the enable tint and the custom touch handling are all skipped. setImage supplies
 * both the background and the pixel mask.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Defines a button that uses graphics on all 3 states (up, down, and disabled).
 */
public class TDBitmapButton extends ImageButton {
    /**
     * Each matrix is a 4x5 ColorMatrix in row order. This one doubles R, G and B and adds 2 to
     * each, brightening the pressed image.
     */
    protected static final float[] highlightMatrix =
    		new float[]{
	        2, 0, 0, 0, 2,
	        0, 2, 0, 0, 2,
	        0, 0, 2, 0, 2,
	        0, 0, 0, 1, 0 };
    protected static final float[] normalMatrix =
    		new float[]{
	        1, 0, 0, 0, 0,
	        0, 1, 0, 0, 0,
	        0, 0, 1, 0, 0,
	        0, 0, 0, 1, 0 };
    
    /**
     * Maps every color channel to the same weighted sum of R, G and B plus 2, giving a gray image,
     * and scales alpha by 1.5.
     */
    protected static final float[] grayMatrix =
    		new float[]{
    		0.30800f, 0.60900f, 0.08200f, 0, 2.0f,
    		0.30800f, 0.60900f, 0.08200f, 0, 2.0f,
    		0.30800f, 0.60900f, 0.08200f, 0, 2.0f,
    		0, 0, 0, 1.5f, 0 };
    
    protected SelectionListener engine = null;
    
    private int soundId = -1;
    private boolean pressed = false, touchDown = false;
    
    private int stateMode = 0;
    
    private boolean locked = false;
    
    private boolean useGrayFilter = false;
    private boolean hitTestPixels = false;
    private Bitmap mask = null;
    
    /**
     * Uses the same gray weights as grayMatrix but with no offset and unchanged alpha. It applies
     * when disabled, and also when un-highlighted if useGrayFilter is set.
     */
    public final float[] disabledMatrix =
    		new float[]{
	        0.308f, 0.609f, 0.082f, 0, 0,
	        0.308f, 0.609f, 0.082f, 0, 0,
	        0.308f, 0.609f, 0.082f, 0, 0,
	        0, 0, 0, 1.0f, 0 };
    
    public TDBitmapButton(Context context) {
        super(context);
        
        stateMode = 1;
    }
    
    public TDBitmapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        stateMode = 1;
    }
    
    /**
     * Ends a press from outside a touch sequence. It does nothing unless a press is in progress.
     */
    public final void release() {
    	if (pressed) {
			pressed = false;
			clearAnimation();
			
			touchDown = false;
			if (isEnabled()) {
				setHighlighted(false);
			}
    	}
    }
    
    public final void setImage(Bitmap img) {
    	// The same image also serves as the mask read by pixel hit testing.
    	this.mask = img;
    	setMinimumWidth(img.getWidth());
    	setMinimumHeight(img.getHeight());
    	setBackgroundDrawable(new BitmapDrawable(img));
    }

    public final void setHighlighted(boolean highlighted) {
    	if (getBackground() == null)
    		return;
    	
        if (highlighted) {
            // Pressed button should appear highlighted.
            switch (stateMode) {
            case 1:
            {
            	if (useGrayFilter) {
            		getBackground().setColorFilter(new ColorMatrixColorFilter(grayMatrix));
            		setBackgroundDrawable(getBackground());
            	}
            	else {
            		getBackground().setColorFilter(new ColorMatrixColorFilter(highlightMatrix));
            		setBackgroundDrawable(getBackground());
            	}
            }
            	break;
            }
        } else {
        	// Un-highlighting also ends the current press, so later moves stop tracking it.
        	touchDown = false;
            pressed = false;
            
            // Normal button should appear normal.
            
            clearAnimation();
            switch (stateMode) {
            case 1:
            {
            	if (useGrayFilter) {
            		getBackground().setColorFilter(new ColorMatrixColorFilter(disabledMatrix));
            		setBackgroundDrawable(getBackground());
            	}
            	else {
            		getBackground().setColorFilter(new ColorMatrixColorFilter(normalMatrix));
            		setBackgroundDrawable(getBackground());
            	}
            }
            	break;
            }
        }
    }
    
    public final boolean isLocked() {
    	return locked;
    }
    
    public final void lock() {
    	locked = true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean ret = false;
    	
    	if (getBackground() == null) {
    		return super.onTouchEvent(event);
    	}
    	
    	int x = (int)event.getX();
    	int y = (int)event.getY();
    	
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		touchDown = true;
    		
    		if (isEnabled()) {
	    		if (hitTestPixels) {
	    			// Coordinates are checked against the view size before getPixel. A zero pixel
	    			// returns false, which declines the gesture before any highlight or sound.
	    			if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
	    				int pixel = mask.getPixel(x, y);
	    				if (pixel == 0)
	    					return ret;
	    			}
	    		}
	    		
	    		setHighlighted(true);
    		}
    		
    		// The sound plays on every down that gets this far, even when the button is disabled.
    		if (engine != null && soundId != -1)
    			engine.playSound(soundId);
    		pressed = true;
    	}
    	else if (event.getAction() == MotionEvent.ACTION_UP) {
    		pressed = false;
			clearAnimation();
			
    		// An up after a slide-out has touchDown already cleared. It skips the un-highlight,
    		// which the move already did, and is never passed to ImageButton.
    		if (!touchDown)
    			return ret;
    		
    		touchDown = false;
    		if (isEnabled()) {
    			setHighlighted(false);
    		}
    	}
    	else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    		if (isEnabled() && pressed) {
    			int[] pos = new int[2];
    			getLocationInWindow(pos);
    			// The rect is in window coordinates, so the view-local touch point is shifted by
    			// the view's window position before the contains test.
    			RectF rect = new RectF(pos[0], pos[1], pos[0] + getMeasuredWidth(), pos[1] + getMeasuredHeight());
    			
    			// Sliding onto a transparent pixel cancels the press, the same as sliding outside
    			// the bounds.
    			if (hitTestPixels &&
	    			x >= 0 && x < getWidth() && y >= 0 && y < getHeight() &&
					mask.getPixel(x, y) == 0 &&
					touchDown) {
    				setHighlighted(false);
    				touchDown = false;
    				return ret;
    			}
    			else {
    				if (!rect.contains(event.getX() + pos[0], event.getY() + pos[1]) && touchDown) {
    					setHighlighted(false);
    					touchDown = false;
    				}
    			}
    		}
    	}

        ret = super.onTouchEvent(event);
        return ret;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	
    	if (getBackground() == null)
    		return;
    	
    	// With the gray filter on, the button stays gray whether enabled or not. Otherwise,
    	// enabling restores the identity tint. The image and the background both get the filter.
    	if (useGrayFilter) {
    		setColorFilter(new ColorMatrixColorFilter(disabledMatrix));
    		getBackground().setColorFilter(new ColorMatrixColorFilter(disabledMatrix));
    	}
    	else {
    		if (enabled) {
        		setColorFilter(new ColorMatrixColorFilter(normalMatrix));
        		getBackground().setColorFilter(new ColorMatrixColorFilter(normalMatrix));
        	}
        	else {
        		setColorFilter(new ColorMatrixColorFilter(disabledMatrix));
        		getBackground().setColorFilter(new ColorMatrixColorFilter(disabledMatrix));
        	}
    	}
    }
}
