/*
 * Plain holder for one benefit banner's full and small image and link values, extra text and
 * title. It can be filled field by field from JSON or all at once through the six-argument
 * constructor. HomeTabData.changeImageLink does not rewrite these image paths.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.JsonField;

public class BenefitBanner {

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

	/**
	 * Leaves every field null until something assigns it.
	 */
	public BenefitBanner() { }

	public BenefitBanner(String bnnrImage, String bnnrLink, String extraText,
	                     String sBnnrImage, String sBnnrLink, String title) {
		this.bnnrImage = bnnrImage;
		this.bnnrLink = bnnrLink;
		this.extraText = extraText;
		this.sBnnrImage = sBnnrImage;
		this.sBnnrLink = sBnnrLink;
		this.title = title;
	}

	@Override
	public String toString() {
		// Each label is paired by position with one argument, so a new field needs both a label
		// and an argument in matching places.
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
