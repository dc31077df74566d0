/*
 * Loads a Bitmap into this filter node's GL texture and shares its size with texture units.
 * uploadMipmapBitmap binds textures[0] and uploads the image. Before that it resizes the image
 * when TextureUtils.adjustSize changes the size or when mipmaps are requested, and it records the
 * size in ts. applyTexture sets dirty and writes ts and the int value 0 into every attached unit.
 * While dirty, each draw repeats this for the unit it is given; reset clears the flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import unnamed.TextureUtils.TextureSize;
import unnamed.TextureUtils.TextureUnit;

public class BitmapTexture extends FilterNode {
	private TextureSize ts;
	private boolean dirty;

	/**
	 * Base-2 logarithm by change of base; for example, log2(1000) is about 9.97.
	 */
	public static double log2(double param) {
		return Math.log(param)/Math.log(2);
	}
	
	/**
	 * Upload bitmap to texture. A scaled copy is uploaded and recycled afterwards when the
	 * texture size has to be adjusted; the supplied bitmap itself is not recycled.
	 */
	public void uploadBitmap(Context appContext, Bitmap bmp) {
		uploadMipmapBitmap(appContext, bmp, false);
	}
	
	public void uploadMipmapBitmap(Context appContext, Bitmap bmp, boolean doMipmap) {
		// Calls init on the superclass before textures[0] is bound below.
		super.init(appContext);
		this.dirty = false;
		Bitmap bmpfinal;
		this.ts = new TextureSize(bmp.getWidth(), bmp.getHeight());
		TextureSize tsadj = this.ts;
		boolean recycleAtEnd = false;
		TextureSize adjusted = TextureUtils.adjustSize(this.ts);
		if (!adjusted.equals(this.ts)) {
			this.ts = adjusted;
			tsadj = this.ts;
			recycleAtEnd = true;
		}

		if (doMipmap) {
			// mipmaps need power-of-two dimensions
			double log2wsize = log2(ts.width);
			double log2hsize = log2(ts.height);
			float imgw = (float) Math.ceil(log2wsize);
			float imgh = (float) Math.ceil(log2hsize);

			tsadj = new TextureSize((float) Math.pow(2, imgw), (float) Math.pow(2, imgh));
			recycleAtEnd = true;
		}

		if(recycleAtEnd) {
			// The scaled copy is made without filtering.
			bmpfinal = Bitmap.createScaledBitmap(bmp, (int)tsadj.width, (int)tsadj.height, false);
		} else {
			bmpfinal = bmp;
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
		if (doMipmap) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR_MIPMAP_LINEAR   );    
		}
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmpfinal, 0);
		if (doMipmap) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		// Bitmap.equals compares identity, and createScaledBitmap can hand back the source when
		// nothing changes. The caller's bitmap is therefore never recycled here.
		if(!bmpfinal.equals(bmp)) {
			bmpfinal.recycle();
		}
	}

	@Override
	public void draw(TextureUnit rs, int index) {
		super.draw(rs, index);
		// The size and value are pushed to the given unit only after applyTexture has set the
		// flag.
		if(this.dirty) {

			rs.setTextureSize(this.ts, index);
			rs.setIntValue(0, index);
		}
	}
	
	@Override
	public void reset() { 
		super.reset();
		this.dirty = false; 
	}
	
	@Override
	public FilterInfo getParams() {
		// Returns null as this node's parameter info.
		return null;
	}

	public void applyTexture() {
		dirty = true;
		// indexOf finds the unit's position so the matching entry in unitIndices can be read; if
		// the same unit appears twice, both passes use its first position.
		for(TextureUnit unit : units) {
			int i = units.indexOf(unit);
			int j = unitIndices.get(i);
			
			unit.setTextureSize(this.ts, j);
			unit.setIntValue(0, j);
		}
	}
}
