/*
 * Declares what a media player component offers: playback control, seeking, position and duration
 * queries, player view visibility and collapse state, and playback offsets saved per item id.
 */
package il.co.evrebex.android.Services;

public interface IService {

    void callConMusic();
    void callPlayMusic(String itemId, String mediaUrl, String mediaImg, int savedPosition);
    void callPauseMusic();
    void callStop();
    void callResetPlayer();
    void setPlayerVisibility(boolean visible);
    void setPlayerViewType(boolean collapeseType);
    void callSeekToPos(int seekPos);
    void callSeekToPosByDrag(int seekPos);
    int callCurrentPosition();
    int callDuration();
    boolean callIsPlaying();
    boolean callIsPaused();
    int getSavedItemOffset(String itemId);
    void setSavedItemOffset(String itemId, int offset, String name);
    boolean isPlayerVisible();
    boolean isCollapsed();
    void setCurrentItemId(String itemId);
    String getCurrentItemId();

}
