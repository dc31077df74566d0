/*
 * Runs a collage screen in two modes. In take mode the user shoots or picks photos into the frames
 * of a CollageView; in edit mode the finished collage gets filters, stickers and text before it is
 * saved. A per-frame state list (0 empty, 1 armed, 2 filled) is the shared record that click
 * handling, the CollageView selection callback, the camera picture callback and the photo import
 * all read and update. Two overlay layers, drawn after layout, show camera icons on empty frames
 * and delete buttons on filled ones. setPhotoReviewMain has to run before the layer is shown,
 * because it chooses the camera facing and wires the buttons; setVisibility(VISIBLE) then starts
 * the camera and loads the first template for the current display mode. Pressing capture with
 * every frame filled switches to edit mode, where filters run on a snapshot of the frame images
 * and the next button renders, saves and publishes the result.
 */
package skt.tmall.mobile.photoreview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.obrara.imageframework.collage.CollageView;
import com.obrara.imageframework.sticker.StickerView;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.TemplateInfo;
import unnamed.AlbumItem;
import unnamed.FilterServiceClient;
import unnamed.FilterServiceConnector;
import unnamed.BitmapSaver;
import unnamed.ViewDrawableUtil;
import unnamed.PhotoReviewCameraPreview;
import unnamed.AnimationFactory;
import unnamed.PhotoReviewDataManager;
import unnamed.PhotoReviewEffectManager;
import unnamed.ImageGridAdapter;
import unnamed.BitmapItemAdapter;
import unnamed.AssetImageAdapter;
import unnamed.ColorSwatchAdapter;
import unnamed.ColorItem;
import unnamed.ViewUtils;
import unnamed.DebugLog;
import unnamed.DebugLog2;

/**
 * A RelativeLayout that inflates its own content and acts as the one listener for its buttons,
 * list rows, frame selection and sticker events, so every user action arrives in onClick,
 * onItemClick, onFrameStatusChanged or the sticker callbacks.
 */
public class PhotoReviewTakePartLayer extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, CollageView.FrameStatusChangedListener, StickerView.StickerStatusChangedListener {
    private static final String TAG = "exampleshop-PhotoReviewTakePartLayer";
    /**
     * Size passed to getCollageBitmap to render the placeholder image for the filter thumbnails in
     * edit mode.
     */
    private static final int THUMBNAIL_SIZE = 96;

    /**
     * Host set by setPhotoReviewMain. It supplies the camera facing, mode switches, coach mark
     * dismissal, the photo picker and the toast context, so most buttons are only wired once it is
     * known.
     */
    private PhotoReviewMain photoReviewMain;
    private Context context;
    private View rootView;

    /**
     * Only setViewMode changes this; the frame-selection handling in onFrameStatusChanged acts
     * only while it is 0.
     */
    private int viewMode = 0; // {TAKE_PICTURE, EDIT_PICTURE} = {0, 1};
    /**
     * Frame that the capture button and the picture callback write into frameStates; -1 means no
     * frame is in play.
     */
    private int currentFrameIndex = -1;
    /**
     * Frame most recently selected in take mode, -1 when none; the deselection branch of
     * onFrameStatusChanged uses it to decide whether to shoot into that frame or clear it.
     * Template clicks in onItemClick also store the tapped template position here.
     */
    private int lastSelectedFrame = -1;
    /**
     * Positions last tapped in the filter, sticker and text color lists. They are kept so the
     * previous row's selected flag can be cleared on the next tap; -1 means nothing has been
     * tapped yet.
     */
    private int selectedEffectIndex = -1;
    private int selectedStickerIndex = -1;
    private int selectedTextColorIndex = -1;

    private RelativeLayout mainPanel;
    private RelativeLayout editPanel;
    private RelativeLayout optionsPanel;
    private RelativeLayout couchMarkLayout;
    private ImageView guideButton;
    /**
     * True while the coach mark overlay is showing; edit mode sets it when it opens the overlay
     * and hideCouchMark clears it.
     */
    private boolean couchMarkShown = false;

    private LinearLayout filterPanel;
    private LinearLayout stickerPanel;
    private LinearLayout textPanel;
    private LinearLayout framePanel;

    private PhotoReviewHorizontalListView templateList;
    private PhotoReviewHorizontalListView effectList;
    private PhotoReviewHorizontalListView stickerList;
    private PhotoReviewHorizontalListView textColorList;

    private ImageGridAdapter effectAdapter;
    private BitmapItemAdapter stickerAdapter;
    private ColorSwatchAdapter textColorAdapter;

    /**
     * Mirrors the capture and pick button pair: true shows the take icon and the pick button,
     * false shows the next icon and hides picking.
     */
    private boolean navButtonsVisible = true;

    private Button leftButton;
    private Button rightButton;

    private PhotoReviewCameraPreview cameraView = null;
    /**
     * Last flash mode read from the camera after a shot, -1 until the first capture;
     * showCameraPreview reapplies it to each new preview so the mode survives the preview being
     * rebuilt.
     */
    private int flashState = -1;

    /**
     * Open flags for the options drawer and the four edit panels; opening any edit panel through
     * its toggle closes the other three, so at most one of them is open.
     */
    private boolean optionsPanelOpen = false;
    private boolean filterPanelOpen = false;
    private boolean framePanelOpen = false;
    private boolean stickerPanelOpen = false;
    private boolean textPanelOpen = false;

    /**
     * Filter results gathered by the filter callbacks before they are applied to the collage; each
     * filter run clears it first.
     */
    private ArrayList<Bitmap> collageBitmaps = null;
    /**
     * Snapshot of the frame images taken on entering edit mode. Every filter run starts from it,
     * so picking a second filter replaces the first instead of stacking on it.
     */
    private SparseArray<Bitmap> frameBitmaps = null;
    /**
     * One entry per collage frame, indexed like the frames: 0 empty, 1 armed to receive the next
     * capture, 2 holds a photo. initTemplate sizes it to the display mode. The selection paths
     * below turn every 1 back to 0 before arming a frame.
     */
    private ArrayList<Integer> frameStates;

    private RelativeLayout deleteButtonLayer; // frame delete buttons
    private RelativeLayout selectionLayer; // camera icons on empty frames
    private CollageView collageView;
    private StickerView stickerView;

    /**
     * True while the selected sticker is a text sticker, as reported by onSelectionChanged; a
     * color tap then recolors that sticker instead of adding a new one.
     */
    private boolean textColorApplied = false;
    /**
     * Frame chosen through a delete button, -1 when none; the deselection branch of
     * onFrameStatusChanged empties it.
     */
    private int pendingFrameIndex = -1;

    /**
     * Inflates the layout, finds the panels and lists, configures the sticker and collage views
     * and attaches the list adapters. The top bar and bottom buttons are only wired once
     * setPhotoReviewMain runs, since their handlers use the host.
     */
    public PhotoReviewTakePartLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the content and returns that root, so rootView is
        // this layer itself.
        rootView = inflater.inflate(R.layout.photoreview_collage, this);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Empty until initTemplate fills it for the display mode; the frame helpers below index
        // it, so a template has to be loaded first.
        frameStates = new ArrayList<Integer>();

        mainPanel = (RelativeLayout) rootView.findViewById(R.id.mainPanel);
        editPanel = (RelativeLayout) rootView.findViewById(R.id.editPanel);
        optionsPanel = (RelativeLayout) rootView.findViewById(R.id.optionsPanel);

        couchMarkLayout = (RelativeLayout) rootView.findViewById(R.id.layout_couchmark);
        couchMarkLayout.setOnClickListener(this);

        guideButton = (ImageView) rootView.findViewById(R.id.iv_guide);
        guideButton.setOnClickListener(this);

        filterPanel = (LinearLayout) rootView.findViewById(R.id.filterPanel);

