/*
 * Turns a bitmap into a filtered copy for a caller of the service, either from a file path
 * (returning a saved JPEG path) or from a passed-in bitmap (returning the new bitmap). Both entry
 * points cap the long side, then call applyFilters, which may run an art filter and then copies
 * pixels into the service's native RGBA buffer. Gray, curve, saturation, brightness and contrast
 * stages then run on that buffer in place before it is copied into a new ARGB_8888 bitmap, and
 * vignette, texture and frame images are drawn on top. The volatile cancelled flag, set through
 * setLowMemory, is checked between stages; once true, the work is discarded and null is returned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obrara.imageframework.filter.CurvesPoint;
import com.obrara.imageframework.filter.Filter;
import com.obrara.imageframework.filter.FilterServiceStreet;
import com.obrara.imageframework.filter.NativeImageFilter;

import java.io.File;
import java.io.IOException;

/**
 * 필터 처리를 요청을 서비스에 전달하는 바인더 입니다.
*/
public final class FilterBinder extends IFilterService.FilterServiceStub {

	/**
	 * 요청을 받을 서비스 필터 서비스
	 */
	final FilterServiceStreet service;

	/**
	 * 필터링이 취소되었는지 여부를 담고 있는 field
	 */
	private volatile boolean cancelled = false;
	
	/**
	 * The service is kept for its shared engine, pixel buffers, thread-name list and application
	 * context, which applyFilters reaches through FilterServiceStreet's static accessors.
	 */
	public FilterBinder(FilterServiceStreet service) {
		this.service = service;
	}

	/**
	 * Bitmap에 각종 필터 옵션을 적용하고 새로운 Bitmap을 리턴합니다.
	 * 
	 * @param inputBitmap
	 *            원본 비트맵입니다.
	 * @param filter
	 *            적용할 각종 필터 옵션입니다.
	 * @return 적용된 하나의 Bitmap입니다.
	 */
	private Bitmap applyFilters(Bitmap inputBitmap, Filter filter) {

		// Declared outside the try so the finally block can see whichever of these bitmaps exist
		// when a cancelled run unwinds.
		Bitmap filteredBitmap = null;
		Bitmap overlay = null;
		Bitmap artfilter = null;
		int bitmapWidth, bitmapHeight;

		// applyTextFilter passes decodeFile's result straight in, so a null decode ends here
		// before any engine setup.
		if (inputBitmap == null) {
			return null;
		}
		
		FilterServiceStreet.logReleased(inputBitmap.getWidth(), inputBitmap.getHeight());

		// 현재 스레드에서 필터 엔진이 아직 초기화되지 않았으면 초기화
		if (FilterServiceStreet.getEngine(service) == null
				|| !FilterServiceStreet.getThreads(service).contains(Thread.currentThread().getName())) {
			// The check is by thread name, so the shared engine is replaced each time a thread
			// name not yet in the list arrives; init(1, 1) runs before that name is recorded.
			FilterServiceStreet.setEngine(service, FilterEngineFactory.create());
			FilterServiceStreet.getEngine(service).init(1, 1);
			FilterServiceStreet.getThreads(service).add(Thread.currentThread().getName());
		}

		try {

			// Returning from inside the try still runs the finally block, which frees the native
			// buffer and recycles any bitmaps still alive.
			if (this.cancelled)
		    { 
		    	return null; 
		    }
			
			// Image Setting(Original)
			bitmapWidth = inputBitmap.getWidth();
			// The size is taken before the art filter, so the buffer, output bitmap and overlays
			// all use it; e.g. 1200x900 gives a 1200*900*4 = 4,320,000 byte buffer.
			bitmapHeight = inputBitmap.getHeight();

			
			DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering start");
			
			
			// ArtFilter
            if (!TextUtils.isEmpty(filter.artFilter.name)) {
            	DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering artfilter start");
            	// 원본 삭제할지 말지?
            	artfilter = ArtFilterProcessor.apply(service, inputBitmap, filter.artFilter.name, filter.artFilter.getLevel());
            	DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering artfilter end");
            	// Only a distinct result replaces the input; the original is recycled first so
            	// just one full-size source stays alive, and a null or same-object result leaves
            	// the input in use.
            	if (artfilter != null && artfilter != inputBitmap) {
		            if (!inputBitmap.isRecycled()) {
		            	inputBitmap.recycle();
		            	FilterServiceStreet.logReleased(bitmapWidth, bitmapHeight);
		            }
		            inputBitmap = artfilter;
            	}            	
            }
			
			
			if (this.cancelled)
		    { 
		    	return null; 
		    }

			
			// Image Setting
			DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering setup start");
			// Allocated before the native stages, but it only receives pixels once they have all
			// finished.
			filteredBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);

			/*
			 * Native I/F(1) Parameter : buffer(byte array, RGBA), width, height
			 * 
			 * inputBitmap -> RGBA
			 */
			FilterServiceStreet.setBuffer(service, NativeImageFilter
					.allocByteBuffer(bitmapWidth * bitmapHeight * 4));
			// Rewinding before the copy makes the pixels land from the start, and rewinding after
			// it lets the native routines read from the start; every later stage rewinds in the
			// same way.
			FilterServiceStreet.getBuffer(service).position(0);
			inputBitmap.copyPixelsToBuffer(FilterServiceStreet.getBuffer(service));
			FilterServiceStreet.getBuffer(service).position(0);
			// From here the buffer holds the only copy of the image pixels.
			inputBitmap.recycle();
			FilterServiceStreet.logReleased(inputBitmap.getWidth(), inputBitmap.getHeight());
			DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering setup end");
			
			if (this.cancelled) { return null; } 
			
			
			
			// Gray
			if (filter.gray) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering gray start");
				NativeImageFilter.grayProcessing(FilterServiceStreet.getBuffer(service), bitmapWidth,
						bitmapHeight);
				FilterServiceStreet.getBuffer(service).position(0);
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering gray end");
			}

