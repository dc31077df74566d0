/*
 * Shows one photo for editing and lets the user apply a server-side filter, place image stickers,
 * or add colored text stickers, then flattens the result into a saved JPEG. The bitmaps come from
 * the PhotoReviewDataManager singleton, and the lists and selection flags come from
 * PhotoReviewEffectManager, so this view and its host activity share that state. Three bottom
 * panels (filter, sticker, frame) are opened through toggle methods that close the others and
 * recolor the menu labels and icons. The host must call setActivity before the menu, back and
 * register buttons respond, and setVisibility(VISIBLE) or loadPhotoAsync puts the photo on screen.
 */
package skt.tmall.mobile.photoreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrara.imageframework.sticker.StickerView;

import java.io.IOException;

import unnamed.AlbumItem;
import unnamed.AnimationFactory;
import unnamed.BitmapItem;
import unnamed.BitmapItemAdapter;
import unnamed.BitmapSaver;
import unnamed.ColorItem;
import unnamed.ColorSwatchAdapter;
import unnamed.DebugLog2;
import unnamed.FilterServiceClient;
import unnamed.FilterServiceConnector;
import unnamed.ImageGridAdapter;
import unnamed.PhotoReviewEffectManager;
import unnamed.PhotoReviewDataManager;
import unnamed.ViewDrawableUtil;
import unnamed.ViewUtils;

/**
 * Handles its own button clicks, item clicks from all three horizontal lists (told apart by parent
 * id in onItemClick), and selection and limit events from StickerView.
 */
public class PhotoReviewTakeOneEdit extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, StickerView.StickerStatusChangedListener {
    private Context context;
    private PhotoReviewMain activity;
    private View rootView;
	/**
	 * Container that plays the show animation each time this view becomes visible.
	 */
	private LinearLayout editLayout;
    private ImageView photoView;
    private ImageView couchMarkButton;
    /**
     * Guide overlay, shown from the constructor when the data manager reports no failure;
     * couchMarkShown mirrors its visibility.
     */
    private RelativeLayout couchMarkLayout;
    
    private LinearLayout filterPanel;
    private PhotoReviewHorizontalListView photoList;
    private ImageGridAdapter photoAdapter;
    
    private LinearLayout stickerPanel;
    private StickerView stickerView;
    private PhotoReviewHorizontalListView filterList;
    private BitmapItemAdapter filterAdapter;
    
    private LinearLayout framePanel;
    private PhotoReviewHorizontalListView textColorList;
    private ColorSwatchAdapter textColorAdapter;
    
    /**
     * At most one of the three panel flags is true, because each toggle that opens its panel
     * clears the other two; the filter panel starts open, matching the selected label and icon set
     * in the constructor.
     */
    private boolean filterPanelOpen = true;
    private boolean stickerPanelOpen = false;
    private boolean framePanelOpen = false;
    private boolean couchMarkShown = false;
    
    /**
     * Bitmap currently considered the edit result: set from the main bitmap, replaced by each
     * successful filter, and replaced again by the flattened capture in saveEditedImage.
     */
    private Bitmap resultBitmap = null;
    /**
     * -1 means nothing has been picked in that list yet; otherwise it holds the last picked
     * position, so its highlight can be cleared when another item is picked.
     */
    private int selectedPhotoIndex = -1;
    private int selectedFilterIndex = -1;
    private int selectedTextColorIndex = -1;
    
    /**
     * Last selection state reported by StickerView; decides whether a color tap adds a new text
     * sticker or recolors the selected one.
     */
    private boolean stickerSelected = false;
    
    /**
     * Created in setupCouchButtons and handed to StickerView as its dialog buttons.
     */
    private Button leftButton, rightButton;
    
    public PhotoReviewTakeOneEdit(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as the root attaches the layout's children to this LinearLayout
        // and returns this view, so rootView and this are the same object.
        rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photoreview_takeoneedit, this);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        editLayout = (LinearLayout) rootView.findViewById(R.id.take_one_edit);
        photoView = (ImageView) rootView.findViewById(R.id.one_edit_image);
		couchMarkLayout = ( RelativeLayout )rootView.findViewById( R.id.oneedit_couch_mark_layout );
		couchMarkLayout.setOnClickListener(this);
		couchMarkButton = ( ImageView )rootView.findViewById( R.id.oneedit_couch_mark_btn );
		couchMarkButton.setOnClickListener(this);
		// The guide overlay appears only when the data manager does not report a failure;
		// otherwise it keeps its layout visibility and couchMarkShown stays false.
		if ( PhotoReviewDataManager.getInstance2().isFailed() == false )
		{
			couchMarkLayout.setVisibility( View.VISIBLE );
			couchMarkShown = true;
		}
        
