/*
 * Sealed base for an image request's outcome, carrying its drawable and request; Metadata holds
 * cache key, sampling and source details.
 */
package coil.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

sealed class ImageResult {

    abstract val drawable: Drawable

    abstract val request: ImageRequest

    data class Metadata(

        val memoryCacheKey: MemoryCache.Key?,

        val isSampled: Boolean,

        val dataSource: DataSource,

        val isPlaceholderMemoryCacheKeyPresent: Boolean,
    )
}
