/*
 * Maps Android layout resource ids to the binding object that wraps an inflated view of that
 * layout, for the data binding framework this class plugs into through DataBinderMapper. A static
 * SparseIntArray first turns each R.layout id into a dense internal id from 1 to 66. getDataBinder
 * looks that id up, requires the root view to carry a tag, then splits the range into blocks of
 * fifty: ids 1 to 50 go to bindFirstGroup and ids 51 to 66 go to bindSecondGroup. Each group
 * method compares the view tag with the one tag string expected for that layout and constructs the
 * matching binding, throwing on any other tag. Layout ids missing from the table give null, and
 * collectDependencies returns one further mapper from the baseAdapters package.
 */
package th.co.lorlelin.app;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBattleBinding;
import unnamed.ActivityBattleShootBinding;
import unnamed.ActivityGameIntroBinding;
import unnamed.ActivityLoginBinding;
import unnamed.ActivityShakeBinding;
import unnamed.PhysicsBasketBallBinding;
import unnamed.FrameContentBinding;
import unnamed.GameRelativeBinding;
import unnamed.NetworkErrorRelativeBinding;
import unnamed.FrameOnlyTagBinding;
import unnamed.ViewPagerScrollBinding;
import unnamed.WebViewLinearBinding;
import unnamed.RecyclerFrameRelativeBinding;
import unnamed.CoordinatorBinding;
import unnamed.TextPairRelativeBinding;
import unnamed.ImageTextBinding;
import unnamed.SwipeRecyclerErrorBinding;
import unnamed.FragmentBestitemTabBinding;
import unnamed.FragmentDealTabBinding;
import unnamed.FragmentGameHomeBinding;
import unnamed.FragmentGameInstructionBinding;
import unnamed.FragmentGamePackageBinding;
import unnamed.FragmentGamePreresultBinding;
import unnamed.FragmentGameResultBinding;
import unnamed.HomeBinding;
import unnamed.LoginBinding;
import unnamed.ImageItemBinding;
import unnamed.TextContainerBinding;
import unnamed.ProductBinding;
import unnamed.PriceBinding;
import unnamed.CoordinatorBinding2;
import unnamed.RecyclerScrollBinding;
import unnamed.ReviewBinding;
import unnamed.HeaderBinding;
import unnamed.WebBinding;
import unnamed.ImageLinearBindingImpl;
import unnamed.ProductCardBindingImpl;
import unnamed.ImageTextBindingImpl;
import unnamed.SearchResultBindingImpl;
import unnamed.ImageOnlyBindingImpl;
import unnamed.DealCategoryBindingImpl;
import unnamed.ImageBannerBindingImpl;
import unnamed.ImageFrameBindingImpl;
import unnamed.ImageThreeTextBindingImpl;
import unnamed.ImageLinearCardBindingImpl;
import unnamed.ImageSingleBindingImpl;
import unnamed.LinearImageBindingImpl;
import unnamed.ImageTwoTextBindingImpl;
import unnamed.ItemShakePackageBinding;
import unnamed.ItemShockingdealBannerBinding;
import unnamed.ItemSmallDealBinding;
import unnamed.ItemSuperPackageBinding;
import unnamed.LayoutBasketballIntroBinding;
import unnamed.LayoutBasketballPauseBinding;
import unnamed.LayoutBestItemCategoryBinding;
import unnamed.LayoutBestItemListBannerBinding;
import unnamed.LayoutCartBinding;
import unnamed.LayoutDealCategoryBinding;
import unnamed.LayoutHeartBinding;
import unnamed.LayoutLoadingBinding;
import unnamed.FooterViewBinding;
import unnamed.ScrollBindingImpl;
import unnamed.TextTripleBindingImpl;
import unnamed.SixTextBindingImpl;
import unnamed.MultiViewBindingImpl;
import unnamed.SingleTextBindingImpl;
import unnamed.DataBindingComponent;
import unnamed.DataBinderMapper;
import unnamed.ViewDataBinding;

