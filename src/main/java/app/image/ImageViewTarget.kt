/*
 * Wraps an ImageView as an ImageTarget, so reading or setting the target's drawable reads or
 * replaces the view's drawable. Equality and hash code follow the wrapped view, so two targets
 * over the same ImageView are treated as one.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(private val imageView: ImageView) : ImageTarget()
{

	override fun getDrawable(): Drawable?
	{
		return getImageView().drawable
	}

	override fun setDrawable(drawable: Drawable?)
	{
		getImageView().setImageDrawable(drawable)
	}

	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		return (other is ImageViewTarget) && (getImageView() == other.getImageView())
	}

	override fun getImageView(): ImageView = imageView

	override fun hashCode(): Int = getImageView().hashCode()
}
