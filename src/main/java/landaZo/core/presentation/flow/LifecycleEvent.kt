/*
 * Names two lifecycle moments, resume and stop, as enum values.
 */
package landaZo.core.presentation.flow

enum class LifecycleEvent { OnResume, OnStop }
