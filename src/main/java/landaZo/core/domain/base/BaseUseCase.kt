/*
 * Base for use cases: one suspending execute that maps an input P to a result R.
 */
package landaZo.core.domain.base

abstract class BaseUseCase<in P, out R> {
    abstract suspend fun execute(params: P): R
}