/**
 * Instances hold no fields of their own; every lookup goes through the static table, so separate
 * instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 66 without gaps, one per layout, in the same order as the static
   * puts and the switch cases. None is 0, because SparseIntArray.get returns 0 for a key it does
   * not hold, so 0 must stay free to mean an unknown layout. The numbering also decides which bind
   * method serves an id, so inserting a layout in the middle shifts every later id and can move
   * one across the group boundary.
   */
  private static final int LAYOUT_ACTIVITYBATTLE = 1;

  private static final int LAYOUT_ACTIVITYBATTLESHOOT = 2;

  private static final int LAYOUT_ACTIVITYGAMEINTRO = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYSHAKE = 5;

  private static final int LAYOUT_ACTIVITYSHOOT = 6;

  private static final int LAYOUT_ACTIVITYSHOOTRESULT = 7;

  private static final int LAYOUT_ACTIVITYSUPER = 8;

  private static final int LAYOUT_ACTIVITYSUPERINTRO = 9;

  private static final int LAYOUT_ACTIVITYSUPERRESULT = 10;

  private static final int LAYOUT_ACTIVITYWORKTHROUGH = 11;

  private static final int LAYOUT_DIALOGADSFRONT = 12;

  private static final int LAYOUT_DIALOGHOMEBILLBOARDLIST = 13;

  private static final int LAYOUT_FRAGMENTBATTLEHOME = 14;

  private static final int LAYOUT_FRAGMENTBATTLEINSTRUCTION = 15;

  private static final int LAYOUT_FRAGMENTBATTLERESULT = 16;

  private static final int LAYOUT_FRAGMENTBENEFITTAB = 17;

  private static final int LAYOUT_FRAGMENTBESTITEMTAB = 18;

  private static final int LAYOUT_FRAGMENTDEALTAB = 19;

  private static final int LAYOUT_FRAGMENTGAMEHOME = 20;

  private static final int LAYOUT_FRAGMENTGAMEINSTRUCTION = 21;

  private static final int LAYOUT_FRAGMENTGAMEPACKAGE = 22;

  private static final int LAYOUT_FRAGMENTGAMEPRERESULT = 23;

  private static final int LAYOUT_FRAGMENTGAMERESULT = 24;

  private static final int LAYOUT_FRAGMENTHOMETAB = 25;

  private static final int LAYOUT_FRAGMENTLOGIN = 26;

  private static final int LAYOUT_FRAGMENTLOOPINGIMAGE = 27;

  private static final int LAYOUT_FRAGMENTSHAKECOUNTDOWN = 28;

  private static final int LAYOUT_FRAGMENTSHAKING = 29;

  private static final int LAYOUT_FRAGMENTSHOOTPAUSE = 30;

  private static final int LAYOUT_FRAGMENTSUPERHOME = 31;

  private static final int LAYOUT_FRAGMENTSUPERPACKAGE = 32;

  private static final int LAYOUT_FRAGMENTSUPERRESULT = 33;

  private static final int LAYOUT_FRAGMENTSUPERRULE = 34;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 35;

  private static final int LAYOUT_ITEMBENEFITBANNER = 36;

  private static final int LAYOUT_ITEMBESTITEM = 37;

  private static final int LAYOUT_ITEMBESTITEMFILTER = 38;

  private static final int LAYOUT_ITEMBIGDEAL = 39;

  private static final int LAYOUT_ITEMBILLBOARD = 40;

  private static final int LAYOUT_ITEMDEALCATEGORY = 41;

  private static final int LAYOUT_ITEMEVENTBANNER = 42;

  private static final int LAYOUT_ITEMEXCLUSIVE = 43;

  private static final int LAYOUT_ITEMGAMESPECIALPACKAGE = 44;

  private static final int LAYOUT_ITEMHAPPYZONE = 45;

  private static final int LAYOUT_ITEMHOTSELLBANNER = 46;

  private static final int LAYOUT_ITEMIMAGEPAGER = 47;

  private static final int LAYOUT_ITEMSHAKEBIGPACKAGE = 48;

  private static final int LAYOUT_ITEMSHAKEPACKAGE = 49;

  /**
   * Id 50 is the last one handled by bindFirstGroup, since (50 - 1) / 50 is 0.
   */
  private static final int LAYOUT_ITEMSHOCKINGDEALBANNER = 50;

  /**
   * Id 51 opens the second group: (51 - 1) / 50 is 1, so item_small_deal and every later layout
   * are built in bindSecondGroup, not bindFirstGroup.
   */
  private static final int LAYOUT_ITEMSMALLDEAL = 51;

  private static final int LAYOUT_ITEMSUPERPACKAGE = 52;

  private static final int LAYOUT_LAYOUTBASKETBALLINTRO = 53;

  private static final int LAYOUT_LAYOUTBASKETBALLPAUSE = 54;

  private static final int LAYOUT_LAYOUTBESTITEMCATEGORY = 55;

  private static final int LAYOUT_LAYOUTBESTITEMLISTBANNER = 56;

  private static final int LAYOUT_LAYOUTCART = 57;

  private static final int LAYOUT_LAYOUTDEALCATEGORY = 58;

  private static final int LAYOUT_LAYOUTHEART = 59;

  private static final int LAYOUT_LAYOUTLOADING = 60;

  private static final int LAYOUT_LAYOUTVIEWFOOTER = 61;

  private static final int LAYOUT_SIDEMENUSCROLLVEIW = 62;

  private static final int LAYOUT_VIEWEVENTLOADFAILED = 63;

  private static final int LAYOUT_VIEWFOOTER = 64;

  private static final int LAYOUT_VIEWMAINFOOTER = 65;

  /**
   * Highest internal id. (66 - 1) / 50 is 1, so the top id still falls in the second group.
   */
  private static final int LAYOUT_VIEWNETWORKERROR = 66;

  /**
   * Keys are R.layout resource ids and values are the internal ids above. The initial capacity of
   * 66 matches the number of puts in the static block. The table is static, so every instance of
   * the mapper reads the same entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(66);

  static {
    // Each put pairs one layout with its internal id. A layout resource that is never put here
    // maps to 0 and so gets no binding from getDataBinder. Keys must be distinct, because a second
    // put for the same R.layout id would overwrite the first value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_battle, LAYOUT_ACTIVITYBATTLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_battle_shoot, LAYOUT_ACTIVITYBATTLESHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_intro, LAYOUT_ACTIVITYGAMEINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shake, LAYOUT_ACTIVITYSHAKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shoot, LAYOUT_ACTIVITYSHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shoot_result, LAYOUT_ACTIVITYSHOOTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_super, LAYOUT_ACTIVITYSUPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_super_intro, LAYOUT_ACTIVITYSUPERINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_super_result, LAYOUT_ACTIVITYSUPERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_through, LAYOUT_ACTIVITYWORKTHROUGH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ads_front, LAYOUT_DIALOGADSFRONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_billboard_list, LAYOUT_DIALOGHOMEBILLBOARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battle_home, LAYOUT_FRAGMENTBATTLEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battle_instruction, LAYOUT_FRAGMENTBATTLEINSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battle_result, LAYOUT_FRAGMENTBATTLERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_benefit_tab, LAYOUT_FRAGMENTBENEFITTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bestitem_tab, LAYOUT_FRAGMENTBESTITEMTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_deal_tab, LAYOUT_FRAGMENTDEALTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_home, LAYOUT_FRAGMENTGAMEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_instruction, LAYOUT_FRAGMENTGAMEINSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_package, LAYOUT_FRAGMENTGAMEPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_preresult, LAYOUT_FRAGMENTGAMEPRERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_result, LAYOUT_FRAGMENTGAMERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_looping_image, LAYOUT_FRAGMENTLOOPINGIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shake_count_down, LAYOUT_FRAGMENTSHAKECOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shaking, LAYOUT_FRAGMENTSHAKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shoot_pause, LAYOUT_FRAGMENTSHOOTPAUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_super_home, LAYOUT_FRAGMENTSUPERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_super_package, LAYOUT_FRAGMENTSUPERPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_super_result, LAYOUT_FRAGMENTSUPERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_super_rule, LAYOUT_FRAGMENTSUPERRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_benefit_banner, LAYOUT_ITEMBENEFITBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_best_item, LAYOUT_ITEMBESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_best_item_filter, LAYOUT_ITEMBESTITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_big_deal, LAYOUT_ITEMBIGDEAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_billboard, LAYOUT_ITEMBILLBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_deal_category, LAYOUT_ITEMDEALCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event_banner, LAYOUT_ITEMEVENTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exclusive, LAYOUT_ITEMEXCLUSIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_special_package, LAYOUT_ITEMGAMESPECIALPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_happyzone, LAYOUT_ITEMHAPPYZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hotsell_banner, LAYOUT_ITEMHOTSELLBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_pager, LAYOUT_ITEMIMAGEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shake_big_package, LAYOUT_ITEMSHAKEBIGPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shake_package, LAYOUT_ITEMSHAKEPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shockingdeal_banner, LAYOUT_ITEMSHOCKINGDEALBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_small_deal, LAYOUT_ITEMSMALLDEAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_super_package, LAYOUT_ITEMSUPERPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_basketball_intro, LAYOUT_LAYOUTBASKETBALLINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_basketball_pause, LAYOUT_LAYOUTBASKETBALLPAUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_best_item_category, LAYOUT_LAYOUTBESTITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_best_item_list_banner, LAYOUT_LAYOUTBESTITEMLISTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cart, LAYOUT_LAYOUTCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_deal_category, LAYOUT_LAYOUTDEALCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_heart, LAYOUT_LAYOUTHEART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading, LAYOUT_LAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_view_footer, LAYOUT_LAYOUTVIEWFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sidemenu_scrollveiw, LAYOUT_SIDEMENUSCROLLVEIW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_event_load_failed, LAYOUT_VIEWEVENTLOADFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_footer, LAYOUT_VIEWFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_main_footer, LAYOUT_VIEWMAINFOOTER);
    // Last put. Adding a layout takes a new constant, a new put here and a new case in whichever
    // bind method its id falls into.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_network_error, LAYOUT_VIEWNETWORKERROR);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Every case follows one pattern: compare the view
   * tag with the literal tag string for that layout, return a new binding over the view and
   * binding component when they match, and throw IllegalArgumentException naming the layout and
   * the received tag when they do not. Ids that match no case fall through to null. getDataBinder
   * has already rejected a null tag before calling here.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent bindingComponent, View v,
                                           int internalId, Object tag) {
    // The cases cover 1 to 50 with no gaps, one per layout in the first group.
    switch(internalId) {
      case LAYOUT_ACTIVITYBATTLE: {
        // The literal sits on the left of equals, so the comparison yields false instead of a
        // NullPointerException if tag is null, and a tag of any non-String type also fails. Only
        // the exact string ending in _0 is accepted; for example, a view tagged
        // layout/activity_battle_1 reaches the throw below.
        if ("layout/activity_battle_0".equals(tag)) {
          return new ActivityBattleBinding(bindingComponent, v);
        }
        // The received tag is joined into the message by string concatenation, so the message
        // would read Received: null if a null tag ever arrived here.
        throw new IllegalArgumentException("The tag for activity_battle is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYBATTLESHOOT: {
        if ("layout/activity_battle_shoot_0".equals(tag)) {
          return new ActivityBattleShootBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_battle_shoot is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYGAMEINTRO: {
        if ("layout/activity_game_intro_0".equals(tag)) {
          return new ActivityGameIntroBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_game_intro is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSHAKE: {
        if ("layout/activity_shake_0".equals(tag)) {
          return new ActivityShakeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_shake is invalid. Received: " + tag);
      }
      // The binding class for a layout is fixed by its case and need not echo the layout's name.
      // Here activity_shoot is wrapped by PhysicsBasketBallBinding, so swapping a binding class
      // means editing the right case rather than searching for a matching name.
      case LAYOUT_ACTIVITYSHOOT: {
        if ("layout/activity_shoot_0".equals(tag)) {
          return new PhysicsBasketBallBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_shoot is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSHOOTRESULT: {
        if ("layout/activity_shoot_result_0".equals(tag)) {
          return new FrameContentBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_shoot_result is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSUPER: {
        if ("layout/activity_super_0".equals(tag)) {
          return new GameRelativeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_super is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSUPERINTRO: {
        if ("layout/activity_super_intro_0".equals(tag)) {
          return new NetworkErrorRelativeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_super_intro is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSUPERRESULT: {
        if ("layout/activity_super_result_0".equals(tag)) {
          return new FrameOnlyTagBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_super_result is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWORKTHROUGH: {
        if ("layout/activity_work_through_0".equals(tag)) {
          return new ViewPagerScrollBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for activity_work_through is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGADSFRONT: {
        if ("layout/dialog_ads_front_0".equals(tag)) {
          return new WebViewLinearBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for dialog_ads_front is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGHOMEBILLBOARDLIST: {
        if ("layout/dialog_home_billboard_list_0".equals(tag)) {
          return new RecyclerFrameRelativeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for dialog_home_billboard_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBATTLEHOME: {
        if ("layout/fragment_battle_home_0".equals(tag)) {
          return new CoordinatorBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_battle_home is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBATTLEINSTRUCTION: {
        if ("layout/fragment_battle_instruction_0".equals(tag)) {
          return new TextPairRelativeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_battle_instruction is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBATTLERESULT: {
        if ("layout/fragment_battle_result_0".equals(tag)) {
          return new ImageTextBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_battle_result is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBENEFITTAB: {
        if ("layout/fragment_benefit_tab_0".equals(tag)) {
          return new SwipeRecyclerErrorBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_benefit_tab is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBESTITEMTAB: {
        if ("layout/fragment_bestitem_tab_0".equals(tag)) {
          return new FragmentBestitemTabBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_bestitem_tab is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTDEALTAB: {
        if ("layout/fragment_deal_tab_0".equals(tag)) {
          return new FragmentDealTabBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_deal_tab is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGAMEHOME: {
        if ("layout/fragment_game_home_0".equals(tag)) {
          return new FragmentGameHomeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_game_home is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGAMEINSTRUCTION: {
        if ("layout/fragment_game_instruction_0".equals(tag)) {
          return new FragmentGameInstructionBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_game_instruction is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGAMEPACKAGE: {
        if ("layout/fragment_game_package_0".equals(tag)) {
          return new FragmentGamePackageBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_game_package is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGAMEPRERESULT: {
        if ("layout/fragment_game_preresult_0".equals(tag)) {
          return new FragmentGamePreresultBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_game_preresult is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGAMERESULT: {
        if ("layout/fragment_game_result_0".equals(tag)) {
          return new FragmentGameResultBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_game_result is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHOMETAB: {
        if ("layout/fragment_home_tab_0".equals(tag)) {
          return new HomeBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLOGIN: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new LoginBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLOOPINGIMAGE: {
        if ("layout/fragment_looping_image_0".equals(tag)) {
          return new ImageItemBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_looping_image is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSHAKECOUNTDOWN: {
        if ("layout/fragment_shake_count_down_0".equals(tag)) {
          return new TextContainerBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_shake_count_down is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSHAKING: {
        if ("layout/fragment_shaking_0".equals(tag)) {
          return new ProductBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_shaking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSHOOTPAUSE: {
        if ("layout/fragment_shoot_pause_0".equals(tag)) {
          return new PriceBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_shoot_pause is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSUPERHOME: {
        if ("layout/fragment_super_home_0".equals(tag)) {
          return new CoordinatorBinding2(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_super_home is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSUPERPACKAGE: {
        if ("layout/fragment_super_package_0".equals(tag)) {
          return new RecyclerScrollBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_super_package is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSUPERRESULT: {
        if ("layout/fragment_super_result_0".equals(tag)) {
          return new ReviewBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_super_result is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSUPERRULE: {
        if ("layout/fragment_super_rule_0".equals(tag)) {
          return new HeaderBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_super_rule is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new WebBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBENEFITBANNER: {
        if ("layout/item_benefit_banner_0".equals(tag)) {
          return new ImageLinearBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_benefit_banner is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBESTITEM: {
        if ("layout/item_best_item_0".equals(tag)) {
          return new ProductCardBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_best_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBESTITEMFILTER: {
        if ("layout/item_best_item_filter_0".equals(tag)) {
          return new ImageTextBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_best_item_filter is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBIGDEAL: {
        if ("layout/item_big_deal_0".equals(tag)) {
          return new SearchResultBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_big_deal is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBILLBOARD: {
        if ("layout/item_billboard_0".equals(tag)) {
          return new ImageOnlyBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_billboard is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDEALCATEGORY: {
        if ("layout/item_deal_category_0".equals(tag)) {
          return new DealCategoryBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_deal_category is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEVENTBANNER: {
        if ("layout/item_event_banner_0".equals(tag)) {
          return new ImageBannerBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_event_banner is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEXCLUSIVE: {
        if ("layout/item_exclusive_0".equals(tag)) {
          return new ImageFrameBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_exclusive is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMGAMESPECIALPACKAGE: {
        if ("layout/item_game_special_package_0".equals(tag)) {
          return new ImageThreeTextBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_game_special_package is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMHAPPYZONE: {
        if ("layout/item_happyzone_0".equals(tag)) {
          return new ImageLinearCardBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_happyzone is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMHOTSELLBANNER: {
        if ("layout/item_hotsell_banner_0".equals(tag)) {
          return new ImageSingleBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_hotsell_banner is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMIMAGEPAGER: {
        if ("layout/item_image_pager_0".equals(tag)) {
          return new LinearImageBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_image_pager is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSHAKEBIGPACKAGE: {
        if ("layout/item_shake_big_package_0".equals(tag)) {
          return new ImageTwoTextBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_shake_big_package is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSHAKEPACKAGE: {
        if ("layout/item_shake_package_0".equals(tag)) {
          return new ItemShakePackageBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_shake_package is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSHOCKINGDEALBANNER: {
        if ("layout/item_shockingdeal_banner_0".equals(tag)) {
          return new ItemShockingdealBannerBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_shockingdeal_banner is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case above, such as an id from 51 to 66 passed in
    // directly. getDataBinder never does that, because its group arithmetic sends those ids to
    // bindSecondGroup.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 66 with the same tag check and error as bindFirstGroup.
   * It has 16 cases, one per id in that range, so getDataBinder always finds a case here for a
   * second-group id.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent bindingComponent, View v,
                                            int internalId, Object tag) {
    switch(internalId) {
      // Each case checks its own tag string. A view inflated from one layout but passed with
      // another layout's id therefore fails with IllegalArgumentException instead of producing a
      // mismatched binding.
      case LAYOUT_ITEMSMALLDEAL: {
        if ("layout/item_small_deal_0".equals(tag)) {
          return new ItemSmallDealBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_small_deal is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSUPERPACKAGE: {
        if ("layout/item_super_package_0".equals(tag)) {
          return new ItemSuperPackageBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for item_super_package is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTBASKETBALLINTRO: {
        if ("layout/layout_basketball_intro_0".equals(tag)) {
          return new LayoutBasketballIntroBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_basketball_intro is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTBASKETBALLPAUSE: {
        if ("layout/layout_basketball_pause_0".equals(tag)) {
          return new LayoutBasketballPauseBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_basketball_pause is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTBESTITEMCATEGORY: {
        if ("layout/layout_best_item_category_0".equals(tag)) {
          return new LayoutBestItemCategoryBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_best_item_category is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTBESTITEMLISTBANNER: {
        if ("layout/layout_best_item_list_banner_0".equals(tag)) {
          return new LayoutBestItemListBannerBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_best_item_list_banner is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTCART: {
        if ("layout/layout_cart_0".equals(tag)) {
          return new LayoutCartBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_cart is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTDEALCATEGORY: {
        if ("layout/layout_deal_category_0".equals(tag)) {
          return new LayoutDealCategoryBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_deal_category is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTHEART: {
        if ("layout/layout_heart_0".equals(tag)) {
          return new LayoutHeartBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_heart is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTLOADING: {
        if ("layout/layout_loading_0".equals(tag)) {
          return new LayoutLoadingBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTVIEWFOOTER: {
        if ("layout/layout_view_footer_0".equals(tag)) {
          return new FooterViewBinding(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for layout_view_footer is invalid. Received: " + tag);
      }
      case LAYOUT_SIDEMENUSCROLLVEIW: {
        if ("layout/sidemenu_scrollveiw_0".equals(tag)) {
          return new ScrollBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for sidemenu_scrollveiw is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWEVENTLOADFAILED: {
        if ("layout/view_event_load_failed_0".equals(tag)) {
          return new TextTripleBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for view_event_load_failed is invalid. Received: " + tag);
      }
      // view_footer (id 64) is a separate layout from layout_view_footer (id 61). Each has its own
      // tag string and binding class, so neither case accepts the other's view.
      case LAYOUT_VIEWFOOTER: {
        if ("layout/view_footer_0".equals(tag)) {
          return new SixTextBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for view_footer is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWMAINFOOTER: {
        if ("layout/view_main_footer_0".equals(tag)) {
          return new MultiViewBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for view_main_footer is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWNETWORKERROR: {
        if ("layout/view_network_error_0".equals(tag)) {
          return new SingleTextBindingImpl(bindingComponent, v);
        }
        throw new IllegalArgumentException("The tag for view_network_error is invalid. Received: " + tag);
      }
    }
    // Reached for any id below 51, since this method has no case for those.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It returns null for a layout id this mapper
   * does not know, and throws RuntimeException when the view has no tag. The group methods throw
   * IllegalArgumentException when the tag is wrong; otherwise a new binding for the view is
   * returned. Example: for R.layout.item_small_deal the lookup yields 51, the view's tag must be
   * layout/item_small_deal_0, and (51 - 1) / 50 = 1 selects bindSecondGroup, which returns an
   * ItemSmallDealBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // get returns 0 when layoutId was never put, which is why no internal id uses 0.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive value is a known layout, since the stored ids start at 1 and none is negative.
    if(internalId > 0) {
      // The tag is read only for known layouts, so an unknown layout id returns null even from a
      // view without a tag.
      Object tag = view.getTag();
      if(tag == null) {
        // This check runs before any group method, so the group methods only ever receive a
        // non-null tag.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division in blocks of fifty picks the group: ids 1 to 50 give 0 and ids 51 to 66
      // give 1. An id of 101 or more would give 2 or more, match neither case and fall through to
      // the null below.
      switch((internalId - 1) / 50) {
        case 0: {
          return bindFirstGroup(bindingComponent, view, internalId, tag);
        }
        case 1: {
          return bindSecondGroup(bindingComponent, view, internalId, tag);
        }
      }
    }
    // Reached for unknown layout ids and for any group number without a case.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. Every path in it returns null, so no
   * layout in this table gets a binding through this overload. Its only effect is the
   * RuntimeException when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                   int layoutId) {
    // A null or empty array returns null before the lookup, which also keeps views[0] below from
    // going out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not in the table and the tag
    // is never read.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached whether or not the layout is known and whether or not the tag check ran.
    return null;
  }

  /**
   * Returns the mappers this one depends on: exactly one, created fresh on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class shares the simple name
    // DataBinderMapperImpl with this one, so importing it would clash.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
