/*
 * Shows a paged list of best items in a RecyclerView, with category tabs, pull-to-refresh, a
 * back-to-top button and a footer whose label is refreshed after login or logout. Every load goes
 * through loadBestItems, which records the page. On a good response it either rebuilds the list
 * through showItems or adds to it through appendItems. The adapter is created on the first
 * successful rebuild and reused after that. The fields page and category are shared by the tab,
 * refresh, retry and load-more paths, so each path sets them before it loads. Scroll deltas add up
 * in scrollOffset, which drives the back-to-top button and the host activity's header, and
 * onToggled resets that state.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.models.bestitem.BestItemData;
import th.co.lorlelin.app.models.hometab.BestItem;
import th.co.lorlelin.app.view.FooterView;

public class BestItemFragment extends BaseBindingFragment<BestItemBinding> implements ToggleListener, ItemSelectListener, FooterClickListener
{
	/**
	 * Page number of the last request. Refresh and a tab change reset it to 1, load-more
	 * increments it, and the error view's retry reuses it.
	 */
	private Integer page = 1;
	/**
	 * Index of the selected category tab, sent to the API. It is 0 until a tab is clicked.
	 */
	private Integer category = 0;
	private BestItemAdapter adapter;
	/**
	 * The scrollOffset value at the last header toggle or re-anchor. The header flips only after
	 * the list moves more than 350 pixels from it in one direction.
	 */
	private int scrollAnchor = 0;
	/**
	 * Running sum of vertical scroll deltas since the last reset, used as the distance from the
	 * top of the list.
	 */
	private int scrollOffset = 0;
	/**
	 * Tracks the button state so that setVisibility is only called when the state changes.
	 */
	private boolean backToTopVisible = true;
	private boolean headerVisible = true;

	public static BestItemFragment newInstance()
	{
		return new BestItemFragment();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_bestitem_tab;
	}

	@Override
	protected void initViews(Bundle bundle)
	{
		binding.categoryTabView.setupList(2);

		// Listeners are wired before setupCategoryTabs, because that method ends by issuing the
		// first load.
		setupScrollListener();
		setupCategoryTabs();
		setupPullToRefresh();
	}

	@Override
	public void onToggled(boolean selected)
	{
		// Skips everything once the fragment is destroyed or detached or the binding has no list.
		// The back-to-top button and tab clicks also reach this method.
		if (!destroyed && !isDetached() && binding != null && binding.recyclerView != null)
		{
			// Scrolls only when the adapter has rows. With no adapter or an empty one, only the
			// header and the scroll state are reset.
			if (adapter != null && adapter.getItemCount() > 0)
			{
				binding.recyclerView.scrollToPosition(0);
			}

			((MainActivity) getActivity()).showHeader();
			binding.backToTopButton.setVisibility(View.GONE);
			// Zeroing both counters matches the jump to the top, so the next scroll is measured
			// from 0 rather than from the old position.
			scrollAnchor = 0;
			scrollOffset = 0;
			headerVisible = true;
			backToTopVisible = false;
		}
	}

	@Override
	public void onReset()
	{
		// Clears the scroll state without touching any view. Unlike onToggled, it neither scrolls
		// nor changes the button or the header.
		backToTopVisible = false;
		headerVisible = true;
		scrollOffset = 0;
		scrollAnchor = 0;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The footer is the last adapter row. getFooterView returns null while that row is not
		// laid out, and then nothing is refreshed.
		FooterView footerView = getFooterView();
		if (footerView != null)
		{
			footerView.refreshLabel();
		}
	}

	@Override
	public void updateFooterAfterLogin() {
		// The label refresh is wrapped in an Observable and passed to
		// AuthenticationHelper.requireLogin. The callable returns an empty string because
		// fromCallable needs a non-null value.
		AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
			@Override
			public Object call() throws Exception
			{
				FooterView footerView = getFooterView();
				if (footerView != null)
				{
					footerView.refreshLabel();
				}

				return "";
			}
		}), getContext());
	}

	@Override
	public void logout() {
		// Member info is cleared locally before the logout URL is requested, so the footer refresh
		// in the callable sees a logged-out state whenever it runs.
		PreloadData.getInstance().setMemberInfo(null, null);
		GaWrapper.getInstance().sendClick("Footer", "Member>Logout");

		AuthenticationHelper.loadAfterLogin(PreloadData.getInstance().getUrl("logoutUrl"), null, Observable.fromCallable(new Callable() {
			@Override
			public Object call() throws Exception
			{
				FooterView footerView = getFooterView();
				if (footerView != null)
				{
					footerView.refreshLabel();
				}

				return "";
			}
		}), getContext());
	}

	@Override
	public void openPcWeb()
	{
		// Uses an ACTION_VIEW intent, so the page opens outside the app, unlike the deep-link
		// handling in openUrl.
		startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://m.shop.example/common/connectPcWeb.do?url=http%3A%2F%2Fwww.shop.example&event=true")));
	}

	@Override
	public void openCustomerService()
	{
		// The three open methods look up a named URL in PreloadData and pass it through openUrl
		// for placeholder substitution.
		openUrl(PreloadData.getInstance().getUrl("customerUrl"));
	}

	@Override
	public void openServiceUsage()
	{
		openUrl(PreloadData.getInstance().getUrl("serviceUsageUrl"));
	}

	@Override
	public void openPrivacyPolicy()
	{
		openUrl(PreloadData.getInstance().getUrl("privacyPolicyUrl"));
	}

	@Override
	public void updateFooter()
	{
		FooterView footerView = getFooterView();
		if (footerView != null)
		{
			footerView.refreshLabel();
		}
	}

	private void setupScrollListener()
	{
		binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				// dy is positive when scrolling down, so the sum grows as the list moves away from
				// the top. Only onToggled and onReset set it back to 0.
				scrollOffset = scrollOffset + dy;

				// The button shows beyond 350 pixels and hides at or below 350, and the flag makes
				// each branch fire once per crossing. For example, offset 300 plus dy 80 gives
				// 380, which shows the button; scrolling up 40 to 340 hides it.
				if (scrollOffset <= 350 && backToTopVisible)
				{
					backToTopVisible = false;
					binding.backToTopButton.setVisibility(View.GONE);
				}
				else if (scrollOffset > 350 && !backToTopVisible)
				{
					backToTopVisible = true;
					binding.backToTopButton.setVisibility(View.VISIBLE);
				}

				// The header hides after the list scrolls more than 350 down from the anchor and
				// shows after it scrolls more than 350 up, and each toggle moves the anchor. For
				// example, with anchor 0, offset 400 hides the header and sets the anchor to 400;
				// offset 40 then gives -360, which shows the header and sets the anchor to 40.
				if (scrollOffset - scrollAnchor > 350 && headerVisible)
				{
					headerVisible = false;
					scrollAnchor = scrollOffset;
					((MainActivity) getActivity()).hideHeader();
				}
				else if (scrollOffset - scrollAnchor < -350 && !headerVisible)
				{
					headerVisible = true;
					scrollAnchor = scrollOffset;
					((MainActivity) getActivity()).showHeader();
				}
				else if (scrollAnchor < scrollOffset - 350 || scrollAnchor > scrollOffset + 350)
				{
					scrollAnchor = scrollOffset;
				}
			}
		});

		binding.backToTopButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				((MainActivity) getActivity()).showHeader();
				// onToggled then scrolls to the top and resets the button and the scroll counters.
				onToggled(false);
			}
		});
	}

	private void setupPullToRefresh()
	{
		binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh always starts again at page 1 and rebuilds the list, keeping the
				// current category.
				page = 1;
				GaWrapper.getInstance().sendEventWithScreen("Main/BestItem", "UX", "Refresh", (String) null);
				loadBestItems(page, category, true);
			}
		});
	}

	private void setupCategoryTabs()
	{
		binding.categoryTabView.setOnClickListener(new ViewClickListener()
		{
			@Override
			public void onViewClick(int position, View view) {
				// Progress is shown here because loadBestItems only shows it for appends.
				showProgress(false);

				page = 1;
				category = position;

				AdbrixTracker.trackCategoryBestItem(category);
				GaWrapper.getInstance().sendEventWithScreen("Main/BestItem", "Category", "ChangeCategory", binding.categoryTabView.getItem(position));

				// Resets the scroll position and the header before the new category's list
				// arrives.
				onToggled(false);
				loadBestItems(page, position, true);
			}
		});

		// First load of the screen: page 1, category 0, as a rebuild. On success this creates the
		// adapter.
		loadBestItems(page, category, true);
	}

	/**
	 * Requests 20 items for the page and category. The replace flag decides whether the response
	 * rebuilds the list or is appended to it. The page parameter shadows the field and is copied
	 * into it first, so a retry repeats this page.
	 */
	private void loadBestItems(final int page, int category, final boolean replace)
	{
		this.page = page;

		if (!replace)
		{
			showProgress(false);
		}

		ApiHelper.getInstance().getBestItemData(page, category, 20).enqueue(new Callback<BestItemData>()
		{
			@Override
			public void onResponse(Call<BestItemData> call, Response<BestItemData> response)
			{
				// The callback can arrive after the view is gone, so all view updates are skipped
				// once the fragment is destroyed or detached.
				if (!destroyed && !isDetached())
				{
					hideProgress();

					if (response != null && response.isSuccessful())
					{
						showErrorView(false);

						BestItemData data = response.body();
						// A successful response with no body is shown as an error.
						if (data != null)
						{
							if (replace)
							{
								showItems(data);
							}
							else
							{
								appendItems(data);
							}
						}
						else
						{
							showErrorView(true);
						}
					}
					else
					{
						if (binding.swipeRefreshLayout.isRefreshing())
						{
							binding.swipeRefreshLayout.setRefreshing(false);
						}

						// A failed replace keeps the current list on screen. Only a failed append,
						// or a replace with no list yet, switches to the error view.
						if (!replace || adapter == null)
						{
							showErrorView(true);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<BestItemData> call, Throwable t)
			{
				if (!destroyed && !isDetached())
				{
					hideProgress();

					if (binding.swipeRefreshLayout.isRefreshing())
					{
						binding.swipeRefreshLayout.setRefreshing(false);
					}

					if (!replace || adapter == null)
					{
						showErrorView(true);
					}
				}

				// Failures are logged whether or not the fragment is still alive.
				DebugLog2.error("BestItemTabFragment", "onFailure: " + t.getMessage());

				DebugLog.logError("BestItemTabFragment", "onFailure " + t.getMessage());
			}
		});
	}

	private void showErrorView(boolean isError)
	{
		AbstractTextTripleBinding errorBinding = binding.errorView;

		if (isError)
		{
			binding.swipeRefreshLayout.setVisibility(View.GONE);
			errorBinding.getRoot().setVisibility(View.VISIBLE);

			// The retry listener is reattached on each error. It reloads the stored page and
			// category with replace set to true.
			errorBinding.firstText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					loadBestItems(page, category, true);
				}
			});
		}
		else
		{
			errorBinding.getRoot().setVisibility(View.GONE);
			binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
		}
	}

	private void appendItems(BestItemData data)
	{
		// An empty page calls setNoMore(false) before the empty list is appended. showItems sets
		// the flag back to true on each rebuild.
		if (data.response != null && data.response.bestItemList != null && data.response.bestItemList.size() == 0)
		{
			adapter.setNoMore(false);
		}

		if (data.response != null)
		{
			// An adapter is present here because appends only come from the adapter's load-more
			// listener.
			adapter.appendItems(data.response.bestItemList);
		}
	}

	private void showItems(BestItemData data)
	{
		if (binding.swipeRefreshLayout.isRefreshing())
		{
			binding.swipeRefreshLayout.setRefreshing(false);
		}

		if (adapter != null)
		{
			// The existing adapter is reused: the flag is reset, the data is swapped, and the list
			// jumps to the top only when the new list has items.
			adapter.setNoMore(true);
			adapter.setData(data);
			if (data.response.bestItemList != null && data.response.bestItemList.size() > 0)
			{
				binding.recyclerView.scrollToPosition(0);
			}
		}
		else
		{
			// The first successful rebuild creates the adapter from the item and banner lists and
			// registers this fragment as its footer listener.
			adapter = new BestItemAdapter(getActivity(), data.response.bestItemList, data.response.bannerListItem, binding.recyclerView, true);
			adapter.setFooterClickListener(this);
			adapter.setCategoryName("Main/BestItem");
			binding.recyclerView.setAdapter(adapter);
			adapter.setItemClickListener(new BestItemClickListener()
			{
				@Override
				public void onBestItemClick(int position, BestItem bestItem)
				{
					// Items whose minorYN is "Y" open url1 whenever it is not blank, with no
					// member check.
					if(bestItem.minorYN.equals("Y")){
						if(bestItem.url1 != null && bestItem.url1.trim().length()>0)
							HBComponentManager.getInstance().handleDeepLink(bestItem.url1);
					}else{
						// other items are opened only after checking the member's isMinorYn / isAuthYn flags
						if(PreloadData.getInstance().getMemberInfo() != null){
							// optString returns an empty string for a missing key. That fails both
							// "N" comparisons, so no link opens.
							if(PreloadData.getInstance().getMemberInfo().optString("isMinorYn").toUpperCase().equals("N")){
								if(bestItem.url1 != null && bestItem.url1.trim().length()>0)
									HBComponentManager.getInstance().handleDeepLink(bestItem.url1); // 성인
							}else{
								if(PreloadData.getInstance().getMemberInfo().optString("isAuthYn").toUpperCase().equals("N")){
									HBComponentManager.getInstance().handleDeepLink(bestItem.url1); // 비성인
								}
							}

						}
					}

					// The promotion click is sent on every tap, whether or not a link opened, with
					// the adapter position as the promotion position.
					GaWrapper.getInstance().sendECPromotionClick("Main/Home", "BestItemBanner", UrlUtils.getHostAndPath(bestItem.url1),
						new Promotion()
							.setName("Main/Home/BillboardList")
							.setCreative(bestItem.img1)
							.setId(bestItem.url1)
							.setPosition("" + position));
				}
			});
			adapter.setLoadMoreListener(new OnLoadMoreListener()
			{
				@Override
				public void onLoadMore()
				{
					// Advances the shared page field and requests that page as an append.
					page++;
					loadBestItems(page, category, false);
				}
			});
		}
	}

	private void openUrl(String url)
	{
		// The {{returnURL}} placeholder is replaced by the URL-encoded home URL. If the encoding
		// throws, the replace is skipped and the placeholder stays in the URL.
		if (url.contains("{{returnURL}}"))
		{
			try
			{
				url = url.replace("{{returnURL}}", URLEncoder.encode(PreloadData.getInstance().getHomeUrl(), "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		HBComponentManager.getInstance().handleDeepLink(url);
	}

	private FooterView getFooterView()
	{
		if (adapter != null && binding.recyclerView != null)
		{
			// Takes the adapter's last position as the footer. findViewHolderForAdapterPosition
			// returns null when that row is not laid out.
			RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);

			// The type check returns null when the last row holds some other kind of holder.
			if (viewHolder != null && BestItemAdapter.FooterViewHolder.class.isAssignableFrom(viewHolder.getClass()))
			{
				return ((BestItemAdapter.FooterViewHolder) viewHolder).binding.footerView;
			}

			return null;
		}

		return null;
	}

	@Override
	public void onItemSelected(int index)
	{
		// Moves the tab selection to the given index.
		binding.categoryTabView.selectTab(index);
	}
}
