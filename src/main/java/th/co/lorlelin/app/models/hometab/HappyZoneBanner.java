/*
 * Holds one happy zone banner's full and small image and link values, extra text and title from
 * JSON. HomeTabData.changeImageLink rewrites bnnrImage to an absolute URL, while the small image
 * keeps its received value.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.JsonField;

public class HappyZoneBanner {

	@JsonField(value = "bnnrImage")
	public String bnnrImage;
	@JsonField(value = "bnnrLink")
	public String bnnrLink;
	@JsonField(value = "extraText")
	public String extraText;
	@JsonField(value = "sBnnrImage")
	public String sBnnrImage;
	@JsonField(value = "sBnnrLink")
	public String sBnnrLink;
	@JsonField(value = "title")
	public String title;

	@Override
	public String toString() {
		return String.format(
						"bnnrImage: %s\n" +
						"bnnrLink: %s\n" +
						"extraText: %s\n" +
						"sBnnrImage: %s\n" +
						"sBnnrLink: %s\n" +
						"title: %s\n"
				, bnnrImage, bnnrLink, extraText, sBnnrImage, sBnnrLink, title
		);
	}
}
