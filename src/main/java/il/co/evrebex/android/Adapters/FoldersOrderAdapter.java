/*
 * Shows folders in a draggable list and, when a drag ends, rebuilds the folder order, saves it for
 * the user and posts it to a server. The items map goes from folder id to display name, and its
 * iteration order is the row order. A touch-down on a row's title or drag handle records that
 * folder id and starts the drag through the ItemTouchHelper. Moves during the drag only animate
 * rows; the map is reordered once, in onViewEnded, from the recorded id and the drop position. The
 * new order is stored as JSON in preferences and sent as a comma-joined id list on a background
 * task.
 */
package il.co.evrebex.android.Adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FoldersOrderAdapter extends RecyclerView.Adapter<FoldersOrderAdapter.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

    private Context _ctx;
    /**
     * Folder id to display name; iteration order is the on-screen order, and onViewEnded replaces
     * this map with a rebuilt one.
     */
    private LinkedHashMap<String, String> _items;
    /**
     * Id of the folder whose drag began most recently; set on touch-down and read when the drag
     * ends.
     */
    private String _startDragFid;
    /**
     * Must be set through setTouchHelper before any row is touched; otherwise startDrag throws,
     * the error is logged and no drag begins.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Read once at construction; an empty value skips both the saved preference and the upload.
     */
    private String _userID;
    /**
     * Captured on attach so onViewEnded can reach the visible rows to clear their highlights; it
     * is null until then, and the clearing is skipped.
     */
    private RecyclerView mRecyclerView;

    public FoldersOrderAdapter(Context ctx, LinkedHashMap<String, String> items) {
        this._ctx = ctx;
        this._items = items;
        this._userID = Helper.getUserID(_ctx);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Swipes are ignored here.
     */
    @Override
    public void onViewSwiped(int position) {
    }

    /**
     * Only animates the row move; _items keeps the pre-drag order until onViewEnded rebuilds it
     * from the drop position.
     */
    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        notifyItemMoved(oldPosition, newPosition);
    }

    /**
     * Receives the dragged row's final position. It first clears the highlight on every attached
     * row, then reorders _items, saves the order and uploads it.
     */
    @Override
    public void onViewEnded(int position){

        try{
            if (mRecyclerView != null) {
                for(int i = 0; i < mRecyclerView.getChildCount(); ++i) {

                    try {
                        final ViewHolder holder = (ViewHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                        if(holder != null){
                                if(holder.rlBorder != null && holder.rlBorder.getVisibility() == View.VISIBLE){

                                    // Fades the border over 500 ms and hides it when the fade
                                    // ends, leaving alpha at zero for setDragHandler to restore.
                                    holder.rlBorder.animate()
                                            .alpha(0.0f)
                                            .setDuration(500)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    holder.rlBorder.setVisibility(View.GONE);
                                                }
                                            });

                                }
                            if(holder.vvTopBorder != null && holder.vvTopBorder.getVisibility() == View.VISIBLE){
                                holder.vvTopBorder.setVisibility(View.GONE);
                            }
                        }

                    }catch (Exception ex) {}
                }
            }

            // tmpHash is the same map as _items, not a copy, so the removal below also shrinks
            // _items and the size read after it.
            LinkedHashMap<String, String> tmpHash  = _items;
            LinkedHashMap<String, String> toIterate = new LinkedHashMap<>();

            // This check uses the size before the dragged id is removed, so position can be at
            // most the last index.
            if(tmpHash != null && tmpHash.size() > position){

                // The name is read before removal so the dragged entry can be reinserted with it.
                String  startDragV = tmpHash.get(_startDragFid);

                if(!TextUtils.isEmpty(_startDragFid)){
                    tmpHash.remove(_startDragFid);
                }

                int j = 0;
                // After the removal this is one less than the row count, so the loop visits only
                // the entries that were not dragged.
                int size = _items.size();

                Set<String> keySet = tmpHash.keySet();
                Collection<String> valueSet = tmpHash.values();

                // rebuild the order with the dragged folder inserted at the drop position
                while(j < size){

                    try{

                        // Keys and values are copied into lists on each pass so they can be
                        // indexed by j; both come from the same map, so index j gives a matching
                        // id and name.
                        String fid = new ArrayList<String>(keySet).get(j);
                        String val = new ArrayList<String>(valueSet).get(j);

                        // Example: ids A,B,C,D with B dropped at 2. Removal leaves A,C,D; j=0 adds
                        // A, j=1 adds C, and j=2 adds B and then D, giving A,C,B,D.
                        if(j == position){

                            toIterate.put(_startDragFid, startDragV);
                            toIterate.put(fid, val);
                        }
                        else{
                            toIterate.put(fid, val);
                        }
                    }
                    catch (Exception e){
                        Helper.Err("onViewEnded inner", e.toString());
                    }

                    j++;
                }

                // dropped at the last position
                if(!TextUtils.isEmpty(_startDragFid) && !toIterate.containsKey(_startDragFid)){
                    // Example: B dropped at 3 never matches j, which stops at 2, so B is appended
                    // to give A,C,D,B.
                    toIterate.put(_startDragFid, startDragV);
                }

                // Rows already moved on screen through onViewMoved, so only the backing map
                // changes here.
                _items = toIterate;

                JSONObject objCustomOrder = new JSONObject(toIterate);

                if(!TextUtils.isEmpty(_userID) && toIterate.size() > 0){

                    String str = objCustomOrder.toString();
                    Helper.Log("objCustomOrder: " + str);
                    // The key is prefixed with the user id, so each user keeps a separate order.
                    Helper.savePref(_ctx, _userID + Definitions.CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME, str);

                    // The server gets only the ids, comma-joined in the new order, for example
                    // A,C,B,D.
                    String toSend = StringUtils.join(toIterate.keySet(), ',');
                    new SendDataToServer(FoldersOrderAdapter.this).execute(toSend);

                }
            }
        }
        catch (Exception ex){
            Helper.Err("onViewEnded", ex.toString());
        }
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folders_order_item, parent, false);

        ViewHolder mViewHolder = new ViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final  ViewHolder holder, int position) {
        try{
            // Position indexes the map's iteration order; the value and key lists are built
            // separately, both in that order.
            final String val = new ArrayList<String>(_items.values()).get(position);
            final String fid = new ArrayList<String>(_items.keySet()).get(position);

            Helper.Log("onBindViewHolder: " + val + "===" + fid);

            if(holder.title != null) {
                holder.title.setText(val);
                holder.title.setTypeface(Helper.setFontType(_ctx, 3));
                holder.title.setTag(fid);

                holder.title.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The drag starts on finger-down rather than after a long press.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            setDragHandler(holder, fid);
                        }

                        // Returning false leaves the event unconsumed, so other handlers still
                        // receive it.
                        return false;
                    }
                });

            }

            if(holder.rlDrag != null) {
                holder.rlDrag.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            setDragHandler(holder, fid);
                        }

                        return false;
                    }
                });

            }
        }
        catch (Exception e){
            Helper.Err("FoldersOrderAdapter onBindViewHolder", e.toString());
        }
    }

    /**
     * Starts dragging this row, remembers its folder id for onViewEnded, and brings the highlight
     * back to full alpha, since onViewEnded fades it to zero.
     */
    private void setDragHandler(ViewHolder holder, String fid){
        try{
            touchHelper.startDrag(holder);
            _startDragFid = fid;
            if(holder.rlBorder != null) {
                holder.rlBorder.animate()
                        .alpha(1.0f)
                        .setDuration(10)
                        .setListener(null);
                holder.rlBorder.setVisibility(View.VISIBLE);
            }
            if(holder.vvTopBorder != null) {
                holder.vvTopBorder.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            Helper.Err("FoldersOrderAdapter setDragHandler", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }

    /**
     * Any view missing from the row layout stays null, which is why each use checks for null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RelativeLayout rlDrag, rlBorder;
        public LinearLayout llTextTile;
        public View vvTopBorder;

        public ViewHolder(View view) {
            super(view);
            llTextTile = view.findViewById(R.id.llParent);
            title = view.findViewById(R.id.tvTitle);
            rlDrag = view.findViewById(R.id.rlDrag);
            rlBorder = view.findViewById(R.id.rlBorder);
            vvTopBorder = view.findViewById(R.id.vvTopBorder);
        }
    }

    /**
     * Uploads the order off the main thread. It holds the adapter weakly and reads the user id
     * from it when the task runs.
     */
    private static class SendDataToServer extends AsyncTask<String, Void, Void> {
        private final WeakReference<FoldersOrderAdapter> _fa;

        public SendDataToServer(FoldersOrderAdapter fragment) {
            _fa = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try{
                // The single argument is the comma-joined id list.
                String order = strings[0];

                String user = _fa.get()._userID;

                if(!TextUtils.isEmpty(user) && !TextUtils.isEmpty(order)){

                    URL url = new URL(Definitions.userPersonalFoldersOrderUrl);

                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("userid", user);
                    params.put("order", order);

                    // Builds a form body such as userid=<id>&order=A%2CC%2CB%2CD, URL-encoding
                    // keys and values as UTF-8, so the commas are escaped.
                    StringBuilder postData = new StringBuilder();
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        if (postData.length() != 0) postData.append('&');
                        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    try {
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // Content-Length is the byte count of the encoded body.
                        conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(postDataBytes);
                        }

                        // getInputStream sends the request and waits for the reply; an error
                        // status makes it throw into the catch below. The body is only logged.
                        try (Reader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {

                            StringBuilder sb = new StringBuilder();
                            for (int c; (c = in.read()) >= 0;)
                                sb.append((char)c);
                            Helper.Log("sendDataToServer response: " + sb.toString());
                        }
                    } finally {
                        // Runs even when writing or reading throws.
                        conn.disconnect();
                    }
                }

            }
            catch (Exception e){
                // Any failure is logged and dropped; nothing is retried or reported to the UI.
                Helper.Err("sendDataToServer", e.toString());
            }

            return null;
        }

    }
}
