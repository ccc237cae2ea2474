/*
 * Runs the OpenGL ES 2.0 frame loop for one main GameState and three panel GameStates, and turns
 * touch points into aim input. onSurfaceCreated compiles a textured program and, only if that
 * works, a colour-only program. onSurfaceChanged stores the surface size, derives aspect scaling
 * for the main state and resets the panels. onDrawFrame runs update, draws the main state, binds
 * the textured program's locations into it, draws its menu and, while game.menuFade is positive,
 * lays out the three panels. sendAnalytics builds a query string from device and package data and
 * fetches it on a new thread through pingUrl.
 */
package com.velredex.bubbleshooterredux;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the GL surface. Draws the main GameState and, while game.menuFade is positive, three
 * extra GameState panels on top. The static instance points at the most recently constructed
 * renderer.
 */
final class FrameRenderer implements GLSurfaceView.Renderer {
	public boolean adEnabled;
	public MoPubView mopubView;
    public AdView adView;
    public AdLayout amazonAdLayout;
    
	/**
	 * Handle of the textured program built in onSurfaceCreated; it is 0 when compiling or linking
	 * failed.
	 */
	private int program;

	public void onDrawFrame(GL10 glUnused) {
		// Spans the whole surface in pixels, using the static size stored by onSurfaceChanged; it
		// bounds the main draws and drives the panel layout below.
		Rect boundary = new Rect(0,0,screenWidth,screenHeight);
		// update runs first, so any state that autoFire changes is in place before this frame's
		// draw calls.
		update(glUnused);
		
		game.drawFrame(glUnused,this);
		
		game.drawGameScene(glUnused,this,boundary);
		
		// The program is bound and its locations are looked up on every frame and stored on the
		// main GameState, so the drawMenu call below runs with this program bound. The quoted
		// names must match the declarations in vertexShader and fragmentShader.
		GLES20.glUseProgram(program);
		game.positionLocation = GLES20.glGetAttribLocation(program, "Position");
		game.colorLocation = GLES20.glGetAttribLocation(program, "SourceColor");
		GLES20.glEnableVertexAttribArray(game.positionLocation);
		GLES20.glEnableVertexAttribArray(game.colorLocation);

		
		game.projectionLocation = GLES20.glGetUniformLocation(program, "Projection");
		game.modelviewLocation = GLES20.glGetUniformLocation(program, "Modelview");
		
		game.texCoordLocation = GLES20.glGetAttribLocation(program, "TexCoordIn");
		GLES20.glEnableVertexAttribArray(game.texCoordLocation);
		game.samplerLocation = GLES20.glGetUniformLocation(program, "Texture");
		
		game.drawMenu(glUnused,this,boundary);
		
		// The panels are drawn only while game.menuFade > 0. Each panel copies game.menuFade into
		// its angleStep before drawing.
		if (game.menuFade > 0)
		{
			if (AppState.isTv)
			{
				
				// TV layout sizes the buttons from the height. Example at 1920x1080: BUTTON_WIDTH
				// ≈ 308.6, BUTTON_HEIGHT ≈ 228.6 and vPos = 540 - 216 = 324, so each rectangle
				// runs from about y 392 to 621. The centres sit at 960 - 324 = 636, at 960 and at
				// 1284.
				float BUTTON_WIDTH = boundary.height() / 3.5f;
				float BUTTON_HEIGHT = BUTTON_WIDTH / 1.35001f;
				float vPos = (boundary.height() / 2.0f) - (boundary.height() * 0.2f);
				
				menuButtonA.angleStep = game.menuFade;
				menuButtonA.drawFrame(glUnused,this);
				Rect canvasRectangleMenu = new Rect((int) (((boundary.width()/2) - (boundary.height() * 0.3f)) - (BUTTON_WIDTH / 2)), (int) (BUTTON_HEIGHT * 0.3f + vPos), (int) (((boundary.width()/2) - (boundary.height() * 0.3f)) + (BUTTON_WIDTH / 2)), (int) (BUTTON_HEIGHT * 0.3f + vPos + BUTTON_HEIGHT));
				menuButtonA.drawMenu(glUnused,this,canvasRectangleMenu);
				
				menuButtonB.angleStep = game.menuFade;
				menuButtonB.drawFrame(glUnused,this);
				
				canvasRectangleMenu = new Rect((int) ((boundary.width() * 0.5f) - (BUTTON_WIDTH / 2)), (int) (BUTTON_HEIGHT * 0.3f + vPos), (int) ((boundary.width() * 0.5f) + (BUTTON_WIDTH / 2)), (int) (BUTTON_HEIGHT * 0.3f + vPos + BUTTON_HEIGHT));
				menuButtonB.drawMenu(glUnused,this,canvasRectangleMenu);
				
				menuButtonC.angleStep = game.menuFade;
				menuButtonC.drawFrame(glUnused,this);

				canvasRectangleMenu = new Rect((int) (((boundary.width()/2) + (boundary.height() * 0.3f)) - (BUTTON_WIDTH / 2)), (int) (BUTTON_HEIGHT * 0.3f + vPos), (int) (((boundary.width()/2)+ (boundary.height() * 0.3f))+ (BUTTON_WIDTH / 2)), (int) (BUTTON_HEIGHT * 0.3f + vPos + BUTTON_HEIGHT));
				menuButtonC.drawMenu(glUnused,this,canvasRectangleMenu);
			}
			else
			{
				// Other devices size the buttons from the width, taller than wide, and centre them
				// vertically. Example at 1080x1920: BUTTON_WIDTH ≈ 308.6, BUTTON_HEIGHT ≈ 416.6
				// and vMargin ≈ 208.3, so y runs from about 751 to 1168. The centres sit at x 216,
				// 540 and 864.
				float BUTTON_WIDTH = boundary.width() / 3.5f;
				float BUTTON_HEIGHT = BUTTON_WIDTH * 1.35001f;
				float vMargin = BUTTON_HEIGHT / 2;
				float vPos = (boundary.height() / 2.0f);
				menuButtonA.angleStep = game.menuFade;
				menuButtonA.drawFrame(glUnused,this);
				Rect canvasRectangleMenu = new Rect((int) ((boundary.width() * 0.2f) - (BUTTON_WIDTH / 2)), (int) (vPos - vMargin), (int) ((boundary.width() * 0.2f)+ (BUTTON_WIDTH / 2)), (int) (vPos + vMargin));
				menuButtonA.drawMenu(glUnused,this,canvasRectangleMenu);
				
				menuButtonB.angleStep = game.menuFade;
				menuButtonB.drawFrame(glUnused,this);
				canvasRectangleMenu = new Rect((int) ((boundary.width() * 0.5f) - (BUTTON_WIDTH / 2)), (int) (vPos - vMargin), (int) ((boundary.width() * 0.5f)+ (BUTTON_WIDTH / 2)), (int) (vPos + vMargin));
				menuButtonB.drawMenu(glUnused,this,canvasRectangleMenu);
				
				menuButtonC.angleStep = game.menuFade;
				menuButtonC.drawFrame(glUnused,this);
				canvasRectangleMenu = new Rect((int) ((boundary.width() * 0.8f) - (BUTTON_WIDTH / 2)), (int) (vPos - vMargin), (int) ((boundary.width() * 0.8f)+ (BUTTON_WIDTH / 2)), (int) (vPos + vMargin));
				menuButtonC.drawMenu(glUnused,this,canvasRectangleMenu);
			}
		}
        
    }
	
