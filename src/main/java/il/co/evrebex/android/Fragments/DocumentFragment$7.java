/*
 * Scroll listener that sends two article events to FRB. Event 1 goes on the first scroll and event
 * 2 the first time additional_articles is at least partly visible in scrollBounds. The
 * isPageScrolled and isEndOfPage flags on the fragment keep each event from repeating while they
 * stay set.
 */
package il.co.evrebex.android.Fragments;

import android.view.ViewTreeObserver;

import il.co.evrebex.android.Objects.FRB;

class DocumentFragment$7
implements ViewTreeObserver.OnScrollChangedListener {
    final DocumentFragment this$0;

    DocumentFragment$7(DocumentFragment documentFragment) {
        this.this$0 = documentFragment;
    }

    @Override
    public void onScrollChanged() {
        if (!this.this$0.isPageScrolled) {
            FRB.sendArticlesEvents(this.this$0.ctx, 1);
            this.this$0.isPageScrolled = true;
        }
        if (this.this$0.additional_articles != null && this.this$0.additional_articles.getLocalVisibleRect(this.this$0.scrollBounds) && !this.this$0.isEndOfPage) {
            FRB.sendArticlesEvents(this.this$0.ctx, 2);
            this.this$0.isEndOfPage = true;
        }
    }
}
