/*
 * Drives a Google Play subscription purchase and reports completed purchases to a payment web
 * service. MakePayment checks the stored user credentials and connects a BillingClient that has
 * this object as its purchase listener. It then looks up the subscription named in an "id,name"
 * payment type and launches the billing flow. Play answers in onPurchasesUpdated, which
 * acknowledges the purchase if needed, marks the user paid and posts the purchase through
 * SendPaymentDataToServer, whose reply reaches PaymentHadler for navigation. querySkuDetailsAsync
 * reconnects separately and re-posts active subscriptions already owned on the device. The
 * underscore fields written by MakePayment are the shared state that every later callback reads.
 */
package il.co.evrebex.android.Objects;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.Helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener because both entry points build their client with
 * setListener(this), so Play delivers purchase results to onPurchasesUpdated on this same
 * instance.
 */
public class PaymentHandler implements PurchasesUpdatedListener {
    /**
     * Host activity for toasts, navigation and stored user status; assigned only in MakePayment.
     */
    private Activity _ctx;
    private ProgressBar _pbLoading;
    /**
     * Raw "id,name" payment type; callbacks split it again to get the name sent with analytics
     * events.
     */
    private String _paymentType;
    /**
     * First part of _paymentType, assigned only once billing setup succeeds; posted to the server
     * as product_id and parsed into Definitions.GooglePlayProductId.
     */
    private String _paymentTypeID;
    /**
     * Where the purchase was started; a value of "login" (ignoring case and surrounding spaces)
     * sends a cancelled purchase back home.
     */
    private String _source;
    /**
     * Credentials and status read from Helper when MakePayment starts, then reused by every later
     * post to the server.
     */
    private String _userID, _userSecret, _userStatus;
    /**
     * Document id to reopen after a successful server reply; when empty, the user goes home
     * instead.
     */
    private String _didToBackToArticle;

