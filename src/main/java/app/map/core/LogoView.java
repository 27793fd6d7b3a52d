/*
 * Draws a logo bitmap near a corner of the map view, choosing between built-in and custom
 * day/night images. The constructor decodes two bundled assets, scales them by
 * HeaderConstants.scale, and sets the custom icon file paths on AMapEngineUtils. It also queues a
 * background task that loads custom icons from those files and stores their MD5s in shared
 * preferences. The position is computed on the first draw, and again by refresh, either from pixel
 * margins with an alignment mode or from ratios set through setOffsetRatio. Most setters do
 * nothing once enabled is false, and recycle releases every bitmap and drops the paint.
 */
package app.map.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.autonavi.amap.mapcore.AMapEngineUtils;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public final class LogoView extends View {

	/**
	 * logo图
	 */
	public Bitmap defaultLogo;

	/**
	 * logo图
	 */
	public Bitmap scaledLogo;

	/**
	 * 画笔
	 */
	public Paint paint = new Paint();

	/**
	 * 是否是黑夜模式
	 */
	public boolean nightMode = false;

	/**
	 * 高度
	 */
	public int height = 0;

	/**
	 * 宽度
	 */
	public int width = 0;

	/**
	 * 自定义logo类型1
	 */
	private static final int ALIGN_TYPE_1 = 1;

	/**
	 * 自定义logo类型2
	 */
	private static final int ALIGN_TYPE_2 = 2;

	/**
	 * 对齐
	 */
	public int alignMode = 0;

	/**
	 * 绘制x坐标
	 */
	public int drawX = 10;

	/**
	 * 绘制y坐标
	 */
	public int drawY = 0;

	/**
	 * 定位
	 */
	private static final int POSITION_PIXELS = 0;

	/**
	 * 定位ratio
	 */
	private static final int POSITION_RATIO = 2;

	/**
	 * 定位mode
	 */
	public int positionMode = POSITION_PIXELS;

	/**
	 * x偏移量
	 */
	public int offsetX = 10;

	/**
	 * y偏移量
	 */
	public int offsetY = 8;

	/**
	 * 初始化
	 */
	public boolean initialized = false;

	/**
	 * 解码后的原图
	 */
	public Bitmap decodedBitmap;

	/**
	 * 黑夜模式原始logo
	 */
	public Bitmap rawLogo;

	/**
	 * 白天自定义logo
	 */
	public Bitmap dayBitmap;

	/**
	 * 晚上自定义logo
	 */
	public Bitmap nightBitmap;

	/**
	 * 是否启用自定义logo
	 */
	public boolean useCustomIcon = false;

	/**
	 * 是否启用
	 */
	public boolean enabled = true;

	/**
	 * x间距比例
	 */
	public float horizontalRatio = 0.0f;

	/**
	 * y间距比例
	 */
	public float verticalRatio = 0.0f;

	/**
	 * 是否左对齐
	 */
	public boolean leftAligned = true;

	/**
	 * 是否使用默认宽高
	 */
	public boolean useDefaultSize = false;

	/**
	 * 上下文
	 */
	public Context context;

	// -------------------- internal --------------------

	/**
	 * 获取logoView
	 */
	public LogoView(Context context) {
		super(context);
		InputStream inputStream = null;
		InputStream inputStream2 = null;
		try {
			// 赋值context
			this.context = context.getApplicationContext();
			AssetManager patchedAssets = AssetProvider.getPatchedAssets(context);
			// The first asset becomes defaultLogo, the image drawn by day when no custom day icon
			// is in use.
			inputStream = patchedAssets.open(StringDecoder.decodeString(""));
			decodedBitmap = BitmapFactory.decodeStream(inputStream);
			defaultLogo = ProjectionMath.scaleBitmap(decodedBitmap, HeaderConstants.scale);
			inputStream.close();

			// The second asset becomes scaledLogo, the night default. Its size seeds width and
			// height, which calculatePosition uses for placement.
			inputStream2 = AssetProvider.getPatchedAssets(context).open(StringDecoder.decodeString(""));
			rawLogo = BitmapFactory.decodeStream(inputStream2);
			scaledLogo = ProjectionMath.scaleBitmap(rawLogo, HeaderConstants.scale);
			inputStream2.close();

			// 宽度
			width = scaledLogo.getWidth();
			// 高度
			height = scaledLogo.getHeight();
			// 画笔设置抗锯齿
			paint.setAntiAlias(true);
			// 画笔颜色默认为黑
			paint.setColor(Color.BLACK);
			// 设置画笔风格为描边
			paint.setStyle(Paint.Style.STROKE);
			// 白天自定义logo文件路径
			AMapEngineUtils.LOGO_CUSTOM_ICON_DAY_NAME = context.getFilesDir() + StringDecoder.decodeString("");
			// 晚上自定义logo文件路径
			AMapEngineUtils.LOGO_CUSTOM_ICON_NIGHT_NAME = context.getFilesDir() + StringDecoder.decodeString("");
			// 使用线程池管理
			ExecutorHolder threadPoolManager = ExecutorHolder.getInstance();
			// Loads both custom icon files, then reads the stored day MD5. If none is stored and
			// either icon is missing, it stores the default day and night values. If none is
			// stored and both icons loaded, it stores their MD5s and enables custom icons. If an
			// MD5 was already stored, the icons are loaded but custom display is not switched on
			// here.
			Runnable loadTask = new Runnable() {
				@Override
				public final void run() {
					// 默认白天值
					String defDayValue = StringDecoder.decodeString("");
					// 默认晚上值
					String defNightValue = StringDecoder.decodeString("");
					// 加载白天自定义logo
					loadCustomIcon(AMapEngineUtils.LOGO_CUSTOM_ICON_DAY_NAME, 0);
					// 加载晚上自定义logo
					loadCustomIcon(AMapEngineUtils.LOGO_CUSTOM_ICON_NIGHT_NAME, 1);
					// 白天图md5
					String pref = DeviceUtils.getSharedPreferenceString(LogoView.this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), "");
					// 如果上次没有使用过自定义logo
					if ("".equals(pref)) {
						// 白天晚上图有未设置的
						if (dayBitmap == null || nightBitmap == null) {
							// 将默认白天、晚上值设置在配置文件中
							DeviceUtils.putSharedPreference(LogoView.this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), defDayValue);
							DeviceUtils.putSharedPreference(LogoView.this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), defNightValue);
							// Returning here leaves useCustomIcon false, so onDraw keeps showing
							// the built-in logos.
							return;
						}
						// 获取白天自定义logo文件的md5
						String path = DeviceUtils.fileMd5(AMapEngineUtils.LOGO_CUSTOM_ICON_DAY_NAME);
						// 放入配置文件
						DeviceUtils.putSharedPreference(LogoView.this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), path);
						// 获取晚上自定义logo文件的md5
						path = DeviceUtils.fileMd5(AMapEngineUtils.LOGO_CUSTOM_ICON_NIGHT_NAME);
						// 放入配置文件
						if (!"".equals(path)) {
							// The night MD5 is stored only when fileMd5 returned a non-empty
							// value.
							DeviceUtils.putSharedPreference(LogoView.this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), path);
						}
						// 设置可用
						LogoView.this.setCustomIconEnabled(true);
					}
				}
			};
			ExecutorService executor = threadPoolManager.executor;
			// With no executor the task is dropped silently, and custom icons are never loaded by
			// the constructor.
			if (executor != null) {
				try {
					executor.execute(loadTask);
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		} catch (Throwable th) {
			// A failure part-way through leaves the fields assigned before it. If scaledLogo stays
			// null, onDraw draws nothing.
			ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		} finally {
			// The finally block also closes streams when decoding throws before the explicit close
			// calls above run.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
			if (inputStream2 != null) {
				try {
					inputStream2.close();
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		}
	}

	/**
	 * 绘制
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		try {
			if (!enabled) {
				return;
			}
			// Before layout the view has no size, so nothing can be placed yet.
			if (getWidth() == 0 || getHeight() == 0) {
				return;
			}
			if (this.scaledLogo == null) {
				return;
			}
			// Placement is computed once, on the first frame that has a size. Later changes to
			// alignment, ratios or logo size need refresh to move the logo.
			if (!initialized) {
				calculatePosition();
				initialized = true;
			}
			Bitmap scaleBitmap = null;
			// At night the custom night icon is used if enabled and loaded, otherwise scaledLogo.
			// By day the custom day icon is used if enabled and loaded, otherwise defaultLogo.
			if (nightMode) {
				if (useCustomIcon && nightBitmap != null) {
					scaleBitmap = nightBitmap;
				} else {
					scaleBitmap = scaledLogo;
				}
			} else {
				if (useCustomIcon && dayBitmap != null) {
					scaleBitmap = dayBitmap;
				} else {
					scaleBitmap = defaultLogo;
				}
			}
			canvas.drawBitmap(scaleBitmap, drawX, drawY, paint);
		} catch (Throwable th) {
			LogMessages.error("", th, StringDecoder.decodeString(""));
		}
	}

	/**
	 * 设置ratio
	 */
	public final void setOffsetRatio(int type, float ratio) {
		if (!enabled) {
			return;
		}
		// Any call switches to ratio placement, even one with an unknown type that changes no
		// ratio.
		positionMode = POSITION_RATIO;
		// The ratio is clamped into 0..1, so for example 1.5 becomes 1.0 and -0.2 becomes 0.0.
		ratio = Math.max(0.0f, Math.min(ratio, 1.0f));
		switch (type) {
			case 0: {
				horizontalRatio = ratio;
				leftAligned = true;
				break;
			}
			case 1: {
				// Type 1 measures from the right edge. For a view width of 1080, ratio 0.1 and a
				// logo width of 100, the stored ratio is 0.9 and calculatePosition gives offsetX =
				// 972 - 100 = 872, so the logo's right edge sits 108 px from the right.
				horizontalRatio = 1.0f - ratio;
				leftAligned = false;
				break;
			}
			case 2: {
				// Type 2 places the logo's bottom edge at ratio times the view height, measured
				// from the top. With height 1000, ratio 0.9 and logo height 40, offsetY is 100 and
				// drawY is 860.
				verticalRatio = 1.0f - ratio;
				break;
			}
		}
		// Before layout refresh does nothing, and the first onDraw then computes the ratio
		// position itself.
		refresh();
	}

	/**
	 * 回收
	 */
	public final void recycle() {
		try {
			if (defaultLogo != null) {
				ProjectionMath.releaseBitmap(defaultLogo);
				defaultLogo = null;
			}
			if (scaledLogo != null) {
				ProjectionMath.releaseBitmap(scaledLogo);
				scaledLogo = null;
			}
			defaultLogo = null;
			scaledLogo = null;
			if (decodedBitmap != null) {
				ProjectionMath.releaseBitmap(decodedBitmap);
				decodedBitmap = null;
			}
			if (rawLogo != null) {
				ProjectionMath.releaseBitmap(rawLogo);
				rawLogo = null;
			}
			if (dayBitmap != null) {
				ProjectionMath.releaseBitmap(dayBitmap);
			}
			dayBitmap = null;
			if (nightBitmap != null) {
				ProjectionMath.releaseBitmap(nightBitmap);
			}
			nightBitmap = null;
			// After this, onDraw and setNightMode would hit the null paint. Both catch the failure
			// and log it.
			paint = null;
		} catch (Throwable th) {
			LogMessages.error("", th, StringDecoder.decodeString(""));
		}
	}

	/**
	 * 设置是否启用自定义ICON
	 */
	public final void setCustomIconEnabled(boolean enabled) {
		if (!this.enabled) {
			return;
		}
		// The method acts only on a change of state. It updates width and height but does not
		// recompute the position, so refresh is needed for the new size to take effect.
		if (useCustomIcon != enabled) {
			useCustomIcon = enabled;
			if (enabled) {
				if (nightMode) {
					if (nightBitmap != null) {
						width = nightBitmap.getWidth();
						height = nightBitmap.getHeight();
					}
				} else {
					if (dayBitmap != null) {
						width = dayBitmap.getWidth();
						height = dayBitmap.getHeight();
					}
				}
			} else {
				// Turning custom icons off takes the size of defaultLogo even in night mode.
				width = defaultLogo.getWidth();
				height = defaultLogo.getHeight();
			}
		}
	}

	/**
	 * 是否黑夜模式
	 */
	public final void setNightMode(boolean isNight) {
		if (!enabled) {
			return;
		}
		try {
			nightMode = isNight;
			// 黑夜模式
			if (isNight) {
				// The mode only sets the paint colour and the flag that onDraw reads. No redraw is
				// requested here.
				paint.setColor(Color.WHITE);
			}
			// 白天模式
			else {
				paint.setColor(Color.BLACK);
			}
		} catch (Throwable th) {
			LogMessages.error("", th, StringDecoder.decodeString(""));
		}
	}

	/**
	 * 设置是否使用默认宽高显示
	 */
	public final void setUseDefaultSize(boolean useDefaultSize) {
		if (!enabled) {
			return;
		}
		this.useDefaultSize = useDefaultSize;
		// Only false resets the size, to defaultLogo's dimensions. Passing true leaves the current
		// size unchanged.
		if (!useDefaultSize) {
			this.width = this.defaultLogo.getWidth();
			this.height = this.defaultLogo.getHeight();
		}
	}

	/**
	 * 加载自定义icon
	 */
	public final void loadCustomIcon(String path, int nightMode) {
		try {
			if (!enabled) {
				return;
			}
			File file = new File(path);
			// A missing file keeps whatever bitmap was previously loaded for that mode.
			if (!file.exists()) {
				return;
			}
			// 白天自定义logo
			if (nightMode == 0) {
				Bitmap lastBitmap = dayBitmap;
				// decodedBitmap is overwritten by each load, so after a load it no longer holds
				// the constructor's decoded asset.
				decodedBitmap = BitmapFactory.decodeFile(path);
				dayBitmap = ProjectionMath.scaleBitmap(decodedBitmap, HeaderConstants.scale);
				if (lastBitmap != null) {
					lastBitmap.isRecycled();
				}
			}
			// 黑夜模式
			else if (nightMode == 1) {
				Bitmap lastBitmap = nightBitmap;
				decodedBitmap = BitmapFactory.decodeFile(path);
				nightBitmap = ProjectionMath.scaleBitmap(decodedBitmap, HeaderConstants.scale);
				if (lastBitmap != null) {
					lastBitmap.isRecycled();
				}
			}
		} catch (Throwable th) {
			LogMessages.error("", th, StringDecoder.decodeString(""));
		}
	}

	/**
	 * 刷新
	 */
	public final void refresh() {
		// Before layout there is nothing to place, so the call is skipped.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		calculatePosition();
		// postInvalidate may be called from any thread, unlike invalidate.
		postInvalidate();
	}

	// -------------------- calculate --------------------

	/**
	 * 计算位置
	 */
	public final void calculatePosition() {
		switch (positionMode) {
			case 0: {
				if (alignMode == ALIGN_TYPE_1) {
					// With a view width of 1080 and a logo width of 100, mode 1 centres the logo
					// at offsetX 490 and mode 2 gives 1080 - 100 - 10 = 970. Any other mode uses a
					// fixed 10 px left margin.
					offsetX = (getWidth() - width) / 2;
				} else if (alignMode == ALIGN_TYPE_2) {
					offsetX = getWidth() - width - 10;
				} else {
					offsetX = 10;
				}
				offsetY = 8;
				break;
			}
			case POSITION_RATIO: {
				if (leftAligned) {
					offsetX = (int) (getWidth() * horizontalRatio);
				} else {
					offsetX = (int) (getWidth() * horizontalRatio - width);
				}
				offsetY = (int) (getHeight() * this.verticalRatio);
				break;
			}
		}
		drawX = offsetX;
		// offsetY counts up from the bottom edge. For a view height of 1920, offsetY 8 and logo
		// height 40, drawY is 1872.
		drawY = getHeight() - offsetY - height;
		// Only the left and top edges are clamped. A logo pushed past the right or bottom edge is
		// not pulled back.
		if (drawX < 0) {
			drawX = 0;
		}
		if (drawY < 0) {
			drawY = 0;
		}
	}

	/**
	 * 获取偏移比例
	 */
	public final float getOffsetRatio(int type) {
		if (!this.enabled) {
			return 0.0f;
		}
		float ratio = 0.0f;
		// Each case undoes the transform in setOffsetRatio, so it returns the clamped value that
		// was passed in. Types 0 and 1 share one stored ratio, so after a type 1 call, type 0
		// returns 1 minus that value. Unknown types return 0.
		switch (type) {
			case 0: {
				ratio = this.horizontalRatio;
				break;
			}
			case 1: {
				ratio = 1.0f - this.horizontalRatio;
				break;
			}
			case 2: {
				ratio = 1.0f - this.verticalRatio;
				break;
			}
		}
		return ratio;
	}
}
