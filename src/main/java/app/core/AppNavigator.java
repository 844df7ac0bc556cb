/*
 * Resolves in-app links, home-layout template entries and push notification messages into screens.
 * It also gathers the static helpers those screens use for action bar titles, analytics hits,
 * authentication cookies, price text and DataDroid requests. resolveUrlTarget and
 * resolveLayoutTarget pick a fragment or Intent by matching a path or a parsed enum type, then
 * pass it to wrapTargetForNavigation, which turns fragments into NavigationTarget objects;
 * resolveLayoutTarget falls back on resolveUrlTarget for link-based entries. handleNotifyMessage
 * instead fills the NavigationTarget its caller supplies and shows it, or starts an activity,
 * straight away. The cookie helpers share one java.net.CookieManager that addCookie,
 * getHttpUrlConnectionCookie and clearCookies install as the default CookieHandler on first use,
 * next to the WebView's own cookie store.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.crashlytics.android.Crashlytics;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nineyi.ContentFragmentHolder;
import com.nineyi.MainActivity;
import com.nineyi.NineYiApp;
import com.nineyi.data.model.LayoutTemplateData;
import com.nineyi.data.model.LayoutTemplateDataShort;
import com.nineyi.data.model.NotifyMessage;
import com.nineyi.data.model.NotifyProfileInputData;
import com.nineyi.data.model.NotifyProfileReturnCode;
import com.nineyi.data.model.SalePageData;
import com.nineyi.data.model.ShoppingCartData;
import com.nineyi.data.model.apiparams.ShoppingCartUpdateQtyValue;
import com.nineyi.mallapp.MallShopHomePageActivity;
import com.nineyi.product.LargePicturePagerActivity;
import com.nineyi.product.ProductTabActivity;
import com.nineyi.shop.s001029.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bolts.Continuation;
import bolts.Task;

/**
 * Instances act only as a Bolts Continuation through then(); the navigation, cookie, analytics and
 * request helpers are all static and keep no per-instance state.
 */
public class AppNavigator implements Continuation
{
    /**
     * These three fields are set together by the three-argument constructor; the no-argument
     * constructor leaves uri, items and fallbackUri null.
     */
    private Uri uri;
    private List<LinkEntry> items;
    private Uri fallbackUri;

    public AppNavigator()
    {
    }

    /**
     * Keeps the given references as they are; items arrives as a raw ArrayList and is stored into
     * the List<LinkEntry> field unchecked, so its elements are taken to be LinkEntry objects.
     */
    public AppNavigator(Uri uri, ArrayList items, Uri fallbackUri)
    {
        this.uri = uri;
        this.items = items;
        this.fallbackUri = fallbackUri;
    }

    /**
     * Gson needs the full generic type that LayoutTypeToken reports, because a bare ArrayList
     * class would leave the elements as untyped maps. The parsed elements must be Parcelable for
     * putParcelableArrayList. A null JSON string makes fromJson return null, which leaves a null
     * list under the key.
     */
    public static Bundle parseHomeLayoutBundle(String allHomeLayout)
    {
        Type layoutListType = new LayoutTypeToken().getType();
        ArrayList layoutList = JsonHolder.gson.fromJson(allHomeLayout, layoutListType);
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.nineyi.extra.allHomeLayoutList", layoutList);
        return args;
    }

