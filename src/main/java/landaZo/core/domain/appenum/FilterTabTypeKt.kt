@file:JvmName("FilterTabTypeKt")

package landaZo.core.domain.appenum

import landaZo.common.filters.FilterType

/**
 * A round trip gives an equal tab: Other("x") becomes FilterType.Other("x") and then Other("x")
 * again.
 */
internal fun FilterTabType.toCommon(): FilterType =
    when (this) {
        FilterTabType.All -> FilterType.All()
        FilterTabType.AllNewest -> FilterType.AllNewest()
        FilterTabType.AllOldest -> FilterType.AllOldest()
        FilterTabType.MyComments -> FilterType.MyComments()
        FilterTabType.Featured -> FilterType.Featured()
        FilterTabType.MostDiscussed -> FilterType.MostDiscussed()
        FilterTabType.Popular -> FilterType.Popular()
        FilterTabType.Controversial -> FilterType.Controversial()
        is FilterTabType.Other -> FilterType.Other(customId)
    }

/**
 * Because the when is an expression, it must cover every FilterType kind, so a new kind needs a
 * branch here.
 */
internal fun FilterType.toDomain(): FilterTabType =
    when (this) {
        is FilterType.All -> FilterTabType.All
        is FilterType.AllNewest -> FilterTabType.AllNewest
        is FilterType.AllOldest -> FilterTabType.AllOldest
        is FilterType.MyComments -> FilterTabType.MyComments
        is FilterType.Featured -> FilterTabType.Featured
        is FilterType.MostDiscussed -> FilterTabType.MostDiscussed
        is FilterType.Popular -> FilterTabType.Popular
        is FilterType.Controversial -> FilterTabType.Controversial
        is FilterType.Other -> FilterTabType.Other(customId)
    }
