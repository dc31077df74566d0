/*
 * Default item values that every BitmapSticker uses as its config: type 0, path "sticker", centre
 * (1, 0), no rotation and scale 0.
 */
package unnamed;

final class DefaultStickerConfig extends CollageItem {
    public DefaultStickerConfig() {
        this.type = 0;
        this.resourcePath = "sticker";
        this.centerX = 1.0F;
        this.centerY = 0.0F;
        this.rotateAngle = 0.0F;
        this.scale = 0.0F;
    }
}