    /**
     * Returns without billing work when purchases are disabled or the user is already paid (both
     * go home), or when a stored user value is empty (toast "Error -711", "-712" or "-713");
     * otherwise all further work happens in the connection callback.
     */
    public  void MakePayment(final Activity ctx, final String PaymentType, String source, ProgressBar pbLoading, String didToBackToArticle) {
        try {
            if (!Definitions.androidPurchaseEnable){
                Helper.goHome(ctx);
                return;
            }

            // Fields are stored before the checks so the asynchronous billing callbacks can read
            // them later.
            _ctx = ctx;
            _paymentType = PaymentType;
            _source = source;
            _userID = Helper.getUserID(_ctx);
            _userSecret = Helper.getUserSecret(_ctx);
            _userStatus = Helper.getUserStatus(_ctx);
            _pbLoading = pbLoading;
            _didToBackToArticle = didToBackToArticle;

            if (TextUtils.isEmpty(_userID)) {
                Toast.makeText(ctx, "Error -711", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(_userSecret)) {
                Toast.makeText(ctx, "Error -712", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(_userStatus)) {
                Toast.makeText(ctx, "Error -713", Toast.LENGTH_LONG).show();
                return;
            }

            // Trimmed and lower-cased, so a stored " Paid " also counts as paid.
            if (_userStatus.trim().toLowerCase().equals("paid")) {
                Helper.goHome(ctx);
                return;
            }

            // A new client is built on every call and replaces any earlier one in billingClient;
            // pending purchases must be enabled for Play to accept the client.
            billingClient = BillingClient
                    .newBuilder(ctx)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // The connection is asynchronous; a setup result other than OK ends the flow here with
            // no message to the user.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Helper.Log("PaymentHandler onBillingSetupFinished: " + PaymentType);

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (TextUtils.isEmpty(PaymentType)){
                            Helper.Log("PaymentType is Empty!!!!!!!!!!!!!");
                            return;
                        }
                        // Example: "3,monthly" gives id "3" and name "monthly". "3," splits to a
                        // single element because trailing empty strings are dropped, so it is
                        // rejected. "3,monthly,x" passes here, but the analytics calls below need
                        // exactly two parts, so no event is sent for it.
                        String[] arr = PaymentType.split(",");
                        if (arr.length < 2) {
                            Helper.Log("PaymentType is not CORRECT!!!!!");
                            return;
                        }
                        _paymentTypeID = arr[0];
                        String paymentTypeName = arr[1];

                        if (TextUtils.isEmpty(_paymentTypeID)) {
                            Helper.Log("PaymentTypeID is EMPTY!!!!!");
                            return;
                        }
                        if (TextUtils.isEmpty(paymentTypeName)) {
                            Helper.Log("PaymentTypeName is EMPTY!!!!!");
                            return;
                        }

                        // Only the one subscription-type SKU named in the payment type is
                        // requested.
                        List<String> skuList = new ArrayList<>();
                        skuList.add(paymentTypeName);
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                        Helper.Log("IsBillingReady: " + billingClient.isReady() + "===" + paymentTypeName);

                        billingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        String str = "";
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                                && skuDetailsList != null) {
                                            if (skuDetailsList.size() > 0) {
                                                // A billing flow is launched for each returned
                                                // SkuDetails, with ctx as host; an OK result with an
                                                // empty list does nothing at all.
                                                for (SkuDetails skuDetails : skuDetailsList) {
                                                    Helper.Log("SKU Data: " + skuDetails.getSku() + "===" + skuDetails.getPrice());
                                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetails)
                                                            .build();
                                                    billingClient.launchBillingFlow(ctx, flowParams);
                                                }
                                            }
                                        } else {
                                            Helper.Log("Response: " + billingResult.getResponseCode() + "===" + skuDetailsList);
                                            // Turns the failure code into toast text;
                                            // USER_CANCELED leaves str empty, so a cancel shows no
                                            // toast and sends no error event.
                                            switch (billingResult.getResponseCode()) {
                                                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                                    str = "SERVICE TIMEOUT";
                                                    break;
                                                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                                    str = "FEATURE NOT SUPPORTED";
                                                    break;
                                                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                                    str = "SERVICE DISCONNECTED";
                                                    break;
                                                case BillingClient.BillingResponseCode.USER_CANCELED:
                                                    break;
                                                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                                                    str = "SERVICE UNAVAILABLE";
                                                    break;
                                                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                                    str = "BILLING UNAVAILABLE";
                                                    break;
                                                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                                    str = "ITEM UNAVAILABLE";
                                                    break;
                                                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                                    str = "ITEM ALREADY OWNED";
                                                    break;
                                                default:
                                                    str = "ERROR OCCURRED";
                                                    break;
                                            }

                                            if (!TextUtils.isEmpty(str)){
                                                Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
                                                if (!TextUtils.isEmpty(_paymentType) && _paymentType.split(",").length == 2){
                                                    FRB.sendOnPurchaseErrorEvent(_ctx, _paymentType.split(",")[1]);
                                                }
                                            }
                                        }
                                    }
                                });


                        // Runs right after the SKU query is issued, without waiting for it, and
                        // only logs each subscription record in the history.
                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
                                    for (PurchaseHistoryRecord item : list) {
                                        Helper.Log("My subscription: " + item.getOriginalJson());
                                    }
                                }
                            }
                        });
                    }
                }

                // A dropped connection is only logged; nothing reconnects.
                @Override
                public void onBillingServiceDisconnected() {
                    Helper.Log("onBillingServiceDisconnected 1");
                }
            });
        } catch (Exception e) {
            Helper.Err("PaymentHandler MakePayment", e.toString());
        }
    }

    /**
     * Client shared by the callbacks and AcknowledgePurchase; each call to MakePayment or
     * querySkuDetailsAsync replaces it.
     */
    private BillingClient billingClient;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                Helper.Log("onPurchasesUpdated: " + list);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Helper.Log("onPurchasesUpdated: PurchaseState.PURCHASED!!!");

                    if (!TextUtils.isEmpty(_paymentType) && _paymentType.split(",").length == 2){
                        FRB.sendOnPurchaseSuccessEvent(_ctx, _paymentType.split(",")[1]);
                    }

                    // An unacknowledged purchase is handed to AcknowledgePurchase, whose callback
                    // marks the user paid and posts to the server; continue keeps that from also
                    // happening below.
                    if (!purchase.isAcknowledged()) {
                        Helper.Log("onPurchasesUpdated: is NOT Acknowledged");
                        AcknowledgePurchase(purchase.getPurchaseToken(), purchase.getPurchaseTime());
                        continue;
                    }

                    // An already-acknowledged purchase is marked paid and posted directly.
                    Helper.setUserStatus(_ctx, "paid");
                    Definitions.GooglePlayProductId = Helper.tryParseToInt(_paymentTypeID);

                    // The argument order must match params[0..4] in doInBackground: user id,
                    // secret, product id, purchase time in milliseconds as text, and purchase
                    // token.
                    new SendPaymentDataToServer(PaymentHandler.this).execute(_userID, _userSecret,
                            _paymentTypeID, String.valueOf(purchase.getPurchaseTime()), purchase.getPurchaseToken());
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Helper.Log("User canceled purchase Subscription: " + _source);

            // Only a cancel that started from login leaves the screen; other sources stay where
            // they are.
            if (_source != null && _source.toLowerCase().trim().equals("login")){
                Helper.goHome(_ctx);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Helper.Log("User already purchased this Subscription.");
        }
        else {
            Helper.Log("Some error occurred: " + billingResult.getResponseCode());
        }
    }

    /**
     * Acknowledges the purchase with Play using its token. The callback logs the response code,
     * then marks the user paid, posts the purchase and shows the progress bar; any exception there
     * is only logged.
     */
    private void AcknowledgePurchase(final String purchaseToken, final long purchaseTime) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        Helper.Log("AcknowledgePurchase: " + _paymentTypeID);
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                try {
                    Helper.Log("AcknowledgePurchase: " + billingResult.getResponseCode() + "===" + billingResult.getDebugMessage());
                    Helper.Log("PaymentSuccess: " + _paymentTypeID + "===" + purchaseToken + "===" + purchaseTime);

                    Helper.setUserStatus(_ctx, "paid");
                    Definitions.GooglePlayProductId = Helper.tryParseToInt(_paymentTypeID);
                    new SendPaymentDataToServer(PaymentHandler.this).execute(_userID, _userSecret, _paymentTypeID, String.valueOf(purchaseTime), purchaseToken);

                    // The bar stays visible while the post runs; PaymentHadler hides it once the
                    // reply arrives.
                    if (_pbLoading != null)
                        _pbLoading.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Helper.Err("Payment PaymentHadler onAcknowledgePurchaseResponse", e.toString());
                }
            }
        });
    }

    /**
     * Static nested task that holds the handler through a WeakReference, so the running task does
     * not keep it strongly reachable.
     */
    private static class SendPaymentDataToServer extends AsyncTask<String, Void, String> {
        private final WeakReference<PaymentHandler> _pm;

        public SendPaymentDataToServer(PaymentHandler pm) {
            Helper.Log("SendPaymentDataToServer init");
            _pm = new WeakReference<>(pm);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Helper.Log("SendPaymentDataToServer onPreExecute");
        }

        /**
         * Expects exactly five strings in the order used at the execute calls; returns the
         * response body, or null after logging any exception.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Helper.Log("SendPaymentDataToServer doInBackground");
                String userId = params[0];
                String secret = params[1];
                String productId = params[2];
                String googleplayTime = params[3];
                String googleplayToken = params[4];
                Helper.Log("SendPaymentDataToServer: " + userId + "===" + productId + "===" + googleplayTime + "===" + googleplayToken);

                URL SendUrl = new URL(Definitions.globesPaymentWS);
                // LinkedHashMap keeps insertion order, so the body reads
                // action=create&user_id=…&secret=…&product_id=…&googleplay_time=…&googleplay_token=…
                // with each key and value URL-encoded.
                Map<String, Object> dataMap = new LinkedHashMap<>();
                dataMap.put("action", "create");
                dataMap.put("user_id", userId);
                dataMap.put("secret", secret);
                dataMap.put("product_id", productId);
                dataMap.put("googleplay_time", googleplayTime);
                dataMap.put("googleplay_token", googleplayToken);

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : dataMap.entrySet()) {
                    // Adds '&' before every pair except the first.
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                // Content-Length is the byte count of the UTF-8 body, which can exceed its
                // character count.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");
                HttpURLConnection conn = (HttpURLConnection) SendUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postDataBytes);

                InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                Reader in = new BufferedReader(inputStreamReader);
                StringBuilder buf = new StringBuilder();
                // Reads one character at a time until read() returns -1 at the end of the stream.
                for (int c; (c = in.read()) >= 0; )
                    buf.append((char) c);
                conn.disconnect();
                inputStreamReader.close();
                Helper.Log("SendPaymentDataToServer response: " + buf.toString());
                return buf.toString();
            } catch (Exception e) {
                Helper.Err("SendPaymentDataToServer doInBackground", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            _pm.get().PaymentHadler(result);
        }

    }


    /**
     * Parses the server reply. When status is "success", it opens the saved document or goes home.
     * The progress bar is hidden afterwards in every case where _pbLoading is set.
     */
    private void PaymentHadler(final String message) {
        try {
            Helper.Log("PaymentHadler: " + message);
            String status = "", subscriptionId = "";

            try {
                JSONObject res = new JSONObject(message);
                // A missing key keeps the empty default, so a reply without "status" is treated as
                // not successful.
                status = res.has("status") ? res.getString("status") : status;
                subscriptionId = res.has("subscription_id") ? res.getString("subscription_id") : subscriptionId;
                Helper.Log("PaymentHadler status: " + status + "===subscriptionID: " + subscriptionId);

                // Compared after trimming and lower-casing, so " SUCCESS " also matches; any other
                // status only hides the bar.
                if (!TextUtils.isEmpty(status) && status.trim().toLowerCase().equals("success")) {
                    if (TextUtils.isEmpty(_didToBackToArticle)){
                        Helper.goHome(_ctx);
                    }
                    else{
                        Intent DocumentSingle = null;
                        try {
                            DocumentSingle = new Intent(_ctx, DocumentSingleActivity.class);
                            DocumentSingle.putExtra("did", _didToBackToArticle);
                            // Extras "did" and "opener" = -1 are passed to DocumentSingleActivity.
                            DocumentSingle.putExtra("opener", -1);
                            _ctx.startActivity(DocumentSingle);
                    }
                    catch (Exception ex) {
                        // If the first start throws, it is retried with FLAG_ACTIVITY_NEW_TASK.
                        DocumentSingle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            _ctx.startActivity(DocumentSingle);
                        }

                    }
                }
            } catch (Exception e) {
                // A reply that is not a JSON object ends up here; the bar below is still hidden.
                Helper.Err("Payment PaymentHadler Wrong Response", e.toString());
            }

            if (_pbLoading != null)
                _pbLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            Helper.Err("Payment PaymentHadler", e.toString());
        }
    }

    /**
     * Connects a fresh client and re-posts each qualifying subscription already owned on the
     * device to the server. It does nothing when either credential is empty, and connection or
     * query errors are only logged.
     */
    public void querySkuDetailsAsync(final Activity ctx, final String userID, final String userSecret, final List<String> skuList) {
        try {
            Helper.Log("querySkuDetailsAsync start...");

            if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userSecret)) {
                billingClient = BillingClient
                        .newBuilder(ctx)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();

                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(final BillingResult billingResult) {
                        try {
                            Helper.Log("querySkuDetailsAsync billingResult: " + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Helper.Log("querySkuDetailsAsync");
                                SkuDetailsParams params  = SkuDetailsParams.newBuilder()
                                        .setSkusList(skuList)
                                        .setType(BillingClient.SkuType.SUBS)
                                        .build();
                                // Asks Play for the subscriptions currently owned by the device's
                                // account.
                                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                        try{
                                            Helper.Log("querySkuDetailsAsync billingResult: " + billingResult.getResponseCode() + "===" + list.size());
                                            for (Purchase purchase : list) {
                                                // A purchase qualifies only if it is purchased,
                                                // auto-renewing, acknowledged and has a non-empty
                                                // token and at least one SKU.
                                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                                        && purchase.isAutoRenewing()
                                                        && purchase.isAcknowledged()
                                                        && !TextUtils.isEmpty(purchase.getPurchaseToken())
                                                        && purchase.getSkus().size() > 0) {
                                                    int count =  purchase.getSkus().size();
                                                    for (int i = 0; i < count; i++){
                                                        String sku = purchase.getSkus().get(i);
                                                        if (!TextUtils.isEmpty(sku)) {
                                                            // Only SKUs that are keys in
                                                            // Definitions.mpSubscriptionsData are posted, with
                                                            // the mapped value as product_id. This means one
                                                            // post per matching SKU: a purchase with two mapped
                                                            // SKUs starts two tasks.
                                                            if (Definitions.mpSubscriptionsData.containsKey(sku)) {
                                                                new SendPaymentDataToServer(PaymentHandler.this).execute(userID, userSecret,
                                                                        Definitions.mpSubscriptionsData.get(sku), String.valueOf(purchase.getPurchaseTime()),
                                                                        purchase.getPurchaseToken());
                                                                Helper.Log("subName: " + Definitions.mpSubscriptionsData.get(sku));
                                                            }
                                                        }
                                                    }
                                                    Helper.Log("querySkuDetailsAsync res: " + userID + "===" + purchase.getOrderId()
                                                            + "===" + purchase.getPurchaseToken() + "===" + purchase.getPurchaseTime() + "===" + purchase.getPurchaseState()
                                                            + "===" + purchase.getSkus() + "===" + purchase.isAutoRenewing() + "===" + purchase.isAcknowledged());
                                                }
                                            }
                                        }
                                        catch (Exception e){
                                            Helper.Err("querySkuDetailsAsync onQueryPurchasesResponse", e.toString());
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Helper.Err("querySkuDetailsAsync onBillingSetupFinished", e.toString());
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A dropped connection is only logged; nothing reconnects.
                        Helper.Log("onBillingServiceDisconnected 2");
                    }
                });
            }
        } catch (Exception e) {
            Helper.Err("querySkuDetailsAsync", e.toString());
        }
    }
}