	/**
	 * Defaults until the first onSurfaceChanged. smallerSide is the divisor the touch handlers use
	 * to turn pixels into view units.
	 */
	int smallerSide = 600;
	int largerSide = 1024;
    /**
     * A square surface takes the else branch. Example at 1080x1920: viewHeight ≈ 1.778 and
     * scaleWidth = 1. Example at 1920x1080: scaleWidth ≈ 1.778 and viewHeight = 1.
     */
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
    	
    	BubbleShooterReduxGLSurfaceViewStandardActivity.activityInstance.updateOrientation();
    	FrameRenderer.screenWidth = width;
    	FrameRenderer.screenHeight = height;
        if (FrameRenderer.screenHeight > FrameRenderer.screenWidth)
        {
        	// FIX ASPECT
            {
            	this.game.scaleWidth = 1.0f;

                this.game.viewHeight = (float)FrameRenderer.screenHeight/FrameRenderer.screenWidth;
                // The view spans 2 * viewHeight units over screenHeight pixels, so this turns
                // adHeight pixels into view units. Example at 1080x1920: adOffset = 2 * 1.778 *
                // adHeight / 1920.
                this.game.adOffset = (2.0f * this.game.viewHeight * this.game.adHeight) / FrameRenderer.screenHeight;
            }
            this.largerSide = FrameRenderer.screenHeight;
            this.smallerSide = FrameRenderer.screenWidth;
        }
        else
        {
        	 
        		this.game.viewHeight = 1.0f;

            this.game.scaleWidth = (float)FrameRenderer.screenWidth/FrameRenderer.screenHeight;
            this.game.adOffset = (2.0f * this.game.viewHeight * this.game.adHeight) / FrameRenderer.screenHeight;
            this.largerSide = FrameRenderer.screenWidth;
            this.smallerSide = FrameRenderer.screenHeight;
        }
        // These calls run after viewHeight, scaleWidth and adOffset are set, so any use they make
        // of those fields sees the new size. They go through the static instance, which is this
        // renderer only if it was the one most recently constructed.
        instance.game.buildMenu();
        
