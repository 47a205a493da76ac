/*
 * Collects the app's callback interfaces as nested types: action dispatch, ad load results, ad
 * lifecycle events, interstitial readiness, received SMS codes, and showing messages or hiding and
 * showing content.
 */
package il.co.evrebex.android.Objects;

public class Interfaces {

    public interface MyGlobesInterface
    {
        public void onAction(int action, String parameter, int message);
    }

    public interface AdLoadCallback {
        public void onResult(boolean bSuccess);
    }

    public interface AdsLoadedInterface
    {
        public void onAdLoaded();
        public void onAdDismissedFullScreenContent();
        public void onAdFailedToLoad();
    }

    public interface AdsInterface
    {
        public void onInterstitialLoaded();
    }

    public interface SMSReceiver {
        public void onAction(String code);
    }

    public interface MessagesInterface
    {
        public void showTopMessage(String message);
        public void hideContent(boolean loading);
        public void showContent();
    }



}
