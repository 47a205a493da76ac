package landaZo.core.view

interface PreConversationVisibilityListener {
    fun onPreConversationFirstTimeVisible()
    fun onPreConversationBecameVisible()
    fun onPreConversationBecomeInvisible()
}
