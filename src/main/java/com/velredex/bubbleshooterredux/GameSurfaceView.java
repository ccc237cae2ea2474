/*
 * Hosts the GL ES 2.0 surface, creates the renderer (which also becomes FrameRenderer.instance)
 * and routes input to it. Touches go to the renderer's press, drag and release handlers, while
 * stick axes and gamepad or d-pad keys call the main GameState directly. axisReady lets one stick
 * push navigate just once until the stick returns to the dead zone. dpadDirection carries a turn
 * sign from a fresh d-pad press into the aim rotation on later repeats.
 */
package com.velredex.bubbleshooterredux;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

final class GameSurfaceView extends GLSurfaceView {
	boolean padActive = false;
	boolean axisReady = true;
	int dpadDirection = 0;
    /**
     * The activity's static context must be set before construction. The client version must be
     * set before setRenderer, which also starts the GL thread.
     */
    public GameSurfaceView() {
        super(BubbleShooterReduxGLSurfaceViewStandardActivity.activityContext);
        Log.w("GL","Set up context");
    
        setEGLContextClientVersion(2); // Pick an OpenGL ES 2.0 context.
        setRenderer(FrameRenderer.instance = new FrameRenderer());
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        try {
        	setKeepScreenOn(true);
        }
        catch (java.lang.Exception ae)
        {
        	
        }
        
    }

	/**
	 * Down and up use the pointer at the action index. Move events replay each historical sample
	 * for every pointer, oldest first, and then the current positions, all through onDrag. Every
	 * touch is consumed.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		int pointerIndex = motionEvent.getActionIndex();
		int maskedAction = motionEvent.getActionMasked();
		
		int hist = 0;
	    int ev = 0;
				
		switch (maskedAction)
		{
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:	
			FrameRenderer.instance.onPress((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
			break;
		case MotionEvent.ACTION_POINTER_UP:		
		case MotionEvent.ACTION_UP:
			FrameRenderer.instance.onRelease((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
			break;
		case MotionEvent.ACTION_MOVE:
            for (hist = 0; hist < motionEvent.getHistorySize(); hist++) {
                   for (ev = 0; ev < motionEvent.getPointerCount(); ev++) {
                		FrameRenderer.instance.onDrag((int) motionEvent.getHistoricalX(ev, hist), (int) motionEvent.getHistoricalY(ev, hist));
                   }
            }
            for (ev = 0; ev < motionEvent.getPointerCount(); ev++) {
            	FrameRenderer.instance.onDrag((int) motionEvent.getX(ev), (int) motionEvent.getY(ev));
            	
            }
            break;
		}

		
		return true;
		
	}
	
	
	
	/**
	 * The dead zone is 0.1 on both axes. Inside it, aim is unlocked and axisReady is rearmed.
	 * Outside it, aim updates on every event but menu calls fire only on the first one. Example:
	 * axisX 0.5 and axisY -0.3 call both selectNextMenuItem and resetMenuNavigation. True is
	 * returned even for events that are not from a joystick.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Check that the event came from a game controller
		if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) != 0) {
			try
			{
				float axisX = event.getAxisValue(MotionEvent.AXIS_X);
				float axisY = event.getAxisValue(MotionEvent.AXIS_Y);
	
				
				
				if (!(Math.abs(axisX) > 0.1f) && ! (Math.abs(axisY) > 0.1f))
				{
					// Stick is inside the dead zone
					FrameRenderer.instance.game.aimDx = axisX;
					FrameRenderer.instance.game.aimDy = axisY;
					FrameRenderer.instance.game.aimLocked = false;
					axisReady = true;
				}
				else
				{
					FrameRenderer.instance.game.aimDx = axisX;
					FrameRenderer.instance.game.aimDy = axisY;
					FrameRenderer.instance.game.aimLocked = true;
					FrameRenderer.instance.game.updateAimAngle(axisX,axisY);
					
					// Only navigate once per stick deflection
					if (axisReady)
					{
						
						if (axisX > 0.1f)
						{
							FrameRenderer.instance.game.selectNextMenuItem();
						}
						
						if (axisY > 0.1f)
						{
							FrameRenderer.instance.game.navigateToSubMenu();
						}
						if (axisX < -0.1f)
						{
							FrameRenderer.instance.game.selectPreviousMenuItem();
						}
						
						if (axisY < -0.1f)
						{
							FrameRenderer.instance.game.resetMenuNavigation();
						}
					}
					axisReady = false;
		
				}
			} catch (Exception ae)
			{
				ae.printStackTrace();
			}
				
	        return true;
		}
		return true;

		} // onGenericMotionEvent
	
	
	/**
	 * A fresh press resets dpadDirection, and a d-pad key then sets it from a turn-sign getter.
	 * Repeats skip that block, so a held key keeps rotating the aim with the stored sign. A fresh
	 * non-d-pad key clears it to 0, which stops the rotation.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean handled = false;
		
		if (event.getRepeatCount() == 0)
		{
			dpadDirection = 0;
		
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				FrameRenderer.instance.game.selectPreviousMenuItem();
				dpadDirection = FrameRenderer.instance.game.getTurnSignTowardTop();
				handled = true;
			}
			
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				FrameRenderer.instance.game.selectNextMenuItem();
				dpadDirection = FrameRenderer.instance.game.getTurnSignTowardBottom();
				handled = true;
			}
			
			
			
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				FrameRenderer.instance.game.resetMenuNavigation();
				dpadDirection = FrameRenderer.instance.game.getTurnSignTowardRight();
				handled = true;
			}

			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				FrameRenderer.instance.game.navigateToSubMenu();
				dpadDirection = FrameRenderer.instance.game.getTurnSignTowardZero();
				handled = true;
			}
		}
		
		if (dpadDirection == -1)
			FrameRenderer.instance.game.rotateAimBackward();
		if (dpadDirection == 1)
			FrameRenderer.instance.game.rotateAimForward();
		if (event.getRepeatCount() == 0)
		{
			if (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			{
				FrameRenderer.instance.game.runMenuActions();
				
				handled = true;
			}
			if (keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_BUTTON_R2)
			{
				FrameRenderer.instance.game.triggerXAction();
				handled = true;
			}
			
			if (keyCode == KeyEvent.KEYCODE_BUTTON_Y)
			{
				FrameRenderer.instance.game.logMenuAlphas();
				handled = true;
			}
			
			if (keyCode == KeyEvent.KEYCODE_BUTTON_B)
			{
				FrameRenderer.instance.game.tickMenuAnimation();
				handled = true;
			}
			
			if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_BACK)
			{
				// When updateMenuFade returns false, BACK falls through to the default handling
				// below.
				handled = FrameRenderer.instance.game.updateMenuFade();
			}
		}

		
		if (!handled)
			handled = super.onKeyDown(keyCode,event);
		return handled;
	}
	
	
	/**
	 * Only a first-event BUTTON_A release is consumed, after calling onIdle; every other key goes
	 * to the default handling.
	 */
	public boolean onKeyUp(int keyCode,KeyEvent event)
	{
		boolean handled = false;
		
		if (event.getRepeatCount() == 0)
		{
			if (keyCode == KeyEvent.KEYCODE_BUTTON_A)
			{
				handled = true;
				FrameRenderer.instance.game.onIdle();
			}
		}
		
		
		
		if (!handled)
			handled = super.onKeyUp(keyCode,event);
		return handled;
		}

}
