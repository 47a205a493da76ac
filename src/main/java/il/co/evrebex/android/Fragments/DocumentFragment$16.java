/*
 * Runnable that, when run, asks the owning DocumentFragment to show its interstitial overlay.
 */
package il.co.evrebex.android.Fragments;

class DocumentFragment$16 implements Runnable {
    final DocumentFragment this$0;
    
    DocumentFragment$16(final DocumentFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this$0.showInterstitialOverlay();
    }
}
