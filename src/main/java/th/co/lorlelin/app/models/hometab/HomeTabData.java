/*
 * Keeps one process-wide home tab payload of request, response and status, reached through
 * getInstance. setHomeData stores a newly mapped payload and then calls changeImageLink, which
 * rewrites banner image paths to absolute URLs on the same objects. getInstance creates an empty
 * instance only when none is stored, so after setHomeData(null) the next call returns a fresh
 * empty one.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.ApiHelper;
import unnamed.JsonField;

public class HomeTabData {

	private static HomeTabData homeTabData;

	@JsonField(value = "request")
	public Request request;

	@JsonField(value = "response")
	public Response response;

	@JsonField(value = "status")
	public Status status;

	public static HomeTabData getInstance() {
		if (null == homeTabData) {
			homeTabData = new HomeTabData();
		}
		return homeTabData;
	}


	/**
	 * Although this is an instance method, it replaces the shared static payload whichever
	 * instance it is called on. The stored object is the one passed in, with its image paths
	 * rewritten.
	 */
	public void setHomeData(HomeTabData data){
		HomeTabData.homeTabData = data;
		HomeTabData.homeTabData = changeImageLink(HomeTabData.homeTabData);
	}


	/**
	 * Returns its argument after changing it in place; a null data or response is returned
	 * untouched. Only bnnrImage of the notice, exclusive, happy zone, billboard and event banners
	 * is rewritten. Small images, benefit and category banners, best items and link URLs are left
	 * as received.
	 */
	public HomeTabData changeImageLink(HomeTabData data) {
		if (data != null && data.response != null) {

			if(data.response.noticeBanner != null) {
				data.response.noticeBanner.bnnrImage = ApiHelper.toAbsoluteUrl(data.response.noticeBanner.bnnrImage);
			}

			if(data.response.exclusiveBanners != null) {
				// The index loop writes each converted path back into the element it came from.
				for (int i = 0; i < data.response.exclusiveBanners.size(); i++) {
					data.response.exclusiveBanners.get(i).bnnrImage = ApiHelper.toAbsoluteUrl(data.response.exclusiveBanners.get(i).bnnrImage);
				}
			}

			if(data.response.happyZoneBanners != null) {
				for (int i = 0; i < data.response.happyZoneBanners.size(); i++) {
					data.response.happyZoneBanners.get(i).bnnrImage = ApiHelper.toAbsoluteUrl(data.response.happyZoneBanners.get(i).bnnrImage);
				}
			}

			if(data.response.billboardBanners != null) {
				for (int i = 0; i < data.response.billboardBanners.size(); i++) {
					data.response.billboardBanners.get(i).bnnrImage = ApiHelper.toAbsoluteUrl(data.response.billboardBanners.get(i).bnnrImage);
				}
			}

			if(data.response.eventBanners != null) {
				for (int i = 0; i < data.response.eventBanners.size(); i++) {
					data.response.eventBanners.get(i).bnnrImage = ApiHelper.toAbsoluteUrl(data.response.eventBanners.get(i).bnnrImage);
				}
			}
		}
		return data;
	}

	@Override
	public String toString() {
		return String.format(
						"request: %s\n" +
						"response: %s\n" +
						"status: %s\n"
				, request, response, status
		);
	}
}