        instance.game.updateMenuPositions();
        
        
        
        instance.menuButtonA.buildMenu();
        instance.menuButtonB.buildMenu();
        instance.menuButtonC.buildMenu();
        
        // Each panel is reset to angleStep 1, menuFade 0 and title alpha 0, with its dirty and
        // pending-save flags raised. Each copies game.gameMode so it follows the main mode.
        this.menuButtonA.angleStep = 1.0f;
        this.menuButtonA.menuDirty = true;
        this.menuButtonA.hasPendingSave = true;
        this.menuButtonA.menuFade = 0.0f;
        this.menuButtonA.menuTitleAlpha = 0.0f;
        this.menuButtonA.gameMode = this.game.gameMode;
        
        this.menuButtonB.angleStep = 1.0f;
        this.menuButtonB.menuDirty = true;
        this.menuButtonB.hasPendingSave = true;
        this.menuButtonB.menuFade = 0.0f;
        this.menuButtonB.menuTitleAlpha = 0.0f;
        this.menuButtonB.gameMode = this.game.gameMode;
        
        this.menuButtonC.angleStep = 1.0f;
        this.menuButtonC.menuDirty = true;
        this.menuButtonC.hasPendingSave = true;
        this.menuButtonC.menuFade = 0.0f;
        this.menuButtonC.menuTitleAlpha = 0.0f;
        this.menuButtonC.gameMode = this.game.gameMode;
        
        
        
