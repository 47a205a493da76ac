package landaZo.core.sample.usecase

sealed class UseCaseResponse<out T> {
    object Loading : UseCaseResponse<Nothing>()
    data class Success<out T>(val result: T) : UseCaseResponse<T>()
    data class Failure(val error: Throwable) : UseCaseResponse<Nothing>()
}
