/*
 * Runs the home screen: it builds search and favorite buttons that open WebViewScreen, and
 * switches between ads and an ad-free subscribed layout according to the Play Billing purchase
 * state. onCreate looks up the views, starts the billing connection, checks for Play updates and
 * builds the buttons. The billing result then either tears the ads down or runs the consent flow,
 * which initializes Mobile Ads once and loads the native and banner ads. Purchases are
 * acknowledged and mirrored to Firestore under the device's Android ID. The network receiver and
 * banners follow onResume and onPause, and the update listener is registered in onResume and
 * dropped in onStop.
 */
package cysato.esheeqapporiginal;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import cysato.esheeqapporiginal.ads.GoogleMobileAdsConsentManager;
import cysato.esheeqapporiginal.data.ButtonConfig;
import cysato.esheeqapporiginal.data.Config;
import cysato.esheeqapporiginal.data.MyObject;
import cysato.esheeqapporiginal.logic.CacheUtils;
import cysato.esheeqapporiginal.logic.NetworkChangeReceiver;
import cysato.google.android.ads.nativetemplates.NativeTemplateStyle;
import cysato.google.android.ads.nativetemplates.TemplateView;

/**
 * Receives connectivity changes through onNetworkChange and purchase-flow results through
 * onPurchasesUpdated, the latter because initBillingClient registers this activity as the billing
 * listener.
 */
public class MainActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener , PurchasesUpdatedListener {
    private HomeButton button1, button2;
    private LinearLayout buttonContainer;
    private TemplateView template;
    private SearchView searchView;
    private NativeAd nativeAd;
    AdView bannerView1,bannerView2;
    FrameLayout adBannerFrame1 , adBannerFrame2;
    private AppUpdateManager appUpdateManager;
    private ActivityResultLauncher<IntentSenderRequest> activityResultLauncher;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private LinearLayout linearLFav;
    private LinearLayout subscribedLayout;
    /**
     * True until onNetworkChange reports a connection, so neither loadBanner method creates a
     * banner before the first connectivity callback.
     */
    private boolean disabledNetwork = true;
    private View noInternetView;
    Button tecSupport;
    LinearLayout privacyLnr , dmcaLnr;
    private BillingClient billingClient;
    FrameLayout subscribeVipLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean loadingBanner1 = false;
    private boolean loadingBanner2 = false;
    FirebaseFirestore db;
    /**
     * Offer chosen in the subscription dialog, kept so updateSubscriptionInFirestore can add
     * price, period and estimated expiry; both stay null for purchases found at startup, which are
     * then stored without those fields.
     */
    private ProductDetails lastSelectedProductDetails;
    private String lastSelectedOfferToken;
    /**
     * Set by the first showAds call and never cleared here, so Mobile Ads initialization and the
     * first ad loads run at most once per activity instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


    /**
     * Guards checkSubscriptionStatus against overlapping queries; handlePurchasesUpdated clears it
     * when any purchase result arrives.
     */
    boolean isChecking = false;
    /**
     * Starts true, so a first query that finds no purchase counts as a change and starts the
     * consent and ad flow, while a first query that finds one changes nothing beyond the layout
     * update.
     */
    boolean isUserSubscribed = true;
    boolean firstSubChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it inflates the layout and looks up the views that contentIntent,
        // startLoading and customizeSearchView use.
        findViews();

        // Created here but registered only in onResume and unregistered in onPause.
        networkChangeReceiver = new NetworkChangeReceiver(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());



        // The subscription check started by this connection is the only path to consentManager, so
        // no ad loads before that check completes.
        initBillingClient();


        contentIntent();

        // Calls registerForActivityResult, which must happen before the activity is started, hence
        // its place in onCreate.
        checkForUpdates();

        startLoading();

        showFirstLaunchDialog(this);

        // A link of three characters or fewer counts as no forced update; a longer one brings up
        // the blocking update dialog.
        if (Config.updateLink.length() > 3) {
            updateDialog();
        }