        // The viewport covers the same width and height that were stored above for the boundary
        // rectangle.
        GLES20.glViewport(0, 0, width, height);
        
    }
    
    /**
     * Static, so all renderers and the touch handlers share one surface size.
     */
    static int screenWidth = 600;
    static int screenHeight = 1024;
    


	private static String logTag = "OrbWarsGLRenderer";
	int colorProgram;

	/**
	 * Runs for each new GL context. Handles from an earlier context are no longer valid, so both
	 * programs are built again. Either handle may end as 0.
	 */
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

		Log.w("AZ", "onSurfaceCreated");
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		
		program = createProgram(glUnused, vertexShader, fragmentShader);
		if (program != 0) {
			colorProgram = createProgram(glUnused, colorVertexShader,
					colorFragmentShader);
			if (colorProgram == 0) {
			}
		}
	}

	/**
	 * Returns the shader handle, or 0 when creation fails. It also returns 0 when compiling fails,
	 * after logging the info log and deleting the shader.
	 */
	private int compileShader(int shaderType, String shaderSource) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, shaderSource);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Log.e(logTag, "Could not compile shader " + shaderType + ":");
				Log.e(logTag, GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/**
	 * Returns 0 if either shader fails to compile or if linking fails; in the link case the
	 * program is deleted first.
	 */
	private int createProgram(GL10 glUnused, String vertexSource,
			String fragmentSource) {
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0)
			return 0;

		int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
				fragmentSource);
		if (pixelShader == 0)
			return 0;

		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			checkGlError(glUnused, "glAttachShader");
			GLES20.glAttachShader(program, pixelShader);
			checkGlError(glUnused, "glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.e(logTag, "Could not link program: ");
				Log.e(logTag, GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}

		Log.w("AZ", "created Program " + program);
		return program;
	}
    
    /**
     * Passes the vertex colour and texture coordinate through to the fragment stage, and places
     * Position by Projection * Modelview.
     */
    final private String vertexShader =
            "attribute vec4 Position;\n" +
            "attribute vec4 SourceColor; \n" +
			"\n" +
            "varying vec4 DestinationColor;\n" +
            "\n" +
            "uniform mat4 Projection;\n" +
            "uniform mat4 Modelview;\n" +
            "\n" +
            "attribute vec2 TexCoordIn;\n" +
            "varying vec2 TexCoordOut;\n" +
            "\n" +
            "void main(void) {\n" +
            "    //DestinationColor.rgb = (SourceColor.rgb*SourceColor.a) + (DestinationColor.rgb * (1.0-SourceColor.a));\n" +
            "    //DestinationColor.a = SourceColor.a;\n" +
            "    DestinationColor = SourceColor;\n" +
            "    //DestinationColor.a = 1.0;\n" +
            "    gl_Position = Projection * Modelview * Position;\n" +
            "    TexCoordOut = TexCoordIn;\n" +
            "}";
    
    /**
     * The vertex colour is multiplied by the texture sample. A white, opaque colour shows the
     * texture as it is, and a lower colour alpha fades it.
     */
    final private String fragmentShader =
            "precision mediump float;\n" +
            "\n" +
            "varying lowp vec4 DestinationColor;\n" +
            "varying lowp vec2 TexCoordOut;\n" +
            "uniform sampler2D Texture;\n" +
            "void main() {\n" +
            "    gl_FragColor = DestinationColor * texture2D(Texture, TexCoordOut);\n" +
            "}\n";
    
    /**
     * Used for the colour-only program: the per-vertex Color is passed straight to the fragment
     * colour, with no texture.
     */
    final private String colorVertexShader =
            "uniform mat4 uMVPMatrix;\n" +
            "\n" +
            "attribute vec4 Position;\n" +
            "attribute vec4 Color;\n" +
            "uniform mat4 Projection;\n" +
            "uniform mat4 Modelview;\n" +
            "\n" +
            "varying vec4 color;\n" +
            "\n" +
            "void main() {\n" +
            "     gl_Position = Projection * Modelview * Position;\n" +
            "    color = Color;\n" +
            "}";
    
    final private String colorFragmentShader =
            "precision mediump float;\n" +
            "\n" +
            "varying vec4 color;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = color;\n" +
            "}";
	/**
	 * Each construction replaces the static instance, so input and onSurfaceChanged reach the
	 * newest renderer.
	 */
	public FrameRenderer() {
	
		instance = this;
	}
	
	
	
	
	
	/**
	 * Maps pixels so that the shorter screen side spans -1..1 with y pointing up. Example at
	 * 1080x1920: a touch at (1080, 0) gives tx = 1.0 and ty ≈ 1.778. With yoffset 1.16, dx = -1
	 * and dy ≈ 0.618, so atan2 gives about 2.59 rad, an angle measured with x mirrored.
	 * screenHeight / 2 uses integer division.
	 */
	void onPress(int x,int y)
	{
		float ty = (float)(-y + (screenHeight/2)) / this.smallerSide;
		float tx = (float)(x - (screenWidth/2)) / this.smallerSide;
		// CONVERT coordinates
		tx = tx * 2.0f;
		ty = 2.0f * ty;
		
		// The aim origin is (0, 1.16), or (0, 0) when gameMode is 2.
		float yoffset = 1.16f;
		if (game.gameMode == 2)
			yoffset = 0.0f;
		
		float dx = 0.0f - tx;
		float dy = ty - yoffset;
		
		float newAngle = (float) java.lang.Math.atan2(dy,dx);

		game.handleTap(0.0f,yoffset,tx,ty,newAngle);

		
	}
	
	/**
	 * Same mapping and aim origin as onPress, but the point and angle go to handleDrag.
	 */
	void onDrag(int x,int y)
	{
		float ty = (float)(-y + (screenHeight/2)) / this.smallerSide;
		float tx = (float)(x - (screenWidth/2)) / this.smallerSide;
		// CONVERT coordinates
		tx = tx * 2.0f;
		ty = 2.0f * ty;
		
		float yoffset = 1.16f;
		if (game.gameMode == 2)
			yoffset = 0.0f;
		
		float dx = 0.0f - tx;
		float dy = ty - yoffset;
		
		float newAngle = (float) java.lang.Math.atan2(dy,dx);

		game.handleDrag(0.0f,yoffset,tx,ty,newAngle);

		
	}

	/**
	 * Same mapping and aim origin as onPress, but the point and angle go to handleSwipe.
	 */
	void onRelease(int x,int y)
	{	
		float ty = (float)(-y + (screenHeight/2)) / this.smallerSide;
		float tx = (float)(x - (screenWidth/2)) / this.smallerSide;
		// CONVERT coordinates
		tx = tx * 2.0f;
		ty = 2.0f * ty;
		
		float yoffset = 1.16f;
		if (game.gameMode == 2)
			yoffset = 0.0f;
		
		float dx = 0.0f - tx;
		float dy = ty - yoffset;
		
		float newAngle = (float) java.lang.Math.atan2(dy,dx);

		game.handleSwipe(0.0f,yoffset,tx,ty,newAngle);
	}
	
	/**
	 * getContentType makes the request. The body is read only when a content type comes back. Its
	 * charset is taken only from "text/html;" followed by whitespace and a charset; any other form
	 * falls back to ISO-8859-1. The body is read one char at a time, and the reader is closed by
	 * try-with-resources. Every Exception and Error is caught and printed, so nothing escapes to
	 * the calling thread.
	 */
	void pingUrl(String url)
	{
		
		try
		{
			URL x = new URL(url);
			URLConnection cn = x.openConnection();
			if (cn != null) {
		        String contentType = cn.getContentType();
		        if (contentType != null)
		        {
		        	Pattern p = Pattern.compile("text/html;\\s+charset=([^\\s]+)\\s*");
		            if (p != null) {
		                Matcher m = p.matcher(contentType);
		                String charset = m.matches() ? m.group(1) : "ISO-8859-1";
		                StringBuilder buf = new StringBuilder();
		                try (Reader r = new InputStreamReader(cn.getInputStream(), charset)) {
		                  while (true) {
		                    int ch = r.read();
		                    if (ch < 0)
		                      break;
		                    buf.append((char) ch);
		                  }
		                }
		                String str = buf.toString();
		                for (String token : str.split(" "))
		                {
		                }
		            }
		        }
		    }
		} catch (IOException ae) {
			ae.printStackTrace();
		} catch (Exception ae) {
			ae.printStackTrace();
		} catch (Error ae) {
			ae.printStackTrace();
		}
			
	}
	
	/**
	 * "&o=" returns a fixed separator. Any other argument returns the same base string. It is
	 * built from character arrays: zero chars are skipped, some letters are lower-cased, some
	 * pieces are appended to s and others are prepended to url. The result is s, then url, then
	 * "a=".
	 */
	String buildUrl(String splitBy)
	{
		if (splitBy.equals("&o="))
			return "&"+"m"+"=";
		
		String url = "3/s?";
		String s = "";

		char[] array = { 0, 't', 0, 't' };
		for (char c : array) {
			if (c != 0)
				s = s + c;
		}
		
		s = s + "p";
		s = s + "s";
		s = s + ":";
		s = "h" + s;

		char[] array2 = { 0, '/', 0, '/' };
		for (char c : array2) {
			if (c != 0)
				s = s + c;
		}
		
		int[] arr = {3,3};
		for (int a : arr)
			url = (char) (a + 0x31) + url;
	
		char[] arrX = { 'S', 'T', 'A', 'T' };
		for (char c : arrX) {
			if (c != 0)
				s = s + ("" + c).toLowerCase();
		}
		s = s + "us.";
		s = s + "for";
		
		
		char[] arrY = { '8', ':', 'm' };
		for (char c : arrY) {
				url = ("" + c).toLowerCase() + url;
		}
		url = "cd".replace('d', 'o') + url;
		
		s = s + "so";
	
		char[] setupJ = {'k','a','.'};
		for (char c : setupJ) {
				s = s + ("" + c).toLowerCase();
		}
		
		
		url = s + url + "a=";
		
		return url;
	}
	
	/**
	 * Each text field is URL-encoded as ISO-8859-1 and keeps its raw text if encoding throws. The
	 * version code stays 0 if the package lookup fails.
	 */
	void sendAnalytics(Context context,String versionText,boolean arrPriceCheck)
	{
		
		String pingUrlName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " "
				+ Build.DEVICE;
		if (arrPriceCheck) {
			pingUrlName = pingUrlName + " (AB)";
		}
		try {
			
			pingUrlName = URLEncoder.encode(pingUrlName, "ISO-8859-1");
		} catch (UnsupportedEncodingException ae) {
		}
		
		String navigationText = "Android";
		
		try {
			navigationText = URLEncoder.encode(navigationText, "ISO-8859-1");
		} catch (UnsupportedEncodingException ae) {
		}
		
		String osText = Build.VERSION.SDK;
		try {
			osText = URLEncoder.encode(osText, "ISO-8859-1");
		} catch (UnsupportedEncodingException ae) {
		}
		
		String locationText = "Google";
		
		try {
			locationText = URLEncoder.encode(locationText, "ISO-8859-1");
		} catch (UnsupportedEncodingException ae) {
		}
		String uniqueText = "";
		
		int realVersion = 0;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			realVersion = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException ae) {

		}
		
		// The literal does not end with "ultimate", so this always appends "S". Example:
		// versionCode 42 with isTv set gives "42ST".
		uniqueText = realVersion + ("com.velredex.bubbleshooterreduxspinner".endsWith("ultimate") ? "U" : "S");
		uniqueText = uniqueText + (AppState.isTv ? "T" : "M");
		
		// Order: the base string ending in "a=", then versionText without encoding, then the
		// separator and the device name, then the s, v, l and d keys.
		final String analyticsURL = buildUrl("a=")
				+ versionText + buildUrl("&o=") + pingUrlName + "&s=" + navigationText
				+ "&v=" + osText + "&l=" + locationText + "&d="
				+ uniqueText;
		
		final FrameRenderer t = this;
		
		 // The request runs on a new thread that is not kept, so the caller never waits on network
		 // I/O.
		 Thread checkThread = new Thread() {
	         public void run() {
	        	 t.pingUrl(analyticsURL);
	        	 return;

	         
	         }
	      };
		  checkThread.start();
		
	}
 
    /**
     * All four states are dereferenced without null checks in every callback, so they must be
     * assigned before the surface calls in.
     */
    GameState game;
    GameState menuButtonA;
    GameState menuButtonB;
    GameState menuButtonC;
    static FrameRenderer instance;
    
    
    // on update
    
    public void update(GL10 glUnused) {
    	 if (game.backgroundTexture == 0 )
         {
         	game.autoFire();
         }
	}
    
    /**
     * Loops because GL may hold several error flags and returns one per call; each one is logged
     * until GL_NO_ERROR.
     */
    private void checkGlError(GL10 gl, String op) {
        int error;
        while ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
            Log.e(logTag, op + ": glError " + error);
        }
    }
    
    int pointerState = 0;
	AmazonGamesClient gamesClient = null;
	GameDataMap cloudSaveData = null;
	boolean cloudSaveLoaded = false;
}
