package landaZo.core.di

import javax.inject.Singleton

import landaZo.core.LandaZoSdkManager
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.cache.di.LocalModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.comment.CommentCreationFragment
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.presentation.flow.di.ViewModelsModule
import landaZo.core.presentation.flow.login.LoginViewModel
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import landaZo.core.presentation.flow.profile.ProfileViewModel
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment
import landaZo.core.presentation.navigation.NavigationActivity
import landaZo.core.sample.ui.firstscreen.SampleFragment

/**
 * Dagger builds the graph from these modules. Any binding that an inject method needs must come
 * from one of them, or compilation fails.
 */
@dagger.Component(
    modules = [
        AndroidModule::class,
        SdkModule::class,
        CoroutineModule::class,
        ViewModelBuilder::class,
        ViewModelsModule::class,
        NetworkModule::class,
        CoreRemoteModule::class,
        CoreRepositoryModule::class,
        CoreServiceModule::class,
        LocalModule::class
    ]
)
/**
 * Singleton-scoped bindings are created once per component instance, so the component must be kept
 * and reused for them to be shared.
 */
@Singleton
interface CoreComponent : Component {

    /**
     * Only these six modules can be passed in. The others are instantiated by Dagger, so they need
     * no-argument construction.
     */
    @dagger.Component.Builder
    interface Builder {
        fun androidModule(androidModule: AndroidModule): Builder
        fun networkModule(networkModule: NetworkModule): Builder
        fun localModule(localModule: LocalModule): Builder
        fun remoteModule(remoteModule: CoreRemoteModule): Builder
        fun repositoryModule(repositoryModule: CoreRepositoryModule): Builder
        fun serviceModule(serviceModule: CoreServiceModule): Builder
        /**
         * Dagger throws IllegalStateException here if a module without a no-argument constructor
         * was never set.
         */
        fun build(): CoreComponent
    }

    fun injectCommentClarityFragment(fragment: CommentClarityFragment)
    fun injectCommentCreationFloatingFragment(fragment: FloatingCommentCreationFragment)
    fun injectCommentCreationFragment(fragment: CommentCreationFragment)
    fun injectCommentThreadFragment(fragment: CommentThreadFragment)
    fun injectConversationFragment(fragment: ConversationFragment)
    /**
     * Members injection follows the declared parameter type. Only fields visible on
     * BaseMvvmActivity are filled, not ones declared in subclasses.
     */
    fun injectLoginActivity(activity: BaseMvvmActivity<LoginViewModel>)
    fun injectNavigationActivity(activity: NavigationActivity)
    fun injectPreConversationFragment(fragment: PreConversationFragment)
    fun injectProfileActivity(activity: BaseMvvmActivity<ProfileViewModel>)
    fun injectReportReasonsPopupFragment(fragment: ReportReasonsPopupFragment)
    fun injectReportReasonsSubmitFragment(fragment: ReportReasonsSubmitFragment)
    fun injectSampleFragment(fragment: SampleFragment)
    fun injectLandaZo(landaZo: LandaZoSdkManager)
}
