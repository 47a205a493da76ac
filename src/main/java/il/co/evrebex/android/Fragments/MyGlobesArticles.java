/*
 * Shows the saved-articles tab in one of two layouts, chosen by whether a user id is stored.
 * Without one, it shows an anonymous panel whose texts come from Definitions and whose button logs
 * the tap and starts login or sign-up. With one, it hides that panel and adds a NodeFragment2018
 * list as a child fragment inside llMyGlobesArticles.
 */
package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;

public class MyGlobesArticles extends Fragment {
    private Context ctx;
    private String sUserID = null;
    View view;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ctx = getActivity();
        // The user id is read once here, so the layout chosen in onViewCreated reflects the login
        // state when the fragment was created, not when its view is rebuilt.
        this.sUserID = Helper.getUserID(this.ctx);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        Helper.Log("MyGlobesArticles onResume");
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_my_globes_articles, container, false);
        return this.view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Helper.Log("MyGlobesArticles onViewCreated");
        // Font type 3 styles the anonymous title, and type 6 styles the note and the button.
        Typeface typefaceLight = Helper.setFontType(this.ctx, 3);
        Helper.setFontType(this.ctx, 4);
        Typeface typefaceNormal = Helper.setFontType(this.ctx, 6);
        LinearLayout llMyGlobesArticles = (LinearLayout) v.findViewById(R.id.llMyGlobesArticles);
        LinearLayout llAnon = (LinearLayout) v.findViewById(R.id.llAnon);
        TextView txtAnonTitle = (TextView) v.findViewById(R.id.txtAnonTitle);
        TextView txtAnonGeneralText = (TextView) v.findViewById(R.id.txtAnonGeneralTitle);
        Button btnAnonUser = (Button) v.findViewById(R.id.btnAnonUser);
        // A null or empty id counts as anonymous.
        if (TextUtils.isEmpty(this.sUserID)) {
            llAnon.setVisibility(View.VISIBLE);
            llMyGlobesArticles.setVisibility(View.GONE);
            if (txtAnonTitle != null) {
                txtAnonTitle.setTypeface(typefaceLight);
                // Configured texts mark line breaks with the two characters backslash and n;
                // replace turns each into a real newline, so a text A\nB shows as two lines, A and
                // B.
                txtAnonTitle.setText(Definitions.logoutReadingListTitle.replace("\\n", "\n"));
            }
            if (txtAnonGeneralText != null) {
                txtAnonGeneralText.setTypeface(typefaceNormal);
                txtAnonGeneralText.setText(Definitions.logoutGeneralNoteText.replace("\\n", "\n"));
            }
            if (btnAnonUser != null) {
                btnAnonUser.setTypeface(typefaceNormal);
                btnAnonUser.setText(Definitions.logoutReadingListBtnText.replace("\\n", "\n"));
                btnAnonUser.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v2) {
                        FRB.sendMyGlobesAnonAction(MyGlobesArticles.this.ctx, Definitions.myGlobesSavedArticlesTitle);
                        Helper.LoginOrSignUp(MyGlobesArticles.this.ctx, true, true);
                    }
                });
                // Both anonymous branches return here, so the signed-in setup below never runs for
                // an anonymous user, and a missing button only skips the click handler.
                return;
            }
            return;
        }
        llAnon.setVisibility(View.GONE);
        llMyGlobesArticles.setVisibility(View.VISIBLE);
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // The list is added through this fragment's child manager, so this fragment owns it.
            // It is added only when the child manager does not already hold one.
            if (getChildFragmentManager().findFragmentById(R.id.llMyGlobesArticles) == null) {
                fragmentTransaction.add(R.id.llMyGlobesArticles, NodeFragment2018.newInstance(0, 9999999, false, null, false));
            }
            // The transaction is committed even when nothing was added; a commit failure, such as
            // one after the state has been saved, is only logged.
            fragmentTransaction.commit();
        } catch (Exception ex) {
            Helper.Err("MyGlobesArticles onCreate", ex.toString());
        }
    }
}
