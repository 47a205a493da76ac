/*
 * Declares the Dagger graph for the core SDK: six modules supply the bindings, a builder takes the
 * module instances, and inject methods fill the @Inject members of the comment, conversation and
 * report-reason fragments and of the SDK manager. Callers build the component through Builder,
 * then call the matching inject method on each object before it reads its injected fields.
 */
package landaZo.core.di

import javax.inject.Singleton

import landaZo.core.LandaZoSdkManager
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.cache.di.LocalModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.comment.CommentCreationFragment
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment

@dagger.Component(
    modules = [
        AndroidModule::class,
        NetworkModule::class,
        CoreRemoteModule::class,
        CoreRepositoryModule::class,
        CoreServiceModule::class,
        LocalModule::class
    ]
)
@Singleton
internal interface CoreComponent : Component {

    @dagger.Component.Builder
    interface Builder {
        fun androidModule(androidModule: AndroidModule): Builder
        fun networkModule(networkModule: NetworkModule): Builder
        fun localModule(localModule: LocalModule): Builder
        fun remoteModule(remoteModule: CoreRemoteModule): Builder
        fun repositoryModule(repositoryModule: CoreRepositoryModule): Builder
        fun serviceModule(serviceModule: CoreServiceModule): Builder
        fun build(): CoreComponent
    }

    /**
     * Members injection works on the declared parameter type, so each fragment class gets its own
     * method. Fields that are added only in a subclass would not be filled.
     */
    fun injectCommentClarityFragment(fragment: CommentClarityFragment)
    fun injectCommentCreationFloatingFragment(fragment: FloatingCommentCreationFragment)
    fun injectCommentCreationFragment(fragment: CommentCreationFragment)
    fun injectCommentThreadFragment(fragment: CommentThreadFragment)
    fun injectConversationFragment(fragment: ConversationFragment)
    fun injectPreConversationFragment(fragment: PreConversationFragment)
    fun injectReportReasonsPopupFragment(fragment: ReportReasonsPopupFragment)
    fun injectReportReasonsSubmitFragment(fragment: ReportReasonsSubmitFragment)
    fun injectLandaZo(landaZo: LandaZoSdkManager)
}