			if (this.cancelled) { return null; } 

			// Curve
			if (filter.allCurve != null || filter.redCurve != null || filter.greenCurve != null || filter.blueCurve != null) {
				// Skipped when all four curves pass CurvesPoint.isIdentity.
				if (!(CurvesPoint.isIdentity(filter.allCurve)
						&& CurvesPoint.isIdentity(filter.redCurve)
						&& CurvesPoint.isIdentity(filter.greenCurve) 
						&& CurvesPoint.isIdentity(filter.blueCurve))) {
					DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering curve start");
					// All four tables are fetched even when only one curve is set, because the
					// native call takes all four.
					short[] arrayTotalCurves = FilterServiceStreet.getCurveTable(filter, "ALL");
					short[] arrayRedCurves = FilterServiceStreet.getCurveTable(filter, "RED");
					short[] arrayGreenCurves = FilterServiceStreet.getCurveTable(filter, "GREEN");
					short[] arrayBlueCurves = FilterServiceStreet.getCurveTable(filter, "BLUE");
					NativeImageFilter.curveProcessing(FilterServiceStreet.getBuffer(service),
							bitmapWidth, bitmapHeight, arrayTotalCurves,arrayRedCurves, arrayGreenCurves, arrayBlueCurves);
					FilterServiceStreet.getBuffer(service).position(0);
					DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering curve end");
				}
			}

			if (this.cancelled) { return null; } 
			
