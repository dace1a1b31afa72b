/*
 * Feeds a ViewPager2 carousel that can be swiped without end. It reports a count many times larger
 * than the real list and maps each position back to a real banner with modulo. `setBanners`
 * replaces the data and jumps to the middle of the virtual range, and each bound item forwards
 * clicks to `itemClickListener`.
 */
package app.selmera.base.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.R
import app.selmera.base.view.loadWithType
import app.selmera.comp.base.bean.Banner
import com.chad.library.adapter.base.BaseViewHolder

class BannerAdapter(private val mContext: Context) :
    RecyclerView.Adapter<BaseViewHolder>() {

    val banners = mutableListOf<Banner>()

    companion object {
        // This is the multiplier on the real size that gives the virtual item count.
        private const val LOOP_COUNT = 100000
    }

    var itemClickListener: ((Banner) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setBanners(data: List<Banner>?, vp: ViewPager2) {
        banners.clear()
        data?.let { banners.addAll(it) }
        notifyDataSetChanged()
        // The pager starts mid-range so it can scroll either way; for example, 3 banners give
        // 150000, and 150000 % 3 = 0, so the first banner shows.
        if (banners.isNotEmpty())  vp.setCurrentItem(banners.size * LOOP_COUNT / 2, false)
    }

    override fun getItemCount(): Int {
        if (banners.size > 1) return banners.size * LOOP_COUNT
        // One banner gives a count of 1, so nothing loops, and an empty list gives 0.
        return banners.size * 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The modulo never divides by zero, because the count is 0 when the list is empty, so no
        // bind happens.
        val index: Int = position % banners.size
        val banner: Banner = banners[index]
        val ivBanner = holder.getView<ImageView>(R.id.banner_iv)
        ivBanner.loadWithType(banner.url, R.drawable.icon_article_banner_holder)
        // The listener is reset on each bind, so a recycled view reports the banner it now shows.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(banner)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.base_item_banner, parent, false)
        return BaseViewHolder(view)
    }
}