        customizeSearchView();

    }

    /**
     * Hooks up the footer links: DMCA and privacy show their string resources in dismissible
     * dialogs, and technical support pauses the banners before opening its own screen.
     */
    private void contentIntent() {
        dmcaLnr.setOnClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setTitle("Digital Millennium Copyright Act (DMCA) Notice")
                    .setMessage(getResources().getString(R.string.dmca))
                    .setCancelable(true)
                    .setPositiveButton("Ok", null)
                    .show();
        });
        privacyLnr.setOnClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setTitle("Privacy Policy")
                    .setCancelable(true)
                    .setMessage(getResources().getString(R.string.privacy))
                    .setPositiveButton("Ok", null)
                    .show();
        });
        tecSupport.setOnClickListener(v -> {
            pauseAds();
            startActivity(new Intent(this, TechnicalSupportActivity.class));
        });

    }

    /**
     * Pauses both banners before another activity covers this one; onResume and onNetworkChange
     * resume them.
     */
    void pauseAds() {
        if (bannerView1 != null)
            bannerView1.pause();
        if (bannerView2 != null)
            bannerView2.pause();
    }

    /**
     * Builds the billing client with this activity as purchase listener; checkSubscriptionStatus
     * runs only when setup reports OK.
     */
    void initBillingClient(){
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    checkSubscriptionStatus();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("BILLING", "Disconnected");
            }
        });

    }

    /**
     * Queries owned subscriptions asynchronously and hands the result to handlePurchasesUpdated;
     * while a query is pending, further calls return at once.
     */
    void checkSubscriptionStatus() {
        if (isChecking) {
            return;
        }
        isChecking = true;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(params, this::handlePurchasesUpdated);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases completed through launchSubscription arrive here and take the same path as the
        // startup query.
        handlePurchasesUpdated(billingResult,purchases);
    }

    /**
     * Recomputes isUserSubscribed from scratch, acknowledging and storing purchases, then switches
     * ads only if the state changed. Example: on the first call lastUserSubscribed is true; with
     * an empty list isUserSubscribed becomes false, the two differ and consentManager starts the
     * ad flow.
     */
    void handlePurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cleared for every result, purchase-flow callbacks included, so a new check can start.
        isChecking = false;
        boolean lastUserSubscribed = isUserSubscribed; // store the current value temporarily
        // Reset to false so a null or empty list, or one holding only pending purchases, means not
        // subscribed.
        isUserSubscribed = false;

        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Each purchase reached by the loop is written to Firestore before its state is
                // checked, pending ones included.
                updateSubscriptionInFirestore(purchase);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    isUserSubscribed = true;
                    // Play Billing refunds purchases that stay unacknowledged, so a purchased
                    // subscription is acknowledged here; the outcome is only logged.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseResult -> {
                            if (acknowledgePurchaseResponseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d("Billing", "تم تأكيد الشراء (Acknowledged)");
                            }
                        });
                    }
                    // Stops at the first purchased subscription, so purchases after it in the list
                    // are neither stored nor acknowledged.
                    break;
                }
            }

        }

        // Comparing with the saved value keeps a repeated query with an unchanged state from
        // re-running hideAds or the consent flow.
        if (!firstSubChecked || isUserSubscribed != lastUserSubscribed) {
            firstSubChecked = true;  // مهم تحديثها هنا أيضًا
            if (isUserSubscribed) {
                hideAds();
            } else {
                consentManager();
            }
        }

        // Runs on every result so the VIP and subscribed views match isUserSubscribed.
        updateSubscriptionLayout();
    }


    /**
     * Mirrors one purchase into Firestore at users/subscriptions/<Android ID>/<purchase token>,
     * merging so a later write for the same token updates its fields without deleting the others.
     */
    private void updateSubscriptionInFirestore(Purchase purchase) {
        // 1. الحصول على معرف المستخدم
        String userId = getAndroidId();
        // Without an Android ID there is no collection to write to, so nothing is stored.
        if (userId == null) {
            return;
        }

        // --- 2. استخراج البيانات (الأساسية والخاصة بالاستدامة) ---

        // استخراج حالة الشراء
        int purchaseState = purchase.getPurchaseState();
        String stateString;
        // Stores a readable label for the numeric state; any value other than the three known
        // constants gets the unknown label.
        switch (purchaseState) {
            case Purchase.PurchaseState.PENDING:
                stateString = "PENDING (معلق)";
                break;
            case Purchase.PurchaseState.PURCHASED:
                stateString = "PURCHASED (تم الشراء)";
                break;
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                stateString = "UNSPECIFIED_STATE (حالة غير محددة)";
                break;
            default:
                stateString = "UNKNOWN (غير معروف)";
                break;
        }

        // إنشاء بيانات الاشتراك الأساسية
        Map<String, Object> subscriptionData = new HashMap<>();
        subscriptionData.put("purchaseToken", purchase.getPurchaseToken());
        subscriptionData.put("orderId", purchase.getOrderId());
        // Only the first product id of the purchase is recorded.
        subscriptionData.put("productId", purchase.getProducts().get(0));
        subscriptionData.put("purchaseTime", new Date(purchase.getPurchaseTime()));
        subscriptionData.put("purchaseState", stateString);
        subscriptionData.put("isAcknowledged", purchase.isAcknowledged());
        subscriptionData.put("isAutoRenewing", purchase.isAutoRenewing());
        subscriptionData.put("packageName", purchase.getPackageName());
        subscriptionData.put("lastUpdated", new Date(System.currentTimeMillis()));
        subscriptionData.put("signature", purchase.getSignature()); // توقيع الشراء (مهم للتحقق)

        // --- 3. إضافة السعر، مدة الاشتراك، وحساب تاريخ الانتهاء التقريبي ---
        if (lastSelectedProductDetails != null && lastSelectedOfferToken != null) {
            // البحث عن العرض الذي تم اختياره
            ProductDetails.SubscriptionOfferDetails selectedOffer = null;
            // Looks for the offer whose token was saved when the user confirmed the dialog; if the
            // product no longer lists it, no price or expiry is added.
            List<ProductDetails.SubscriptionOfferDetails> offers = lastSelectedProductDetails.getSubscriptionOfferDetails();
            if (offers != null) {
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    if (offer.getOfferToken().equals(lastSelectedOfferToken)) {
                        selectedOffer = offer;
                        break;
                    }
                }
            }

            // التأكد من أن العرض تم العثور عليه
            if (selectedOffer != null && !selectedOffer.getPricingPhases().getPricingPhaseList().isEmpty()) {
                // The first pricing phase supplies price and period, so for an offer that opens
                // with a trial or intro phase those values describe that phase.
                ProductDetails.PricingPhase pricingPhase = selectedOffer.getPricingPhases().getPricingPhaseList().get(0);
                String billingPeriod = pricingPhase.getBillingPeriod(); // مثل P1W, P1M, P6M, P1Y

                // إضافة السعر ومدة الاشتراك الخام (Raw)
                subscriptionData.put("price", pricingPhase.getFormattedPrice());
                subscriptionData.put("billingPeriodRaw", billingPeriod);
                subscriptionData.put("billingPeriodFormatted", parseBillingPeriod(billingPeriod));


                // *** حساب تاريخ الانتهاء المقدر (Estimated Expiry Time) ***
                Calendar calendar = Calendar.getInstance();
                // Expiry is estimated as purchase time plus one billing period rather than read
                // from Play.
                calendar.setTimeInMillis(purchase.getPurchaseTime());

                // يُفترض أن المدة في شكل ISO 8601 مثل P1W, P1M, P3M, P6M, P1Y
                if (billingPeriod.startsWith("P")) {
                    // Handles single-unit periods. Example: P3M leaves periodPart 3M, the Y test
                    // fails, M matches and 3 months are added; P1W adds one week and P1Y one year.
                    String periodPart = billingPeriod.substring(1); // إزالة 'P'

                    if (periodPart.contains("Y")) { // سنة (P1Y)
                        int years = Integer.parseInt(periodPart.replace("Y", ""));
                        calendar.add(Calendar.YEAR, years);
                    } else if (periodPart.contains("M")) { // شهر (P1M, P3M, P6M)
                        int months = Integer.parseInt(periodPart.replace("M", ""));
                        calendar.add(Calendar.MONTH, months);
                    } else if (periodPart.contains("W")) { // أسبوع (P1W)
                        int weeks = Integer.parseInt(periodPart.replace("W", ""));
                        calendar.add(Calendar.WEEK_OF_YEAR, weeks);
                    } else if (periodPart.contains("D")) { // يوم
                        int days = Integer.parseInt(periodPart.replace("D", ""));
                        calendar.add(Calendar.DAY_OF_YEAR, days);
                    }
                }

                // إضافة تاريخ انتهاء الاشتراك المقدر إلى البيانات
                subscriptionData.put("estimatedExpiryTime", calendar.getTime());

            }
        } else {
            Log.w("Firestore", "lastSelectedProductDetails or lastSelectedOfferToken is null. Cannot store full price/duration details.");
        }


        // --- 4. الحفظ في قاعدة بيانات Firestore ---
        db = FirebaseFirestore.getInstance();
        // The write is fire-and-forget: no success or failure listener is attached.
        db.collection("users")
                .document("subscriptions")
                .collection(userId)
                .document(purchase.getPurchaseToken())

                .set(subscriptionData, SetOptions.merge());
    }



    /**
     * Returns the device's Android ID, used as the per-device Firestore collection name.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Asks Play for details of every subscription id in Config.subscriptionsList and opens the
     * picker with them; an error or an empty result shows a toast instead.
     */
    void querySubscriptions() {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        // Each product is requested with the SUBS type, matching the query in
        // checkSubscriptionStatus.
        for (String productId : Config.subscriptionsList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                showSubscriptionDialog(productDetailsList);
            } else {
                Toast.makeText(this, "تعذر تحميل الباقات" , Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a dialog with one radio row per offer of each product, tracks the chosen offer, and
     * on confirm resolves its product and starts the purchase flow.
     */
    void showSubscriptionDialog(List<ProductDetails> productDetailsList) {

        AlertDialog.Builder subscribeDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_subscription_dialog, null);
        subscribeDialogBuilder.setView(dialogView);

        // Dialog creation and view setup are posted to the main thread, so they work on whichever
        // thread delivers the billing callback.
        runOnUiThread(() -> {

            AlertDialog alertDialog = subscribeDialogBuilder.create();
            alertDialog.show();

            LinearLayout mainLayout = dialogView.findViewById(R.id.subscription_linear_layout);

            Button subscribeConfirmButton = dialogView.findViewById(R.id.subscribe_confirm_button);

            TextView commentMessage = dialogView.findViewById(R.id.comment_message);

            commentMessage.setText(Config.subscriptionHint);

            // مصفوفة مفردة حتى يمكن تعديل القيمة داخل الـ lambda
            final ProductDetails.SubscriptionOfferDetails[] selectedOffer = {null};

            // إضافة العروض الديناميكية لكل منتج
            for (ProductDetails productDetails : productDetailsList) {
                // Products without subscription offers get no row.
                if (productDetails.getSubscriptionOfferDetails() == null || productDetails.getSubscriptionOfferDetails().isEmpty()) continue;

                for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
                    View offerView = LayoutInflater.from(this).inflate(R.layout.billing_item_radio, null);
                    RadioButton radioButton = offerView.findViewById(R.id.offer_radio_button);
                    TextView offerTitleText = offerView.findViewById(R.id.offer_title_text);
                    TextView offerDetailsText = offerView.findViewById(R.id.offer_details_text);
                    TextView offerPriceText = offerView.findViewById(R.id.offer_price_text);

                    // Each row shows the product name, the localized first-phase period and its
                    // formatted price; the offer itself is kept in the radio button's tag.
                    String billingPeriod = parseBillingPeriod(offer.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod());
                    String price = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                    offerTitleText.setText(productDetails.getName());
                    offerDetailsText.setText("لمدة " + billingPeriod);
                    offerPriceText.setText(price);
                    radioButton.setTag(offer);

                    if (mainLayout != null) {
                        mainLayout.addView(offerView);
                    }

                    // Tapping the row or its radio button has the same effect: every radio button
                    // in mainLayout is unchecked, this one is checked and its tagged offer becomes
                    // the selection, which keeps a single choice even though the buttons share no
                    // RadioGroup.
                    offerView.setOnClickListener(v -> {
                        if (mainLayout != null) {
                            for (int i = 0; i < mainLayout.getChildCount(); i++) {
                                // Any child without an offer_radio_button yields null here and is
                                // skipped.
                                RadioButton rb = mainLayout.getChildAt(i).findViewById(R.id.offer_radio_button);
                                if (rb != null) {
                                    rb.setChecked(false);
                                }
                            }
                        }
                        radioButton.setChecked(true);
                        selectedOffer[0] = (ProductDetails.SubscriptionOfferDetails) radioButton.getTag();
                    });

                    radioButton.setOnClickListener(v -> {
                        if (mainLayout != null) {
                            for (int i = 0; i < mainLayout.getChildCount(); i++) {
                                RadioButton rb = mainLayout.getChildAt(i).findViewById(R.id.offer_radio_button);
                                if (rb != null) {
                                    rb.setChecked(false);
                                }
                            }
                        }
                        radioButton.setChecked(true);
                        selectedOffer[0] = (ProductDetails.SubscriptionOfferDetails) radioButton.getTag();
                    });
                }
            }

            if (subscribeConfirmButton != null) {
                subscribeConfirmButton.setOnClickListener(v -> {
                    // Confirming with nothing chosen only shows a toast and leaves the dialog
                    // open.
                    if (selectedOffer[0] != null) {
                        // البحث عن المنتج الصحيح
                        ProductDetails productDetailsToSubscribe = null;
                        // An offer carries no product reference, so the owning product is found by
                        // matching offer tokens across all products.
                        for (ProductDetails details : productDetailsList) {
                            if (details.getSubscriptionOfferDetails() != null) {
                                for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                                    if (offer.getOfferToken().equals(selectedOffer[0].getOfferToken())) {
                                        productDetailsToSubscribe = details;
                                        break;
                                    }
                                }
                            }
                            if (productDetailsToSubscribe != null) {
                                break;
                            }
                        }

                        if (productDetailsToSubscribe != null) {
                            // Saved before launching so the Firestore write triggered by the
                            // purchase callback can attach price and period for this offer.
                            this.lastSelectedProductDetails = productDetailsToSubscribe;
                            this.lastSelectedOfferToken = selectedOffer[0].getOfferToken();

                            launchSubscription(productDetailsToSubscribe, selectedOffer[0].getOfferToken());
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(this, "خطأ: لم يتم العثور على تفاصيل المنتج.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "اختر عرض للاشتراك", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }



    /**
     * Opens the Play purchase sheet for one product and offer token; the outcome is delivered to
     * onPurchasesUpdated, not returned here.
     */
    void launchSubscription(ProductDetails productDetails, String selectedOfferToken) {
        // 1. بناء قائمة منتجات الفوترة (ImmutableList)
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(selectedOfferToken)
                                .build()
                );

        // 2. بناء معلمات تدفق الفوترة
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setIsOfferPersonalized(true)
                .build();

        // 3. بدء تدفق الشراء
        billingClient.launchBillingFlow(this, billingFlowParams);

    }


    /**
     * Turns an ISO 8601 period into Arabic text. Examples: P1W gives 1 أسبوع, P3M gives ٣ أشهر,
     * P2Y gives 2 سنوات; null gives an empty string and a string not starting with P comes back
     * unchanged.
     */
    private String parseBillingPeriod(String iso8601Period) {
        if (iso8601Period == null) return "";
        // ISO 8601: P1W, P1M, P3M, P6M, P1Y
        if (iso8601Period.startsWith("P")) {
            String period = iso8601Period.substring(1); // إزالة P

            // Units are tested in the order W, M, Y, D on the text after P; a period naming none
            // of them is returned without its P.
            if (period.contains("W")) {
                return period.replace("W", "") + " أسبوع";
            } else if (period.contains("M")) {
                String months = period.replace("M", "");
                // Only 1, 3 and 6 months get Arabic-Indic digits; other counts keep their digits
                // as given.
                switch (months) {
                    case "1":
                        return "١ شهر";
                    case "3":
                        return "٣ أشهر";
                    case "6":
                        return "٦ أشهر";
                    default:
                        return months + " أشهر";
                }
            } else if (period.contains("Y")) {
                String years = period.replace("Y", "");
                if (years.equals("1")) return "١ سنة";
                return years + " سنوات";
            } else if (period.contains("D")) {
                return period.replace("D", "") + " يوم";
            }
            return period; // fallback لو فشل التحليل
        }
        return iso8601Period;
    }



    /**
     * Switches between the VIP offer and the subscribed badge on the main thread and passes the
     * state to MyApplication; the VIP offer stays hidden when Config.subscriptionsList is empty,
     * since there would be nothing to query.
     */
    void updateSubscriptionLayout() {
        runOnUiThread(() -> {
            if (!isUserSubscribed) {
                subscribedLayout.setVisibility(View.GONE);
                if (Config.subscriptionsList.isEmpty()) {
                    subscribeVipLayout.setVisibility(View.GONE);
                }
                else {
                    subscribeVipLayout.setVisibility(View.VISIBLE);
                }
                ((MyApplication) getApplication()).setUserSubscribed(false);
                ((MyApplication) getApplication()).showAdIfAvailable(this);
            } else {
                subscribeVipLayout.setVisibility(View.GONE);
                subscribedLayout.setVisibility(View.VISIBLE);
                ((MyApplication) getApplication()).setUserSubscribed(true);
            }

        });
    }

    /**
     * Reached from both the consent callback and the direct check in consentManager; the atomic
     * flag lets only the first call initialize Mobile Ads.
     */
    void showAds() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Registers a test device id so ad requests from that device are served as test ads.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder().setTestDeviceIds(Collections.singletonList("6F6E10509CDC7D5FD5C27EB6F2E62681")).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // Ad loading waits for initialization to finish, then runs on the main thread because the
        // loaders create and attach views.
        MobileAds.initialize(
                this,
                initializationStatus -> {

                    runOnUiThread(this::loadNative);

                    runOnUiThread(this::loadOrResumeBanners);
                });

    }

    /**
     * An existing banner is resumed rather than reloaded; a missing one goes through its
     * loadBanner method, whose own guards may still skip it.
     */
    private void loadOrResumeBanners() {
        if (bannerView1 == null) {
            loadBanner1();
        } else {
            bannerView1.resume();
        }
        if (bannerView2 == null) {
            loadBanner2();
        } else {
            bannerView2.resume();
        }
    }

    /**
     * Runs when the user turns out to be subscribed: destroys the native and banner ads, empties
     * their containers and nulls the references so later checks see no ad.
     */
    void hideAds() {

        if (nativeAd != null) {
            nativeAd.destroy();
            template.removeAllViews();
            nativeAd = null;
        }

        if (bannerView1 != null) {
            bannerView1.destroy();
            bannerView1.removeAllViews();
            adBannerFrame1.removeAllViews();
            bannerView1 = null;
        }

        if (bannerView2 != null) {
            bannerView2.destroy();
            bannerView2.removeAllViews();
            adBannerFrame2.removeAllViews();
            bannerView2 = null;
        }
    }

    private void customizeSearchView() {
        // تخصيص خط وألوان النصوص في صندوق الإدخال
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = searchView.findViewById(searchTextId);
        if (searchEditText != null) {
            searchEditText.setTextColor(Color.BLACK); // لون النص عند الكتابة
            searchEditText.setHintTextColor(Color.GRAY); // لون النص التوضيحي (Hint)
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // تطبيق الخط الجديد
            @SuppressLint("ResourceType") Typeface typeface = ResourcesCompat.getFont(this, R.font.cairo_semi_bold);
            searchEditText.setTypeface(typeface);

            int magnifierId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
            ImageView magnifierIcon = searchView.findViewById(magnifierId);
            if (magnifierIcon != null) {
                magnifierIcon.setColorFilter(ContextCompat.getColor(this, R.color.primaryColor));
            }


            try {
                Class<?> clazz = TextView.class;
                Field field = clazz.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking notice for a required update, with its text taken from Config: it cannot be
     * cancelled, and because the listener is set on the shown button it replaces the dialog's own
     * dismiss handling, so tapping opens the store and leaves the dialog up.
     */
    void updateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Config.updateTitle);
        builder.setMessage(Config.updateMessage);
        builder.setPositiveButton(Config.updateButtonText, null);

        AlertDialog dialog = builder.create();

        dialog.setCancelable(false); // Prevents closing on back press
        dialog.setCanceledOnTouchOutside(false); // Prevents closing when tapping outside

        dialog.show();

        // getButton returns null until show has run, hence the styling after show.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.primaryColor));
        positiveButton.setTextSize(18);
        positiveButton.setTypeface(positiveButton.getTypeface(), Typeface.BOLD);

        positiveButton.setOnClickListener(v -> {
            try {
                String url = "https://play.google.com/store/apps/details?id=" + Config.updateLink;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Pinning the Play Store package opens the listing in the store app; if no
                // activity handles that, the same URL goes to any app that can view it.
                intent.setPackage("com.android.vending"); // Ensures it opens in the Play Store app
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Fallback to open in browser if Play Store is not available
                String url = "https://play.google.com/store/apps/details?id=" + Config.updateLink;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }


        });
    }


    /**
     * Shows the first-launch notice once, treating a stored timestamp of 0 as never launched, and
     * on every call copies Config.openAppAd into the ConfigDefaultSettings preferences.
     */
    private static void showFirstLaunchDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("App Settings", Context.MODE_PRIVATE);
        long firstLaunchDate = preferences.getLong("first_launch_date", 0);

        if (firstLaunchDate == 0) {
            long currentTime = System.currentTimeMillis();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("first_launch_date", currentTime);

            new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
                    .setTitle(R.string.first_launch_title)
                    .setMessage(R.string.first_launch_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();

            // The stored date, not the dialog's dismissal, is what keeps the notice from showing
            // again.
            editor.apply();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("ConfigDefaultSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written on every launch so the stored flag follows the current Config value.
        editor.putBoolean("openAppAd", Config.openAppAd);
        editor.apply();

    }

    /**
     * Sets up the in-app update flow: it queries availability, listens for install state and
     * registers the launcher through which startUpdateFlowForResult reports back.
     */
    private void checkForUpdates(){
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(checkUpdateVersionListener);

        appUpdateManager.registerListener(installStateUpdatedListener);

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            // Any result other than a cancel re-requests the immediate update with the info saved
            // by requestForUpdate.
            if (result.getResultCode() != RESULT_CANCELED){
                if(updateInfo != null) {
                    requestForUpdate(updateInfo , AppUpdateType.IMMEDIATE);
                }
            }
        });
    }
    /**
     * Set only for immediate updates; the retry paths in the launcher callback and the install
     * listener use it and do nothing while it is null.
     */
    private AppUpdateInfo updateInfo;

    /**
     * An immediate update is preferred; a flexible one is requested only when immediate is not
     * allowed, and nothing happens when no update is available.
     */
    OnSuccessListener<AppUpdateInfo> checkUpdateVersionListener = info -> {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
            if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                requestForUpdate(info, AppUpdateType.IMMEDIATE);
            }else if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                requestForUpdate(info, AppUpdateType.FLEXIBLE);
            }
        }
    };

    /**
     * A cancelled install restarts the immediate flow when one was started before.
     */
    InstallStateUpdatedListener installStateUpdatedListener = installState -> {
        if (installState.installStatus() == InstallStatus.CANCELED){
            if(updateInfo != null) {
                requestForUpdate(updateInfo , AppUpdateType.IMMEDIATE);
            }
        }
    };

    /**
     * The launch options carry the chosen update type, and results come back through
     * activityResultLauncher.
     */
    private void requestForUpdate(AppUpdateInfo info, int updateTyp){
        if(updateTyp == AppUpdateType.IMMEDIATE )
            updateInfo = info;

        appUpdateManager.startUpdateFlowForResult(info,activityResultLauncher, AppUpdateOptions.newBuilder(updateTyp).build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        return true;
    }

    /**
     * Any action-bar item opens the same popup, anchored to that item's view; privacy settings
     * appear only when the consent manager reports they are required.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        View menuItemView = findViewById(item.getItemId());
        PopupMenu popup = new PopupMenu(this, menuItemView);
        MenuInflater popupInflater = popup.getMenuInflater();
        popupInflater.inflate(R.menu.popup_menu, popup.getMenu());

        MenuItem privacySettingsItem = popup.getMenu().findItem(R.id.privacy_settings);
        privacySettingsItem.setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        // The click listener is attached after show, which is enough because taps arrive later on
        // the main thread.
        popup.show();

        popup.setOnMenuItemClickListener(
                menuItem -> {
                    if (menuItem.getItemId() == R.id.privacy_settings) {
                        googleMobileAdsConsentManager.showPrivacyOptionsForm(this, formError -> {
                            if (formError != null) {
                                Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return true;
                    } else if (menuItem.getItemId() == R.id.ad_inspector) {
                        MobileAds.openAdInspector(this, error -> {
                            if (error != null) {
                                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return true;
                    }
                    return false;
                });
        return super.onOptionsItemSelected(item);
    }



    /**
     * Runs the consent form flow and starts ads when consent allows. The direct canRequestAds
     * check afterwards lets consent from an earlier session start ads without waiting for the form
     * callback, and the flag in showAds turns the second call into a no-op.
     */
    private void consentManager(){
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(
                this, consentError -> {
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        showAds();
                    }

                    if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                        // Rebuilds the options menu so the privacy settings entry can be offered.
                        invalidateOptionsMenu();
                    }
                });


        if (googleMobileAdsConsentManager.canRequestAds()) {
            showAds();
        }



    }

    /**
     * Loads one native ad into the template only when the user is not subscribed,
     * Config.homeNativeAd is on and no native ad is held yet.
     */
    private void loadNative(){
        if(!isUserSubscribed && Config.homeNativeAd){
            if (nativeAd == null) {
                Log.d("KKKKKKKKKKK" , "1");
                AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.NativeAdId));

                // The lambda parameter shadows the field, so this.nativeAd below refers to the
                // previously held ad.
                builder.forNativeAd(nativeAd -> {
                    // An ad that arrives after the activity is finishing, destroyed or being
                    // recreated is destroyed at once instead of being shown.
                    if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                        nativeAd.destroy();
                        return;
                    }

                    Log.d("KKKKKKKKKKK" , "5");


                    if (this.nativeAd != null) {
                        this.nativeAd.destroy();
                    }
                    this.nativeAd = nativeAd;
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                });

                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                builder.build().loadAd(new AdRequest.Builder().build());
                Log.d("KKKKKKKKKKK" , "2");


            }
        }
    }


    /**
     * Loads banner 2 only when Config allows it, the network is up, no banner view exists and no
     * load is in flight; each load picks one of two ad unit ids with equal chance.
     */
    private void loadBanner2() {
        if(Config.showHomeBanner2 && !disabledNetwork && bannerView2 == null && !loadingBanner2){
            Log.d("KKKKKKKKKKK" , "3");
            loadingBanner2 = true;
            if(adBannerFrame2 == null)
                adBannerFrame2 = findViewById(R.id.bannerAdViewHome2);
            adBannerFrame2.removeAllViews();
            bannerView2 = new AdView(this);
            // Anchored adaptive banner sized to the current width in dp from getAdWidth.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getAdWidth());
            bannerView2.setAdSize(adSize);
            String bannerId;
            if(Math.random() < 0.5)
                bannerId = getResources().getString(R.string.Banner1AdId);
            else
                bannerId = getResources().getString(R.string.Banner2AdId);

            bannerView2.setAdUnitId(bannerId);
            adBannerFrame2.addView(bannerView2);
            bannerView2.loadAd(new AdRequest.Builder().build());


            // Both outcomes clear the in-flight flag; after a failure bannerView2 stays set, so
            // loadOrResumeBanners resumes it instead of building a new one.
            bannerView2.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loadingBanner2 = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                   loadingBanner2 = false;
                }
            });

            Log.d("KKKKKKKKKKK" , "4");

        }
    }

    /**
     * Same rules as loadBanner2, applied to the first banner slot and its own flags.
     */
    private void loadBanner1() {
        if(Config.showHomeBanner1 && !disabledNetwork && bannerView1 == null && !loadingBanner1){
            loadingBanner1 = true;
            if(adBannerFrame1 == null)
                adBannerFrame1 = findViewById(R.id.bannerAdViewHome1);
            adBannerFrame1.removeAllViews();
            bannerView1 = new AdView(this);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getAdWidth());
            bannerView1.setAdSize(adSize);
            String bannerId;
            if(Math.random() < 0.5)
                bannerId = getResources().getString(R.string.Banner1AdId);
            else
                bannerId = getResources().getString(R.string.Banner2AdId);

            bannerView1.setAdUnitId(bannerId);
            adBannerFrame1.addView(bannerView1);
            bannerView1.loadAd(new AdRequest.Builder().build());

            bannerView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loadingBanner1 = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                   loadingBanner1 = false;
                }
            });

        }
    }

    /**
     * Returns the usable width in dp for adaptive banners. From API 30 the current window bounds
     * replace the display width, so split-screen sizes count. Example: 1080 px at density 2.75
     * gives 392.
     */
    public int getAdWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = windowMetrics.getBounds().width();
        }

        return (int) (adWidthPixels / displayMetrics.density);
    }

    /**
     * Creates one SearchButton per Config.buttonList entry; each opens WebViewScreen with the
     * query inserted into its link template, and an empty list adds nothing.
     */
    private void startLoading(){
        for (int i = 0; i < Config.buttonList.size(); i++) {
            ButtonConfig buttonConfig = Config.buttonList.get(i);
            final String title = buttonConfig.getTitle();
            final String link =  buttonConfig.getLink();
            final boolean isWeb =  buttonConfig.getIsWeb();

            SearchButton button = new SearchButton(this);
            button.setButtonText(title);
            button.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            button.setOnClickListener(v -> {
                // An empty search box blocks navigation with a toast.
                if (searchView.getQuery().length() < 1) {
                    Toast.makeText(this, "ادخل كلمة بحث أولا" , Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,title);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT, "User Clicked: " + title);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);



                    // Banners are paused before the web screen covers this one.
                    pauseAds();

                    Intent intent = new Intent(this, WebViewScreen.class);
                    // Every QUERY in the link is replaced by the URL-encoded query. Example: the
                    // query a b turns x?q=QUERY into x?q=a%20b.
                    intent.putExtra("link", link.replace("QUERY", Uri.encode(searchView.getQuery().toString())) );
                    intent.putExtra("title", title  );
                    intent.putExtra("isUserSubscribed", isUserSubscribed  );
                    intent.putExtra("isWeb", isWeb  );


                    startActivity(intent);
                }
            });
            // The last button hides its divider so no separator trails the list.
            if (i == Config.buttonList.size() - 1) {
                View divider = button.findViewById(R.id.search_divider);
                divider.setVisibility(View.GONE);
            }

            buttonContainer.addView(button);
        }

    }


    // ===========================
    // Network Change Handling
    // ===========================
    private NetworkChangeReceiver networkChangeReceiver;



    // ===========================
    // View Initialization
    // ===========================
    private void findViews() {
        // Inflates activity_main and caches the views used elsewhere; tapping the VIP layout opens
        // the subscription picker.
        setContentView(R.layout.activity_main);
        noInternetView = findViewById(R.id.no_internet_layout);
        buttonContainer = findViewById(R.id.buttonContainer );
        template = findViewById(R.id.my_template);
        searchView = findViewById(R.id.searchView);
        linearLFav = findViewById(R.id.favoritesLayout);
        subscribedLayout = findViewById(R.id.subscribed_layout);
        subscribeVipLayout = findViewById(R.id.subscribe_vip_layout);
        subscribeVipLayout.setClickable(true);
        subscribeVipLayout.setFocusable(true);

        tecSupport = findViewById(R.id.support_btn);

        privacyLnr = findViewById(R.id.privacy_lnr);
        dmcaLnr = findViewById(R.id.dmca_lnr);

        subscribeVipLayout.setOnClickListener((View v) -> {
            querySubscriptions();
        });
    }

    // ===========================
    // Lifecycle Methods
    // ===========================
    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregisterReceiver in onPause, so connectivity updates reach this screen
        // only while it is in the foreground.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Registered again here because onStop unregisters it.
        appUpdateManager.registerListener(installStateUpdatedListener);
        // Rebuilt on each resume so favorites changed on another screen show up.
        linearLFavM();
        if (bannerView1 != null) {
            bannerView1.resume();
        }
        if (bannerView2 != null) {
            bannerView2.resume();
        }

    }

    /**
     * Rebuilds the favorites list from CacheUtils, each button opening its saved link in
     * WebViewScreen; the views dfdsf and dsfdsaf are visible only when the cache is empty.
     */
    private void linearLFavM(){
        linearLFav.removeAllViews();
        // إنشاء قائمة الأزرار
        List<MyObject> buttonObjects = CacheUtils.getObjectsFromCache(this);
        // Reversed so the last cached entry appears at the top.
        Collections.reverse(buttonObjects);

        for (MyObject buttonObject : buttonObjects) {

            final HomeButton favoriteButton = new HomeButton(this);
            favoriteButton.setButtonText(buttonObject.getTitle());
            favoriteButton.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            favoriteButton.setOnClickListener(v -> {

                  pauseAds();

                Intent intent = new Intent(this, WebViewScreen.class);
                intent.putExtra("link", buttonObject.getLink());
                intent.putExtra("title", buttonObject.getTitle());
                intent.putExtra("isUserSubscribed", isUserSubscribed);
                intent.putExtra("isWeb", buttonObject.getIsWeb());

                startActivity(intent);
            });
            linearLFav.addView(favoriteButton);

        }

        if(buttonObjects.isEmpty()){
            findViewById(R.id.dfdsf).setVisibility(View.VISIBLE);
            findViewById(R.id.dsfdsaf).setVisibility(View.VISIBLE);

        }
        else {
            findViewById(R.id.dfdsf).setVisibility(View.GONE);
            findViewById(R.id.dsfdsaf).setVisibility(View.GONE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(networkChangeReceiver);
        if (bannerView1 != null) {
            bannerView1.pause();
        }
        if (bannerView2 != null) {
            bannerView2.pause();
        }

        // Logs a SELECT_CONTENT analytics event each time the screen is paused.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onPause Screen Called");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Main Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Ad objects are destroyed before the activity goes so they release their resources, and the
     * cleared fields drop the references to the update manager, launcher and analytics.
     */
    @Override
    protected void onDestroy() {
        if (bannerView1 != null) {
            bannerView1.destroy();
        }
        if (bannerView2 != null) {
            bannerView2.destroy();
        }
        if(nativeAd!=null ){
            nativeAd.destroy();
        }
        appUpdateManager = null;
        activityResultLauncher = null;
        mFirebaseAnalytics = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onResume registers it again when the screen returns.
        appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Called by NetworkChangeReceiver: it records the state for the banner loaders, toggles the
     * no-internet overlay and pauses or resumes existing banners, but loads none.
     */
    @Override
    public void onNetworkChange(boolean isConnected) {
        disabledNetwork = !isConnected;
        if (isConnected) {
            noInternetView.setVisibility(View.GONE);
            if (bannerView1 != null) {
                bannerView1.resume();
            }
            if (bannerView2 != null) {
                bannerView2.resume();
            }
        } else {
            if (bannerView1 != null) {
                bannerView1.pause();
            }
            if (bannerView2 != null) {
                bannerView2.pause();
            }
            noInternetView.setVisibility(View.VISIBLE);
        }
    }
}
