/*
 * Runnable that has the owning DocumentFragment hide its interstitial overlay with false, without
 * logging first.
 */
package il.co.evrebex.android.Fragments;

class DocumentFragment$18
implements Runnable {
    final DocumentFragment this$0;

    DocumentFragment$18(DocumentFragment documentFragment) {
        this.this$0 = documentFragment;
    }

    @Override
    public void run() {
        this.this$0.hideInterstitialOverlay(false);
    }
}
