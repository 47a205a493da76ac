/*
 * Gives the named fake response with status 200 for URIs containing the tab metadata path, and
 * null for all others. The second argument is ignored.
 */
package landaZo.core.data.api.interceptor

internal object MockInterceptorListResponder : (String, String) -> MockInterceptor.FakeResponse? {
    override fun invoke(
        uri: String,
        ignore: String,
    ): MockInterceptor.FakeResponse? =
        when {
            uri.contains("conversation/tab/metadata") ->
                MockInterceptor.FakeResponse(
                    "filter_tabs_response",
                    200,
                )
            else -> null
        }
}