    /**
     * Resolves resId to text with the activity's resources and then builds the same centred custom
     * title as setActionBarTitle; each call installs a fresh TextView, replacing whatever custom
     * view the action bar had before.
     */
    public static void setActionBarTitleRes(SherlockFragmentActivity activity, int resId)
    {
        String title = activity.getString(resId);
        ActionBar ab = activity.getSupportActionBar();
        // createTitleView keeps the title on one line and ends it with an ellipsis when it is
        // wider than the space the action bar gives it.
        TextView tv = createTitleView(activity, title);
        // The title view sits centred at its own size.
        ab.setCustomView(tv, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // DISPLAY_SHOW_TITLE is left out so the custom view replaces the built-in title.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
    }

    /**
     * Inflates the ViewStub chosen by a home template type name. Type names not listed, such as
     * MobileHome_SpImage, leave the view untouched.
     */
    public static void showHomeStub(View view, String typeName)
    {
        // Setting a ViewStub visible inflates it and takes the stub out of the hierarchy. A second
        // call for the same type therefore gets null from findViewById, and calling setVisibility
        // on it throws the NullPointerException that the catch swallows. A view that never had
        // that stub id ends the same way.
        try
        {
            // Only the banner needs an exact name; the others are prefix matches, so the Ad and Pd
            // (or Ad and Text) variants of one theme or hotspot share a stub. The first matching
            // branch wins, and each letter maps to its own stub; for example,
            // MobileHome_SpThemeCPd inflates stub_theme_c.
            if (typeName.equals("MobileHome_SpBanner"))
                ((ViewStub)view.findViewById(R.id.stub_banner)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpThemeA"))
                ((ViewStub)view.findViewById(R.id.stub_theme_a)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpThemeB"))
                ((ViewStub)view.findViewById(R.id.stub_theme_b)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpThemeC"))
                ((ViewStub)view.findViewById(R.id.stub_theme_c)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpThemeD"))
                ((ViewStub)view.findViewById(R.id.stub_theme_d)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpHotSpotA"))
                ((ViewStub)view.findViewById(R.id.stub_hotspot_a)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpHotSpotB"))
                ((ViewStub)view.findViewById(R.id.stub_hotspot_b)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpHotSpotE"))
                ((ViewStub)view.findViewById(R.id.stub_hotspot_e)).setVisibility(View.VISIBLE);
            else
            if (typeName.startsWith("MobileHome_SpHotSpotF"))
                ((ViewStub)view.findViewById(R.id.stub_hotspot_f)).setVisibility(View.VISIBLE);
        }
        catch (NullPointerException e)
        {
            // the stub is no longer in the view tree
        }
    }

    /**
     * Replaces the action bar's custom view with a new centred title view on every call. The same
     * display options as the resource variant above apply, so only the custom view, the home area
     * and the logo are shown.
     */
    public static void setActionBarTitle(SherlockFragmentActivity activity, String title)
    {
        ActionBar ab = activity.getSupportActionBar();
        TextView tv = createTitleView(activity, title);
        ab.setCustomView(tv, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
    }

    /**
     * Stores the screen name on both the app and global trackers. Google Analytics attaches it to
     * every later hit from those trackers, so call this before sendScreenView or sendEvent for
     * those hits to carry the new name.
     */
    public static void setScreenName(String screenName)
    {
        Tracker t = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER);
        t.setScreenName(screenName);
        Tracker t2 = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        t2.setScreenName(screenName);
    }

    /**
     * Builds the salepage price label followed by the formatted price, and styles only the tail
     * from index 3 on, the length the label is expected to have. For a 3-character label and a
     * 5-character formatted price, the string is 8 long, and characters 3 to 7 get the 20dp size,
     * the price colour and bold.
     */
    public static SpannableString buildPriceText(int price)
    {
        Resources resources = NineYiApp.getAppResources();
        SpannableString priceString = new SpannableString(resources.getString(R.string.product_salepage_price) + PriceFormatter.format(price));
        // true makes the 20 a dp size.
        priceString.setSpan(new AbsoluteSizeSpan(20, true), 3, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three spans share one range and use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later
        // at either end of that range is not styled by them.
        priceString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.font_color_price)), 3, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceString.setSpan(new StyleSpan(Typeface.BOLD), 3, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceString;
    }

    /**
     * Sends a bare screen-view hit through both trackers; each hit is tagged with whatever name
     * setScreenName last stored on its tracker.
     */
    public static void sendScreenView()
    {
        Tracker t = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        Tracker t2 = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        t2.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * setTextAppearance(Context, int) applies the MyTitleText style to the new view. Single-line
     * mode with END ellipsizing makes a long title end in an ellipsis instead of wrapping onto a
     * second line.
     */
    public static TextView createTitleView(Activity ctx, String title)
    {
        TextView tv = new TextView(ctx);
        tv.setText(title);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextAppearance(ctx, R.style.MyTitleText);
        return tv;
    }

    /**
     * &cd is the Analytics screen-name parameter, so the dimension string becomes the screen name
     * of this one hit only. The name stored on each tracker by setScreenName is left as it was.
     */
    public static void sendScreenViewWithDimension(String dimension)
    {
        Tracker t = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER);
        t.send(new HitBuilders.ScreenViewBuilder().set("&cd", dimension).build());
        Tracker t2 = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        t2.send(new HitBuilders.ScreenViewBuilder().set("&cd", dimension).build());
    }

    /**
     * Re-applies saved login cookies from the CookieHolder preferences. When no uauth value is
     * stored, nothing is written and false is returned. Otherwise uAUTH, then AUTH if one is
     * saved, then the fixed appVer value are pushed through setAuthCookies to every host it
     * covers, and true is returned even when AUTH was missing.
     */
    public static boolean syncAuthCookies(Context context)
    {
        String uAuth = CookieHolder.get(context).prefs.getString("com.nineyi.cookie.uauth", null);
        if (uAuth != null)
        {
            setAuthCookies("uAUTH", uAuth);
            String auth = CookieHolder.get(context).prefs.getString("com.nineyi.cookie.auth", null);
            if (auth != null)
            {
                setAuthCookies("AUTH", auth);
            }
            // appVer is written only together with a stored uauth value, so a session without one
            // gets no appVer cookie from here.
            setAuthCookies("appVer", "1.14.0");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Fills the views of one home template from its data list. Each clickable view gets its
     * LayoutTemplateData as tag and the shared listener l, so l can read the entry behind the
     * tapped view through getTag. The type name picks the branch: an exact image or banner name,
     * or a theme or hotspot prefix followed by a letter and a variant. Names matching none of
     * these leave the views untouched.
     */
    public static void bindHomeLayout(View parent, String typeName, ArrayList<LayoutTemplateData> data, View.OnClickListener l)
    {
        ImageLoader imgLoader = ImageLoader.getInstance();
        // The signboard image only uses the first entry, so an empty list throws
        // IndexOutOfBoundsException. Cancelling the pending display task first stops an earlier
        // load, still running for this ImageView, from overwriting the new image.
        if (typeName.equals("MobileHome_SpImage"))
        {
            ImageView img = (ImageView)parent.findViewById(R.id.shop_signboard_pic);
            LayoutTemplateData d = data.get(0);
            img.setTag(d);
            img.setOnClickListener(l);
            imgLoader.cancelDisplayTask(img);
            String imgUrl = FeatureToggle.getImageUrl(d.PicturePath_2.FullUrl);
            // FullUrl is used as a scheme-relative address, so the http: prefix turns a value such
            // as //host/path into an absolute URL. Every branch below adds the same prefix.
            imgLoader.displayImage("http:" + imgUrl, img);
        } else
        if (typeName.equals("MobileHome_SpBanner"))
        {
            ViewGroup container = (ViewGroup)parent.findViewById(R.id.sp_banner);
            // Binds as many banners as there are both entries and child ImageViews. For example, 5
            // entries over 3 children bind 3, while 2 entries over 3 children bind 2 and leave the
            // third child as it was.
            int childCount = Math.min(data.size(), container.getChildCount());
            for (int i = 0; i < childCount; i++)
            {
                LayoutTemplateData d = data.get(i);
                ImageView img = (ImageView)container.getChildAt(i);
                // Banner art is scaled to the screen width against a 640-unit source width. With
                // PicHeight 320 and a 1080-pixel screen, ratio is 2.0 and the height becomes 540.
                // A PicHeight of 0 makes ratio infinite, and the height then rounds to 0.
                float ratio = 640F / d.PicHeight;
                int visibleHeight = Math.round(FeatureToggle.getScreenWidth() / ratio);
                img.getLayoutParams().height = visibleHeight;
                img.setVisibility(View.VISIBLE);
                String imgUrl = FeatureToggle.getImageUrl(d.PicturePath_2.FullUrl);
                imgLoader.displayImage("http:" + imgUrl, img);
                img.setTag(d);
                img.setOnClickListener(l);
            }

        } else
        if (typeName.startsWith("MobileHome_SpTheme"))
        {
            ViewGroup themeRoot = null;
            // String.matches needs the whole name to fit, so only names ending in Ad or Pd right
            // after the theme letter pick a root. The letters A to D select sp_theme_a to
            // sp_theme_d.
            if (typeName.matches("MobileHome_SpThemeA[AP]d"))
                themeRoot = (ViewGroup)parent.findViewById(R.id.sp_theme_a);
            else
            if (typeName.matches("MobileHome_SpThemeB[AP]d"))
                themeRoot = (ViewGroup)parent.findViewById(R.id.sp_theme_b);
            else
            if (typeName.matches("MobileHome_SpThemeC[AP]d"))
                themeRoot = (ViewGroup)parent.findViewById(R.id.sp_theme_c);
            else
            if (typeName.matches("MobileHome_SpThemeD[AP]d"))
                themeRoot = (ViewGroup)parent.findViewById(R.id.sp_theme_d);
            // Ad variants show a single image from the first entry; every other theme name falls
            // through to the product grid below.
            if (typeName.endsWith("Ad"))
            {
                LayoutTemplateData d = data.get(0);
                ImageView img = (ImageView)themeRoot.findViewById(R.id.sp_theme_template_ad);
                img.setVisibility(View.VISIBLE);
                String imgUrl = FeatureToggle.getImageUrl(d.PicturePath_2.FullUrl);
                imgLoader.displayImage("http:" + imgUrl, img);
                img.setTag(d);
                img.setOnClickListener(l);
            } else
            {
                ViewGroup container = (ViewGroup)themeRoot.findViewById(R.id.sp_theme_template_pd_container);
                container.setVisibility(View.VISIBLE);
                // The product grid has three cells across, and contentWidth is split by integer
                // division; for example, 1000 px gives 333 px cells. Each image takes its cell
                // less a 5dp right margin, so if dpToPx(5) gives 15 px, 333 minus 15 leaves 318
                // px.
                int contentWidth = FeatureToggle.contentWidth(container.getPaddingLeft(), 0);
                int cellWidth = contentWidth / 3;
                // As with the banner, only min(entries, cells) cells are bound. Surplus entries
                // are dropped, and unused cells keep their previous content.
                int childCount = Math.min(data.size(), container.getChildCount());
                for (int i = 0; i < childCount; i++)
                {
                    LayoutTemplateData d = data.get(i);
                    View v = container.getChildAt(i);
                    ImageView img = (ImageView)v.findViewById(R.id.salepage_list_small_item_pic);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)img.getLayoutParams();
                    lp.rightMargin = FeatureToggle.dpToPx(5);
                    lp.width = cellWidth - lp.rightMargin;
                    // Product thumbnails take FullUrl as given, without the
                    // FeatureToggle.getImageUrl step that the banner and ad branches apply.
                    imgLoader.displayImage("http:" + d.PicturePath_2.FullUrl, img);
                    // The image, title and price carry the same tag and listener, so a tap on any
                    // part of a cell reports the same entry to l.
                    img.setTag(d);
                    img.setOnClickListener(l);
                    TextView textTitle = (TextView)v.findViewById(R.id.salepage_list_small_item_title);
                    textTitle.setSingleLine();
                    textTitle.setText(d.Title);
                    textTitle.setTag(d);
                    textTitle.setOnClickListener(l);
                    TextView textPrice = (TextView)v.findViewById(R.id.salepage_list_small_item_price);
                    // The price line is the dollar-sign resource followed by PriceFormatter's
                    // rendering of d.Price.
                    textPrice.setText(NineYiApp.getAppResources().getString(R.string.dollar_sign) + PriceFormatter.format(d.Price));
                    textPrice.setTag(d);
                    textPrice.setOnClickListener(l);
                }

            }
        } else
        if (typeName.startsWith("MobileHome_SpHotSpot"))
        {
            ViewGroup hotSpotRoot = null;
            // \\w+ requires at least one more word character after the letter, so a bare
            // MobileHome_SpHotSpotA matches nothing here. Letters other than A, B, E and F are
            // skipped as well.
            if (typeName.matches("MobileHome_SpHotSpot[ABEF]\\w+"))
            {
                if (typeName.startsWith("MobileHome_SpHotSpotA"))
                    hotSpotRoot = (ViewGroup)parent.findViewById(R.id.sp_hotspot_a);
                else
                if (typeName.startsWith("MobileHome_SpHotSpotB"))
                    hotSpotRoot = (ViewGroup)parent.findViewById(R.id.sp_hotspot_b);
                else
                if (typeName.startsWith("MobileHome_SpHotSpotE"))
                    hotSpotRoot = (ViewGroup)parent.findViewById(R.id.sp_hotspot_e);
                else
                if (typeName.startsWith("MobileHome_SpHotSpotF"))
                    hotSpotRoot = (ViewGroup)parent.findViewById(R.id.sp_hotspot_f);
                // Ad hotspots fill image children and Text hotspots fill title rows; any other
                // suffix after the letter binds nothing.
                if (typeName.matches("MobileHome_SpHotSpot[ABEF]Ad"))
                {
                    ViewGroup container = (ViewGroup)hotSpotRoot.findViewById(R.id.pm_hotspot_1_template_ad_container);
                    container.setVisibility(View.VISIBLE);
                    // The bound count is again min(entries, children), and the ad container is
                    // made visible before its images start loading.
                    int childCount = Math.min(data.size(), container.getChildCount());
                    for (int i = 0; i < childCount; i++)
                    {
                        LayoutTemplateData d = data.get(i);
                        ImageView img = (ImageView)container.getChildAt(i);
                        imgLoader.displayImage("http:" + d.PicturePath_2.FullUrl, img);
                        img.setTag(d);
                        img.setOnClickListener(l);
                    }

                } else
                if (typeName.matches("MobileHome_SpHotSpot[ABEF]Text"))
                {
                    ViewGroup container = (ViewGroup)hotSpotRoot.findViewById(R.id.pm_hotspot_1_template_txt_container);
                    int childCount = Math.min(data.size(), container.getChildCount());
                    for (int i = 0; i < childCount; i++)
                    {
                        LayoutTemplateData d = data.get(i);
                        View v = container.getChildAt(i);
                        // Each used text row is made visible one by one, so rows beyond the data
                        // keep the visibility they had.
                        v.setVisibility(View.VISIBLE);
                        TextView txtTitle = (TextView)v.findViewById(R.id.sp_template_txt_title);
                        // Only a DisplayDef of exactly HighLight recolours the title; other
                        // entries keep the colour the view already has.
                        if (d.DisplayDef.equals("HighLight"))
                            txtTitle.setTextColor(NineYiApp.getAppResources().getColor(R.color.home_text_red));
                        txtTitle.setText(d.Title);
                        txtTitle.setTag(d);
                        txtTitle.setOnClickListener(l);
                    }

                }
            }
        }
    }

    /**
     * Sends one event hit with the same category, action and label to each of the two trackers;
     * each hit also carries the screen name last set on its tracker.
     */
    public static void sendEvent(String category, String action, String label)
    {
        Tracker t = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        Tracker t2 = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        t2.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Writes one version-0 cookie with the given name and value for each of four hosts from
     * JsonHolder. The first goes to the WebView CookieManager and the other three go into the
     * java.net cookie store through addCookie, so WebView pages and HttpURLConnection-based calls
     * each see their own copy.
     */
    public static void setAuthCookies(String cookieName, String value)
    {
        String twUrl = JsonHolder.twUrl;
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        HttpCookie twCookie = new HttpCookie(cookieName, value);
        twCookie.setVersion(0);
        twCookie.setDomain("tw.mall.example");
        twCookie.setPath("/");
        // HttpCookie.toString on a version-0 cookie gives only name=value, so the domain and path
        // set above do not reach the WebView; it scopes the cookie by twUrl alone.
        cookieManager.setCookie(twUrl, twCookie.toString());
        String webApiUrl = JsonHolder.webApiUrl;
        HttpCookie webApiCookie = new HttpCookie(cookieName, value);
        webApiCookie.setVersion(0);
        webApiCookie.setDomain("webapi.mall.example");
        webApiCookie.setPath("/");
        // addCookie installs the shared java.net CookieManager first when no default handler
        // exists yet, so these calls work even before any other cookie helper has run.
        addCookie(webApiUrl, webApiCookie);
        String api2Url = JsonHolder.api2Url;
        HttpCookie api2Cookie = new HttpCookie(cookieName, value);
        api2Cookie.setVersion(0);
        api2Cookie.setDomain("api2.mall.example");
        api2Cookie.setPath("/");
        addCookie(api2Url, api2Cookie);
        String ecouponUrl = JsonHolder.ecouponUrl;
        HttpCookie ecouponCookie = new HttpCookie(cookieName, value);
        ecouponCookie.setVersion(0);
        ecouponCookie.setDomain("ecoupon.mall.example");
        ecouponCookie.setPath("/");
        addCookie(ecouponUrl, ecouponCookie);
    }

    /**
     * Maps a link to an Intent or fragment, wrapped by wrapTargetForNavigation, or to null when
     * the URL does not parse, has a foreign host or matches no known path. The whole URL is
     * lowercased first, so path prefixes are compared in lowercase, and query values such as the
     * search keyword also arrive lowercased.
     */
    public static Object resolveUrlTarget(FragmentActivity context, String urlStr)
    {
        try
        {
            // A null urlStr is passed on unchanged. URI.create then throws NullPointerException,
            // which the outer catch rethrows instead of turning it into null.
            if (urlStr != null)
                urlStr = urlStr.toLowerCase();
            URI uri;
            try
            {
                uri = URI.create(urlStr);
            }
            catch (IllegalArgumentException e)
            {
                // A malformed URL, for example one containing a space, makes URI.create throw
                // IllegalArgumentException and resolves to nothing.
                return null;
            }
            if (uri == null || uri.getPath() == null)
                return null;
            // A relative link such as /salepage/index/5 has no host and skips this check. An
            // absolute link must name the fixed mall host or one of its subdomains, otherwise null
            // is returned.
            String checkHost = uri.getHost();
            if (checkHost != null)
            {
                if (!checkHost.equals("tw.mall.example") && !checkHost.endsWith(".tw.mall.example"))
                    return null;
            }
            // First stage: plain paths are tested in order, and the first branch whose prefix or
            // pattern matches decides the target.
            Object target = null;
            Intent intent;
            String path = uri.getPath();
            if (path.startsWith("/salepage/index/"))
            {
                // The id is whatever follows the prefix with every slash removed:
                // /salepage/index/123/ gives 123, and /article/detail/77 likewise gives content id
                // 77. A non-numeric remainder throws NumberFormatException, which leaves through
                // the outer catch instead of yielding null; the same holds for the other id parses
                // here unless a local catch handles it.
                String subStr = path.substring("/salepage/index/".length());
                subStr = subStr.replaceAll("/", "");
                int salePageId = Integer.parseInt(subStr);
                Bundle args = new Bundle();
                args.putInt("com.nineyi.product.extra.salePageId", salePageId);
                // Sale page links open the product page with categoryId -1 and the Shop category
                // type, the same extras openSalePage sets when given those values.
                args.putInt("com.nineyi.product.extra.categoryId", -1);
                args.putSerializable("com.nineyi.product.extra.categoryType", CategoryType.Shop);
                intent = new Intent(context, ProductTabActivity.class);
                intent.putExtras(args);
                target = intent;
            } else
            if (path.startsWith("/shop/home/"))
            {
                // When FeatureToggle.isEnabled(1029) is true, the shop id opens
                // MallShopHomePageActivity; otherwise the link returns to MainActivity.
                if (FeatureToggle.isEnabled(1029))
                {
                    String subStr = path.substring("/shop/home/".length());
                    subStr = subStr.replaceAll("/", "");
                    intent = new Intent(context, MallShopHomePageActivity.class);
                    intent.putExtra("com.nineyi.mallapp.extra.shopId", Integer.parseInt(subStr));
                    target = intent;
                } else
                {
                    intent = new Intent(context, MainActivity.class);
                    // A running MainActivity is reused, and every activity above it is finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    target = intent;
                }
            } else
            if (path.startsWith("/home/salepagecategory/"))
            {
                String subStr = path.substring("/home/salepagecategory/".length());
                subStr = subStr.replaceAll("/", "");
                int categoryId = Integer.parseInt(subStr);
                // Both salepage category links use list mode s and order c; the only difference is
                // Mall here versus Shop for /shop/salepagecategory/.
                target = SalePageCategoryFragment.create(null, categoryId, CategoryType.Mall, ListMode.s, OrderBy.c, false);
            } else
            if (path.startsWith("/shop/salepagecategory/"))
            {
                String subStr = path.substring("/shop/salepagecategory/".length());
                subStr = subStr.replaceAll("/", "");
                int categoryId = Integer.parseInt(subStr);
                target = SalePageCategoryFragment.create(null, categoryId, CategoryType.Shop, ListMode.s, OrderBy.c, false);
            } else
            if (path.startsWith("/coupon/detail/"))
            {
                String subStr = path.substring("/coupon/detail/".length());
                subStr = subStr.replaceAll("/", "");
                int couponId = Integer.parseInt(subStr);
                // The detail class depends on the same 1029 toggle: CouponDetailFragment when it
                // is off, MallCouponDetailFragment when it is on.
                if (!FeatureToggle.isEnabled(1029))
                    target = CouponDetailFragment.create(couponId);
                else
                    target = MallCouponDetailFragment.create(couponId);
            } else
            if (path.startsWith("/coupon/list"))
            {
                // The coupon list is reached through the ContentFragmentHolder redirect Intent
                // rather than through a fragment.
                target = buildRedirectIntent(context);
            } else
            if (path.startsWith("/article/detail/"))
                target = ContentDetailFactory.create("article", Integer.parseInt(path.substring("/article/detail/".length()).replaceAll("/", "")));
            else
            if (path.startsWith("/video/detail/"))
                target = ContentDetailFactory.create("video", Integer.parseInt(path.substring("/video/detail/".length()).replaceAll("/", "")));
            else
            if (path.startsWith("/album/detail/"))
                target = ContentDetailFactory.create("album", Integer.parseInt(path.substring("/album/detail/".length()).replaceAll("/", "")));
            else
            if (path.startsWith("/search"))
            {
                // The query is read from the already lowercased string, so q comes back
                // lowercased. A shopid that is present, not the text null, and not enabled in
                // FeatureToggle switches to a Shop search on that shop. For example,
                // ?q=tea&shopid=55 with isEnabled(55) false searches shop 55. Every other case
                // searches the Mall with shop id 0. A non-numeric shopid throws
                // NumberFormatException out of this method.
                Uri searchUri = Uri.parse(urlStr);
                String keyword = searchUri.getQueryParameter("q");
                String shopid = searchUri.getQueryParameter("shopid");
                CategoryType searchCategoryType = CategoryType.Mall;
                int searchShopId = 0;
                if (shopid != null && !shopid.isEmpty() && !shopid.equals("null") && !FeatureToggle.isEnabled(Integer.parseInt(shopid)))
                {
                    searchCategoryType = CategoryType.Shop;
                    searchShopId = Integer.parseInt(shopid);
                }
                target = SalePageCategoryFragment.create(keyword, searchCategoryType, searchShopId);
            } else
            if (path.startsWith("/ecoupon/list"))
            {
                // ECouponListFragment.create gets 0 here and 1 for /ecoupon/myecoupon below, the
                // only difference between the two list links.
                target = ECouponListFragment.create(0, false);
            } else
            if (path.startsWith("/ecoupon/detail/"))
            {
                String subStr = path.substring("/ecoupon/detail/".length());
                subStr = subStr.replaceAll("/", "");
                try
                {
                    target = ECouponDetailFragment.create(Integer.parseInt(subStr), false);
                }
                catch (NumberFormatException e)
                {
                    // an invalid id leaves no target
                }
            } else
            if (path.startsWith("/ecoupon/myecoupon"))
            {
                target = ECouponListFragment.create(1, false);
            } else
            if (path.startsWith("/hotsaleranking/"))
            {
                String subStr = path.substring("/hotsaleranking/".length());
                subStr = subStr.replaceAll("/", "");
                // Period.valueOf needs an exact constant name. Because the path is lowercased,
                // /hotsaleranking/daily/ selects daily and any other known constant selects index
                // 1. An unknown name throws IllegalArgumentException out of this method.
                HotSaleRankingFragment.Period period = HotSaleRankingFragment.Period.valueOf(subStr);
                if (period.equals(HotSaleRankingFragment.Period.daily))
                    target = HotSaleRankingFragment.create(0, false);
                else
                    target = HotSaleRankingFragment.create(1, false);
            } else
            if (path.startsWith("/shop/hotsaleranking/"))
            {
                String subStr = path.substring("/shop/hotsaleranking/".length());
                subStr = subStr.replaceAll("/", "");
                // Shop rankings go through RequestHost with a weekly period, the shop id from the
                // path and a count of 20; only the title string depends on the 1029 toggle.
                Bundle args = new Bundle();
                args.putString("com.nineyi.hotsaleranking.period", HotSaleRankingFragment.Period.weekly.toString());
                args.putInt("com.nineyi.hotsaleranking.shopid", Integer.parseInt(subStr));
                args.putInt("com.nineyi.hotsaleranking.count", 20);
                if (FeatureToggle.isEnabled(1029))
                    args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_shop_home_title));
                else
                    args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_mall_home_title));
                target = RequestHost.create(args);
            } else
            if (path.matches("/shop/\\d+/{0,1}"))
            {
                // The pattern allows just digits and one optional trailing slash, so /shop/88/
                // gives shop 88, while /shop/88/x falls through to the later branches.
                String subStr = path.substring("/shop/".length());
                subStr = subStr.replaceAll("/", "");
                if (FeatureToggle.isEnabled(1029))
                {
                    try
                    {
                        intent = new Intent(context, MallShopHomePageActivity.class);
                        target = intent;
                        // target is assigned before the id is parsed, and the pattern allows only
                        // digits. The catch is therefore reached only when the digits overflow an
                        // int, as in /shop/99999999999.
                        intent.putExtra("com.nineyi.mallapp.extra.shopId", Integer.parseInt(subStr));
                    }
                    catch (NumberFormatException e)
                    {
                        // the intent is kept without a shop id
                    }
                } else
                {
                    intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    target = intent;
                }
            } else
            if (path.startsWith("/shop/storelist/"))
            {
                String subStr = path.substring("/shop/storelist/".length());
                subStr = subStr.replaceAll("/", "");
                int shopId = Integer.parseInt(subStr);
                target = LocationListFragment.create(shopId);
            } else
            if (path.matches("/{0,1}"))
            {
                // Only an empty path or a single slash counts as the home link, which reuses
                // MainActivity with CLEAR_TOP.
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target = intent;
            } else
            if (path.matches("/shop/articledetail/\\d+/\\d+/{0,1}"))
            {
                // The first match captures the two numbers in order; for example,
                // /shop/articledetail/12/345/ gives 12 and 345. Only the second number becomes the
                // content id, and no further match follows it, so the loop body runs once.
                Matcher m = Pattern.compile("(\\d+)/(\\d+)/{0,1}").matcher(path);
                while (m.find())
                {
                    String articleID = m.group(2);
                    target = ContentDetailFactory.create("article", Integer.parseInt(articleID));
                }
            } else
            if (path.matches("/shop/videodetail/\\d+/\\d+/{0,1}"))
            {
                Matcher m = Pattern.compile("(\\d+)/(\\d+)/{0,1}").matcher(path);
                while (m.find())
                {
                    String videoID = m.group(2);
                    target = ContentDetailFactory.create("video", Integer.parseInt(videoID));
                }
            } else
            if (path.matches("/shop/albumdetail/\\d+/\\d+/{0,1}"))
            {
                Matcher m = Pattern.compile("(\\d+)/(\\d+)/{0,1}").matcher(path);
                while (m.find())
                {
                    String photoID = m.group(2);
                    target = ContentDetailFactory.create("album", Integer.parseInt(photoID));
                }
            }
            // Second stage: when isSupportedUrl accepts the lowercased URL with shop id 1029,
            // /ref/1029/ paths may set the target. Every branch below starts with /ref/1029, so
            // for all other paths the first-stage target is kept.
            boolean contain1029 = isSupportedUrl(urlStr, true);
            if (contain1029)
            {
                if (path.startsWith("/ref/1029/salepage/"))
                {
                    String subStr = path.substring("/ref/1029/salepage/".length());
                    subStr = subStr.replaceAll("/", "");
                    int salePageId = Integer.parseInt(subStr);
                    Bundle args = new Bundle();
                    args.putInt("com.nineyi.product.extra.salePageId", salePageId);
                    args.putInt("com.nineyi.product.extra.categoryId", -1);
                    args.putSerializable("com.nineyi.product.extra.categoryType", CategoryType.Shop);
                    intent = new Intent(context, ProductTabActivity.class);
                    intent.putExtras(args);
                    target = intent;
                } else
                if (path.startsWith("/ref/1029/mallsalepagecategory/"))
                {
                    String subStr = path.substring("/ref/1029/mallsalepagecategory/".length());
                    subStr = subStr.replaceAll("/", "");
                    int categoryId = Integer.parseInt(subStr);
                    target = SalePageCategoryFragment.create(null, categoryId, CategoryType.Mall, ListMode.s, OrderBy.c, false);
                } else
                if (path.startsWith("/ref/1029/shopsalepagecategory/"))
                {
                    String subStr = path.substring("/ref/1029/shopsalepagecategory/".length());
                    subStr = subStr.replaceAll("/", "");
                    int categoryId = Integer.parseInt(subStr);
                    target = SalePageCategoryFragment.create(null, categoryId, CategoryType.Shop, ListMode.s, OrderBy.c, false);
                } else
                if (path.startsWith("/ref/1029/locationlist"))
                {
                    // The store list always uses shop 1029, whatever the path holds after
                    // locationlist.
                    target = LocationListFragment.create(1029);
                } else
                if (path.startsWith("/ref/1029/couponlist"))
                {
                    // The coupon list again goes through the ContentFragmentHolder redirect Intent
                    // built by buildRedirectIntent.
                    intent = buildRedirectIntent(context);
                    target = intent;
                } else
                if (path.startsWith("/ref/1029/coupon/"))
                {
                    String subStr = path.substring("/ref/1029/coupon/".length());
                    subStr = subStr.replaceAll("/", "");
                    int couponId = Integer.parseInt(subStr);
                    if (!FeatureToggle.isEnabled(1029))
                    {
                        target = CouponDetailFragment.create(couponId);
                    } else
                    {
                        target = MallCouponDetailFragment.create(couponId);
                    }
                } else
                if (path.startsWith("/ref/1029/article/"))
                {
                    String subStr = path.substring("/ref/1029/article/".length());
                    subStr = subStr.replaceAll("/", "");
                    target = ContentDetailFactory.create("article", Integer.parseInt(subStr));
                } else
                if (path.startsWith("/ref/1029/video/"))
                {
                    String subStr = path.substring("/ref/1029/video/".length());
                    subStr = subStr.replaceAll("/", "");
                    target = ContentDetailFactory.create("video", Integer.parseInt(subStr));
                } else
                if (path.startsWith("/ref/1029/album/"))
                {
                    String subStr = path.substring("/ref/1029/album/".length());
                    subStr = subStr.replaceAll("/", "");
                    target = ContentDetailFactory.create("album", Integer.parseInt(subStr));
                } else
                if (path.startsWith("/ref/1029/ecoupon/"))
                {
                    String subStr = path.substring("/ref/1029/ecoupon/".length());
                    subStr = subStr.replaceAll("/", "");
                    int id = Integer.parseInt(subStr);
                    target = ECouponDetailFragment.create(id, false);
                } else
                if (path.startsWith("/ref/1029/ecouponlist"))
                {
                    target = ECouponListFragment.create(0, false);
                } else
                if (path.startsWith("/ref/1029/myecoupon"))
                {
                    target = ECouponListFragment.create(1, false);
                } else
                if (path.startsWith("/ref/1029/hotsaledaily"))
                {
                    // With the 1029 toggle on, the daily HotSaleRankingFragment is used. With it
                    // off, RequestHost shows a daily ranking for shop 1029 with a count of 20.
                    if (FeatureToggle.isEnabled(1029))
                        target = HotSaleRankingFragment.create(0, false);
                    else
                    {
                        Bundle args = new Bundle();
                        args.putString("com.nineyi.hotsaleranking.period", HotSaleRankingFragment.Period.daily.toString());
                        args.putInt("com.nineyi.hotsaleranking.shopid", 1029);
                        args.putInt("com.nineyi.hotsaleranking.count", 20);
                        if (FeatureToggle.isEnabled(1029))
                            args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_shop_home_title));
                        else
                            args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_mall_home_title));
                        target = RequestHost.create(args);
                    }
                } else
                if (path.startsWith("/ref/1029/hotsaleweekly"))
                {
                    if (FeatureToggle.isEnabled(1029))
                        target = HotSaleRankingFragment.create(1, false);
                    else
                    {
                        Bundle args = new Bundle();
                        args.putString("com.nineyi.hotsaleranking.period", HotSaleRankingFragment.Period.weekly.toString());
                        args.putInt("com.nineyi.hotsaleranking.shopid", 1029);
                        args.putInt("com.nineyi.hotsaleranking.count", 20);
                        if (FeatureToggle.isEnabled(1029))
                            args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_shop_home_title));
                        else
                            args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_mall_home_title));
                        target = RequestHost.create(args);
                    }
                } else
                if (path.matches("/ref/1029/shophome/\\d+/{0,1}"))
                {
                    // Without the 1029 toggle this branch sets nothing, so a /ref/1029/shophome/
                    // link resolves to null.
                    String subStr = path.substring("/ref/1029/shophome/".length());
                    subStr = subStr.replaceAll("/", "");
                    if (FeatureToggle.isEnabled(1029))
                    {
                        intent = new Intent(context, MallShopHomePageActivity.class);
                        intent.putExtra("com.nineyi.mallapp.extra.shopId", Integer.parseInt(subStr));
                        target = intent;
                    }
                } else
                if (path.matches("/ref/1029/articlelist/{0,1}"))
                {
                    // A missing map entry leaves the title empty. NoSuchFieldException or
                    // IllegalAccessException from getField or get leaves through the outer catch
                    // unchanged.
                    ItemType itemType = ItemType.Article;
                    // the title map is read through reflection
                    Object storedTitle = ((Map)AuX.ClassResolver.forName("o.AuX").getField("\u02cb").get(null)).get("Article");
                    String title = "";
                    if (storedTitle != null)
                        title = (String)storedTitle;
                    target = ArticleListFragment.create(1029, itemType, false, title);
                } else
                if (path.matches("/ref/1029/videolist/{0,1}"))
                {
                    ItemType itemType = ItemType.Video;
                    Object storedTitle = ((Map)AuX.ClassResolver.forName("o.AuX").getField("\u02cb").get(null)).get("Video");
                    String title = "";
                    if (storedTitle != null)
                        title = (String)storedTitle;
                    target = ArticleListFragment.create(1029, itemType, false, title);
                } else
                if (path.matches("/ref/1029/albumlist/{0,1}"))
                {
                    ItemType itemType = ItemType.Album;
                    Object storedTitle = ((Map)AuX.ClassResolver.forName("o.AuX").getField("\u02cb").get(null)).get("Album");
                    String title = "";
                    if (storedTitle != null)
                        title = (String)storedTitle;
                    target = ArticleListFragment.create(1029, itemType, false, title);
                } else
                if (path.equals("/ref/1029") || path.equals("/ref/1029/"))
                {
                    // /ref/1029, with or without one trailing slash, goes home via MainActivity
                    // with CLEAR_TOP.
                    intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    target = intent;
                }
            }
            // Fragments come back wrapped in a NavigationTarget, Intents come back as they are,
            // and a null target stays null.
            return wrapTargetForNavigation(context, target);
        }
        catch (Throwable thrown)
        {
            // Throwable is caught whole so that the checked exceptions of the reflective title
            // lookups need not be declared. sneakyThrow rethrows each one unchanged, so callers
            // see, for instance, the original NumberFormatException.
            throw AppNavigator.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Starts ContentFragmentHolder with the LAYOUT_TEMPLATE_TARGET action, the shop id and the
     * whole template entry as extras; the entry travels inside the Intent, so it must be
     * Parcelable or Serializable.
     */
    public static void startLayoutTemplateTarget(FragmentActivity context, int shopId, LayoutTemplateData ltd)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.LAYOUT_TEMPLATE_TARGET");
        intent.putExtra("com.nineyi.extra.shopId", shopId);
        intent.putExtra("com.nineyi.extra.layoutTemplateData", ltd);
        context.startActivity(intent);
    }

    /**
     * Returns the cookie's header form. For version 0, HttpCookie.toString yields only name=value,
     * so cDomain and cPath, although set, are not part of the result.
     */
    public static String buildCookieString(String url, String cName, String cValue, String cDomain, String cPath)
    {
        HttpCookie c = new HttpCookie(cName, cValue);
        c.setVersion(0);
        c.setDomain(cDomain);
        c.setPath(cPath);
        return c.toString();
    }

    /**
     * Works like sendEvent, but every entry of params is copied into the hit through setAll, so
     * extra fields keyed by their parameter names go along with each hit.
     */
    public static void sendEventWithParams(String category, String action, String label, Map<String, String> params)
    {
        Tracker t = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setAll(params).build());
        Tracker t2 = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        t2.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setAll(params).build());
    }

    /**
     * Sends a user-timing hit to both trackers. value is a boxed Long, so a null value throws
     * NullPointerException when it is unboxed for setValue.
     */
    public static void sendTiming(String category, String variable, String label, Long value)
    {
        Tracker t = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER);
        t.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(variable).setLabel(label).build());
        Tracker t2 = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        t2.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(variable).setLabel(label).build());
    }

    /**
     * Copies the cookie's name, value, domain and path into a new version-0 cookie via
     * buildCookieString, so only name=value reaches the WebView store for url.
     */
    public static void setWebViewCookie(String url, HttpCookie cookie)
    {
        String name = cookie.getName();
        String value = cookie.getValue();
        String domain = cookie.getDomain();
        String path = cookie.getPath();
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        String cookieString = buildCookieString(url, name, value, domain, path);
        cookieManager.setCookie(url, cookieString);
    }

    /**
     * Opens ProductTabActivity with the sale page, category and category type extras.
     * resolveUrlTarget and resolveLayoutTarget build the same extras with categoryId -1 and the
     * Shop type, but return the Intent instead of starting it.
     */
    public static void openSalePage(Context context, int salePageId, int categoryId, CategoryType categoryType)
    {
        Bundle args = new Bundle();
        args.putInt("com.nineyi.product.extra.salePageId", salePageId);
        args.putInt("com.nineyi.product.extra.categoryId", categoryId);
        args.putSerializable("com.nineyi.product.extra.categoryType", categoryType);
        Intent intent = new Intent(context, ProductTabActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Looks a cookie up by name, ignoring case, among the cookies the java.net store holds for
     * url, and returns the first match or null. The current default handler is recorded in the
     * Crashlytics log first, so a crash report shows which handler was installed.
     */
    public static HttpCookie getHttpUrlConnectionCookie(String url, String cookieName)
    {
        Crashlytics.log("getHttpUrlConnectionCookie " + CookieHandler.getDefault());
        if (CookieHandler.getDefault() != null)
        {
            if (CookieHandler.getDefault() instanceof java.net.CookieManager)
                Crashlytics.log("CookieHandler.getDefault() is java.net.CookieManager ");
            else
                Crashlytics.log("getHttpUrlConnectionCookie is not java.net.CookieManager ");
        }
        // When no default handler exists, a new java.net.CookieManager is installed, the WebView
        // CookieSyncManager is created for the app, and the WebView cookie manager is set to
        // accept cookies; addCookie and clearCookies repeat this same setup. A non-null handler of
        // another class makes the later cast throw ClassCastException.
        if ((java.net.CookieManager)CookieHandler.getDefault() == null)
        {
            NineYiApp app = NineYiApp.getInstance();
            CookieHandler.setDefault(new java.net.CookieManager());
            CookieSyncManager.createInstance(app);
            android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        }
        // CookieStore.get returns the cookies whose domain and path apply to the URI and that have
        // not expired. URI.create throws IllegalArgumentException for a malformed url.
        for (HttpCookie cookie : ((java.net.CookieManager)CookieHandler.getDefault()).getCookieStore().get(URI.create(url)))
        {
            if (cookie.getName().equalsIgnoreCase(cookieName))
                return cookie;
        }
        return null;
    }

    /**
     * Starts the pager from the fragment, so the result for requestCode comes back to the
     * fragment's onActivityResult.
     */
    public static void openLargePicturePager(Fragment fragment, int requestCode, ArrayList<String> imageUrls, int imageIndex, LargePicturePagerActivity.PictureDescription description)
    {
        Intent intent = new Intent(fragment.getActivity(), LargePicturePagerActivity.class);
        intent.putExtra("com.nineyi.product.extra.imageUrls", imageUrls);
        intent.putExtra("com.nineyi.product.extra.imageIndex", imageIndex);
        intent.putExtra("com.nineyi.product.extra.pictureDescription", description);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts SalePageActivity with the caller's action string and the sale page data attached as
     * one extra.
     */
    public static void openSalePageAction(Context context, String action, SalePageData salePageData)
    {
        Intent intent = new Intent(context, SalePageActivity.class);
        intent.setAction(action);
        intent.putExtra("com.nineyi.product.extra.salePageData", salePageData);
        context.startActivity(intent);
    }

    /**
     * Checks the lowercased path against the known deep-link forms and returns true on the first
     * hit; it returns false when nothing matches or when URI.create rejects the URL. With
     * contain1029 true, the PathMatcher works with shop id 1029; otherwise it keeps PathMatcher's
     * own default. A null url makes URI.create throw NullPointerException, which is not caught
     * here.
     */
    public static boolean isSupportedUrl(String url, boolean contain1029)
    {
        URI uri;
        try
        {
            uri = URI.create(url);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
        if (uri == null)
            return false;
        if (uri.getPath() == null)
            return false;
        String path = uri.getPath();
        path = path.toLowerCase();
        PathMatcher pathMatcher = new PathMatcher();
        if (contain1029)
            pathMatcher.shopId = "1029";
        if (pathMatcher.matchPath(path, "salepage", true))
            return true;
        // The pattern needs no slash after the id, and find only anchors at the start, so with
        // contain1029 true any path that begins with /ref/1029, such as /ref/1029/anything,
        // returns true here.
        Matcher refMatcher = Pattern.compile("^(/ref/" + pathMatcher.shopId + "/*)").matcher(path);
        if (refMatcher.find())
            return true;
        // The remaining checks matter only for paths outside that prefix. Each passes a name and a
        // flag to PathMatcher.matchPath, which decides the exact form to accept.
        if (pathMatcher.matchPath(path, "mallsalepagecategory", true))
            return true;
        if (pathMatcher.matchPath(path, "shopSalepagecategory", true))
            return true;
        if (pathMatcher.matchPath(path, "locationlist", false))
            return true;
        if (pathMatcher.matchPath(path, "couponlist", false))
            return true;
        if (pathMatcher.matchPath(path, "coupon", true))
            return true;
        if (pathMatcher.matchPath(path, "article", true))
            return true;
        if (pathMatcher.matchPath(path, "video", true))
            return true;
        if (pathMatcher.matchPath(path, "album", true))
            return true;
        if (pathMatcher.matchPath(path, "ecoupon", true))
            return true;
        if (pathMatcher.matchPath(path, "ecouponlist", true))
            return true;
        if (pathMatcher.matchPath(path, "myecoupon", true))
            return true;
        if (pathMatcher.matchPath(path, "mallhotsaledaily", true))
            return true;
        if (pathMatcher.matchPath(path, "shophotsaleweekly", true))
            return true;
        if (pathMatcher.matchPath(path, "shophotsaleweekly", true))
            return true;
        if (pathMatcher.matchPath(path, "shophome", true))
            return true;
        if (pathMatcher.matchPath(path, "articleist", false))
            return true;
        if (pathMatcher.matchPath(path, "videolist", false))
            return true;
        if (pathMatcher.matchPath(path, "albumlist", false))
            return true;
        return false;
    }

    /**
     * Both branches open LoginFragment through ContentFragmentHolder. With a stored auth cookie
     * value it is sent straight as the redirect target; without one, openContentFragment nests it
     * inside WrapperFragment.
     */
    public static void openAccountPage(FragmentActivity context)
    {
        String authCookie = AuthHolder.get(context).session.prefs.getString("com.nineyi.cookie.auth", null);
        boolean isLogin = authCookie != null;
        if (isLogin)
        {
            Intent intent = new Intent(context, ContentFragmentHolder.class);
            intent.setAction("com.nineyi.CONTENT_REDIRECT");
            intent.putExtra("com.nineyi.extra.targetName", LoginFragment.class.getName());
            context.startActivity(intent);
        } else
        {
            openContentFragment(context, LoginFragment.class.getName(), null, false, 0);
        }
    }

    /**
     * Adds the cookie to the process-wide java.net store under url, installing that store as the
     * default handler first when none is set; the WebView store is not touched.
     */
    public static void addCookie(String url, HttpCookie cookie)
    {
        if ((java.net.CookieManager)CookieHandler.getDefault() == null)
        {
            NineYiApp app = NineYiApp.getInstance();
            CookieHandler.setDefault(new java.net.CookieManager());
            CookieSyncManager.createInstance(app);
            android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        }
        ((java.net.CookieManager)CookieHandler.getDefault()).getCookieStore().add(URI.create(url), cookie);
    }

    /**
     * The member page is MemberPageFragment when the 1029 toggle is on and ShoppingCartFragment
     * when it is off. Login state then picks a direct redirect or the WrapperFragment route, as in
     * openAccountPage.
     */
    public static void openMemberPage(Context context)
    {
        String fragmentName;
        if (FeatureToggle.isEnabled(1029))
            fragmentName = MemberPageFragment.class.getName();
        else
            fragmentName = ShoppingCartFragment.class.getName();
        String authCookie = AuthHolder.get(context).session.prefs.getString("com.nineyi.cookie.auth", null);
        boolean isLogin = authCookie != null;
        if (isLogin)
        {
            Intent intent = new Intent(context, ContentFragmentHolder.class);
            intent.setAction("com.nineyi.CONTENT_REDIRECT");
            intent.putExtra("com.nineyi.extra.targetName", fragmentName);
            context.startActivity(intent);
        } else
        {
            openContentFragment(context, fragmentName, null, false, 0);
        }
    }

    /**
     * Empties both the java.net store and the WebView store, then calls syncAuthCookies so that
     * any uauth and auth values still saved in preferences are written back. Reversing the order
     * would wipe the restored cookies. When the preferences hold no uauth value, both stores stay
     * empty.
     */
    public static void clearCookies(FragmentActivity activity)
    {
        if ((java.net.CookieManager)CookieHandler.getDefault() == null)
        {
            NineYiApp app = NineYiApp.getInstance();
            CookieHandler.setDefault(new java.net.CookieManager());
            CookieSyncManager.createInstance(app);
            android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        }
        ((java.net.CookieManager)CookieHandler.getDefault()).getCookieStore().removeAll();
        android.webkit.CookieManager.getInstance().removeAllCookie();
        syncAuthCookies(activity);
    }

    /**
     * Opens the Shop category type ordered by OrderBy.c; only the category id and list mode come
     * from the caller. The fragment arguments travel in a nested bundle under the target-arguments
     * key.
     */
    public static void openSalePageCategory(FragmentActivity context, int categoryId, ListMode listMode)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", SalePageCategoryFragment.class.getName());
        Bundle args = new Bundle();
        args.putInt("com.nineyi.extra.categoryId", categoryId);
        args.putSerializable("com.nineyi.extra.categoryType", CategoryType.Shop);
        args.putSerializable("com.nineyi.extra.listMode", listMode);
        args.putSerializable("com.nineyi.extra.orderBy", OrderBy.c);
        intent.putExtra("com.nineyi.extra.targetArguments", args);
        context.startActivity(intent);
    }

    /**
     * With a saved auth value, the cart opens directly with the shop id and name. Without one,
     * openContentFragment receives the same arguments and wraps the cart in WrapperFragment.
     */
    public static void openShoppingCart(Context context, int shopId, String shopTitle)
    {
        String fragmentName = ShoppingCartFragment.class.getName();
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", fragmentName);
        Bundle args = new Bundle();
        args.putInt("com.nineyi.shoppingcartv3.shopId", shopId);
        args.putString("com.nineyi.shoppingcartv3.shopName", shopTitle);
        intent.putExtra("com.nineyi.extra.targetArguments", args);
        String authCookie = AuthHolder.get(context).session.prefs.getString("com.nineyi.cookie.auth", null);
        boolean isLogin = authCookie != null;
        if (isLogin)
            context.startActivity(intent);
        else
            openContentFragment(context, fragmentName, args, false, 0);
    }

    /**
     * Request builders from here on share one pattern: the integer given to Request names the
     * operation, setMemoryCacheEnabled(true) turns on DataDroid's in-memory result cache, and
     * parameters are mostly stored as strings. This one, type 201, carries the ad code and the
     * short template as a Parcelable.
     */
    public static Request buildAdRequest(String adCode, LayoutTemplateDataShort ltds)
    {
        Request adRequest = new Request(201);
        adRequest.setMemoryCacheEnabled(true);
        adRequest.put("com.nineyi.extra.adCode", adCode);
        adRequest.put("com.nineyi.extra.shortLayoutTemplate", (Parcelable)ltds);
        return adRequest;
    }

    /**
     * Types 300 and 301 carry identical parameters. Ids and paging values become decimal strings,
     * and orderBy is mapped by FeatureToggle.toOrderBy and sent by its enum name. For example,
     * categoryId 12, start 0 and max 20 go out as 12, 0 and 20.
     */
    public static Request buildCategoryProductsRequest(int categoryId, OrderBy orderBy, int startIndex, int maxCount)
    {
        Request request = new Request(300);
        request.setMemoryCacheEnabled(true);
        request.put("com.nineyi.extra.categoryId", Integer.toString(categoryId));
        request.put("com.nineyi.extra.orderBy", FeatureToggle.toOrderBy(orderBy).name());
        request.put("com.nineyi.extra.startIndex", Integer.toString(startIndex));
        request.put("com.nineyi.extra.maxCount", Integer.toString(maxCount));
        return request;
    }

    /**
     * Paged variant of the request above; it differs only in request type 301.
     */
    public static Request buildCategoryProductsPagedRequest(int categoryId, OrderBy orderBy, int startIndex, int maxCount)
    {
        Request request = new Request(301);
        request.setMemoryCacheEnabled(true);
        request.put("com.nineyi.extra.categoryId", Integer.toString(categoryId));
        request.put("com.nineyi.extra.orderBy", FeatureToggle.toOrderBy(orderBy).name());
        request.put("com.nineyi.extra.startIndex", Integer.toString(startIndex));
        request.put("com.nineyi.extra.maxCount", Integer.toString(maxCount));
        return request;
    }

    /**
     * Builds, without starting it, the ContentFragmentHolder Intent whose redirect target is
     * CouponListFragment; resolveUrlTarget and handleNotifyMessage reuse it for coupon-list links.
     */
    public static Intent buildRedirectIntent(Context context)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", CouponListFragment.class.getName());
        return intent;
    }

    /**
     * Search request of type 401. The keyword is stored as given, and the shop id is sent as a
     * string even when it is 0.
     */
    public static Request buildSearchRequest(String aKeyword, OrderBy orderBy, int searchShopId, int startIndex, int maxCount)
    {
        Request request = new Request(401);
        request.setMemoryCacheEnabled(true);
        request.put("com.nineyi.extra.keyword", aKeyword);
        request.put("com.nineyi.extra.shopId", String.valueOf(searchShopId));
        request.put("com.nineyi.extra.orderBy", FeatureToggle.toOrderBy(orderBy).name());
        request.put("com.nineyi.extra.startIndex", Integer.toString(startIndex));
        request.put("com.nineyi.extra.maxCount", Integer.toString(maxCount));
        return request;
    }

    /**
     * Plain holder for one link entry; the no-argument constructor leaves name, value, link and
     * description null.
     */
    public static class LinkEntry
    {

        private String name;
        private String value;
        private Uri link;
        private String description;

        public LinkEntry()
        {
        }

        public LinkEntry(String name, String value, Uri link, String description)
        {
            this.name = name;
            this.value = value;
            this.link = link;
            this.description = description;
        }
    }


    /**
     * Promotion arguments use plain keys rather than the prefixed keys of the other helpers, so
     * the receiving fragment must read promotionId, showShopCategory and showShopHomeButton by
     * exactly those names.
     */
    public static void openPromotion(Context context, int promotionId, boolean enableShopCategory, boolean enableShopHomeBtn)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", PromotionFragment.class.getName());
        Bundle args = new Bundle();
        args.putInt("promotionId", promotionId);
        args.putBoolean("showShopCategory", enableShopCategory);
        args.putBoolean("showShopHomeButton", enableShopHomeBtn);
        intent.putExtra("com.nineyi.extra.targetArguments", args);
        context.startActivity(intent);
    }

    /**
     * Routes any fragment through WrapperFragment. The real fragment's class name and its
     * arguments are nested under the realFragment keys, the home button is turned off, postSticky
     * is passed on, and requestCode is stored under the login tab key. Null args are allowed and
     * stored as a null bundle.
     */
    public static void openContentFragment(Context context, String fragmentName, Bundle args, boolean postSticky, int requestCode)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", WrapperFragment.class.getName());
        Bundle innerArgs = new Bundle();
        innerArgs.putString("com.nineyi.extra.realFragmentName", fragmentName);
        innerArgs.putBundle("com.nineyi.extra.realFragmentArgs", args);
        innerArgs.putBoolean("com.nineyi.extra.loadHomeBtn", false);
        innerArgs.putBoolean("bundle.extra.poststicky", postSticky);
        innerArgs.putInt("logintabfragment.tab.key", requestCode);
        intent.putExtra("com.nineyi.extra.targetArguments", innerArgs);
        context.startActivity(intent);
    }

    /**
     * Opens RequestHost for a weekly ranking of the given shop, with the period given as the text
     * Weekly, plus the shop title and count.
     */
    public static void openWeeklyRanking(FragmentActivity context, int shopId, String shopTitle, int count)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", RequestHost.class.getName());
        Bundle args = new Bundle();
        args.putString("com.nineyi.hotsaleranking.period", "Weekly");
        args.putInt("com.nineyi.hotsaleranking.shopid", shopId);
        args.putString("com.nineyi.shop.title", shopTitle);
        args.putInt("com.nineyi.hotsaleranking.count", count);
        intent.putExtra("com.nineyi.extra.targetArguments", args);
        context.startActivity(intent);
    }

    /**
     * Fragments become NavigationTarget objects and Intents pass through; null and any other type
     * give null. The home fragments are compared by exact class name, so a subclass of
     * ShopHomeFragment or MallHomeFragment counts as an ordinary fragment.
     */
    public static Object wrapTargetForNavigation(FragmentActivity context, Object target)
    {
        Object result = null;
        if (target != null)
        {
            FeatureToggle.logDebug("target " + target.getClass().getName());
            if (target instanceof Fragment)
            {
                // The two home fragments leave addToStack at NavigationTarget's default, while
                // every other fragment sets it true.
                if (target.getClass().getName().equals(ShopHomeFragment.class.getName()) || target.getClass().getName().equals(MallHomeFragment.class.getName()))
                {
                    NavigationTarget navTarget = new NavigationTarget(context);
                    navTarget.fragment = (Fragment) target;
                    result = navTarget;
                } else
                {
                    NavigationTarget navTarget = new NavigationTarget(context);
                    navTarget.fragment = (Fragment) target;
                    navTarget.addToStack = true;
                    result = navTarget;
                }
            } else
            if (target instanceof Intent)
                result = target;
        }
        return result;
    }

    /**
     * Both plain-content helpers start ContentFragmentHolder with a redirect that names one
     * fragment and passes no arguments.
     */
    public static void openPlainContent(FragmentActivity context)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", PlainContentFragment.class.getName());
        context.startActivity(intent);
    }

    public static void openPlainContentAlt(FragmentActivity context)
    {
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.nineyi.CONTENT_REDIRECT");
        intent.putExtra("com.nineyi.extra.targetName", PlainContentAltFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Turns a home template entry into a navigation object. It parses TargetInfo_2.TargetType into
     * an ItemType and, for most types, parses TargetId into an int. Number and enum-name failures
     * are logged and leave result as it was; other exceptions propagate. The chosen fragment or
     * Intent goes through wrapTargetForNavigation, like resolveUrlTarget's output.
     */
    public static Object resolveLayoutTarget(ContentFragmentHolder context, int shopId, LayoutTemplateData ltd)
    {
        Object result = null;
        try
        {
            // A type that EnumParser cannot match comes back as null, and the method then returns
            // null at once, skipping wrapTargetForNavigation.
            ItemType type = (ItemType)EnumParser.parse(ltd.TargetInfo_2.TargetType, ItemType.values());
            if (type == null)
                return null;
            switch (type)
            {
                case Article:
                case Video:
                case Album:
                {
                    int contentId = Integer.parseInt(ltd.TargetInfo_2.TargetId);
                    // The enum name, lowercased, gives the kind string ContentDetailFactory takes
                    // in resolveUrlTarget too; for example, Video becomes video.
                    result = ContentDetailFactory.create(type.name().toLowerCase(), contentId);
                } break;

                case Coupon:
                {
                    int couponId = Integer.parseInt(ltd.TargetInfo_2.TargetId);
                    if (!FeatureToggle.isEnabled(1029))
                    {
                        result = CouponDetailFragment.create(couponId);
                    } else
                    {
                        result = MallCouponDetailFragment.create(couponId);
                    }
                } break;

                case LocationList:
                    result = LocationListFragment.create(Integer.parseInt(ltd.TargetInfo_2.TargetId));
                    break;

                case Custom:
                {
                    // A null Link opens the shop introduction page for shopId through
                    // WebFragmentFactory. Otherwise the link is resolved like a deep link, with
                    // WebLinkFragment as the fallback when resolveUrlTarget finds nothing. A
                    // NavigationTarget is unwrapped back to its fragment here because
                    // wrapTargetForNavigation wraps it again at the end.
                    String customUrl = ltd.Link;
                    if (customUrl == null)
                    {
                        result = WebFragmentFactory.create(String.format("http://tw.mall.example/shop/introduce/%d?t=%d&", shopId, 1));
                    } else
                    {
                        // NumberFormatException and IllegalArgumentException from resolveUrlTarget
                        // arrive unchanged and are caught below, so such a link yields null
                        // instead of the WebLinkFragment fallback.
                        result = resolveUrlTarget(context, ltd.Link);
                        if (result == null)
                        {
                            result = WebLinkFragment.create(ltd.Link, false);
                        } else
                        if (result instanceof NavigationTarget)
                            result = ((NavigationTarget)result).fragment;
                    }
                } break;

                case Shop:
                {
                    // With the 1029 toggle on, result holds the Intent before TargetId is parsed.
                    // A non-numeric id is therefore logged, and the Intent is still returned
                    // without a shop id.
                    Intent intent;
                    if (FeatureToggle.isEnabled(1029))
                    {
                        intent = new Intent(context, MallShopHomePageActivity.class);
                        result = intent;
                        intent.putExtra("com.nineyi.mallapp.extra.shopId", Integer.parseInt(ltd.TargetInfo_2.TargetId));
                    } else
                    {
                        intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        result = intent;
                    }
                } break;

                case ShopSalePageCategory:
                {
                    int categoryId = Integer.parseInt(ltd.TargetInfo_2.TargetId);
                    CategoryType categoryType = CategoryType.Shop;
                    ListMode listMode = null;
                    // TargetProperty is read by position: the character at index 6 names the
                    // ListMode and the one at index 2 names the OrderBy. For example, a property
                    // with c at index 2 and s at index 6 gives OrderBy.c and ListMode.s. A letter
                    // with no matching constant throws IllegalArgumentException and leaves result
                    // null. A property shorter than 7 characters throws
                    // StringIndexOutOfBoundsException, which neither catch handles. A null
                    // property leaves both values null.
                    OrderBy orderBy = null;
                    if (ltd.TargetInfo_2 != null && ltd.TargetInfo_2.TargetProperty != null)
                        listMode = ListMode.valueOf(ltd.TargetInfo_2.TargetProperty.substring(6, 7));
                    if (ltd.TargetInfo_2 != null && ltd.TargetInfo_2.TargetProperty != null)
                        orderBy = OrderBy.valueOf(ltd.TargetInfo_2.TargetProperty.substring(2, 3));
                    result = SalePageCategoryFragment.create(null, categoryId, categoryType, listMode, orderBy, false);
                } break;

                // Same positional parsing as ShopSalePageCategory; only the category type differs,
                // Mall here.
                case SalePageCategory:
                {
                    int categoryId = Integer.parseInt(ltd.TargetInfo_2.TargetId);
                    CategoryType categoryType = CategoryType.Mall;
                    ListMode listMode = null;
                    OrderBy orderBy = null;
                    if (ltd.TargetInfo_2 != null && ltd.TargetInfo_2.TargetProperty != null)
                        listMode = ListMode.valueOf(ltd.TargetInfo_2.TargetProperty.substring(6, 7));
                    if (ltd.TargetInfo_2 != null && ltd.TargetInfo_2.TargetProperty != null)
                        orderBy = OrderBy.valueOf(ltd.TargetInfo_2.TargetProperty.substring(2, 3));
                    result = SalePageCategoryFragment.create(null, categoryId, categoryType, listMode, orderBy, false);
                } break;

                case SalePage:
                {
                    Bundle args = new Bundle();
                    // Layout sale pages open with categoryId -1 and the Shop category type,
                    // matching the sale page links in resolveUrlTarget.
                    args.putInt("com.nineyi.product.extra.salePageId", Integer.parseInt(ltd.TargetInfo_2.TargetId));
                    args.putInt("com.nineyi.product.extra.categoryId", -1);
                    args.putSerializable("com.nineyi.product.extra.categoryType", CategoryType.Shop);
                    Intent intent = new Intent(context, ProductTabActivity.class);
                    intent.putExtras(args);
                    result = intent;
                } break;

                case Search:
                {
                    // Search entries use Link the same way Custom does, but a null Link leaves
                    // result null instead of opening a default page.
                    String customUrl = ltd.Link;
                    if (customUrl != null)
                    {
                        result = resolveUrlTarget(context, ltd.Link);
                        if (result == null)
                        {
                            result = WebLinkFragment.create(ltd.Link, false);
                        } else
                        if (result instanceof NavigationTarget)
                            result = ((NavigationTarget)result).fragment;
                    }
                } break;

                case ECouponList:
                    result = ECouponListFragment.create(0, false);
                    break;

                case ECoupon:
                    result = ECouponDetailFragment.create(Integer.parseInt(ltd.TargetInfo_2.TargetId), false);
                    break;

                case HotSaleDaily:
                    // Without the 1029 toggle, no daily ranking is chosen and the entry resolves
                    // to null.
                    if (FeatureToggle.isEnabled(1029))
                    {
                        result = HotSaleRankingFragment.create(0, false);
                    }
                    break;

                case HotSaleWeekly:
                    // An empty TargetId, or one for which FeatureToggle.isEnabled is true, selects
                    // the weekly HotSaleRankingFragment. Any other numeric id opens RequestHost
                    // with a weekly ranking of 20 for that shop under the mall title; for example,
                    // TargetId 55 with isEnabled(55) false opens shop 55's ranking.
                    if (!ltd.TargetInfo_2.TargetId.equals("") && !FeatureToggle.isEnabled(Integer.parseInt(ltd.TargetInfo_2.TargetId)))
                    {
                        Bundle args = new Bundle();
                        args.putString("com.nineyi.hotsaleranking.period", HotSaleRankingFragment.Period.weekly.toString());
                        args.putInt("com.nineyi.hotsaleranking.shopid", Integer.parseInt(ltd.TargetInfo_2.TargetId));
                        args.putInt("com.nineyi.hotsaleranking.count", 20);
                        args.putString("com.nineyi.shop.title", context.getString(R.string.ranking_mall_home_title));
                        result = RequestHost.create(args);
                    }
                    else
                    {
                        result = HotSaleRankingFragment.create(1, false);
                    }
                    break;

                default:
                    break;
            }
        } catch (NumberFormatException e)
        {
            // NumberFormatException is caught before IllegalArgumentException because it is a
            // subclass of it. Both only log, so the method still returns through
            // wrapTargetForNavigation with whatever result held at that point.
            FeatureToggle.logDebug("unknown type? " + e.getMessage());
        } catch (IllegalArgumentException e)
        {
            FeatureToggle.logDebug("unknown type? " + e.getMessage());
        }
        return wrapTargetForNavigation(context, result);
    }

    /**
     * Acts on a notification message straight away instead of returning a target. Most types fill
     * navTarget.fragment on the caller's NavigationTarget and show it with
     * FeatureToggle.showNavigationTarget, while some start an activity. CustomField1 carries each
     * type's parameter, such as an id, a keyword or a comma-separated list. A null message, a null
     * type or an unknown type does nothing, as do the cases whose conditions below are not met.
     */
    public static void handleNotifyMessage(FragmentActivity activity, NotifyMessage message, NavigationTarget navTarget)
    {
        try
        {
            if (message == null || message.TargetType == null)
                return;
            NotifyTargetType type = (NotifyTargetType)EnumParser.parse(message.TargetType, NotifyTargetType.values());
            if (type == null)
                return;
            // customField is parsed per case. A non-numeric value where an int is needed throws
            // NumberFormatException, which the outer catch rethrows unchanged.
            String customField = message.CustomField1;
            switch (type)
            {
                // Category notifications pass a null list mode and OrderBy.c, whereas category
                // links fix list mode s.
                case ShopSalePageCategory:
                    navTarget.fragment = SalePageCategoryFragment.create(null, Integer.parseInt(customField), CategoryType.Shop, null, OrderBy.c, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case MallSalePageCategory:
                    navTarget.fragment = SalePageCategoryFragment.create(null, Integer.parseInt(customField), CategoryType.Mall, null, OrderBy.c, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case NotificationCenter:
                    navTarget.fragment = new NotificationCenterFragment();
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case SalePage:
                    // Sale pages start ProductTabActivity directly with categoryId -1 and the Shop
                    // type, and navTarget is not used.
                    openSalePage(activity, Integer.parseInt(customField), -1, CategoryType.Shop);
                    return;

                case QuestionList:
                    // Without a saved auth value, the question list is wrapped in WrapperFragment;
                    // with one, it is shown directly. TradesOrderList below follows the same rule.
                    if (AuthHolder.get(activity).session.prefs.getString("com.nineyi.cookie.auth", null) == null)
                    {
                        navTarget.fragment = WrapperFragment.create(QuestionListFragment.class.getName(), null, false);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    navTarget.fragment = new QuestionListFragment();
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case TradesOrderList:
                    if (AuthHolder.get(activity).session.prefs.getString("com.nineyi.cookie.auth", null) == null)
                    {
                        navTarget.fragment = WrapperFragment.create(TradesOrderListFragment.class.getName(), null, false);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    navTarget.fragment = new TradesOrderListFragment();
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case ShopHome:
                {
                    // With the 1029 toggle on, a numeric CustomField1 opens that shop's home page
                    // and a non-numeric one falls back to MainActivity. With the toggle off,
                    // MainActivity is brought forward only while the activity has window focus;
                    // otherwise nothing happens.
                    if (FeatureToggle.isEnabled(1029))
                    {
                        int shopId;
                        try
                        {
                            shopId = Integer.parseInt(customField);
                        }
                        catch (NumberFormatException e)
                        {
                            Intent mainIntent = new Intent(activity, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(mainIntent);
                            return;
                        }
                        Intent intent = new Intent(activity, MallShopHomePageActivity.class);
                        intent.putExtra("com.nineyi.mallapp.extra.shopId", shopId);
                        activity.startActivity(intent);
                        return;
                    }
                    if (activity.hasWindowFocus())
                    {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        return;
                    }
                } break;

                case MallHome:
                    // Only with the 1029 toggle on and window focus does this show
                    // ShopHomeFragment, with addToStack explicitly set false.
                    if (FeatureToggle.isEnabled(1029) && activity.hasWindowFocus())
                    {
                        navTarget.fragment = new ShopHomeFragment();
                        navTarget.addToStack = false;
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    break;

                case Custom:
                    // CustomField1 is appended to a fixed short-link prefix, and the resulting
                    // page opens in WebLinkFragment.
                    navTarget.fragment = WebLinkFragment.create("http://goo.gl/" + customField, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case LocationList:
                    // The store list for shop 1029 is shown only when the 1029 toggle is off; with
                    // the toggle on, nothing happens.
                    if (!FeatureToggle.isEnabled(1029))
                    {
                        navTarget.fragment = LocationListFragment.create(1029);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    break;

                case Coupon:
                    // An empty CustomField1, as judged by PriceFormatter.isEmpty, does nothing.
                    // Otherwise the toggle picks the coupon detail class, as in the link
                    // resolvers.
                    if (!PriceFormatter.isEmpty(customField))
                    {
                        int couponId = Integer.parseInt(customField);
                        if (!FeatureToggle.isEnabled(1029))
                            navTarget.fragment = CouponDetailFragment.create(couponId);
                        else
                            navTarget.fragment = MallCouponDetailFragment.create(couponId);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    break;

                case CouponList:
                    activity.startActivity(buildRedirectIntent(activity));
                    return;

                case Article:
                case Video:
                case Album:
                {
                    int contentId = Integer.parseInt(customField);
                    navTarget.fragment = ContentDetailFactory.create(type.name().toLowerCase(), contentId);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;
                }

                case TradesOrderDetail:
                {
                    // When logged in, the detail fragment gets CustomField1 as it is. When logged
                    // out, CustomField1 must hold at least three comma-separated values, filled in
                    // order into JsonHolder.tradesOrderDetailUrl; for example, a,b,c gives the
                    // format arguments a, b and c. Fewer values throw
                    // ArrayIndexOutOfBoundsException out of this method.
                    if (AuthHolder.get(activity).session.prefs.getString("com.nineyi.cookie.auth", null) != null)
                    {
                        navTarget.fragment = TradesOrderDetailFragment.create(customField);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    String[] parts = customField.split(",");
                    Bundle args = new Bundle();
                    args.putString("com.nineyi.extra.url", String.format(JsonHolder.tradesOrderDetailUrl, parts[0], parts[1], parts[2]));
                    navTarget.fragment = WrapperFragment.create(TradesOrderDetailFragment.class.getName(), args, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;
                }

                case Invoice:
                {
                    // Same pattern as the order detail, but the logged-out URL needs five
                    // comma-separated values for JsonHolder.invoiceUrl, and fewer values throw the
                    // same way.
                    if (AuthHolder.get(activity).session.prefs.getString("com.nineyi.cookie.auth", null) != null)
                    {
                        navTarget.fragment = InvoiceFragment.create(customField);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    String[] parts = customField.split(",");
                    Bundle args = new Bundle();
                    args.putString("com.nineyi.extra.url", String.format(JsonHolder.invoiceUrl, parts[0], parts[1], parts[2], parts[3], parts[4]));
                    navTarget.fragment = WrapperFragment.create(InvoiceFragment.class.getName(), args, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;
                }

                case ECoupon:
                    navTarget.fragment = ECouponDetailFragment.create(Integer.parseInt(customField), false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case MyECoupon:
                    navTarget.fragment = ECouponListFragment.create(1, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case ECouponList:
                    navTarget.fragment = ECouponListFragment.create(0, false);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case HotSaleWeekly:
                {
                    // With the toggle on, the weekly ranking is HotSaleRankingFragment index 1.
                    // With it off, it is RequestHost for shop 1029 with a count of 20 under the
                    // mall title.
                    BaseFragment rankingFragment;
                    if (FeatureToggle.isEnabled(1029))
                    {
                        rankingFragment = HotSaleRankingFragment.create(1, false);
                    } else
                    {
                        Bundle args = new Bundle();
                        args.putString("com.nineyi.hotsaleranking.period", HotSaleRankingFragment.Period.weekly.toString());
                        args.putInt("com.nineyi.hotsaleranking.shopid", 1029);
                        args.putInt("com.nineyi.hotsaleranking.count", 20);
                        args.putString("com.nineyi.shop.title", activity.getString(R.string.ranking_mall_home_title));
                        rankingFragment = RequestHost.create(args);
                    }
                    navTarget.fragment = rankingFragment;
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;
                }

                case HotSaleDaily:
                    if (FeatureToggle.isEnabled(1029))
                    {
                        navTarget.fragment = HotSaleRankingFragment.create(0, false);
                        FeatureToggle.showNavigationTarget(activity, navTarget);
                        return;
                    }
                    break;

                case Search:
                    // The keyword search targets shop 1029, as a Mall search when the toggle is on
                    // and a Shop search when it is off.
                    navTarget.fragment = SalePageCategoryFragment.create(customField, FeatureToggle.isEnabled(1029) ? CategoryType.Mall : CategoryType.Shop, 1029);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;

                case ArticleList:
                {
                    ItemType itemType = ItemType.Article;
                    // List titles come from the same map read as in resolveUrlTarget, with an
                    // empty title when the key is missing.
                    Object storedTitle = ((Map)AuX.ClassResolver.forName("o.AuX").getField("\u02cb").get(null)).get("Article");
                    navTarget.fragment = ArticleListFragment.create(1029, itemType, false, storedTitle == null ? "" : (String)storedTitle);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;
                }

                case VideoList:
                {
                    ItemType itemType = ItemType.Video;
                    Object storedTitle = ((Map)AuX.ClassResolver.forName("o.AuX").getField("\u02cb").get(null)).get("Video");
                    navTarget.fragment = ArticleListFragment.create(1029, itemType, false, storedTitle == null ? "" : (String)storedTitle);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    return;
                }

                case AlbumList:
                {
                    ItemType itemType = ItemType.Album;
                    Object storedTitle = ((Map)AuX.ClassResolver.forName("o.AuX").getField("\u02cb").get(null)).get("Album");
                    navTarget.fragment = ArticleListFragment.create(1029, itemType, false, storedTitle == null ? "" : (String)storedTitle);
                    FeatureToggle.showNavigationTarget(activity, navTarget);
                    // AlbumList ends with break instead of return, which has the same effect
                    // because nothing follows the switch.
                    break;
                }

                default:
                    break;
            }
        }
        catch (Throwable thrown)
        {
            throw AppNavigator.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Copies the push profile list out of the returned code into a new input object, then sends it
     * as JSON under the post-text key along with the action's toString value. A returnCode whose
     * Data is null throws NullPointerException.
     */
    public static Request buildNotifyProfileRequest(NotifyProfileReturnCode returnCode, NotifyProfileAction action)
    {
        Request request = new Request(703);
        request.setMemoryCacheEnabled(true);
        NotifyProfileInputData inputData = new NotifyProfileInputData();
        inputData.appPushProfileDataEntites = returnCode.Data.APPPushProfileList;
        request.put("com.nineyi.extra.post.text", JsonHolder.gson.toJson(inputData));
        request.put("com.nineyi.extra.action", action.toString());
        return request;
    }

    /**
     * Type 803 with the sale page id and shop id as decimal strings.
     */
    public static Request buildRemoveFavoriteRequest(int salePageId, int shopId)
    {
        Request request = new Request(803);
        request.put("com.nineyi.extra.salePageId", Integer.toString(salePageId));
        request.put("com.nineyi.extra.shopId", Integer.toString(shopId));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 900 with the shop, sale page, SKU id and quantity as decimal strings; for example, qty
     * 2 goes out as 2.
     */
    public static Request buildAddToCartRequest(int shopId, int salePageId, int saleProductSkuId, int qty)
    {
        Request request = new Request(900);
        request.put("com.nineyi.extra.shopId", Integer.toString(shopId));
        request.put("com.nineyi.extra.salePageId", Integer.toString(salePageId));
        request.put("com.nineyi.extra.saleProductSKUId", Integer.toString(saleProductSkuId));
        request.put("com.nineyi.extra.qty", Integer.toString(qty));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The request that shares text on the shop's Facebook page, sent with the device GUID.
     */
    public static Request buildFbShareRequest(int shopId, String text, String guid)
    {
        // The type comes from the AppRequestService.FB_SHARE constant rather than from a literal,
        // as in the other builders.
        Request request = new Request(AppRequestService.FB_SHARE);
        request.put("com.nineyi.extra.shopId", Integer.toString(shopId));
        request.put("com.nineyi.extra.post.text", text);
        request.put("com.nineyi.extra.guid", guid);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The quantity update is serialised whole by Gson and stored under the qty key, whereas the
     * add request stores a plain number under the same key.
     */
    public static Request buildUpdateQtyRequest(ShoppingCartUpdateQtyValue value)
    {
        Request request = new Request(903);
        request.put("com.nineyi.extra.qty", JsonHolder.gson.toJson(value));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The cart object is sent as one Gson JSON string under the shoppingCart key.
     */
    public static Request buildShoppingCartRequest(ShoppingCartData shoppingCartData)
    {
        Request request = new Request(904);
        request.put("com.nineyi.extra.shoppingCart", JsonHolder.gson.toJson(shoppingCartData));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Coordinates are turned into strings with String.valueOf, so 25.03 stays 25.03, while very
     * small or very large values use exponent notation such as 1.0E-5.
     */
    public static Request buildLocationRequest(int shopId, double lat, double lon)
    {
        Request request = new Request(1301);
        request.put("com.nineyi.extra.shopId", Integer.toString(shopId));
        request.put("lat", String.valueOf(lat));
        request.put("lon", String.valueOf(lon));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The geofence shop key holds the text 1029; latitude and longitude go out as in
     * buildLocationRequest.
     */
    public static Request buildGeofenceRequest(int shopId, double lat, double lon)
    {
        Request request = new Request(1302);
        request.put("com.nineyi.extra.shopId.geofence", "1029");
        request.put("lat", String.valueOf(lat));
        request.put("lon", String.valueOf(lon));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 1504 with the coupon id and position as strings under the coupon-use keys.
     */
    public static Request buildUseCouponRequest(int couponId, double lat, double lon)
    {
        Request request = new Request(1504);
        request.put("com.nineyi.data.operation.coupon.use.couponId", String.valueOf(couponId));
        request.put("lat", String.valueOf(lat));
        request.put("lon", String.valueOf(lon));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 5000 with the version number, the platform text and the shop id; the version and shop
     * id are converted with String.valueOf.
     */
    public static Request buildAppVersionRequest(int shopId, String platform, int appVer)
    {
        Request request = new Request(5000);
        request.put("com.nineyi.extra.appver", String.valueOf(appVer));
        request.put("com.nineyi.extra.platform", platform);
        request.put("com.nineyi.extra.shopId", String.valueOf(shopId));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The keys come from the caller. The three int values become strings, and the text value is
     * stored as given.
     */
    public static Request buildMultiParamRequest(int shopId, String firstKey, int firstValue, String secondKey, int secondValue, String thirdKey, int thirdValue, String textKey, String textValue)
    {
        Request request = new Request(1601);
        request.put(firstKey, String.valueOf(firstValue));
        request.put(textKey, textValue);
        request.put(secondKey, String.valueOf(secondValue));
        request.put(thirdKey, String.valueOf(thirdValue));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 1602 with two caller-chosen keys; the int is sent as a string.
     */
    public static Request buildTwoParamRequest(int shopId, String intKey, int intValue, String textKey, String textValue)
    {
        Request request = new Request(1602);
        request.put(intKey, String.valueOf(intValue));
        request.put(textKey, textValue);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The shop key holds the text 1029 for type 3000.
     */
    public static Request buildShopRequest(int shopId)
    {
        Request request = new Request(3000);
        request.put("bundle.extra.shop.id", "1029");
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Uses the same key as buildShopRequest, but with the caller's shop id as a string, type 3011.
     */
    public static Request buildShopIdRequest(int shopId)
    {
        Request request = new Request(3011);
        request.put("bundle.extra.shop.id", String.valueOf(shopId));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Unlike most builders, the id is put as an int, so whatever reads it must read an int rather
     * than a string under IdParamKeys.ID.
     */
    public static Request buildIdRequest(int id)
    {
        Request request = new Request(3001);
        request.put(IdParamKeys.ID, id);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 3002 with the id as an int and the text as given.
     */
    public static Request buildIdTextRequest(int id, String text)
    {
        Request request = new Request(3002);
        request.put(IdTextParamKeys.ID, id);
        request.put(IdTextParamKeys.TEXT, text);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The shop id key holds the int 1029, and both texts are stored as given.
     */
    public static Request buildShopTextRequest(int shopId, String firstText, String secondText)
    {
        Request request = new Request(3004);
        request.put(ShopTextParamKeys.SHOP_ID, 1029);
        request.put(ShopTextParamKeys.FIRST_TEXT, firstText);
        request.put(ShopTextParamKeys.SECOND_TEXT, secondText);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    public static Request buildSingleIdRequest(int id)
    {
        Request request = new Request(3003);
        request.put(SingleIdParamKeys.ID, id);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The receiver id is stored as given, and the shop key holds the text 1029.
     */
    public static Request buildFbReceiverRequest(String fbReceiverId, int shopId)
    {
        Request request = new Request(3007);
        request.put("com.FBReceiver.id", fbReceiverId);
        request.put("com.shop.id", "1029");
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 3008 with the member list string and an id string, both as given.
     */
    public static Request buildMemberListRequest(String memberList, String fbId)
    {
        Request request = new Request(3008);
        request.put("com.member.list.string", memberList);
        request.put("com.member.list.fb.id", fbId);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Type 3009 with the id as given and the shop key holding the text 1029.
     */
    public static Request buildMemberFbRequest(String fbId, int shopId)
    {
        Request request = new Request(3009);
        request.put("com.member.list.fb.id", fbId);
        request.put("com.member.list.shopId", "1029");
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Two ints and two longs are sent as decimal strings; for example, a long of 42 goes out as
     * 42.
     */
    public static Request buildRangeRequest(int firstId, int secondId, long firstLong, long secondLong)
    {
        Request request = new Request(3010);
        request.put(RangeParamKeys.FIRST_ID, String.valueOf(firstId));
        request.put(RangeParamKeys.SECOND_ID, String.valueOf(secondId));
        request.put(RangeParamKeys.FIRST_LONG, String.valueOf(firstLong));
        request.put(RangeParamKeys.SECOND_LONG, String.valueOf(secondLong));
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * The only builder whose request type comes from the caller; the int goes in as an int.
     */
    public static Request buildTypedRequest(int requestType, String intKey, int intValue, String textKey, String textValue)
    {
        Request request = new Request(requestType);
        request.put(intKey, intValue);
        request.put(textKey, textValue);
        request.setMemoryCacheEnabled(true);
        return request;
    }

    /**
     * Cancellation is checked first and passed on as a new cancelled Task. A faulted antecedent
     * becomes a failed Task with the same error, and any other outcome discards its result and
     * completes with null. The return value is itself a Task, which fits continueWithTask, since
     * it adopts that task's outcome.
     */
    @Override
    public Object then(Task task)
    {
        if (task.isCancelled())
            return Task.cancelled();
        if (task.isFaulted())
            return Task.forError(task.getError());
        return Task.forResult(null);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so it never fails, and the thrown object keeps its
        // real class, checked or not. The method never returns, and callers write throw on its
        // result only so that Java's definite-return rules see the branch end.
        throw (T)thrown;
    }
}
