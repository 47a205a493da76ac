package landaZo.core.sample.ui.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.core.di.CoreComponent
import landaZo.core.di.ViewModelFactory
import landaZo.core.presentation.navigation.NavigationActivity
import landaZo.core.utils.ResourceProvider
import landaZo.sdk.LandaZo

/**
 * Arguments every SDK screen is opened with.
 */
internal interface BaseArgs : Parcelable {
    val conversationOptions: ConversationOptions
}

/**
 * Base of the SDK screens: B is the view binding, VM the view model class built by the factory, C
 * the contract it is used through and A the arguments in the fragment's bundle.
 */
internal abstract class BaseFragment<B : ViewBinding, VM : ViewModel, C, A : BaseArgs> : Fragment() {

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var _binding: B? = null
    val binding: B
        get() = _binding!!

    @Suppress("UNCHECKED_CAST")
    val viewModel: C by lazy {
        // A screen's subclass (the floating comment creation) takes the view model of the screen.
        val screen = generateSequence<Class<*>>(javaClass) { it.superclass }.first { it.genericSuperclass is ParameterizedType }
        val vmClass = (screen.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        ViewModelProvider(this, viewModelFactory)[vmClass] as C
    }

    val conversationOptions: ConversationOptions
        get() = getArgs()?.conversationOptions ?: ConversationOptions.default()

    abstract fun getViewBinding(owInflater: LayoutInflater): B

    abstract fun inject(coreComponent: CoreComponent)

    fun getArgs(): A? = arguments?.getParcelable(ARGS)

    override fun onAttach(context: Context) {
        inject(LandaZo.coreComponent)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getViewBinding(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewModel as BaseFragmentViewModel).getNavigationLiveData().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let(::navigate)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Outside the SDK's own activity only going back can be carried out.
    private fun navigate(direction: NavigationDirection) {
        val host = activity
        if (host is NavigationActivity) {
            host.navigate(direction)
        } else if (direction is NavigationDirection.Back) {
            host?.onBackPressed()
        }
    }

    fun <T> observe(liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observe(viewLifecycleOwner) { observer(it) }
    }

    companion object {
        const val ARGS = "landazo_args"

        fun <F : Fragment> F.withArgs(args: Parcelable): F = apply {
            arguments = Bundle().apply { putParcelable(ARGS, args) }
        }
    }
}
