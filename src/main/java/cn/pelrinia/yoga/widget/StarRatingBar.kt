package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * Five-star rating; rating is read and set as on RatingBar, and a missing rating shows no star.
 */
class StarRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {

    init {
        numStars = 5
        stepSize = 0.5f
    }

    fun setRating(value: Float?) {
        rating = value ?: 0f
    }
}
