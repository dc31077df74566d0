// Stand-in for IGAWorks IgawCommerce (com.igaworks.commerce): commerce events that are sent nowhere.
package com.igaworks.commerce;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Each method here has an empty body, whereas the IGAWorks library reports these commerce events
 * to its service.
 */
public class IgawCommerce {
    public enum Currency { TH_THB }

    public static class IgawSharingChannel {
        public static final IgawSharingChannel Facebook = new IgawSharingChannel("Facebook");
        public static final IgawSharingChannel ETC = new IgawSharingChannel("ETC");

        public IgawSharingChannel(String name) {
        }
    }

    public static void login(Context context, HashMap<String, String> userData) {
    }

    public static void categoryView(Context context, IgawCommerceProductCategoryModel category, HashMap<String, String> attributes) {
    }

    public static void share(Context context, IgawSharingChannel channel, IgawCommerceProductModel product) {
    }

    public static void purchase(Context context, List<IgawCommerceItemModel> items) {
    }

    public static void addToCart(Context context, IgawCommerceProductModel product) {
    }

    public static void productView(Context context, IgawCommerceProductModel product) {
    }

    public static void addToWishList(Context context, IgawCommerceProductModel product) {
    }
}
