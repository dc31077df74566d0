/*
 * Builds and fills the rows of the product detail list, choosing a cell class by the integer view
 * type from ProductCellViewTypes. createListCell runs once for each new row view, and bindListCell
 * runs each time a row, new or recycled, shows its data. Both receive the whole product JSON plus
 * the row's own item. On the normal path createListCell gives a tagless view a
 * CellCreator.CellHolder tag, which bindListCell then stamps with a group name. Exceptions in
 * either step are logged and swallowed, so one failing row does not stop the list from drawing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import th.co.lorlelin.app.R;

public class PCellCreator {

    /**
     * Returns a new, unbound view for the given type; product is the full product JSON and data is
     * this row's item from the adapter. If a factory throws, or returns null so that the tag check
     * below throws, the error is logged and no_data_cell is inflated instead. With a null context
     * it returns whatever v held when the error occurred, which may be null.
     */
    public static View createListCell(ViewGroup parent, Context context, int type, JSONObject product, Object data, CellCreator.CellActionListener listener) {
        View v = null;
        try {
            DebugLog2.error("PCellCreator", "createListCell type : " + type + ", data : " + product);

            switch (type) {


                /////////////////////////////////////////////////////////////////////////////////
                // content
                /////////////////////////////////////////////////////////////////////////////////
                case ProductCellViewTypes.VIEW_TYPE_TOP_GALLERY:
                    v = ProductCellTopGallery.createGalleryCell(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_TAB:
                    v = ProductCellTab.createTabCell(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_EXTRA_INFO:
                    v = BenefitCell.create(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_BENEFIT:
                    // The benefit cell is always built and is then hidden when either input is
                    // missing, so this position still gets a view; for example a null data item
                    // yields a GONE view rather than no view.
                    v = ProductCellBenefit.createView(context, product, data, listener);
                    if (product == null || data == null) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }
                    break;

                case ProductCellViewTypes.VIEW_TYPE_DETAIL:
                    v = ProductCellDetail.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_COUPON:
                    v = CouponCell.create(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_LOGIN_HERE:
                    v = LoginBannerCell.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_NO_DATA:
                    v = NoDataCell.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_DELIVERY:
                    v = PrdDeliveryCell.createView(context, product, data, listener);

                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_DESC_IMG_BNR:
                    v = ProductCellDescImgBanner.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_REFUND_NOTICE:
                    v = RefundNoticeCell.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_DESC_INFO:
                    v = ProductCellDescInfo.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_QNA:
                    v = QnaRowCell.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PARTNER_LAUNCHER:
                    v = PartnerLauncher.create(context, product, data, listener);
                    break;


                case ProductCellViewTypes.VIEW_TYPE_REVIEW_QNA_DIVIDER:
                    v = DividerCell.createView(context, product, data, listener);
                    break;



                // This is the type whose view ProductDetailAdapter records as its last view when
                // it is drawn.
                case ProductCellViewTypes.VIEW_TYPE_WEB_VIEW:
                    v = ProductCellWebView.createWebViewCell(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_SATISFY:
                    v = PrdSatisfyCell.createView(context, product, data, listener);
                    break;
                case ProductCellViewTypes.VIEW_TYPE_SHOCKING_DEAL:
                    v = ProductSession.create(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PREORDER:
                    v = PreOrderSalesCell.createView(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_UNDELIVERY:
                    v = UndeliveryCell.create(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_WISH_LIST:
                    v = ProductCellWishList.createWishListCell(context, product, data, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_TOUR_INTRO:
                    v = ProductCellTourIntro.createView(context, product, data, listener);
                    break;

                default:
                    // Any type without a case here, such as a value added to ProductCellViewTypes
                    // but not wired in, gets the plain no-data layout, inflated without attaching
                    // it to a parent.
                    v = LayoutInflater.from(context).inflate(R.layout.no_data_cell, null, false);

                    break;
            }

            // Cells that set no tag of their own get a CellHolder with an empty JSON object and -1
            // in every numeric slot, so bindListCell finds a holder on them and can set groupName
            // and checked.
            if (v.getTag() == null) {
                JSONObject obj = new JSONObject();
                v.setTag(new CellCreator.CellHolder(v, obj, -1, -1, -1, -1, -1));
            }
        } catch (Exception e) {
            // The same failure is logged through three loggers; the fallback inflation below is
            // the only recovery, and it replaces any partly built view.
            DebugLog2.errorFormat("PCellCreator", "createListCell:\n%s", e.getMessage());
            DebugLog.logError("PCellCreator", "createListCell:\n%s", e.getMessage());
            DebugLog.errorWithException("PCellCreator", e);
            if (context != null) {
                v = LayoutInflater.from(context).inflate(R.layout.no_data_cell, null, false);
            }
        }
        return v;
    }

    /**
     * Fills a view that createListCell built for the same type with this row's data. The view may
     * be recycled from another position of that type, so each binder has to overwrite everything
     * it shows. position is passed through to the binders, and an exception from any binder is
     * logged and leaves the view as the binder left it.
     */
    public static void bindListCell(Context context, int type, JSONObject product,
                                    Object data, View v, int position,
                                    CellCreator.CellActionListener listener) {
        try {
            if (v.getTag() instanceof CellCreator.CellHolder) {
                CellCreator.CellHolder holder = (CellCreator.CellHolder) v.getTag();

                // Marks the holder with a group name derived from the type, for example type 29
                // (benefit) gives "pd_29", and sets checked on every bind; a view whose tag is not
                // a CellHolder skips this step.
                holder.groupName = "pd_" + type;
                holder.checked = true;
            }

            // Each case pairs with the factory for the same type in createListCell, because a
            // ListView hands a binder only views that were created for that type.
            switch (type) {

                /////////////////////////////////////////////////////////////////////////////////
                // content
                /////////////////////////////////////////////////////////////////////////////////

                case ProductCellViewTypes.VIEW_TYPE_TOP_GALLERY:
                    ProductCellTopGallery.updateGalleryCell(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_TAB:
                    ProductCellTab.bindTabCell(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_EXTRA_INFO:
                    BenefitCell.bind(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_BENEFIT:
                    ProductCellBenefit.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_COUPON:
                    CouponCell.bind(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_LOGIN_HERE:
                    LoginBannerCell.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_NO_DATA:
                    NoDataCell.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_DETAIL:
                    ProductCellDetail.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_DELIVERY:
                    PrdDeliveryCell.bindView(context, product, data, v, position, listener);

                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_DESC_IMG_BNR:
                    ProductCellDescImgBanner.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_REFUND_NOTICE:
                    RefundNoticeCell.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_DESC_INFO:
                    ProductCellDescInfo.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_QNA:
                    QnaRowCell.bindView(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PARTNER_LAUNCHER:
                    PartnerLauncher.bind(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_REVIEW_QNA_DIVIDER:
                    DividerCell.bindView(context, product, data, v, position, listener);
                    break;


                case ProductCellViewTypes.VIEW_TYPE_WEB_VIEW:
                    ProductCellWebView.updateWebViewCell(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PRD_SATISFY:
                    PrdSatisfyCell.bindView(context, product, data, v, position, listener);
                    break;
                case ProductCellViewTypes.VIEW_TYPE_SHOCKING_DEAL:
                    ProductSession.bind(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_PREORDER:
                    PreOrderSalesCell.bindView(context, product, data, v, position, listener);
                    break;
                case ProductCellViewTypes.VIEW_TYPE_UNDELIVERY:
                    UndeliveryCell.bind(context, product, data, v, position, listener);
                    break;

                case ProductCellViewTypes.VIEW_TYPE_WISH_LIST:
                    ProductCellWishList.updateWishListCell(context, product, data, v, position, listener);
                    break;

                // The tour intro case has no break and continues into default, which does nothing
                // more.
                case ProductCellViewTypes.VIEW_TYPE_TOUR_INTRO:
                    ProductCellTourIntro.bindView(context, product, data, v, position, listener);

                // Types with no binder, including unknown types that got the no-data fallback, are
                // left as they were created.
                default:
                    break;
            }
        } catch (Exception e) {
            DebugLog.errorWithException("PCellCreator", e);
        }
    }

}
