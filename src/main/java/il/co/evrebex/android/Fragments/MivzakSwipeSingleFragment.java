/*
 * Shows one news-flash item as a swipeable page. newInstance stores the item in the fragment
 * arguments, and onCreateView reads it back to fill the time and title, render the item's HTML
 * text in a WebView, and offer a link to a related article when one is set. Tapping that link
 * opens DocumentSingleActivity for the article and finishes the hosting activity. When the
 * arguments or the item are missing, the inflated layout is returned with its views left unfilled.
 */
package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.MivzakItemData;
import il.co.evrebex.android.R;

import java.util.List;

public class MivzakSwipeSingleFragment extends Fragment {
    private List<MivzakItemData> lstData;
    private Typeface tf3;
    private Typeface tf4;

    /**
     * The item travels as a Parcelable under the key item_data, which onCreateView must read with
     * the same key; fragment arguments survive re-creation, unlike constructor fields.
     */
    public static MivzakSwipeSingleFragment newInstance(MivzakItemData itemData) {
        MivzakSwipeSingleFragment fragmentFirst = new MivzakSwipeSingleFragment();
        Bundle args = new Bundle();
        args.putParcelable("item_data", itemData);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mivzak_swipe_single, container, false);
        Context rootContext = rootView.getContext();
        this.tf3 = Helper.setFontType(rootContext, 3);
        this.tf4 = Helper.setFontType(rootContext, 4);
        TextView txtTime = (TextView) rootView.findViewById(R.id.txtTime);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        TextView tvToArticle = (TextView) rootView.findViewById(R.id.tvToArticle);
        WebView wvData = (WebView) rootView.findViewById(R.id.webView);
        txtTime.setTypeface(this.tf4);
        txtTitle.setTypeface(this.tf4);
        tvToArticle.setTypeface(this.tf4);
        if (getArguments() != null) {
            final MivzakItemData item = (MivzakItemData) getArguments().getParcelable("item_data");
            if (item != null) {
                txtTime.setText(item.time);
                txtTitle.setText(item.title);
                // The link is shown only for a non-empty relatedArticle; otherwise it is GONE and
                // gets no click handler.
                if (item.relatedArticle.isEmpty()) {
                    tvToArticle.setVisibility(View.GONE);
                } else {
                    tvToArticle.setVisibility(View.VISIBLE);
                    // The inflated view's context is captured so the click handler can start the
                    // activity from it later.
                    final Context ctx = rootContext;
                    tvToArticle.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            Helper.Log("RelatedArticle: " + item.relatedArticle);
                            Intent intent = null;
                            try {
                                intent = new Intent(ctx, DocumentSingleActivity.class);
                                // did carries the related article id; caller, opener and newdoc
                                // are fixed values sent with every such tap.
                                intent.putExtra("caller", "taboola");
                                intent.putExtra("did", item.relatedArticle);
                                intent.putExtra("opener", -1);
                                intent.putExtra("newdoc", "from_mivzak");
                                ctx.startActivity(intent);
                            } catch (Exception unused) {
                                // Retries with FLAG_ACTIVITY_NEW_TASK, which Android
                                // requires when the activity is started from a non-activity
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                            }
                            // The hosting activity is finished after the new one is started, so
                            // Back from the article does not return to this flash page.
                            MivzakSwipeSingleFragment.this.requireActivity().finish();
                        }
                    });
                }
                // Wraps the item's text in a full HTML page: the viewport pins the scale to the
                // device width, the style caps images, tables, iframes and divs at 100% width, and
                // the body reads right to left with right alignment. The text is inserted as is,
                // without escaping.
                String html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0' /></head><style>body { margin:0; padding:0; } img, table, iframe, div { max-width:100%; height:auto;  box-sizing:border-box; }</style><body style=\"direction: rtl; text-align: right;\">" + item.text + "</body></html>";
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                wvData.setWebViewClient(new WebViewClient());
                wvData.getSettings().setJavaScriptEnabled(true);
                // Overview mode with a wide viewport, plus the SINGLE_COLUMN layout, fits the
                // content to the screen width.
                wvData.getSettings().setLoadWithOverviewMode(true);
                wvData.getSettings().setUseWideViewPort(true);
                wvData.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wvData.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                wvData.getSettings().setDomStorageEnabled(true);
                wvData.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mobile));
                // With a null base URL and history URL, the string is loaded directly and decoded
                // as UTF-8 text/html.
                wvData.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
        return rootView;
    }
}