        templateList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.templateList);
        templateList.setOnItemClickListener(this);

        // Overlay Components
        stickerView = (StickerView) rootView.findViewById(R.id.scrapbookEffect);
        // Each sticker control gets a normal and a pressed image, and both sticker kinds get a 2
        // dp border in the same color as the collage template background.
        stickerView.setCloseButtonImages(R.drawable.v5_btn_img_delete_sticker, R.drawable.v5_btn_img_delete_sticker_hover);
        stickerView.setEditButtonImages(R.drawable.v5_btn_img_edit_sticker, R.drawable.v5_btn_img_edit_sticker_hover);
        stickerView.setScaleButtonImages(R.drawable.v5_btn_img_scale_sticker, R.drawable.v5_btn_img_scale_sticker_hover);
        stickerView.setStickerBorder(Color.parseColor("#C0CEE4"), ViewUtils.dpToPx(context, 2));
        stickerView.setTextStickerBorder(Color.parseColor("#C0CEE4"), ViewUtils.dpToPx(context, 2));
        stickerView.setScaleButtonLocation(0);
        stickerView.setCloseButtonLocation(3);
        stickerView.setEditButtonLocation(2);
        // The scale range, the text length limit and the text size constrain what can be done with
        // stickers; this layer receives the limit and selection callbacks.
        stickerView.setScaleRange(0.4f, 2.0f);
        stickerView.setTextStickerLimitLength(50);
        stickerView.setTextStickerTextSize(25);
        stickerView.setStickerStatusChangedListener(this);
        stickerView.setTranslatePadding(new Point(200, 200));

        // Sticker
        stickerPanel = (LinearLayout) rootView.findViewById(R.id.stickerPanel);
        stickerList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.stickerList);
        stickerList.setOnItemClickListener(this);

        // Both adapters are built from the effect manager's sticker and color lists; onItemClick
        // flips the selected flags on items fetched from the same manager and then notifies the
        // adapter.
        stickerAdapter = new BitmapItemAdapter(context, R.layout.photoreview_list_item,
                PhotoReviewEffectManager.getInstance().getStickers());
        stickerList.setAdapter(stickerAdapter);

        // Text
        textPanel = (LinearLayout) rootView.findViewById(R.id.textPanel);
        textColorList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.textColorList);

        textColorAdapter = new ColorSwatchAdapter(context, R.layout.photoreview_list_item,
                PhotoReviewEffectManager.getInstance().getColors());
        textColorList.setAdapter(textColorAdapter);
        textColorList.setOnItemClickListener(this);

        // Frame
        framePanel = (LinearLayout) rootView.findViewById(R.id.framePanel);
        effectList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.effectList);
        effectList.setOnItemClickListener(this);

        // Filter thumbnails; setViewMode(1) gives this adapter a collage rendering as its
        // placeholder and reloads it.
        effectAdapter = new ImageGridAdapter(context, R.layout.photoreview_griditem);
        effectList.setAdapter(effectAdapter);

        // addFrameDeleteButtons and updateEmptyFramePlaceholders size both overlays to the collage
        // bounds after layout.
        deleteButtonLayer = (RelativeLayout) rootView.findViewById(R.id.deleteButtonLayer);
        selectionLayer = (RelativeLayout) rootView.findViewById(R.id.selectionLayer);

        collageView = (CollageView) rootView.findViewById(R.id.collageView);

        // CollageView Callback
        collageView.setFrameStatusChangedListener(this);
        // Frame images zoom between 0.5x and 5x, and drag-and-drop between frames is switched off,
        // so frames cannot be swapped by dragging.
        collageView.setZoomRange(0.5f, 5.0f);
        collageView.setTemplateBackgroundColor(Color.parseColor("#C0CEE4"));
        collageView.setFrameSelectionColor(Color.parseColor("#00FFFFFF"));
        collageView.setFrameDragNDropColor(Color.MAGENTA);
        collageView.setFrameBackgroundColor(Color.parseColor("#2E3035"));
        collageView.setFrameDragNDropEnabled(false);

        // Has to run after stickerView is found, since it hands the new buttons to it.
        createActionButtons();

        if (null == collageBitmaps) {
            collageBitmaps = new ArrayList<Bitmap>();
        }
    }

    /**
     * Does nothing if the coach mark layout was not found.
     */
    public void hideCouchMark() {
        if (null != couchMarkLayout) {
            couchMarkLayout.setVisibility(View.GONE);
            couchMarkShown = false;
        }
    }

    public boolean getCouchMarkState() {
        return couchMarkShown;
    }

    /**
     * Must be called before the layer is shown. It picks the facing used by showCameraPreview (0
     * unless the host reports the front camera, then 1) and wires the buttons whose handlers call
     * back into photoReviewMain.
     */
    public void setPhotoReviewMain(PhotoReviewMain photoReviewMain) {
        this.photoReviewMain = photoReviewMain;

        if (false == this.photoReviewMain.getFrontCamera()) {
            frameMode = 0;
        } else {
            frameMode = 1;
        }

        bindClickListeners();
    }

    /**
     * Camera facing passed to PhotoReviewCameraPreview and to decodeScaledBitmap; the switch
     * button flips it between 0 and 1, and flash is refused while it is 1.
     */
    private int frameMode;

    /**
     * Builds a fresh camera preview for the current frameMode on every call, places its container
     * over the collage bounds and restores the saved flash mode. If the collage has not been laid
     * out yet, its size and position read as zero, which is why callers follow up with
     * postCameraLayout.
     */
    private void showCameraPreview() {
        cameraView = new PhotoReviewCameraPreview(context, frameMode);

        // adjust camera to position and size of collage view
        FrameLayout preview = (FrameLayout) rootView.findViewById(R.id.camera_preview);
        LayoutParams params = new LayoutParams(collageView.getWidth(), collageView.getHeight());
        params.leftMargin = collageView.getLeft();
        params.topMargin = collageView.getTop();
        preview.setLayoutParams(params);
        preview.setVisibility(View.VISIBLE);
        // Dropping the old preview view before adding the new one keeps a single preview in the
        // container.
        preview.removeAllViews();
        preview.addView(cameraView);

        // start camera preview
        cameraView.startPreview();

        // Reapplies the flash mode kept from the last capture; before any capture flashState is -1
        // and the camera keeps its default.
        if (flashState > -1) {
            cameraView.setFlashValue(flashState);
            updateFlashIcon();
        }
    }

    /**
     * Repeats the sizing after the collage's next layout pass and restarts the preview. It reuses
     * cameraView, so showCameraPreview must already have created one.
     */
    private void postCameraLayout() {
        collageView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout preview = (FrameLayout) rootView.findViewById(R.id.camera_preview);
                LayoutParams params = new LayoutParams(collageView.getWidth(), collageView.getHeight());
                params.leftMargin = collageView.getLeft();
                params.topMargin = collageView.getTop();
                preview.setLayoutParams(params);
                preview.setVisibility(View.VISIBLE);

                // start camera preview
                cameraView.startPreview();

                if (flashState > -1) {
                    cameraView.setFlashValue(flashState);
                    updateFlashIcon();
                }
            }
        });
    }

    /**
     * Removes the preview view but leaves the container visible; showCameraPreview adds a new one
     * later.
     */
    private void clearCameraLayer() {
        FrameLayout preview = (FrameLayout) rootView.findViewById(R.id.camera_preview);
        preview.setVisibility(View.VISIBLE);
        preview.removeAllViews();
    }

    /**
     * Does nothing if no preview was ever created.
     */
    public void releaseCamera() {
        if (null != cameraView) {
            cameraView.releaseCamera();
        }
    }

    /**
     * Registers this layer as the click listener for the top bar, the layout choices and the
     * bottom buttons; setPhotoReviewMain calls it once the host these handlers use is known.
     */
    private void bindClickListeners() {
        ((ImageView) rootView.findViewById(R.id.btnBack)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnSwitchCamera)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnToggleFlash)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnUndo)).setOnClickListener(this);

        ((RelativeLayout) rootView.findViewById(R.id.collageLayoutButton2)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.collageLayoutButton3)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.collageLayoutButton4)).setOnClickListener(this);

        ((ImageView) rootView.findViewById(R.id.btnPickPhoto)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnToggleCapture)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnToggleDrawer)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.btnEffects)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.btnFrames)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.btnStickers)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.btnFonts)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnToggleNext)).setOnClickListener(this);
    }

    /**
     * Builds the cancel and apply buttons used by the sticker view's dialog: 10 dp from the top
     * and from the left or right edge, with 14 sp black text. They are only handed to stickerView
     * here and are not added to this layout.
     */
    private void createActionButtons() {
        // Create cancel button
        LayoutParams apply_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        apply_params.topMargin = (int) ViewUtils.dpToPx(context, 10);
        apply_params.leftMargin = (int) ViewUtils.dpToPx(context, 10);
        leftButton = new Button(context);
        leftButton.setText(R.string.str_cancel);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftButton.setTextColor(Color.BLACK);
        leftButton.setBackgroundResource(R.drawable.btn_round_corner_3);
        apply_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftButton.setLayoutParams(apply_params);

        // Create apply button
        LayoutParams cancel_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancel_params.topMargin = (int) ViewUtils.dpToPx(context, 10);
        cancel_params.rightMargin = (int) ViewUtils.dpToPx(context, 10);
        rightButton = new Button(context);
        rightButton.setText(R.string.str_apply);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightButton.setTextColor(Color.BLACK);
        rightButton.setBackgroundResource(R.drawable.btn_round_corner_3);
        cancel_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButton.setLayoutParams(cancel_params);

        stickerView.setDialogButtons(leftButton, rightButton);
    }

    /**
     * Rebuilds the delete buttons over filled frames. The work is posted to the collage view so it
     * runs after layout, when getFrameRect and the collage bounds are valid. Each run removes the
     * previous buttons first, so repeated calls do not pile them up.
     */
    private void addFrameDeleteButtons() {
        pendingFrameIndex = -1;
        final PhotoReviewTakePartLayer view = this;

        collageView.post(new Runnable() {
            @Override
            public void run() {
                // adjust delete overlay to cover same area as collage view
                LayoutParams params = new LayoutParams(collageView.getWidth(), collageView.getHeight());
                params.leftMargin = collageView.getLeft();
                params.topMargin = collageView.getTop();

                deleteButtonLayer.setLayoutParams(params);
                deleteButtonLayer.removeAllViews();

                // The display mode is the frame count, so this visits every frame; only frames in
                // state 2 get a button.
                for (int frame = 0; frame < PhotoReviewDataManager.getInstance2().getDisplayMode(); frame++) {
                    if (frameStates.get(frame) == 2) {
                        Rect frameRect = collageView.getFrameRect(frame);
                        // Each button is 39 dp square and sits on the frame's top-right corner,
                        // pushed 15 px outward. Example at 3x density: size is 117 px, so a frame
                        // with right 540 and top 0 gives a left margin of 438 and a top margin of
                        // -15.
                        int size = (int) ViewUtils.dpToPx(context, 39);
                        LayoutParams delParams = new LayoutParams(size, size);
                        delParams.leftMargin = (frameRect.right - size) + 15;
                        delParams.topMargin = frameRect.top - 15;
                        ImageView imageView = new ImageView(context);
                        // The fixed id routes clicks to the delete case in onClick, and the tag
                        // carries the frame number as its first character, for example
                        // "2FRAME_DEL_BTN" for frame 2.
                        imageView.setId(43523344);
                        imageView.setTag(frame + "FRAME_DEL_BTN");
                        imageView.setOnClickListener(view);
                        imageView.setImageResource(R.drawable.icon_frame_delete_normal);
                        imageView.setLayoutParams(delParams);
                        deleteButtonLayer.addView(imageView);
                    }
                }
                deleteButtonLayer.invalidate();
            }
        });
    }

    /**
     * Runs at once, while addFrameDeleteButtons posts its work, so a rebuild posted before this
     * call still adds buttons afterwards.
     */
    private void clearFrameDeleteButtons() {
        deleteButtonLayer.removeAllViews();
        deleteButtonLayer.invalidate();
    }

    /**
     * Adapter for the template list, created by initTemplate; setViewMode(1) and template clicks
     * notify it, so initTemplate must have run before either.
     */
    private AssetImageAdapter templateAdapter2;

    /**
     * Loads the first template for the current display mode and restarts capture from scratch. The
     * frame state list is rebuilt with one empty entry per frame, all frame images are cleared,
     * frame 0 is armed and selected, and the template list is refilled. Photos already placed are
     * dropped, which is why the options drawer warns before calling this. If the manager returns
     * null, nothing changes.
     */
    private void initTemplate() {
        ArrayList<TemplateInfo> templates = PhotoReviewEffectManager.getInstance().getTemplatesByType(
                PhotoReviewDataManager.getInstance2().getDisplayMode(), context);

        if (null != templates) {
            // With an empty list no template is applied, but the frame states are still rebuilt
            // below.
            if (templates.size() > 0) {
                ArrayList<TemplateInfo> tlist = PhotoReviewEffectManager.getInstance().getTemplatesByType(
                        PhotoReviewDataManager.getInstance2().getDisplayMode(), context);
                TemplateInfo template = tlist.get(0);
                // A template that fails to load is only logged; the rest of the reset still runs.
                try {
                    collageView.setTemplateInfo(template);
                } catch (IOException e) {
                    DebugLog.error(TAG, "Fail to initTemplate()." , e);
                }
            }

            // Returns the controls to take mode: take icon and pick button shown.
            setNavButtonsVisible(true);

            // The list is refilled before resetFrameStates because that method uses set, which
            // throws if there are fewer entries than the display mode. Example: display mode 3
            // gives [0,0,0], then [1,0,0] once frame 0 is armed.
            frameStates.clear();
            for (int size = 0; size < PhotoReviewDataManager.getInstance2().getDisplayMode(); size++) {
                frameStates.add(0);
            }
            resetFrameStates();

            frameStates.set(0, 1);
            collageView.setFrameSelected(0, true);

            templateAdapter2 = new AssetImageAdapter(context, R.layout.photoreview_list_item, PhotoReviewEffectManager
                    .getInstance().getTemplatesByType(PhotoReviewDataManager.getInstance2().getDisplayMode(), context));
            templateList.setAdapter(templateAdapter2);

            // Flags the first template as chosen in the manager's list; the other flags are left
            // as they were.
            ArrayList<Boolean> templateSelected = PhotoReviewEffectManager.getInstance().getTemplateSelected();
            templateSelected.set(0, true);
        }
    }

    /**
     * Flips the options drawer and swaps the drawer button between its pressed look and its option
     * icon.
     */
    private void toggleOptionsPanel() {
        optionsPanelOpen = !optionsPanelOpen;
        ImageView optionsButton = (ImageView) rootView.findViewById(R.id.btnToggleDrawer);

        if (true == optionsPanelOpen) {
            optionsPanel.setVisibility(View.VISIBLE);
            optionsPanel.setAnimation(AnimationFactory.inAnimation());
            optionsButton.setBackgroundResource(R.drawable.v5_btn_ffssst2_press);
            optionsButton.setImageResource(R.drawable.v5_pic_ffssst2_arrow);
        } else {
            optionsPanel.setAnimation(AnimationFactory.outAnimation());
            optionsPanel.setVisibility(View.GONE);
            optionsButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            optionsButton.setImageResource(R.drawable.v5_pic_ffssst2_option);
        }
    }

    /**
     * Opening the filter panel closes any other edit panel and resets all four tab icons and
     * labels before highlighting its own tab; closing only hides this panel and resets its own
     * tab. The frame, sticker and text toggles follow the same pattern.
     */
    private void toggleFilterPanel() {
        filterPanelOpen = !filterPanelOpen;

        ImageView panelIcon2 = (ImageView) rootView.findViewById(R.id.ivEffectPanelIcon2);
        TextView panelText = (TextView) rootView.findViewById(R.id.txtEffectPanelText);

        if (true == filterPanelOpen) {
            resetPanelToggles();

            if (true == framePanelOpen) {
                framePanelOpen = false;
                framePanel.setVisibility(View.GONE);
            }

            if (true == stickerPanelOpen) {
                stickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
            }

            if (true == textPanelOpen) {
                textPanelOpen = false;
                textPanel.setVisibility(View.GONE);
            }

            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.startAnimation(AnimationFactory.inAnimation());

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_filter_press);
            panelText.setTextColor(Color.parseColor("#26AAE0"));

        } else if (false == filterPanelOpen) {
            filterPanel.startAnimation(AnimationFactory.outAnimation());
            filterPanel.setVisibility(View.GONE);

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_filter_normal);
            panelText.setTextColor(Color.parseColor("#C1CFD9"));
        }
    }

    /**
     * Same open and close pattern as toggleFilterPanel, applied to the frame panel.
     */
    private void toggleFramePanel() {
        framePanelOpen = !framePanelOpen;

        ImageView panelIcon2 = (ImageView) rootView.findViewById(R.id.ivFramePanelIcon2);
        TextView panelText = (TextView) rootView.findViewById(R.id.txtFramePanelText);

        if (true == framePanelOpen) {
            resetPanelToggles();

            if (true == filterPanelOpen) {
                filterPanelOpen = false;
                filterPanel.setVisibility(View.GONE);
            }

            if (true == stickerPanelOpen) {
                stickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
            }

            if (true == textPanelOpen) {
                textPanelOpen = false;
                textPanel.setVisibility(View.GONE);
            }

            framePanel.setVisibility(View.VISIBLE);
            framePanel.startAnimation(AnimationFactory.inAnimation());

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_frame_press);
            panelText.setTextColor(Color.parseColor("#26AAE0"));

        } else if (false == framePanelOpen) {
            framePanel.startAnimation(AnimationFactory.outAnimation());
            framePanel.setVisibility(View.GONE);

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_frame_normal);
            panelText.setTextColor(Color.parseColor("#C1CFD9"));
        }
    }

    /**
     * Same pattern for the sticker panel; any sticker selection is cleared on every toggle, so the
     * selection handles disappear whether the panel opens or closes.
     */
    private void toggleStickerPanel() {
        stickerPanelOpen = !stickerPanelOpen;

        ImageView panelIcon2 = (ImageView) rootView.findViewById(R.id.ivStickerPanelIcon2);
        TextView panelText = (TextView) rootView.findViewById(R.id.txtStickerPanelText);

        if (stickerView.getStickerCount() > 0) {
            stickerView.clearSelection();
        }

        if (true == stickerPanelOpen) {
            resetPanelToggles();

            if (true == filterPanelOpen) {
                filterPanelOpen = false;
                filterPanel.setVisibility(View.GONE);
            }

            if (true == framePanelOpen) {
                framePanelOpen = false;
                framePanel.setVisibility(View.GONE);
            }

            if (true == textPanelOpen) {
                textPanelOpen = false;
                textPanel.setVisibility(View.GONE);
            }

            stickerPanel.setVisibility(View.VISIBLE);
            stickerPanel.startAnimation(AnimationFactory.inAnimation());

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_scrap_press);
            panelText.setTextColor(Color.parseColor("#26AAE0"));

        } else if (false == stickerPanelOpen) {
            stickerPanel.startAnimation(AnimationFactory.outAnimation());
            stickerPanel.setVisibility(View.GONE);

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_scrap_normal);
            panelText.setTextColor(Color.parseColor("#C1CFD9"));

            if (stickerView.getStickerCount() > 0) {
                stickerView.clearSelection();
            }
        }
    }

    /**
     * Same pattern for the text panel, also clearing any sticker selection on every toggle.
     */
    private void toggleTextPanel() {
        textPanelOpen = !textPanelOpen;

        ImageView panelIcon2 = (ImageView) rootView.findViewById(R.id.ivTextPanelIcon2);
        TextView panelText = (TextView) rootView.findViewById(R.id.txtTextPanelText);

        if (stickerView.getStickerCount() > 0) {
            stickerView.clearSelection();
        }

        if (true == textPanelOpen) {
            resetPanelToggles();

            if (true == filterPanelOpen) {
                filterPanelOpen = false;
                filterPanel.setVisibility(View.GONE);
            }

            if (true == framePanelOpen) {
                framePanelOpen = false;
                framePanel.setVisibility(View.GONE);
            }

            if (true == stickerPanelOpen) {
                stickerPanelOpen = false;
                stickerPanel.setVisibility(View.GONE);
            }

            textPanel.setVisibility(View.VISIBLE);
            textPanel.startAnimation(AnimationFactory.inAnimation());

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_text_press);
            panelText.setTextColor(Color.parseColor("#26AAE0"));

        } else if (false == textPanelOpen) {
            textPanel.startAnimation(AnimationFactory.outAnimation());
            textPanel.setVisibility(View.GONE);

            panelIcon2.setImageResource(R.drawable.v5_btn_ffssst2_text_normal);
            panelText.setTextColor(Color.parseColor("#C1CFD9"));

            if (stickerView.getStickerCount() > 0) {
                stickerView.clearSelection();
            }
        }
    }

    /**
     * Puts all four tabs into their normal look; the toggle that is opening then highlights its
     * own tab.
     */
    private void resetPanelToggles() {
        resetPanelIcons();
        resetTextColors();
    }

    private void resetTextColors() {
        TextView effectText = (TextView) rootView.findViewById(R.id.txtEffectPanelText);
        effectText.setTextColor(Color.parseColor("#C1CFD9"));

        TextView frameText = (TextView) rootView.findViewById(R.id.txtFramePanelText);
        frameText.setTextColor(Color.parseColor("#C1CFD9"));

        TextView stickerText = (TextView) rootView.findViewById(R.id.txtStickerPanelText);
        stickerText.setTextColor(Color.parseColor("#C1CFD9"));

        TextView textText = (TextView) rootView.findViewById(R.id.txtTextPanelText);
        textText.setTextColor(Color.parseColor("#C1CFD9"));
    }

    private void resetPanelIcons() {
        ImageView effectIcon = (ImageView) rootView.findViewById(R.id.ivEffectPanelIcon2);
        effectIcon.setImageResource(R.drawable.v5_btn_ffssst2_filter_normal);

        ImageView frameIcon = (ImageView) rootView.findViewById(R.id.ivFramePanelIcon2);
        frameIcon.setImageResource(R.drawable.v5_btn_ffssst2_frame_normal);

        ImageView stickerIcon = (ImageView) rootView.findViewById(R.id.ivStickerPanelIcon2);
        stickerIcon.setImageResource(R.drawable.v5_btn_ffssst2_scrap_normal);

        ImageView textIcon = (ImageView) rootView.findViewById(R.id.ivTextPanelIcon2);
        textIcon.setImageResource(R.drawable.v5_btn_ffssst2_text_normal);
    }

    /**
     * Showing the layer starts a camera preview, loads the first template, re-places the preview
     * after layout and draws the empty-frame icons, all before the view itself becomes visible.
     * The template has to load before the icons, since they read frameStates. Hiding with GONE
     * stops the preview and empties its container; INVISIBLE only changes visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        if (View.VISIBLE == visibility) {
            showCameraPreview();
            initTemplate();
            postCameraLayout();
            updateEmptyFramePlaceholders();
        } else if (View.GONE == visibility && null != cameraView) {
            cameraView.stopPreview();
            clearCameraLayer();
        }

        super.setVisibility(visibility);
    }

    /**
     * Clears the collage and the stickers, reloads the first template and returns to take mode;
     * setViewMode(0) creates a new camera preview.
     */
    public void reset() {
        collageView.reset();
        stickerView.deleteAllStickers();
        this.initTemplate();
        this.clearFrameDeleteButtons();
        setViewMode(0);
        stickerView.invalidate();
    }

    /**
     * Switches between take mode (0) and edit mode (1). Take mode shows the main panel, re-enables
     * frame taps, recreates the camera preview and clears the list and frame selection indices.
     * Edit mode shows the coach mark, removes both overlays, locks the collage, snapshots its
     * frame images for filters, stops the camera and builds the filter thumbnails. Any other value
     * only updates viewMode.
     */
    private void setViewMode(int newMode) {
        viewMode = newMode;

        if (viewMode == 0) // TAKE_PICTURE
        {
            mainPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
            if (null != cameraView) {
                cameraView.setVisibility(View.VISIBLE);
            }

            if ((null != stickerView) && (stickerView.getStickerCount() > 0)) {
                stickerView.clearSelection();
            }

            if (null != collageView) {
                collageView.setEnabled(true);
            }

            showCameraPreview();
            postCameraLayout();

            resetFrameIndices();

            updateEmptyFramePlaceholders();

            // In take mode the delete buttons are only rebuilt here when every frame is filled.
            if (true == isAllFramesFilled()) {
                addFrameDeleteButtons();
            }
        } else if (1 == viewMode) // EDIT_PICTURE
        {
            // The coach mark appears on entering edit mode unless PhotoReviewDataManager reports
            // cancelled.
            if (!PhotoReviewDataManager.getInstance2().isCancelled()) {
                couchMarkLayout.setVisibility(View.VISIBLE);
                couchMarkShown = true;
            }

            clearFrameDeleteButtons();
            clearFrameSelectionLayer();
            collageView.clearSelection();

            ArrayList<Boolean> templateSelected = PhotoReviewEffectManager.getInstance().getTemplateSelected();
            templateSelected.set(0, true);

            templateAdapter2.notifyDataSetChanged();

            // Disabled so that frame taps no longer drive capture while editing.
            collageView.setEnabled(false);

            // This snapshot is the input of every filter run in onItemClick.
            frameBitmaps = collageView.getFrameImages();

            if (null != cameraView) {
                cameraView.stopPreview();
                clearCameraLayer();
            }

            mainPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            if (null != cameraView) {
                cameraView.setVisibility(View.GONE);
            }

            if (true == optionsPanelOpen) {
                optionsPanelOpen = false;
                optionsPanel.setVisibility(View.GONE);
            }

            // The thumbnails get a small rendering of the current collage as their placeholder
            // before they reload.
            effectAdapter.setPlaceholder(collageView.getCollageBitmap(THUMBNAIL_SIZE));
            effectAdapter.reload();
        }
    }

    @Override
    public void onStickerLimitReached() {
        Toast.makeText(context, R.string.msg_sticker_reach_limit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStickerAdded(int currentStickerCount, int limitedStickerCount) {
    }

    @Override
    public void onSelectionChanged(boolean isTextSticker, int index) {
        textColorApplied = isTextSticker;
    }

    /**
     * Keeps frameStates in step with taps on the collage in take mode. Selecting an empty frame
     * disarms the others and arms it; selecting the armed frame only records it; selecting a
     * filled frame hands the selection to the first armed frame. A deselection shoots into the
     * last armed frame, or empties that frame and any pending one, and then both overlays are
     * redrawn.
     */
    @Override
    public void onFrameStatusChanged(boolean selected) {
        if (true == selected) {
            currentFrameIndex = collageView.getSelectedFrameIndex();

            // Selected an empty frame other than the last selected one
            if (frameStates.get(currentFrameIndex) == 0 && viewMode == 0 && currentFrameIndex != lastSelectedFrame) {
                if (isAllFramesFilled()) {
                    toggleNavButtons();
                }
                collageView.setFrameImages(collageView.getFrameImages());

                // Only one frame may be armed, so any previously armed frame goes back to empty
                // before the tapped one is armed.
                for (int state = 0; state < frameStates.size(); state++) {
                    if (1 == frameStates.get(state)) {
                        frameStates.set(state, 0);
                    }
                }

                cameraView.startPreview();
                lastSelectedFrame = collageView.getSelectedFrameIndex();
                collageView.setFrameImage(currentFrameIndex, null);
                collageView.setFrameSelected(currentFrameIndex, true);
                collageView.invalidate();

                if (currentFrameIndex > -1) {
                    frameStates.set(currentFrameIndex, 1);
                }

                updateEmptyFramePlaceholders();
                addFrameDeleteButtons();
            }
            // Selected the frame that is already selected for capture
            else if (1 == frameStates.get(currentFrameIndex) && viewMode == 0) {
                lastSelectedFrame = collageView.getSelectedFrameIndex();
            }
            // Selected a frame that already has a photo
            else if (2 == frameStates.get(currentFrameIndex) && viewMode == 0) {
                // currentFrameIndex moves to the first armed frame, which is deselected now and
                // reselected 10 ms later through a Handler on the calling thread's looper; the
                // delayed task reads currentFrameIndex when it runs. If no frame is armed, only
                // lastSelectedFrame changes.
                if (-1 != getNextTemplateSelectIndex()) {
                    currentFrameIndex = getNextTemplateSelectIndex();
                    collageView.setFrameSelected(currentFrameIndex, false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            collageView.setFrameSelected(currentFrameIndex, true);
                        }
                    }, 10);
                }
                lastSelectedFrame = collageView.getSelectedFrameIndex();
            }
        }
        else if (viewMode == 0) // TAKE_PICTURE
        {
            // With every frame filled, a deselection only resets the indices; no capture happens.
            if (true == isAllFramesFilled()) {
                lastSelectedFrame = -1;
                pendingFrameIndex = -1;
                currentFrameIndex = -1;
            } else {
                currentFrameIndex = -1;
                collageView.setFrameImages(collageView.getFrameImages());

                // Nothing was selected before, so there is no frame to shoot into or clear, and
                // the overlays are left as they are.
                if (lastSelectedFrame < 0) {
                    return;
                }
                // Deselecting the armed frame triggers a shot into it. The state becomes 2 before
                // the picture arrives and currentFrameIndex points at the frame, so the picture
                // callback fills it; lastSelectedFrame is then reset, which skips the clearing
                // block below.
                if (1 == frameStates.get(lastSelectedFrame) && viewMode == 0) {
                    collageView.setFrameSelected(lastSelectedFrame, true);
                    frameStates.set(lastSelectedFrame, 2);
                    currentFrameIndex = lastSelectedFrame;

                    cameraView.takePicture(pictureCallback);
                    PhotoReviewDataManager.getInstance2().showProgress(context);

                    lastSelectedFrame = -1;
                }

                // A last selected frame that was not armed is emptied and returned to state 0,
                // even if it held a photo.
                if (lastSelectedFrame > -1) {
                    collageView.setFrameSelected(lastSelectedFrame, false);
                    collageView.setFrameImage(lastSelectedFrame, null);
                    frameStates.set(lastSelectedFrame, 0);
                    lastSelectedFrame = -1;
                }

                // A frame picked through a delete button is emptied the same way.
                if (pendingFrameIndex > -1) {
                    collageView.setFrameSelected(pendingFrameIndex, false);
                    collageView.setFrameImage(pendingFrameIndex, null);
                    frameStates.set(pendingFrameIndex, 0);
                    pendingFrameIndex = -1;
                }
            }
            this.addFrameDeleteButtons();
            this.updateEmptyFramePlaceholders();
        }

    }

    /**
     * Forgets the list positions and the last selected frame when take mode starts again;
     * currentFrameIndex and pendingFrameIndex are left as they are.
     */
    private void resetFrameIndices() {
        selectedEffectIndex = -1;
        lastSelectedFrame = -1;
        selectedStickerIndex = -1;
        selectedTextColorIndex = -1;
    }

    /**
     * Dispatches row taps by the id of the list that was tapped. The template list swaps the
     * collage template, the filter list refilters every frame, the sticker list adds an image
     * sticker, and the color list adds or recolors a text sticker.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        if (adapterView.getId() == templateList.getId()) {
            ArrayList<Boolean> templateSelected = null;
            TemplateInfo template = null;

            // Select new template view
            ArrayList<TemplateInfo> templatesList = PhotoReviewEffectManager.getInstance().getTemplatesByType(
                    PhotoReviewDataManager.getInstance2().getDisplayMode(), context);
            // Frame states are not touched here; only the template changes.
            template = templatesList.get(position);

            try {
                collageView.setTemplateInfo(template);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Notify View
            templateSelected = PhotoReviewEffectManager.getInstance().getTemplateSelected();
            templateSelected.set(0, false);
            templateSelected.set(position, true);

            if (lastSelectedFrame > -1) {
                templateSelected.set(lastSelectedFrame, false);
            }

            lastSelectedFrame = position;
            templateAdapter2.notifyDataSetChanged();

        } else if (adapterView.getId() == effectList.getId()) {
            // Filters run asynchronously through FilterServiceConnector, one request per frame of
            // the edit-mode snapshot, under a progress dialog. The album item at the tapped
            // position names the filter.
            PhotoReviewDataManager.getInstance2().showProgress(context);
            AlbumItem item = FilterServiceConnector.getInstance(context).getAlbums().get(position);

            // Selection flags are only updated when the manager holds any. The new row is flagged
            // before the old one is cleared, so tapping the same row again leaves it unflagged.
            if (PhotoReviewEffectManager.getInstance().getFilterSelected().size() > 0) {
                PhotoReviewEffectManager.getInstance().getFilterSelected().set(position, true);

                if (selectedEffectIndex > -1) {
                    PhotoReviewEffectManager.getInstance().getFilterSelected().set(selectedEffectIndex, false);
                }
            }

            effectAdapter.notifyDataSetChanged();
            // Results from the previous run are discarded so the new run starts from an empty
            // list.
            collageBitmaps.clear();

            // Example with three frames: requests go out for indices 0, 1 and 2. Each non-null
            // result is appended, and when the callback for index 2 arrives, the gathered list is
            // applied to the collage and the progress closes.
            for (int frameNumber = 0; frameNumber < frameBitmaps.size(); ++frameNumber) {
                final int num = frameNumber;
                FilterServiceConnector.getInstance(context).applyFilter(frameBitmaps.valueAt(num), item.getName(),
                        new FilterServiceClient.FilterCallback() {
                            @Override
                            public void onFilterError(int errorCode, Object tag) {
                                // An error only closes the progress; results already gathered stay
                                // in collageBitmaps until the next run clears them.
                                PhotoReviewDataManager.getInstance2().dismissProgress();
                            }

                            @Override
                            public void onFilterComplete(Bitmap bitmap, String path, int index, Object tag) {
                                if (null != bitmap) {
                                    collageBitmaps.add(bitmap);

                                    if (num == frameBitmaps.size() - 1) {
                                        collageView.setFrameImages(collageBitmaps);
                                        PhotoReviewDataManager.getInstance2().dismissProgress();
                                    }
                                }
                            }
                        }, null);
            }

            selectedEffectIndex = position;
        } else if (adapterView.getId() == stickerList.getId()) {
            // Flips the tapped row's flag, then clears the previous row's flag; tapping the same
            // row twice ends with it unflagged. The sticker is added whatever the flag, and the
            // panel closes afterwards.
            PhotoReviewEffectManager.getInstance().getStickers().get(position)
                    .setSelected(!PhotoReviewEffectManager.getInstance().getStickers().get(position).isSelected());
            if (selectedStickerIndex > -1) {
                PhotoReviewEffectManager.getInstance().getStickers().get(selectedStickerIndex).setSelected(false);
            }

            stickerAdapter.notifyDataSetChanged();

            Bitmap bitmap = PhotoReviewEffectManager.getInstance().getStickers().get(position).getBitmap();
            stickerView.addSticker(bitmap);

            selectedStickerIndex = position;

            if (true == stickerPanelOpen) {
                toggleStickerPanel();
            }
        } else if (adapterView.getId() == textColorList.getId()) {
            PhotoReviewEffectManager.getInstance().getColors().get(position)
                    .setSelected(!PhotoReviewEffectManager.getInstance().getColors().get(position).isSelected());
            if (selectedTextColorIndex > -1) {
                PhotoReviewEffectManager.getInstance().getColors().get(selectedTextColorIndex).setSelected(false);
            }

            textColorAdapter.notifyDataSetChanged();

            ColorItem colorItem = PhotoReviewEffectManager.getInstance().getColors().get(position);

            // With no text sticker selected, the color becomes the default for a new text sticker
            // that is added at once; with one selected, only its color changes. Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            if (false == textColorApplied) {
                stickerView.setTextStickerDefaultTextColor(Color.parseColor(colorItem.getColor()));
                stickerView.addTextSticker();
            } else if (true == textColorApplied) {
                stickerView.setTextStickerTextColor(Color.parseColor(colorItem.getColor()));
            }

            selectedTextColorIndex = position;
        }
    }

    /**
     * Routes every registered click by view id. Back and undo clear the collage and stickers and
     * switch the host to mode 0; the camera buttons switch facing or cycle flash; capture arms or
     * shoots frames; the layout buttons rebuild the template for 2, 3 or 4 frames; next saves the
     * collage and finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_couchmark:
            case R.id.iv_guide:
                photoReviewMain.dismissPartEditCouchMark();
                break;
            case R.id.btnBack: // Camera Exit
                collageView.reset();
                stickerView.deleteAllStickers();

                PhotoReviewEffectManager.getInstance().resetSelection();

                clearFrameDeleteButtons();

                photoReviewMain.switchMode(0);
                break;
            case R.id.btnUndo: // Camera Exit
                collageView.reset();
                stickerView.deleteAllStickers();

                PhotoReviewEffectManager.getInstance().resetSelection();

                clearFrameDeleteButtons();

                photoReviewMain.switchMode(0);
                break;
            case R.id.btnSwitchCamera: // Camera Switch
                // Facing can only be switched when the host does not report the front camera; the
                // preview is rebuilt for the new frameMode.
                if (!photoReviewMain.getFrontCamera()) {
                    frameMode = (frameMode == 0) ? 1 : 0;
                    showCameraPreview();
                    postCameraLayout();
                } else {
                    Toast.makeText(context, R.string.msg_camera_toggle_restriction, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnToggleFlash: // Camera Flash
                // Flash is refused when the preview reports no flash or when frameMode is 1.
                if ((!cameraView.hasFlash()) || (frameMode == 1)) {
                    Toast.makeText(context, R.string.msg_flash_restriction, Toast.LENGTH_SHORT).show();
                } else {
                    cameraView.cycleFlashMode();
                    updateFlashIcon();
                }
                break;
            case R.id.btnPickPhoto: // Show Collage Images
                // The picker is told how many frames can still take a photo. States 0 and 1 both
                // count, so with [2,1,0] PICK_NUM is 2; request code 11 identifies the result.
                Intent intent = new Intent(context, PhotoSelector.class);
                int availableFrames = countEmptyFrames();
                intent.putExtra("PICK_NUM", availableFrames);
                photoReviewMain.startActivityForResult(intent, 11);

                if (true == optionsPanelOpen) {
                    toggleOptionsPanel();
                }
                break;
            case R.id.btnToggleCapture: // Camera Capture
                // Acts on currentFrameIndex, which onFrameStatusChanged and the picture callback
                // keep pointing at the frame in play. State 0 or 2 arms that frame after disarming
                // the others, so the next press shoots; state 1 shoots into it. Once every frame
                // is filled, the same button moves to edit mode.
                if ((collageView.getSelectedFrameIndex() > -1) && (!isAllFramesFilled())) {
                    switch (frameStates.get(currentFrameIndex)) {
                        case 0: // No selection
                            refreshFrameImages();
                            // Unselect all frames
                            for (int frame = 0; frame < frameStates.size(); frame++) {
                                if (frameStates.get(frame) == 1) {
                                    frameStates.set(frame, 0);
                                }
                            }
                            // Select only current frame
                            collageView.setFrameSelected(currentFrameIndex, true);
                            frameStates.set(currentFrameIndex, 1);
                            addFrameDeleteButtons();
                            break;
                        case 1: // Frame selected
                            // State 2 is set before the picture arrives; the callback sets it
                            // again and then advances to the next empty frame.
                            cameraView.takePicture(pictureCallback);
                            frameStates.set(currentFrameIndex, 2);

                            PhotoReviewDataManager.getInstance2().showProgress(context);
                            break;
                        case 2: // Image taken
                            refreshFrameImages();
                            // Unselect all frames
                            for (int frame = 0; frame < frameStates.size(); frame++) {
                                if (frameStates.get(frame) == 1) {
                                    frameStates.set(frame, 0);
                                }
                            }
                            // Select only current frame
                            collageView.setFrameSelected(currentFrameIndex, true);
                            frameStates.set(currentFrameIndex, 1);
                            addFrameDeleteButtons();
                            break;
                        default:
                            break;
                    }
                    if (true == optionsPanelOpen) {
                        toggleOptionsPanel();
                    }

                    updateEmptyFramePlaceholders();
                } else if (isAllFramesFilled()) {
                    this.setViewMode(1);
                }

                break;

            case R.id.btnToggleDrawer: // Toggle the Options menu
                // Opening the drawer with at least one photo placed asks first, because confirming
                // calls initTemplate, which drops every placed photo. Example: [2,1,0] has one
                // filled frame, so the dialog appears.
                if ((false == optionsPanelOpen) && (countFilledFrames() > 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetAnimation);
                    builder.setMessage(R.string.msg_exit_warning)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // When all frames were filled, toggleNavButtons had stopped
                                    // the preview, so it is restarted before the frames are
                                    // emptied.
                                    if (true == isAllFramesFilled()) {
                                        cameraView.startPreview();
                                    }
                                    initTemplate();
                                    updateEmptyFramePlaceholders();
                                    addFrameDeleteButtons();
                                    dialog.dismiss();
                                    toggleOptionsPanel();
                                }
                            })
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    toggleOptionsPanel();
                }
                break;

            case R.id.btnEffects: // Toggle the filter panel
                toggleFilterPanel();
                break;

            case R.id.btnFrames: // Toggle the frame panel
                toggleFramePanel();
                break;

            case R.id.btnStickers: // Toggle the sticker panel
                toggleStickerPanel();
                break;

            case R.id.btnFonts: // Toggle the font panel
                toggleTextPanel();
                break;

            // Each layout button stores the new frame count, closes the drawer directly, and
            // rebuilds the template, the frame states and both overlays; with 4 the states become
            // [1,0,0,0].
            case R.id.collageLayoutButton2: // 2-frame display mode
                PhotoReviewDataManager.getInstance2().setDisplayMode(2);
                if (true == optionsPanelOpen) {
                    optionsPanelOpen = false;
                    ImageView optionsButton = (ImageView) rootView.findViewById(R.id.btnToggleDrawer);
                    optionsPanel.setAnimation(AnimationFactory.outAnimation());
                    optionsPanel.setVisibility(View.GONE);
                    optionsButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    optionsButton.setImageResource(R.drawable.v5_pic_ffssst2_option);
                }
                initTemplate();
                updateEmptyFramePlaceholders();
                addFrameDeleteButtons();
                break;

            case R.id.collageLayoutButton3: // 3-frame display mode
                PhotoReviewDataManager.getInstance2().setDisplayMode(3);
                if (true == optionsPanelOpen) {
                    optionsPanelOpen = false;
                    ImageView optionsButton = (ImageView) rootView.findViewById(R.id.btnToggleDrawer);
                    optionsPanel.setAnimation(AnimationFactory.outAnimation());
                    optionsPanel.setVisibility(View.GONE);
                    optionsButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    optionsButton.setImageResource(R.drawable.v5_pic_ffssst2_option);
                }
                initTemplate();
                updateEmptyFramePlaceholders();
                addFrameDeleteButtons();
                break;

            case R.id.collageLayoutButton4: // 4-frame display mode
                PhotoReviewDataManager.getInstance2().setDisplayMode(4);
                if (true == optionsPanelOpen) {
                    optionsPanelOpen = false;
                    ImageView optionsButton = (ImageView) rootView.findViewById(R.id.btnToggleDrawer);
                    optionsPanel.setAnimation(AnimationFactory.outAnimation());
                    optionsPanel.setVisibility(View.GONE);
                    optionsButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    optionsButton.setImageResource(R.drawable.v5_pic_ffssst2_option);
                }
                initTemplate();
                updateEmptyFramePlaceholders();
                addFrameDeleteButtons();
                break;

            // Delete button created in addFrameDeleteButtons; its tag names the frame.
            case 43523344: // Frame delete button
                selectFrameByTag(v.getTag().toString());
                break;
            case R.id.btnToggleNext: // Complete Collage
                // The collage is saved before the selection flags are reset and the host finishes.
                saveCollageImage();

                PhotoReviewEffectManager.getInstance().resetSelection();
                photoReviewMain.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empties the frame behind a delete button and arms it for the next shot. The frame number is
     * the tag's first character, so "1FRAME_DEL_BTN" gives 1. Other armed frames return to 0, the
     * controls return to take mode, the overlays are redrawn, and the preview restarts in case
     * toggleNavButtons had stopped it.
     */
    private void selectFrameByTag(String strTag) {
        if ((null != strTag) && (strTag.length() > 0)) {
            int frameNumber = Integer.parseInt(strTag.substring(0, 1));
            pendingFrameIndex = frameNumber;
            collageView.setFrameImages(collageView.getFrameImages());

            // Unselect all frames
            for (int frame = 0; frame < frameStates.size(); frame++) {
                if (frameStates.get(frame) == 1) {
                    frameStates.set(frame, 0);
                }
            }

            // Select only current frame
            collageView.setFrameImage(frameNumber, null);
            collageView.setFrameSelected(frameNumber, true);
            collageView.invalidate();
            frameStates.set(frameNumber, 1);

            setNavButtonsVisible(true);
            addFrameDeleteButtons();
            updateEmptyFramePlaceholders();

            cameraView.startPreview();
        }
    }

    /**
     * Maps the preview's flash states 0, 1 and 2 to the three flash icons; any other value leaves
     * the icon unchanged.
     */
    private void updateFlashIcon() {
        ImageView flashToggle = (ImageView) rootView.findViewById(R.id.btnToggleFlash);

        switch (cameraView.getFlashState()) {
            case 0:
                flashToggle.setImageResource(R.drawable.v5_btn_ffssst2_flash0);
                break;
            case 1:
                flashToggle.setImageResource(R.drawable.v5_btn_ffssst2_flash2);
                break;
            case 2:
                flashToggle.setImageResource(R.drawable.v5_btn_ffssst2_flash1);
                break;
            default:
                break;
        }
    }

    /**
     * Receives each capture. It turns flash off unless the host uses the front camera, saves the
     * flash mode and rebuilds the preview. It then crops the decoded photo to the selected frame,
     * marks the frame filled and arms the next empty frame; if none is left and all are filled,
     * the controls switch to next. Null data is ignored, and running out of memory shows a toast.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                if (null != data) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    if (!photoReviewMain.getFrontCamera()) {
                        camera.setParameters(parameters);
                    }

                    // Saved before the preview is rebuilt so showCameraPreview can reapply it to
                    // the new preview.
                    flashState = cameraView.getFlashState();
                    clearCameraLayer();
                    showCameraPreview();
                    postCameraLayout();

                    // Two decodes: one scaled to the collage size for the frame, and one from
                    // ViewUtils.decodeBitmap handed to the data manager as its secondary bitmap.
                    Bitmap unsizedBitmap = ViewUtils.decodeScaledBitmap(context, data, collageView.getWidth(),
                            collageView.getHeight(), frameMode);
                    Bitmap path = ViewUtils.decodeBitmap(context, data);
                    PhotoReviewDataManager.getInstance2().setSecondaryBitmap(path);

                    // Crop the image
                    collageView.setFrameImage(cropToFrame(unsizedBitmap));
                    PhotoReviewDataManager.getInstance2().dismissProgress();

                    // currentFrameIndex was set by the capture button or by onFrameStatusChanged
                    // before the shot.
                    frameStates.set(currentFrameIndex, 2);

                    // Example: three frames with a shot into frame 0, so the states are now
                    // [2,0,0]; the next index is 1, so frame 1 is selected and armed.
                    if (-1 != getNextTemplateIndex()) {
                        currentFrameIndex = getNextTemplateIndex();
                        collageView.setFrameSelected(currentFrameIndex, true);
                        frameStates.set(currentFrameIndex, 1);
                    } else {
                        if (true == isAllFramesFilled()) {
                            toggleNavButtons();
                        }
                    }

                    addFrameDeleteButtons();
                    updateEmptyFramePlaceholders();
                }
            } catch (OutOfMemoryError error) {
                DebugLog2.errorWithException(TAG, "Fail to onPictureTaken.", error);
                Toast.makeText(photoReviewMain, R.string.msg_memory_used_larger_than_counted, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Places the images named by the effect manager into frames that can take one, in frame order,
     * and marks them filled. Empty or armed frames are collected first; each name is loaded scaled
     * to its target frame's size, and an unscaled load goes to the data manager. Afterwards the
     * controls flip if every frame is filled; otherwise the next empty frame is armed.
     */
    public void applyCapturedPhotos() {
        try {
            final SparseArray<Bitmap> stickerImages = new SparseArray<Bitmap>();
            SparseArray<Integer> emptyFrames = new SparseArray<Integer>();

            // No names means nothing to place.
            if (PhotoReviewEffectManager.getInstance().getStickerNames().size() < 1) {
                return;
            }

            // Frames are only collected when the collage has more than one frame image; a frame
            // counts when it has no image or is armed. Example: states [2,1,0] with frame 2
            // imageless gives frames 1 and 2.
            if (collageView.getFrameImages().size() > 1) {
                for (int image = 0; image < collageView.getFrameImages().size(); image++) {
                    if (null == collageView.getFrameImages().valueAt(image)) {
                        emptyFrames.append(image, image);
                    } else if (1 == frameStates.get(image)) {
                        emptyFrames.append(image, image);
                    }
                }
            }

            if (PhotoReviewEffectManager.getInstance().getStickerNames().size() > 0) {
                for (int image = 0; image < PhotoReviewEffectManager.getInstance().getStickerNames().size(); image++) {
                    // The i-th name is sized for the i-th collected frame.
                    int frameWidth = collageView.getFrameRect(emptyFrames.valueAt(image).intValue()).width();
                    int frameHeight = collageView.getFrameRect(emptyFrames.valueAt(image)).height();

                    String stickerPath = PhotoReviewEffectManager.getInstance().getStickerNames().get(image);
                    Bitmap unsizedBitmap = ViewUtils.loadScaledBitmap(context, stickerPath, frameWidth, frameHeight);
                    Bitmap path = ViewUtils.loadBitmap(context, stickerPath);
                    PhotoReviewDataManager.getInstance2().setSecondaryBitmap(path);
                    stickerImages.append(image, unsizedBitmap);
                }
            }

            // Example: two names with collected frames 1 and 2 put the first into frame 1 and the
            // second into frame 2, leaving states [2,2,2].
            for (int index = 0; index < stickerImages.size(); index++) {
                int frameIndex = emptyFrames.valueAt(index);
                collageView.setFrameImage(frameIndex, stickerImages.valueAt(index));
                frameStates.set(emptyFrames.valueAt(index), 2);
            }

            updateEmptyFramePlaceholders();

            if (isAllFramesFilled()) {
                toggleNavButtons();
                addFrameDeleteButtons();
            } else {
                if (-1 != getNextTemplateIndex()) {
                    currentFrameIndex = getNextTemplateIndex();
                    collageView.setFrameSelected(currentFrameIndex, true);
                    frameStates.set(currentFrameIndex, 1);
                }
            }
        } catch (OutOfMemoryError error) {
            DebugLog2.errorWithException(TAG, "Fail to onPictureTaken.", error);
            Toast.makeText(photoReviewMain, R.string.msg_memory_used_larger_than_counted, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales the decoded photo to the whole collage size, then cuts out the selected frame's
     * rectangle. Because the preview covers the collage bounds, the crop shows what appeared
     * behind that frame. Example: a 1080x1080 collage whose frame rect is (540,0)-(1080,1080)
     * yields a 540x1080 bitmap starting at x 540.
     */
    private Bitmap cropToFrame(Bitmap unsizedBitmap) {
        Bitmap sizedBitmap = null;
        Rect bounds = collageView.getFrameRect(collageView.getSelectedFrameIndex());
        sizedBitmap = Bitmap
                .createScaledBitmap(unsizedBitmap, collageView.getWidth(), collageView.getHeight(), true);

        return Bitmap.createBitmap(sizedBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    /**
     * Picks the frame to arm after a capture, -1 when none is empty. From the last frame it takes
     * the first empty frame from the start. Otherwise it prefers the frame right after the current
     * one, and if that is not empty it takes the highest-numbered empty frame. Example: [2,2,0,0]
     * with current 1 gives 2; [0,2,2,0] with current 1 gives 3.
     */
    private int getNextTemplateIndex() {
        int availIndex = -1;

        if (currentFrameIndex >= (PhotoReviewDataManager.getInstance2().getDisplayMode() - 1)) {
            for (int i = 0; i < frameStates.size(); i++) {
                if (frameStates.get(i) == 0) {
                    availIndex = i;
                    break;
                }
            }
        } else {
            if (frameStates.get(currentFrameIndex + 1) == 0) {
                availIndex = currentFrameIndex + 1;
            } else {
                for (int i = 0; i < frameStates.size(); i++) {
                    int selectedIndex = i;
                    if (i > (frameStates.size() - 1)) {
                        selectedIndex = i - frameStates.size();
                    }
                    if (frameStates.get(selectedIndex) == 0) {
                        availIndex = selectedIndex;
                    }
                }
            }
        }
        return availIndex;
    }

    /**
     * First armed frame, or -1 when no frame is armed.
     */
    private int getNextTemplateSelectIndex() {
        int availIndex = -1;

        for (int i = 0; i < frameStates.size(); i++) {
            if (1 == frameStates.get(i)) {
                availIndex = i;
                break;
            }
        }
        return availIndex;
    }

    /**
     * True when every entry is 2; an empty list also counts as filled.
     */
    private boolean isAllFramesFilled() {
        for (int item = 0; item < frameStates.size(); item++) {
            if (!(frameStates.get(item) == 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts frames still open for a photo, armed ones included.
     */
    private int countEmptyFrames() {
        int emptyFrames = 0;
        for (int item = 0; item < frameStates.size(); item++) {
            if (!(frameStates.get(item) == 2)) {
                emptyFrames++;
            }
        }
        return emptyFrames;
    }

    private int countFilledFrames() {
        int filledFrames = 0;
        for (int item = 0; item < frameStates.size(); item++) {
            if (frameStates.get(item) == 2) {
                filledFrames++;
            }
        }
        return filledFrames;
    }

    /**
     * Flips between take controls and next controls and stops the preview in both directions;
     * callers use it when the last frame has just been filled.
     */
    private void toggleNavButtons() {
        navButtonsVisible = !navButtonsVisible;
        cameraView.stopPreview();

        ImageView captureToggle = (ImageView) rootView.findViewById(R.id.btnToggleCapture);
        ImageView photoPick = (ImageView) rootView.findViewById(R.id.btnPickPhoto);

        if (true == navButtonsVisible) {
            captureToggle.setImageResource(R.drawable.v5_btn_ffssst2_take);
            photoPick.setVisibility(View.VISIBLE);
        } else if (false == navButtonsVisible) {
            captureToggle.setImageResource(R.drawable.v5_btn_ffssst2_next);
            photoPick.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the controls to the given state without touching the camera, unlike toggleNavButtons.
     */
    private void setNavButtonsVisible(boolean state) {
        navButtonsVisible = state;

        ImageView captureToggle = (ImageView) rootView.findViewById(R.id.btnToggleCapture);
        ImageView photoPick = (ImageView) rootView.findViewById(R.id.btnPickPhoto);

        if (true == navButtonsVisible) {
            captureToggle.setImageResource(R.drawable.v5_btn_ffssst2_take);
            photoPick.setVisibility(View.VISIBLE);
        } else if (false == navButtonsVisible) {
            captureToggle.setImageResource(R.drawable.v5_btn_ffssst2_next);
            photoPick.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the collage one null image per frame and marks every frame empty; frameStates must
     * already hold at least as many entries as the display mode.
     */
    private void resetFrameStates() {
        SparseArray<Bitmap> images = new SparseArray<Bitmap>();

        for (int item = 0; item < PhotoReviewDataManager.getInstance2().getDisplayMode(); item++) {
            images.append(item, null);
            frameStates.set(item, 0);
        }

        collageView.setFrameImages(images);
    }

    private void refreshFrameImages() {
        collageView.setFrameImages(collageView.getFrameImages());
    }

    /**
     * Renders the collage at 640, draws the stickers over it when there are any, scales the result
     * with 480 and writes it as JPEG into the cache directory. It then appends the image to the
     * data manager's list, flags the data as changed and inserts it into the device media store.
     * The file name uses the list size before the append, so with two saved images the next file
     * is uploadimg2 plus the extension. On a memory or IO failure a toast is shown and the image
     * is not added to the list.
     */
    private void saveCollageImage() {
        try {
            String fileName = context.getCacheDir().getAbsolutePath() + "/uploadimg"
                    + PhotoReviewDataManager.getInstance2().getBitmapList().size() + ".jpq";

            Bitmap collageImage = collageView.getCollageBitmap(640);
            if (stickerView.getStickerCount() > 0) {
                final Bitmap stickerEffectImage = stickerView.getStickerBitmap(640);
                collageImage = ViewDrawableUtil.overlayBitmap(collageImage, stickerEffectImage);
            }

            if (null != collageImage) {
                final Bitmap resizedBitmap = ViewDrawableUtil.scaleBitmap(collageImage, 480);
                BitmapSaver.save(resizedBitmap, fileName, Bitmap.CompressFormat.JPEG);
                PhotoReviewDataManager.getInstance2().getBitmapList().add(resizedBitmap);
                PhotoReviewDataManager.getInstance2().setChanged(true);

                MediaStore.Images.Media.insertImage(context.getContentResolver(), resizedBitmap, "exampleshop",
                        "photoreview");
            }
        } catch (OutOfMemoryError e) {
            DebugLog2.errorWithException(TAG, "Fail to saveImage." + e.getMessage(), e);
            Toast.makeText(photoReviewMain, R.string.img_creation_failed, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            DebugLog2.errorWithException(TAG, "Fail to saveImage." + e.getMessage(), e);
            Toast.makeText(photoReviewMain, R.string.img_creation_IOfailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws the camera icons on empty frames after layout, sizing the layer to the collage
     * bounds; armed and filled frames get none. Each icon is offset 35 px left of and 27 px above
     * the frame centre, so a frame at (0,0)-(540,1080) places it at 235, 513.
     */
    private void updateEmptyFramePlaceholders() {
        collageView.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams params = new LayoutParams(collageView.getWidth(), collageView.getHeight());
                params.leftMargin = collageView.getLeft();
                params.topMargin = collageView.getTop();

                if (null != selectionLayer) {
                    selectionLayer.setLayoutParams(params);
                    selectionLayer.removeAllViews();

                    for (int frame = 0; frame < PhotoReviewDataManager.getInstance2().getDisplayMode(); frame++) {
                        if (frameStates.get(frame) == 0) {
                            Rect frameRect = collageView.getFrameRect(frame);
                            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                            // Frames without a rectangle get no icon.
                            if (null != frameRect) {
                                iconParams.leftMargin = frameRect.left + frameRect.width() / 2 - 35;
                                iconParams.topMargin = frameRect.top + frameRect.height() / 2 - 27;

                                ImageView imageView = new ImageView(context);
                                imageView.setImageResource(R.drawable.v5_pic_ffssst2_camera);
                                imageView.setLayoutParams(iconParams);

                                selectionLayer.addView(imageView);
                            }
                        }
                    }
                    selectionLayer.invalidate();
                }
            }
        });
    }

    /**
     * Removes the camera icons at once; called on entering edit mode.
     */
    private void clearFrameSelectionLayer() {
        if (null != selectionLayer) {
            selectionLayer.removeAllViews();
            selectionLayer.invalidate();
        }
    }
}