        // Filter layout
        filterPanel = (LinearLayout) rootView.findViewById(R.id.filter_panel);
        photoList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.photo_list);
        // The filter preview grid; setVisibility later gives it the secondary bitmap as its
        // placeholder and reloads it.
        photoAdapter = new ImageGridAdapter(context, R.layout.photoreview_takeone_filter_item);
        photoList.setAdapter(photoAdapter);
        photoList.setOnItemClickListener(this);
        
        ((TextView) rootView.findViewById(R.id.filter_menu_text)).setTextColor(Color.parseColor("#26AAE0"));
        ((ImageView) rootView.findViewById(R.id.filter_menu_icon)).setImageResource(R.drawable.s9_f_ic_2_01_sel);
	
        // Sticker layout
        stickerPanel = (LinearLayout) rootView.findViewById(R.id.sticker_panel);
        stickerView = (StickerView) rootView.findViewById(R.id.one_edit_sticker_view);
        // Each call passes a pair of drawables for one sticker control; the location calls below
        // pick where each control sits on a sticker.
        stickerView.setCloseButtonImages(R.drawable.s9_f_ic_y, R.drawable.s9_m_bt_1535_2x);
        stickerView.setEditButtonImages(R.drawable.s9_f_ic_x, R.drawable.s9_m_bt_1536_2x);
        stickerView.setScaleButtonImages(R.drawable.s9_f_ic_scale, R.drawable.s9_m_bt_1537_2x);
        
        stickerView.setStickerBorder(Color.parseColor("#C0CEE4"), ViewUtils.dpToPx(context, 2));
        stickerView.setTextStickerBorder(Color.parseColor("#C0CEE4"), ViewUtils.dpToPx(context, 2));
        stickerView.setScaleButtonLocation(0);
        stickerView.setCloseButtonLocation(3);
        stickerView.setEditButtonLocation(2);
        
        // Stickers can be scaled between 0.4 and 2.0 of their size, text stickers have a length
        // limit of 50, and new text is drawn at size 25.
        stickerView.setScaleRange(0.4f, 2.0f);
        stickerView.setTextStickerLimitLength(50);
        stickerView.setTextStickerTextSize(25);
        stickerView.setStickerStatusChangedListener(this);
        
        Point stickerPos = new Point(200, 200);
        stickerView.setTranslatePadding(stickerPos);
        
        filterList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.filter_list);
        // The list named filterList holds the sticker bitmaps from PhotoReviewEffectManager;
        // tapping one adds it to stickerView in onItemClick.
        filterAdapter = new BitmapItemAdapter(context, R.layout.photoreview_handle_item, PhotoReviewEffectManager.getInstance().getStickers());
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(this);
        
        // Frame layout
        framePanel = (LinearLayout) rootView.findViewById(R.id.frame_panel);
        textColorList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.text_color_list);
        // Color swatches for text stickers; a tap either creates a text sticker in that color or
        // recolors the selected one.
        textColorAdapter = new ColorSwatchAdapter(context, R.layout.photoreview_handle_item, PhotoReviewEffectManager.getInstance().getColors());
        textColorList.setAdapter(textColorAdapter);
        textColorList.setOnItemClickListener(this);
        
        // Runs last because it hands its buttons to stickerView, which must already be found.
        setupCouchButtons();
    }
    
    /**
     * Dismisses any progress dialog still up, then releases the image view's bitmap through
     * ViewUtils.
     */
    public void recyclePhoto()
    {
    	PhotoReviewDataManager.getInstance2().dismissProgress();
    	
    	if (photoView != null)
        {	// Release bitmap and image view
        	ViewUtils.recycleImageView(photoView);
        }
    }
    
	public void hideCouchMark()
	{
		if( null != couchMarkLayout )
		{
			couchMarkLayout.setVisibility( View.GONE );
			couchMarkShown = false;
		}
	}
    
	public boolean getCouchMarkState()
	{
		return couchMarkShown;
	}
	
    /**
     * The menu, back and register listeners are wired here, not in the constructor, because their
     * handlers call into activity (switchMode, finish); until this runs those buttons do nothing.
     */
    public void setActivity(PhotoReviewMain activity)
    {
        this.activity = activity;
        setupClickListeners();
    }
    

    /**
     * On VISIBLE, stickers from the last session are cleared and the main bitmap is reloaded
     * before the view is shown. The layout depends on activity.getSubmitted(): true stretches the
     * photo with FIT_XY, false centers it with FIT_CENTER. Any other visibility value goes
     * straight to the superclass.
     */
    @Override
    public void setVisibility(int visibility)
    {
    	if (visibility == View.VISIBLE)
        {
    		editLayout.startAnimation(AnimationFactory.showAnimation());
    		
    		// Each showing starts with an empty sticker layer; the back button does the same
    		// before leaving.
    		stickerView.deleteAllStickers();
    		stickerView.invalidate();
    		
	    	resultBitmap = PhotoReviewDataManager.getInstance2().getMainBitmap();
			if (resultBitmap != null)
			{
				photoView.setImageBitmap(resultBitmap);
				// Dereferences activity, so when a main bitmap exists this path requires
				// setActivity to have been called.
				if (true == activity.getSubmitted())
				{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					photoView.setLayoutParams(layoutParams);
					photoView.setScaleType(ScaleType.FIT_XY);
				}
				else
				{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					photoView.setLayoutParams(layoutParams);
					photoView.setScaleType(ScaleType.FIT_CENTER);
				}
				photoView.invalidate();
			}
			// The secondary bitmap becomes the placeholder in every filter preview cell.
			Bitmap thumb = PhotoReviewDataManager.getInstance2().getSecondaryBitmap();
			if (thumb != null)
			{
				photoAdapter.setPlaceholder(thumb);
				photoAdapter.reload();
			}
        }
    	super.setVisibility(visibility);
    }
    
    /**
     * Posting to photoView runs the work on the UI thread once the view is laid out, so getWidth
     * and getHeight are non-zero when they are used as sample bounds for decoding. The main bitmap
     * is decoded to fit the view and the secondary one through ViewUtils.decodeBitmap; both are
     * stored in the data manager for setVisibility and the filter list.
     */
    public void loadPhotoAsync()
    {
        photoView.post(new Runnable()
        {
	        @Override
	        public void run()
	        {
	            try
	            {
		            // Takes the first path in the list that PhotoSelector fills on OK; the list
		            // must hold at least one path, because the catch below handles only
		            // OutOfMemoryError.
		            String imagePath = PhotoReviewEffectManager.getInstance().getStickerNames().get(0);
		
	                Bitmap mainBitmap = ViewUtils.decodeSampledBitmap(context, imagePath, photoView.getWidth(), photoView.getHeight());
	                PhotoReviewDataManager.getInstance2().setMainBitmap(mainBitmap);
	                
	                Bitmap secondaryBitmap = ViewUtils.decodeBitmap(context, imagePath);
	                PhotoReviewDataManager.getInstance2().setSecondaryBitmap(secondaryBitmap);
	                
	                resultBitmap = mainBitmap;
	                photoView.setImageBitmap(mainBitmap);
	                
	                // Height here is WRAP_CONTENT, unlike the MATCH_PARENT height used in
	                // setVisibility, so the view shrinks to the photo and is centered.
	                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    photoView.setLayoutParams(layoutParams);
                    photoView.setScaleType(ScaleType.FIT_CENTER);
	            }
	            catch (OutOfMemoryError e)
	            {
	                DebugLog2.errorWithException("11st-PhotoReviewTakeOneEdit", "Fail to onPictureTaken.", e);
	                Toast.makeText(activity, R.string.not_enough_space, Toast.LENGTH_SHORT).show();
	            }
		    }
        });
    }

    /**
     * Binds this view as the listener for back, the three panel menus and register; onClick
     * dispatches on the view id.
     */
    private void setupClickListeners()
    {
        ((ImageView) rootView.findViewById(R.id.take_one_edit_back)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.filter_menu)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.sticker_menu)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.frame_menu)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.take_one_edit_register_btn)).setOnClickListener(this);
    }
    
    /**
     * Builds the two dialog buttons StickerView uses: each has a 10dp top margin, a 10dp side
     * margin, 14sp black text (unit 2 is TypedValue.COMPLEX_UNIT_SP) and the same background.
     */
    private void setupCouchButtons()
    {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) ViewUtils.dpToPx(context, 10f);
        lp.leftMargin = (int) ViewUtils.dpToPx(context, 10f);
        leftButton = new Button(context);
        leftButton.setText(R.string.photoreview_prev_mode);
        leftButton.setTextSize(2, 14f);
        leftButton.setTextColor(Color.BLACK);
        leftButton.setBackgroundResource(R.drawable.s9_f_bt_1513_2x);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftButton.setLayoutParams(lp);
        
        // A fresh params object is needed: rules accumulate on a RelativeLayout.LayoutParams, so
        // reusing the first one would give the right button ALIGN_PARENT_LEFT as well as
        // ALIGN_PARENT_RIGHT.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) ViewUtils.dpToPx(context, 10f);
        lp.rightMargin = (int) ViewUtils.dpToPx(context, 10f);
        rightButton = new Button(context);
        rightButton.setText(R.string.photoreview_next_mode);
        rightButton.setTextSize(2, 14f);
        rightButton.setTextColor(Color.BLACK);
        rightButton.setBackgroundResource(R.drawable.s9_f_bt_1513_2x);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButton.setLayoutParams(lp);
        
        stickerView.setDialogButtons(leftButton, rightButton);
    }
    
    /**
     * Flips the filter flag. Opening resets all three labels and icons to the normal look, closes
     * whichever other panel is open without animation, then slides the filter panel in and
     * highlights its menu. Closing animates it out and returns its menu to the normal look.
     */
    private void toggleFilterPanel()
    {
        filterPanelOpen = !filterPanelOpen;
        
        ImageView filterMenuIcon = (ImageView) rootView.findViewById(R.id.filter_menu_icon);
        TextView filterMenuText = (TextView) rootView.findViewById(R.id.filter_menu_text);
        
    	if (true == filterPanelOpen)
        {
            // The reset comes first so the highlight set below is the only one left.
            resetMenuIcons();
            resetMenuTextColors();
    		
    		if (true == stickerPanelOpen)
    		{
    			stickerPanelOpen = false;
    	        stickerPanel.setVisibility(View.GONE);
    		}
    		
    		if (true == framePanelOpen)
    		{
    			framePanelOpen = false;
    	        framePanel.setVisibility(View.GONE);
    		}
    		
    		filterPanel.setVisibility(View.VISIBLE);
            filterPanel.startAnimation(AnimationFactory.panelShowAnimation());
            filterMenuText.setTextColor(Color.parseColor("#26AAE0"));
            filterMenuIcon.setImageResource(R.drawable.s9_f_ic_2_01_sel);
        }
        else if (!filterPanelOpen)
        {
            filterPanel.startAnimation(AnimationFactory.panelHideAnimation());
            filterPanel.setVisibility(View.GONE);
            filterMenuText.setTextColor(Color.parseColor("#C1CFD9"));
            filterMenuIcon.setImageResource(R.drawable.s9_f_ic_2_01_nor);
        }
    }
    
    /**
     * Same pattern as toggleFilterPanel for the sticker panel, but the sticker selection is also
     * cleared before either branch so sticker handles do not stay active while the panel opens or
     * closes.
     */
    private void toggleStickerPanel()
    {
        stickerPanelOpen = !stickerPanelOpen;
	        	        
        ImageView stickerMenuIcon = (ImageView) rootView.findViewById(R.id.sticker_menu_icon);
        TextView stickerMenuText = (TextView) rootView.findViewById(R.id.sticker_menu_text);
        
        if (stickerView.getStickerCount() > 0)
        {
        	stickerView.clearSelection();
        }
        
    	if (true == stickerPanelOpen)
        {
            resetMenuIcons();
            resetMenuTextColors();
    		
    		if (true == filterPanelOpen)
    		{
    			filterPanelOpen = false;
    			filterPanel.setVisibility(View.GONE);
    		}
    		
    		if (true == framePanelOpen)
    		{
    			framePanelOpen = false;
    	        framePanel.setVisibility(View.GONE);
    		}
    		
    		stickerPanel.setVisibility(View.VISIBLE);
            stickerPanel.startAnimation(AnimationFactory.panelShowAnimation());
            stickerMenuText.setTextColor(Color.parseColor("#26AAE0"));
            stickerMenuIcon.setImageResource(R.drawable.s9_f_ic_4_01_sel);
        }
        else if (!stickerPanelOpen)
        {
            stickerPanel.startAnimation(AnimationFactory.panelHideAnimation());
            stickerPanel.setVisibility(View.GONE);
            stickerMenuText.setTextColor(Color.parseColor("#C1CFD9"));
            stickerMenuIcon.setImageResource(R.drawable.s9_f_ic_4_01_nor);
            
            if (stickerView.getStickerCount() > 0)
            {
            	stickerView.clearSelection();
            }
        }
    }
    
    /**
     * Same pattern for the frame panel (text color swatches), clearing the sticker selection the
     * same way as toggleStickerPanel.
     */
    private void toggleFramePanel()
    {
        framePanelOpen = !framePanelOpen;
        
        ImageView frameMenuIcon = (ImageView) rootView.findViewById(R.id.frame_menu_icon);
        TextView frameMenuText = (TextView) rootView.findViewById(R.id.frame_menu_text);
        
        if (stickerView.getStickerCount() > 0)
        {
        	stickerView.clearSelection();
        }
        
    	if (true == framePanelOpen)
        {
            resetMenuIcons();
            resetMenuTextColors();
    		
    		if (true == filterPanelOpen)
    		{
    			filterPanelOpen = false;
    			filterPanel.setVisibility(View.GONE);
    		}
    		
    		if (true == stickerPanelOpen)
    		{
    			stickerPanelOpen = false;
    	        stickerPanel.setVisibility(View.GONE);
    		}
    		
    		framePanel.setVisibility(View.VISIBLE);
            framePanel.startAnimation(AnimationFactory.panelShowAnimation());
            frameMenuText.setTextColor(Color.parseColor("#26AAE0"));
            frameMenuIcon.setImageResource(R.drawable.s9_f_ic_1_01_sel);
        }
        else if (!framePanelOpen)
        {
            framePanel.startAnimation(AnimationFactory.panelHideAnimation());
            framePanel.setVisibility(View.GONE);
            frameMenuText.setTextColor(Color.parseColor("#C1CFD9"));
            frameMenuIcon.setImageResource(R.drawable.s9_f_ic_1_01_nor);
            
            if (stickerView.getStickerCount() > 0)
            {
            	stickerView.clearSelection();
            }
        }
    }
    
    /**
     * Sets all three menu labels to the normal color; the caller then highlights the one being
     * opened.
     */
    private void resetMenuTextColors()
    {
        ((TextView) rootView.findViewById(R.id.filter_menu_text)).setTextColor(Color.parseColor("#C1CFD9"));
        ((TextView) rootView.findViewById(R.id.sticker_menu_text)).setTextColor(Color.parseColor("#C1CFD9"));
        ((TextView) rootView.findViewById(R.id.frame_menu_text)).setTextColor(Color.parseColor("#C1CFD9"));
    }
    
    /**
     * Sets all three menu icons to their normal drawables, counterpart of resetMenuTextColors.
     */
    private void resetMenuIcons()
    {
        ((ImageView) rootView.findViewById(R.id.filter_menu_icon)).setImageResource(R.drawable.s9_f_ic_2_01_nor);
        ((ImageView) rootView.findViewById(R.id.sticker_menu_icon)).setImageResource(R.drawable.s9_f_ic_4_01_nor);
        ((ImageView) rootView.findViewById(R.id.frame_menu_icon)).setImageResource(R.drawable.s9_f_ic_1_01_nor);
    }

    /**
     * Dispatches on which list was tapped. Photo list: request a filtered bitmap asynchronously.
     * Sticker list: add that sticker bitmap. Color list: add or recolor a text sticker. position
     * indexes the album list, the sticker list or the color list, which must line up with the
     * adapter rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        if (parent.getId() == photoList.getId())
        {
        	// Filter layout
        	PhotoReviewDataManager.getInstance2().showProgress(context);
        	
        	// The album at the tapped position supplies the filter code sent to the filter
        	// service.
        	AlbumItem entryItem  = FilterServiceConnector.getInstance(context).getAlbums().get(position);
        	// The filter is applied to the data manager's main bitmap, not to resultBitmap, so
        	// each choice starts from the unfiltered photo instead of stacking; photoView goes
        	// along as userData and receives the result in onSuccess.
        	FilterServiceConnector.getInstance(context).applyFilter(PhotoReviewDataManager.getInstance2().getMainBitmap(), entryItem.getFilterCode(), new FilterServiceClient.FilterCallback()
	        {
	            @Override
	            public void onFailure(int errorCode, Object userData)
	            {
	                // On failure only the progress dialog is dismissed; the photo, resultBitmap
	                // and the selection index stay as they were.
	                PhotoReviewDataManager.getInstance2().dismissProgress();
	            }

	            @Override
	            public void onSuccess(Bitmap bm, String filterCode, int errorCode, Object userData)
	            {
	                // Marks the new position and clears the previous one; for example, picking 2
	                // after 5 sets index 2 to true and index 5 to false. The flags are touched
	                // only when the list is non-empty.
	                if (PhotoReviewEffectManager.getInstance().getFilterSelected().size() > 0)
	                {
	                	PhotoReviewEffectManager.getInstance().getFilterSelected().set(position, true);
	                	if (selectedPhotoIndex > -1)
	                	{
	                		PhotoReviewEffectManager.getInstance().getFilterSelected().set(selectedPhotoIndex, false);
	                	}
	                }
	
	                photoAdapter.notifyDataSetChanged();
	                ((ImageView) userData).setImageBitmap(bm);
	                resultBitmap = bm;
	                PhotoReviewDataManager.getInstance2().dismissProgress();
	                // Recorded only on success, so a failed filter leaves the previous choice as
	                // the one to clear next time.
	                selectedPhotoIndex = position;
	            }
	        }, photoView);
	    }
        else if (parent.getId() == filterList.getId())
        {
        	// Sticker layout
        	PhotoReviewEffectManager.getInstance().getStickers().get(position).setSelected(!PhotoReviewEffectManager.getInstance().getStickers().get(position).isSelected());
        	// Clears the highlight of the previously picked sticker; for example, tapping 3 after
        	// 1 flips 3 and then clears 1.
        	if (selectedFilterIndex > -1)
        	{
        		PhotoReviewEffectManager.getInstance().getStickers().get(selectedFilterIndex).setSelected(false);
        	}
        	
        	filterAdapter.notifyDataSetChanged();
        	
        	Bitmap stkImage = PhotoReviewEffectManager.getInstance().getStickers().get(position).getBitmap();
        	
        	stickerView.addSticker(stkImage);
        	
        	selectedFilterIndex = position;
        	
        	// Closes the sticker panel after adding a sticker so it no longer covers the photo.
        	if (true == stickerPanelOpen)
        	{
        		toggleStickerPanel();
        	}
        }
        else if (parent.getId() == textColorList.getId())
        {
        	// Frame layout
        	PhotoReviewEffectManager.getInstance().getColors().get(position).setSelected(!PhotoReviewEffectManager.getInstance().getColors().get(position).isSelected());
        	if (selectedTextColorIndex > -1)
        	{
        		PhotoReviewEffectManager.getInstance().getColors().get(selectedTextColorIndex).setSelected(false);
        	}
        	
        	textColorAdapter.notifyDataSetChanged();
        	
        	ColorItem color = PhotoReviewEffectManager.getInstance().getColors().get(position);
        	
        	// With no sticker selected, the color becomes both the default and the current text
        	// color and a new text sticker is added; with one selected, only the current text
        	// color changes.
        	if (false == stickerSelected)
    		{
    			// getColor() returns a color string that Color.parseColor turns into an int.
    			stickerView.setTextStickerDefaultTextColor(Color.parseColor(color.getColor()));
    			stickerView.setTextStickerTextColor(Color.parseColor(color.getColor()));
    			stickerView.addTextSticker();
    		}
    		else if (true == stickerSelected)
    		{
    			stickerView.setTextStickerTextColor(Color.parseColor(color.getColor()));
    		}
        	
        	selectedTextColorIndex = position;
        }
    }

    /**
     * Captures what photoView shows, overlays the stickers when there are any, writes a JPEG into
     * the cache directory, appends the bitmap to the data manager's list, marks the data as
     * changed and inserts the image into the device gallery. OutOfMemoryError and IOException are
     * caught and reported with different toasts.
     */
    private void saveEditedImage()
    {
    	try
        {
	    	PhotoReviewDataManager.getInstance2().showProgress(context);
	    	
			// The file name is numbered by how many bitmaps are already saved, so with two in the
			// list this writes uploadimg2 under the cache directory.
			String imagePath = context.getCacheDir().getAbsolutePath() + "/uploadimg"+PhotoReviewDataManager.getInstance2().getBitmapList().size() + ".jpq";
			
			if (stickerView.getStickerCount() > 0)
	        {
	        	// Renders the sticker layer at the height of resultBitmap, so resultBitmap must
	        	// already be set by setVisibility, loadPhotoAsync or a filter result.
	        	int captureSize = resultBitmap.getHeight();
	        	Bitmap stickerBitmap = stickerView.getStickerBitmap(captureSize);
	        	
	        	photoView.buildDrawingCache();
	        	// Copying the drawing cache to a mutable ARGB_8888 bitmap gives a bitmap of the
	        	// photo as displayed, separate from the cache, for the overlay step.
	        	resultBitmap = photoView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
	        	resultBitmap = ViewDrawableUtil.overlayBitmap(resultBitmap, stickerBitmap);
	        	BitmapSaver.save(resultBitmap, imagePath, Bitmap.CompressFormat.JPEG);
	        	
	        	PhotoReviewDataManager.getInstance2().getBitmapList().add(resultBitmap);
	        	PhotoReviewDataManager.getInstance2().setChanged(true);
	        	
	        	MediaStore.Images.Media.insertImage(context.getContentResolver(), resultBitmap, "11st", "photoreview");
	        }
			else
			{
				photoView.buildDrawingCache();
				resultBitmap = photoView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        	
				if(resultBitmap != null && imagePath != null){
					BitmapSaver.save(resultBitmap, imagePath, Bitmap.CompressFormat.JPEG);
					PhotoReviewDataManager.getInstance2().getBitmapList().add(resultBitmap);
				    PhotoReviewDataManager.getInstance2().setChanged(true);
				    MediaStore.Images.Media.insertImage(context.getContentResolver(), resultBitmap, "11st", "photoreview");
          	}
			}
			Bitmap bm = resultBitmap;
			
        }
        catch(OutOfMemoryError e) {
        	DebugLog2.errorWithException("11st-PhotoReviewTakeOneEdit", "Fail to saveImage." + e.getMessage(), e);
        	Toast.makeText(activity, R.string.photoreview_choose_filter, Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {

        	DebugLog2.errorWithException("11st-PhotoReviewTakeOneEdit", "Fail to saveImage." + e.getMessage(), e);
        	Toast.makeText(activity, R.string.photoreview_take_failed, Toast.LENGTH_SHORT).show();
        }
	}

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
			case R.id.filter_menu:
				toggleFilterPanel();
				break;
				
			case R.id.sticker_menu:
				toggleStickerPanel();
				break;
				
			case R.id.frame_menu:
				toggleFramePanel();
				break;
			
			case R.id.take_one_edit_back:
				// stickerView.deleteAllStickers() runs before returning to mode 0, matching the call made
				// whenever this view becomes visible.
				stickerView.deleteAllStickers();
				activity.switchMode(0);
				break;
				
			case R.id.take_one_edit_register_btn:
				// Saving runs synchronously on the UI thread, and the activity is finished right
				// after, so the selection flags are reset before leaving.
				PhotoReviewDataManager.getInstance2().showProgress(context);
				saveEditedImage();
		        PhotoReviewEffectManager.getInstance().resetSelection();
				activity.finish();
				break;
				
			case R.id.oneedit_couch_mark_layout:
				// The overlay and its button both call dismissOneEditCouchMark on the activity.
				activity.dismissOneEditCouchMark();
				break;
				
			case R.id.oneedit_couch_mark_btn:
			{
				activity.dismissOneEditCouchMark();
			}	
				break;
			default:
				break;
		}
    }
    
    /**
     * Only the selected flag is kept; the sticker index is not used.
     */
    @Override
	public void onSelectionChanged(boolean selected, int index)
	{
		stickerSelected = selected;
	}
    
    @Override
	public void onStickerLimitReached()
	{
        // StickerView reports that no more stickers can be added; the user only sees a toast.
        Toast.makeText(context, R.string.photoreview_max_sticker_count, Toast.LENGTH_SHORT).show();
	}
}
