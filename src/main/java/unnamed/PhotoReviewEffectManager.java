/*
 * Keeps shared state for the photo effect editor: filter and template selection flags, the loaded
 * templates, sticker bitmaps and a fixed colour palette. initFilter and initTemplate load their
 * data through FilterServiceConnector and TemplateManager, choosing between bundled assets and
 * files in the download directories. initFilter and getTemplatesByType add selection flags to
 * match what they find. loadStickers fills the sticker list from downloaded files or falls back to
 * assets. resetSelection clears every flag while keeping list sizes, and clearAll empties the
 * lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoReviewEffectManager
{
	private static PhotoReviewEffectManager instance = null;

	/**
	 * Field initializers run before this body, so each of these five lists is null here and starts
	 * out empty.
	 */
	private PhotoReviewEffectManager()
	{
		if (stickerNames == null)
			stickerNames = new ArrayList<String>();
		if (stickers == null)
			stickers = new ArrayList<BitmapItem>();
		if (colors == null)
			colors = new ArrayList<ColorItem>();
		if (filterSelected == null)
			filterSelected = new ArrayList<Boolean>();
		if (templateSelected == null)
			templateSelected = new ArrayList<Boolean>();
	}

	public static PhotoReviewEffectManager getInstance()
	{
		if (instance == null)
		{
			instance = new PhotoReviewEffectManager();
		}

		return instance;
	}


	/**
	 * Calls clearBitmap on every sticker before dropping it; the templates field is not cleared.
	 */
	public void clearAll()
	{
		if (!stickerNames.isEmpty())
			stickerNames.clear();

		if (!stickers.isEmpty())
		{
			for (int i = 0; i < stickers.size(); i++)
			{
				stickers.get(i).clearBitmap();
			}

			stickers.clear();
		}

		if (!colors.isEmpty())
			colors.clear();

		if (!filterSelected.isEmpty())
			filterSelected.clear();

		if (!templateSelected.isEmpty())
			templateSelected.clear();
	}

	/**
	 * Sets every flag and item selection to false without changing any list's size.
	 */
	public void resetSelection()
	{
		if (!templateSelected.isEmpty())
			for (int i = 0; i < templateSelected.size(); i++)
			{
				templateSelected.set(i, false);
			}

		if (!filterSelected.isEmpty())
			for (int i = 0; i < filterSelected.size(); i++)
			{
				filterSelected.set(i, false);
			}

		if (!stickers.isEmpty())
			for (int i = 0; i < stickers.size(); i++)
			{
				stickers.get(i).setSelected(false);
			}

		if (!colors.isEmpty())
			for (int i = 0; i < colors.size(); i++)
			{
				colors.get(i).setSelected(false);
			}
	}

	/**
	 * Loads filters only while the connector reports nothing loaded: the Thai file when the
	 * language id is th, the default file otherwise. A load failure is only logged, and one flag
	 * per album the connector then reports is still added. When filters were already loaded no
	 * flags are added; initFilterSelection fills an empty list.
	 */
	public void initFilter(Context context)
	{
		if (!(FilterServiceConnector.getInstance(context).isLoaded()))
		{
			try
			{
				String filterFile = LocaleUtil.getLanguageId().equals("th") ? "defaultFilter_th.json" : "defaultFilter.json";
				FilterServiceConnector.getInstance(context).loadFilters(filterFile);
			} catch (IOException e)
			{
				DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "Fail to initFilter().", e);
			}

			for (int i = 0; i < FilterServiceConnector.getInstance(context).getAlbums().size(); i++)
			{
				filterSelected.add(false);
			}
		}
	}

	/**
	 * Without a downloaded templates.json, the bundled asset templates are used. With it, the
	 * downloaded folder is used only when its PNG count reaches both the template count and the
	 * template image count; otherwise the assets are used. If that folder lists no files, no
	 * source is configured here. Either way, the templates field ends up as whatever
	 * TemplateManager holds.
	 */
	public void initTemplate(Context context)
	{
		if (!(new File(PhotoReviewPaths.getTemplateDir() + "templates.json").exists()))
		{
			TemplateManager.getInstance(context).setTemplateDir("template", true);

			if (!(TemplateManager.getInstance(context).isLoaded()))
			{
				try
				{
					String templateFileName = "template/defaultTemplates" + PhotoReviewPaths.getTemplateSuffix(context) + ".json";

					TemplateManager.getInstance(context).loadFromAssets(templateFileName);
				} catch (IOException e)
				{
					DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "Fail to initTemplate().", e);
				}
			}
		} else
		{
			File files[] = new File(PhotoReviewPaths.getTemplateDir()).listFiles();

			if (files != null && files.length > 0)
			{
				int numPng = 0;
				for (int i = 0; i < files.length; i++)
				{
					// The extension is the text after the last dot, upper-cased, so a.png and
					// a.PNG both count; a name without a dot yields the whole path.
					int start = files[i].getPath().lastIndexOf(".") + 1;
					String ext = files[i].getPath().substring(start).toUpperCase();
					if (ext.equals("PNG")) ++numPng;
					else ext.equals("SVG");
				}

				// downloaded templates are used only when enough PNG images are present
				if (numPng >= PhotoReviewResourceInfo.getInstance().getTemplateCount() && numPng >= PhotoReviewResourceInfo.getInstance().getTemplateImageCount())
				{
					TemplateManager.getInstance(context).setTemplateDir(PhotoReviewPaths.getTemplateDir(), false);

					if (!(TemplateManager.getInstance(context).isLoaded()))
					{
						try
						{
							TemplateManager.getInstance(context).loadFromFile(PhotoReviewPaths.getTemplateDir() + "templates.json");
						} catch (IOException e)
						{
							DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "Fail to initTemplate().", e);
						}
					}
				} else
				{
					TemplateManager.getInstance(context).setTemplateDir("template", true);

					if (!(TemplateManager.getInstance(context).isLoaded()))
					{
						try
						{
							String templateFileName = "template/defaultTemplates" + PhotoReviewPaths.getTemplateSuffix(context) + ".json";

							TemplateManager.getInstance(context).loadFromAssets(templateFileName);
						} catch (IOException e)
						{
							DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "Fail to initTemplate().", e);
						}
					}
				}
			}
		}

		if (templates == null)
			templates = new ArrayList<TemplateInfo>();

		templates = TemplateManager.getInstance(context).getTemplates();

		if (templates.size() == 0)
			DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "initTemplate() Empty Template Data.");
	}

	private ArrayList<Boolean> filterSelected = null;
	private ArrayList<TemplateInfo> templates = null;
	private ArrayList<Boolean> templateSelected = null;

	public ArrayList<Boolean> getTemplateSelected()
	{
		return templateSelected;
	}

	/**
	 * Selects templates whose frame count equals templateType, keeping TemplateManager's order. A
	 * false flag is appended to templateSelected for each match, so that list lines up with the
	 * result only if it was empty before, and repeated calls keep growing it.
	 */
	public ArrayList<TemplateInfo> getTemplatesByType(int templateType, Context context)
	{

		ArrayList<TemplateInfo> items = new ArrayList<TemplateInfo>();
		for (int i = 0; i < TemplateManager.getInstance(context).getTemplates().size(); i++)
		{
			TemplateInfo item = TemplateManager.getInstance(context).getTemplates().get(i);

			if (item.getFrameCount() == templateType)
			{
				items.add(item);
				templateSelected.add(false);
			}
		}

		return items;
	}

	public ArrayList<Boolean> getFilterSelected()
	{
		return filterSelected;
	}

	/**
	 * Fills one flag per album only when the list is empty, then resets all flags to false, so a
	 * list that is already filled keeps its size even if the album count changed.
	 */
	public void initFilterSelection(Context context)
	{
		if (true == filterSelected.isEmpty()){
			for (int i = 0; i < FilterServiceConnector.getInstance(context).getAlbums().size(); i++)
			{
				filterSelected.add(false);
			}
		}

		for (int i = 0; i < filterSelected.size(); i++)
		{
			filterSelected.set(i, false);
		}
	}

	public ArrayList<String> getStickerNames()
	{
		return stickerNames;
	}

	private ArrayList<String> stickerNames = null;
	private ArrayList<BitmapItem> stickers = null;
	private ArrayList<ColorItem> colors = null;

	/**
	 * Downloaded stickers are used only when the info file and the folder exist and the expected
	 * count is positive; each listed file that exists is decoded and added. If the number loaded
	 * differs from the expected count, the list is rebuilt from assets. Running out of memory is
	 * logged and a short toast is shown, leaving the stickers added so far.
	 */
	public void loadStickers(Context context)
	{
		try
		{
			File jsonFileInfo = new File(PhotoReviewPaths.getStickerDir() + "sticker_info.json");
			File stickerDir = new File(PhotoReviewPaths.getStickerDir());
			if (jsonFileInfo.exists() && stickerDir.exists() && PhotoReviewResourceInfo.getInstance().getStickerCount() > 0)
			{
				stickers.clear();

				int fileNum = 0;
				for (String filepath : PhotoReviewResourceInfo.getInstance().getStickerFileNames())
				{
					filepath = PhotoReviewPaths.getStickerDir() + filepath;
					File file = new File(filepath);

					if (file.exists())
					{
						BitmapItem item = new BitmapItem();
						item.setSelected(false);
						item.setName(file.getAbsolutePath());
						item.setBitmap(BitmapFactory.decodeFile(file.getPath()));

						stickers.add(item);

						++fileNum;
					}
				}

				if (fileNum != PhotoReviewResourceInfo.getInstance().getStickerCount())
				{
					loadStickersFromAssets(context);
				}
			}
			else
			{
				loadStickersFromAssets(context);
			}
		} catch (OutOfMemoryError e)
		{
			DebugLog2.errorWithException("ExampleShop-PhotoReviewImageEffectManager", "Fail to initSticker." + e.getMessage(), e);
			Toast.makeText(context, "메모리가 부족하여 스티커를 추가할 수 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears first, so stickers from a partial download load are fully replaced.
	 */
	private void loadStickersFromAssets(Context context)
	{
		stickers.clear();
		try
		{
			List<String> list = Arrays.asList(context.getAssets().list("sticker"));
			// Sorts by all digits in each name joined into one number, so sticker2 comes before
			// sticker10. A name without digits, or with too many, makes parseInt throw, which is
			// caught below and leaves the list empty.
			Collections.sort(list, new Comparator<String>()
			{
				public int compare(String fileName1, String fileName2)
				{
					Integer a1 = Integer.valueOf(Integer.parseInt(fileName1.replaceAll("\\D+", "")));
					Integer a2 = Integer.valueOf(Integer.parseInt(fileName2.replaceAll("\\D+", "")));
					return a1.compareTo(a2);
				}
			});

			for (String fileName : list)
			{
				InputStream is = context.getAssets().open("sticker/" + fileName);
				Bitmap bitmap;
				try
				{
					bitmap = BitmapFactory.decodeStream(is);
				} finally
				{
					// Closed even if decoding throws.
					is.close();
				}
				// Asset stickers get an empty name, unlike downloaded ones, which carry their
				// absolute path.
				BitmapItem item = new BitmapItem(bitmap, "", false);

				stickers.add(item);
			}
		} catch (RuntimeException e)
		{
			DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "Fail to loadFromAssetSticker", e);
		} catch (Exception e)
		{
			DebugLog.error("ExampleShop-PhotoReviewImageEffectManager", "Fail to loadFromAssetSticker", e);
		}
	}

	public ArrayList<BitmapItem> getStickers()
	{
		return stickers;
	}

	/**
	 * Rebuilds the palette with twelve fixed entries in this order, all unselected.
	 */
	public void initColors()
	{
		colors.clear();
		colors.add(new ColorItem("#000000", false));
		colors.add(new ColorItem("#412d12", false));
		colors.add(new ColorItem("#e73449", false));
		colors.add(new ColorItem("#7d7d7d", false));
		colors.add(new ColorItem("#fe6f06", false));
		colors.add(new ColorItem("#fb6593", false));
		colors.add(new ColorItem("#019f26", false));
		colors.add(new ColorItem("#fff001", false));
		colors.add(new ColorItem("#0048d0", false));
		colors.add(new ColorItem("#53da3f", false));
		colors.add(new ColorItem("#7c26bb", false));
		colors.add(new ColorItem("#01aed9", false));
	}

	public ArrayList<ColorItem> getColors()
	{
		return colors;
	}


	/**
	 * Orders files ascending by the number PhotoReviewPaths.getNumberPart extracts from each name;
	 * a part that does not parse throws.
	 */
	Comparator<File> fc = new Comparator<File>()
	{

		public int compare(File f1, File f2)
		{
			return fc(f1, f2);
		}

		public int fc(File f1, File f2)
		{
			int ff1 = Integer.parseInt(PhotoReviewPaths.getNumberPart(f1.getName()));
			int ff2 = Integer.parseInt(PhotoReviewPaths.getNumberPart(f2.getName()));
			if (ff1 == ff2)
				return 0;
			if (ff1 > ff2)
				return +1;
			return -1;

		}

	};
}
