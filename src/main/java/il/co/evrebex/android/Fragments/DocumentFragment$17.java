/*
 * Runnable that writes a log line and then has the owning DocumentFragment hide its interstitial
 * overlay, passing false.
 */
package il.co.evrebex.android.Fragments;

import il.co.evrebex.android.Helper;

class DocumentFragment$17 implements Runnable {
    final DocumentFragment this$0;
    
    DocumentFragment$17(final DocumentFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        Helper.Log("checkAndCloseOverlay DocumentFragment hideInterstitialOverlay");
        this$0.hideInterstitialOverlay(false);
    }
}