			// Saturation
			if (filter.saturation <= 2.0f && filter.saturation >= 0.0f && filter.saturation != 1.0f) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering saturation start");
				NativeImageFilter.saturationProcessing(FilterServiceStreet.getBuffer(service),
						bitmapWidth, bitmapHeight, filter.saturation);
				FilterServiceStreet.getBuffer(service).position(0);
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering saturation end");
			}

			if (this.cancelled) { return null; } 
			
			// Brightness
			if (filter.brightness >= -100 && filter.brightness <= 100 && filter.brightness != 0) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering brightness start");
				NativeImageFilter.brightnessProcessing(FilterServiceStreet.getBuffer(service),
						bitmapWidth, bitmapHeight, filter.brightness);
				FilterServiceStreet.getBuffer(service).position(0);
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering brightness end");
			}

			if (this.cancelled) { return null; } 
			
			// Contrast
			if (filter.contrast >= 0.5 && filter.contrast <= 1.5 && filter.contrast != 1.0f) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering contrast start");
				NativeImageFilter.contrastProcessing(FilterServiceStreet.getBuffer(service),
						bitmapWidth, bitmapHeight, filter.contrast);
				FilterServiceStreet.getBuffer(service).position(0);
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering contrast end");
			}

			if (this.cancelled) { return null; } 
			
			// END : Native I/F
			filteredBitmap.copyPixelsFromBuffer(FilterServiceStreet.getBuffer(service));
			FilterServiceStreet.getBuffer(service).position(0);

			// Overlay Image
			// Vignette Image
			if (filter.hasVignette()) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering vignette start");
				// The resource name is "vignetting_" followed by filter.vignette, loaded at the
				// image's own size.
				overlay = BitmapSaver.loadResource(
						service.getApplicationContext(),
						"" + "vignetting" + "_" + filter.vignette,
						bitmapWidth,
						bitmapHeight,
						Bitmap.Config.ARGB_8888);

				// Overlays
				if (overlay != null) {
					// Drawn onto filteredBitmap in place, weighted by filter.vignetteAlpha, with
					// no blend mode.
					FilterServiceStreet.drawOverlay(service, filteredBitmap, overlay, filter.vignetteAlpha, null);
					FilterServiceStreet.logReleased(bitmapWidth, bitmapHeight);
				} else {
					DebugLog2.warn(FilterServiceStreet.getLogTag(), "VignetteImage null");
				}
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering vignette end");
			}

			if (this.cancelled) { return null; } 
			
			if (filter.hasTexture()) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering texture start");
				String texture;
				// Only texture06 has aspect variants: 900x1200 selects texture_texture06_ratio34,
				// 1200x900 selects texture_texture06_ratio43, and a square image or any other
				// texture uses texture_ plus the name.
				if (filter.texture.equals("texture06") && bitmapWidth != bitmapHeight) {
					if (bitmapWidth < bitmapHeight) {
						texture = new StringBuilder().append("texture_").append(filter.texture).append("_ratio34").toString();
					} else {
						texture = new StringBuilder().append("texture_").append(filter.texture).append("_ratio43").toString();
					}
				} else {
					texture = new StringBuilder().append("texture_").append(filter.texture).toString();
				}
				overlay = BitmapSaver.loadResource(
						service.getApplicationContext(),
						"" + texture,
						bitmapWidth,
						bitmapHeight,
						Bitmap.Config.ARGB_8888);

				// Overlays
				if (overlay != null) {
					// On API 11 and later the overlay is blended through the Java call, using
					// PorterDuff OVERLAY when filter.isTextureOverlay() is true. Older levels blend
					// natively through a second buffer, which is freed afterwards.
					if (Build.VERSION.SDK_INT >= 11) {
						FilterServiceStreet.drawOverlay(service, filteredBitmap, overlay, filter.textureAlpha, filter.isTextureOverlay() ? PorterDuff.Mode.OVERLAY : null);
					} else {
						FilterServiceStreet.setOverlayBuffer(service, NativeImageFilter.allocByteBuffer(bitmapWidth * bitmapHeight * 4));
						FilterServiceStreet.getOverlayBuffer(service).position(0);
						overlay.copyPixelsToBuffer(FilterServiceStreet.getOverlayBuffer(service));				
						overlay.recycle();
						FilterServiceStreet.getOverlayBuffer(service).position(0);						
						// A drawn vignette exists only in filteredBitmap, so its pixels are copied
						// into the buffer first; without one, the buffer already matches
						// filteredBitmap.
						if (filter.hasVignette()) {
							filteredBitmap.copyPixelsToBuffer(FilterServiceStreet.getBuffer(service));
							FilterServiceStreet.getBuffer(service).position(0);							
						}
						// Blends the texture into the main buffer, frees the overlay buffer,
						// rewinds the main buffer and copies the result back into filteredBitmap
						// before clearing the overlay reference.
						NativeImageFilter.textureProcessing(FilterServiceStreet.getBuffer(service), FilterServiceStreet.getOverlayBuffer(service), bitmapWidth, bitmapHeight, filter.textureAlpha);
						NativeImageFilter.freeByteBuffer(FilterServiceStreet.getOverlayBuffer(service));
						FilterServiceStreet.getBuffer(service).position(0);
						filteredBitmap.copyPixelsFromBuffer(FilterServiceStreet.getBuffer(service));
						FilterServiceStreet.setOverlayBuffer(service, null);		
					}
					FilterServiceStreet.logReleased(bitmapWidth, bitmapHeight);
				} else {
					DebugLog2.warn(FilterServiceStreet.getLogTag(), "TextureImage null");
				}
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering texture end");
			}
			
			if (this.cancelled) { return null; } 

			// Frame Image
			if (filter.hasFrame()) {
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering frame start");
				String frame;
				// Same aspect rule as textures: only frame06 picks a _ratio34 variant for portrait
				// or a _ratio43 variant for landscape.
				if (filter.frame.equals("frame06") && bitmapWidth != bitmapHeight) {
					if (bitmapWidth < bitmapHeight) {
						frame = new StringBuilder().append("frame_").append(filter.frame).append("_ratio34").toString();
					} else {
						frame = new StringBuilder().append("frame_").append(filter.frame).append("_ratio43").toString();
					}
				} else {
					frame = new StringBuilder().append("frame_").append(filter.frame).toString();
				}
				overlay = BitmapSaver.loadResource(
						service.getApplicationContext(),
						"" + frame,
						bitmapWidth,
						bitmapHeight,
						Bitmap.Config.ARGB_8888);

				// Overlays
				if (overlay != null) {
					// Frames always pass 0xFF, whereas vignette and texture pass
					// filter.vignetteAlpha and filter.textureAlpha.
					FilterServiceStreet.drawOverlay(service, filteredBitmap, overlay, 0xFF, null);
					FilterServiceStreet.logReleased(bitmapWidth, bitmapHeight);
				} else {
					DebugLog2.warn(FilterServiceStreet.getLogTag(), "FrameImage null");
				}
				DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering frame end");
			}
			
			if (this.cancelled) { return null; } 

		} catch (OutOfMemoryError e) {
			// Any error, out of memory included, is logged and yields null; the finally block
			// still runs afterwards.
			DebugLog2.errorWithException(FilterServiceStreet.getLogTag(),
					"Filter processing",
					e);
			return null;

		} catch (Throwable t) {
			DebugLog2.errorWithException(FilterServiceStreet.getLogTag(),
					"Filter processing",
					t);
			return null;
		} finally {

			// Runs on every exit: normal completion, early cancel returns and errors.
			FilterServiceStreet.freeBuffer(service);
			
			// If cancellation arrived after the last check, clearing filteredBitmap here makes the
			// return below yield null as well.
			if (this.cancelled) {
				if (inputBitmap != null && !inputBitmap.isRecycled()) {
					inputBitmap.recycle();
				}
				if (artfilter != null && !artfilter.isRecycled()) {
					artfilter.recycle();
				}
				if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
					filteredBitmap.recycle();
				}
				filteredBitmap = null;
			}
		}

		DebugLog2.debug(FilterServiceStreet.getLogTag(), "Filtering finished");
		return filteredBitmap;
	}

	/**
	 * 비트맵에 오버레이 효과를 추가해주는 메소드
	 * 
	 * @param buffer
	 *            원본 비트맵
	 * @param overlayPath
	 *            오버레이 할 비트맵 파일의 경로
	 * @param maxLength
	 *            원본 비트맵의 큰 변의 길이
	 * @return 오버레이가 이루어진 비트맵
	 */
	private static Bitmap applyOverlay(Bitmap buffer, String overlayPath, int maxLength) {
		Bitmap overlaylBitmap;

		// A null or empty path returns buffer untouched, and a decode IOException counts as no
		// overlay; otherwise the overlay is decoded to the same long-side limit, drawn onto buffer
		// in place and recycled, so the same bitmap is returned.
		if (!TextUtils.isEmpty(overlayPath)) {
			try {
				overlaylBitmap = BitmapSaver.decodeFile(overlayPath, maxLength, Bitmap.Config.ARGB_8888);
			} catch (IOException e) {
				overlaylBitmap = null;
			}
			if (overlaylBitmap != null) {
				BitmapUtils.overlay(buffer, overlaylBitmap, null);
				overlaylBitmap.recycle();
			}
		}
		return buffer;
	}

	/**
	 * 원본 이미지에 필터를 적용할때 크기가 너무 큰 경우 리사이즈 처리 후 필터를 적용하는 메소드
	 * 
	 * @param imagePath
	 *            원본 이미지 경로
	 * @param maxLength
	 *            이미지 디코딩시 큰 변의 길이
	 * @param filter
	 *            적용할 필터
	 * @param bitmapOverlayPath
	 *            오버레이 비트맵 경로
	 * @return 필터링 후 임시 저장된 이미지 경로
	 * @see #applyToBitmap(Bitmap, Filter, String)
	 */
	@Override
	public final String applyTextFilter(String imagePath, int maxLength, Filter filter, String bitmapOverlayPath) 
			throws RemoteException
	{
		// The long side is capped at FilterServiceStreet.artFilterMaxLength when
		// filter.hasArtFilter() is true, then always at FilterServiceStreet.maxLength.
		if (filter.hasArtFilter() && maxLength > FilterServiceStreet.artFilterMaxLength) {
			// E.g. with an art filter, a request of 4000 first drops to artFilterMaxLength, then
			// to maxLength if that is still smaller.
			maxLength = FilterServiceStreet.artFilterMaxLength;
		}
		if (maxLength > FilterServiceStreet.maxLength) {
			maxLength = FilterServiceStreet.maxLength;
		}
		
		Bitmap filteredBitmap = null;

		try {
			// Decode failures, whether an IOException or a null bitmap, and filter failures all
			// leave filteredBitmap null, so the method returns null.
			filteredBitmap = applyFilters(BitmapSaver.decodeFile(imagePath, maxLength, Bitmap.Config.ARGB_8888), filter);
		} catch (IOException e) {
			filteredBitmap = null;
		}
		
		if (filteredBitmap != null) {
			// Overlay
			if (!this.cancelled) {
				// Skipped once cancelled, but the bitmap is still recycled below.
				filteredBitmap = applyOverlay(filteredBitmap, bitmapOverlayPath, maxLength);
			}

			// 스트리트 필터 처리 이미지 저장
			String filterImagePath = null;
			if (!this.cancelled) {
				// The file name is fixed under the app files directory, so each call overwrites
				// the previous result; a save IOException returns null.
				StringBuffer sb = new StringBuffer();
				sb.append(service.getApplicationContext().getFilesDir().getAbsolutePath());
				sb.append(File.separator).append("filter_temp_image.jpg");
				filterImagePath = sb.toString();
				try {
					BitmapSaver.save(filteredBitmap, filterImagePath,
							Bitmap.CompressFormat.JPEG);
				} catch (IOException e) {
					filterImagePath = null;
				}
			}
			
			// The bitmap is recycled whether or not it was saved; only the path is returned, and
			// it is null when cancelled.
			filteredBitmap.recycle();
			FilterServiceStreet.logReleased(filteredBitmap.getWidth(), filteredBitmap.getHeight());
	        
			return filterImagePath;
		}
		return null;
	}

	/**
	 * Bitmap 원본 이미지를 입력받아 Filter를 적용하고, 적용한 이미지의 Bitmap을 리턴합니다.
	 * 
	 * @param inputBitmap
	 *            원본 Bitmap
	 * @param filterOption
	 *            적용할 각종 필터 옵션 정보
	 * @param bitmapOverlayPath
	 *            비트맵 오버레이 경로
	 * @return 적용된 Bitmap이미지
	 * 
	 * @see #applyTextFilter(String, int, Filter, String)
	 */
	@Override
	public final Bitmap applyToBitmap(Bitmap inputBitmap, Filter filterOption, String bitmapOverlayPath) 
			throws RemoteException 
	{
		Bitmap filteredBitmap = null;
		// The longer side, e.g. 3000 for a 3000x2000 image.
		int maxLength = inputBitmap.getWidth() > inputBitmap.getHeight() ? inputBitmap.getWidth() : inputBitmap.getHeight();
		
		if (filterOption.hasArtFilter() && maxLength > FilterServiceStreet.artFilterMaxLength) {
			// With an art filter and a long side above artFilterMaxLength, the image is scaled
			// down to that limit and the caller's bitmap is recycled.
			filteredBitmap = BitmapUtils.resize(inputBitmap,
					BitmapUtils.scaledWidth(inputBitmap, FilterServiceStreet.artFilterMaxLength), BitmapUtils.scaledHeight(inputBitmap, FilterServiceStreet.artFilterMaxLength));
			inputBitmap.recycle();
			FilterServiceStreet.logReleased(inputBitmap.getWidth(), inputBitmap.getHeight());
		} else {
			filteredBitmap = inputBitmap;
		}
		
		// Compares the original longest side, and runs only when the resize above did not.
		if (filteredBitmap == inputBitmap && maxLength > FilterServiceStreet.maxLength) {
			// Scales the caller's bitmap down to maxLength on its long side and recycles the
			// original.
			filteredBitmap = BitmapUtils.resize(inputBitmap,
					BitmapUtils.scaledWidth(inputBitmap, FilterServiceStreet.maxLength), BitmapUtils.scaledHeight(inputBitmap, FilterServiceStreet.maxLength));
			inputBitmap.recycle();
			FilterServiceStreet.logReleased(inputBitmap.getWidth(), inputBitmap.getHeight());
		}
		
		// applyFilters recycles the bitmap it is given, so the caller's input is not usable
		// afterwards even when no resize happened.
		filteredBitmap = applyFilters(filteredBitmap, filterOption);
		if (!this.cancelled && filteredBitmap != null) {
			// Uses the original long side computed above, not the size after any resize.
			filteredBitmap = applyOverlay(filteredBitmap, bitmapOverlayPath, maxLength);
		}
		return filteredBitmap;
	}

	@Override
    public final void setLowMemory(boolean isCancelled) {
    	// This writes the same cancelled flag that applyFilters checks. Because the field is
    	// volatile, a write from a binder thread is seen by a filtering thread at its next check.
    	// true stops current and later runs, and false re-enables them.
    	this.cancelled = isCancelled;
    }
	
}
