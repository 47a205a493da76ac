/*
 * Lets the user send an email to a fixed address, either as plain text or with a picture or video
 * attached. Each button set up in initUI leads to startRedEmail: the write button calls it
 * directly with an empty path, while the picture and video buttons open a dialog whose choices
 * call getAttachment. getAttachment launches either the system video camera (request 1011) or
 * AttachmentPicker (request 1010). onActivityResult turns the returned result into a file path and
 * hands it to startRedEmail, which builds an ACTION_SEND intent and shows a chooser.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import il.co.evrebex.android.Objects.MenuBuilder;

import java.util.Locale;

/**
 * Registers itself as the navigation view's item listener in createActionBarMenu.
 * onNavigationItemSelected returns false for every item.
 */
public class RedMailActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Button btnWriteUs = null;
    private Button btnSendPicture = null;
    private Button btnSendVideo = null;

    private Typeface almoni_aaa_regular = null;

    private ViewGroup actionBarLayout;
    /**
     * Drawer whose END-side panel the side menu icon toggles. The click listener reads this field
     * only at click time, so the field only has to be assigned before the first tap.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged through Helper.Err and swallowed. The activity then
        // stays open with only the views that were wired before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_red_mail);
            Helper.SetActivityDirection(this);

            initUI();

            drawer = findViewById(R.id.drawer_layout);

            createActionBarMenu();
        } catch (Exception e) {
            Helper.Err("RedMailActivity onCreate", e.toString());
        }
    }

    private void initUI() {
        try {
            btnWriteUs = findViewById(R.id.btnWriteUs);
            btnSendPicture = findViewById(R.id.btnSendPicture);
            btnSendVideo = findViewById(R.id.btnSendVideo);

            btnSendVideo.setTypeface(Helper.setFontType(this, 3));
            btnSendPicture.setTypeface(Helper.setFontType(this, 3));
            btnWriteUs.setTypeface(Helper.setFontType(this, 3));

            if (btnWriteUs != null) {
                btnWriteUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty path contains no '.', so startRedEmail sends the mail without
                        // an attachment.
                        startRedEmail("");
                    }
                });
            }

            if (btnSendPicture != null) {
                btnSendPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 7 selects the picture layout of the dialog and 6 the video layout,
                        // matching the switch in onRedMailSendPictureOrVideo.
                        onRedMailSendPictureOrVideo(7);
                    }
                });
            }

            if (btnSendVideo != null) {
                btnSendVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRedMailSendPictureOrVideo(6);
                    }
                });
            }
        } catch (Exception e) {
            Helper.Err("RedMailActivity initUI", e.toString());
        }
    }

    private void createActionBarMenu() {
        try {
            Context appctx = getApplicationContext();

            // get layout
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);

            MenuBuilder.getInstance(this, this).setSideMenuItems();

            // configure ActionBar layout
            ActionBar ab = getSupportActionBar();
            // MATCH_PARENT in both directions lets the custom view fill the whole action bar
            // instead of wrapping its content.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            // Hiding the home icon and the title, and enabling the custom view, leaves
            // actionBarLayout as the bar's only content.
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowCustomEnabled(true);

            ab.setCustomView(actionBarLayout, params);

            // Once set as the custom view, the layout's parent is the support Toolbar. Zeroing its
            // content insets removes the default start padding, so the custom view reaches both
            // edges.
            Toolbar parent = (Toolbar) actionBarLayout.getParent();
            parent.setContentInsetsAbsolute(0, 0);

            // get references from layout
            ImageView btnHome = actionBarLayout.findViewById(R.id.btn_home);
            RelativeLayout sideMenuImg = actionBarLayout.findViewById(R.id.rlOpenSideMenu);

            LinearLayout llSubmenu = actionBarLayout.findViewById(R.id.llSubmenu);
            if (llSubmenu != null) {
                // The top submenu is built only when the custom layout contains a submenu
                // container.
                Helper.buildTopSubmenu(appctx, this, llSubmenu, -1);
            }

            if (sideMenuImg != null) {
                sideMenuImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != drawer) {
                            // One tap opens the panel when it is closed and closes it when it is
                            // open. END follows the layout direction, so in a right-to-left layout
                            // the panel is on the left.
                            if (drawer.isDrawerOpen(Gravity.END))
                                drawer.closeDrawer(Gravity.END);
                            else
                                drawer.openDrawer(Gravity.END);
                        }
                    }
                });
            }

            btnHome.setVisibility(View.VISIBLE);
            if (btnHome != null) {
                btnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and
                        // closes the activities above it. The homepagePressed extra is passed for
                        // MainActivity to read. finish() also ends this screen when MainActivity
                        // was not already in the task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("homepagePressed", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

        } catch (Exception ex) {
            Helper.Err("createActionBarMenu", ex.toString());
        }
    }

    private void startRedEmail(String attachmentUri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            // This is the type for mail without an attachment. message/rfc822 steers the chooser
            // toward mail apps.
            String type = "message/rfc822";

            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Definitions.RED_ALERT_MAIL_TARGET });
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.red_email));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.red_email));

            // a path with an extension means there is a file to attach
            if (attachmentUri.contains(".")) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + attachmentUri));
                // Example: for /sdcard/DCIM/clip.MP4, the text after the last '.' is MP4, which is
                // lowercased with the ROOT locale to mp4, and MimeTypeMap maps that to video/mp4.
                // An extension MimeTypeMap does not know returns null, and the type falls back to
                // image/jpeg.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        attachmentUri.substring(attachmentUri.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
                type = mime != null ? mime : "image/jpeg";
            }

            intent.setType(type);

            // Wrapping the intent in a chooser shows the app list each time, titled by the
            // do_you_have_news string.
            startActivity(Intent.createChooser(intent, getString(R.string.do_you_have_news)));
        } catch (Exception ex) {
            Helper.Err("startRedEmail", ex.toString());
        }
    }

    /**
     * Shows a dialog for choosing how to get the media. 6 sets it up for video and 7 for a
     * picture. Any other value leaves only Cancel with a listener. In both cases the write button
     * is hidden, the first button captures with the camera and the second picks from the gallery,
     * and each one dismisses the dialog after starting the request.
     */
    private void onRedMailSendPictureOrVideo(int attachmentType) {
        try {
            final Dialog dialog = new Dialog(this);
            // The window feature must be requested before setContentView, which is why the title
            // bar is removed first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.red_email_dialog);

            TextView tvTitle = dialog.findViewById(R.id.tvEmailTitle);
            Button btnEmailWrite = dialog.findViewById(R.id.btnEmailWrite);
            Button btnClip = dialog.findViewById(R.id.btnRedEmailClip);
            Button btnPic = dialog.findViewById(R.id.btnRedEmailPic);

            switch (attachmentType) {
                // video
                case 6:
                    btnEmailWrite.setVisibility(View.GONE);
                    tvTitle.setText(R.string.dialog_redMail_choose_video);
                    btnClip.setText(R.string.dialog_redMail_take_video);
                    if (btnClip != null) {
                        btnClip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // (0, 1) means video from the camera, the only choice that goes
                                // straight to the system capture intent.
                                getAttachment(0, 1);
                                dialog.dismiss();
                            }
                        });
                    }
                    if (btnPic != null) {
                        btnPic.setText(R.string.dialog_redMail_choose_from_gallery);
                        btnPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // (0, 0) means video from the gallery, which goes through
                                // AttachmentPicker.
                                getAttachment(0, 0);
                                dialog.dismiss();
                            }
                        });
                    }
                    break;

                // picture
                case 7:
                    tvTitle.setText(R.string.dialog_redMail_choose_pic);
                    btnEmailWrite.setVisibility(View.GONE);
                    if (btnClip != null) {
                        btnClip.setText(R.string.dialog_redMail_take_pic);
                        btnClip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // (1, 1) means a picture from the camera. Unlike video capture, it
                                // is still routed through AttachmentPicker.
                                getAttachment(1, 1);
                                dialog.dismiss();
                            }
                        });
                    }
                    if (btnPic != null) {
                        btnPic.setText(R.string.dialog_redMail_choose_from_gallery);
                        btnPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAttachment(1, 0);
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
            }

            // Cancel is wired for every dialog type and only dismisses it.
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // close dialog
                        dialog.dismiss();
                    }
                });
            }

            dialog.show();
        } catch (Exception ex) {
            Helper.Err("onRedMailSendPictureOrVideo", ex.toString());
        }
    }

    // attachmentType: 0 = video, 1 = picture; fromMode: 1 = camera, 0 = gallery
    private void getAttachment(int attachmentType, int fromMode) {
        try {
            Intent getAttachment;
            // Only video from the camera uses MediaStore.ACTION_VIDEO_CAPTURE with request code
            // 1011. Every other pair, including a picture from the camera, starts AttachmentPicker
            // with request code 1010 and passes both arguments as extras.
            if (attachmentType == 0 && fromMode == 1) {
                getAttachment = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                try {
                    // If no app handles the capture action, ActivityNotFoundException is thrown.
                    // The inner catch then shows a toast instead of letting the exception reach
                    // the outer catch, which only logs.
                    startActivityForResult(getAttachment, 1011);

                    // No data URI is set on this intent, so null is logged. The recorded video's
                    // URI arrives only in onActivityResult.
                    Helper.Log("getAttachment 0: " + getAttachment.getData());

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Your device does not contain an application to run this action", Toast.LENGTH_LONG).show();
                }
            } else {
                getAttachment = new Intent(RedMailActivity.this, AttachmentPicker.class);
                getAttachment.putExtra("attachmentType", attachmentType);
                getAttachment.putExtra("getAttachmentMode", fromMode);

                startActivityForResult(getAttachment, 1010);

                Helper.Log("getAttachment 1: " + getAttachment.getData());
            }
        } catch (Exception e) {
            Helper.Err("RedMailActivity getAttachment", e.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed results fall through the switch and do
        // nothing. Request 1011 carries a content URI that is resolved to a file path. Any other
        // request code is treated as an AttachmentPicker result, and its imageUri extra is used as
        // the path.
        switch (resultCode) {
            case Activity.RESULT_OK:
                try {
                    if (requestCode == 1011) {
                        String path = getVideoAttachmentPath(data.getData());
                        // A null path comes from a null cursor, an empty cursor or a failed query.
                        // In that case the method stops with a toast instead of sending mail.
                        if (path == null) {
                            Toast.makeText(this, "The video file could not be read", Toast.LENGTH_LONG).show();
                            return;
                        }
                        startRedEmail(path);
                        return;
                    }
                    // If the extra is missing, str is null, and startRedEmail only logs the
                    // resulting exception. A null data intent throws here and is logged by the
                    // catch below.
                    String str = data.getStringExtra("imageUri");
                    startRedEmail(str);
                } catch (Exception ex) {
                    Helper.Err("RedMailActivity onActivityResult", ex.toString());
                }
                break;
        }
    }

    /**
     * Resolves a MediaStore content URI to the file path in its DATA column. It queries only that
     * column and reads the first row. It returns null when the cursor is null or empty, or when
     * any step throws. managedQuery ties the cursor to this activity's lifecycle, so the cursor is
     * not closed here.
     */
    protected String getVideoAttachmentPath(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Video.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            if (null == cursor)
                return null;
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
            return null;
        } catch (Exception e) {
            Helper.Err("getVideoAttachmentPath", e.toString());
            return null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false means no drawer item is shown as selected and no action is taken here.
        return false;
    }

}
