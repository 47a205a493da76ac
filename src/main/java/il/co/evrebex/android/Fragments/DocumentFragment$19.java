/*
 * Runnable that hides the preload view given at construction; visibility 8 is View.GONE, so the
 * view also gives up its layout space.
 */
package il.co.evrebex.android.Fragments;

import android.view.View;

class DocumentFragment$19
implements Runnable {
    final DocumentFragment this$0;
    final View val$llPreload;

    DocumentFragment$19(DocumentFragment documentFragment, View view) {
        this.this$0 = documentFragment;
        this.val$llPreload = view;
    }

    @Override
    public void run() {
        this.val$llPreload.setVisibility(8);
    }
}
