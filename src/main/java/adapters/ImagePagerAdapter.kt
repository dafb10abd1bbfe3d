/*
 * Shows an array of image files as ViewPager pages, one ImageView per file, with Glide doing the
 * loading. The pager asks getCount for the page total, gets each page from instantiateItem,
 * matches it back by identity in isViewFromObject and drops it in destroyItem.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import java.io.File

/**
 * One page per file, each an ImageView showing that file.
 */
class ImagePagerAdapter(private val context: Context, private val files: Array<File>?) : PagerAdapter() {

    /**
     * A null array counts as 0 pages, so the pager never asks for a page and the !! below is never
     * reached.
     */
    override fun getCount(): Int = files?.size ?: 0

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        Glide.with(context).load(files!![position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
