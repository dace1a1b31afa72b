/*
 * Loads what a gift panel shows (banners, a description, the regular gift catalogue, interactive
 * gifts and the backpack) and publishes each through LiveData that the UI observes. Each query
 * launches a coroutine in viewModelScope, calls the API through requestApi and writes the outcome
 * to its LiveData, so queries are cancelled when the view model is cleared. The catalogue and
 * interactive queries both write giftsProductResult, so whichever finishes last decides what
 * observers see. Two helpers turn a chosen Goods, a quantity and a recipient id into a
 * GiftProduct.
 */
package app.selmera.gift.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.BaseApiServiceHolder
import app.selmera.base.util.H5Config
import app.selmera.comp.base.bean.Banner
import app.selmera.comp.pay.bean.Goods
import app.selmera.comp.pay.bean.request.BagListRequest
import app.selmera.comp.pay.bean.request.ProductListRequest
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.database.bean.GiftProduct
import gift.mapper.toGiftProduct
import kotlinx.coroutines.launch

class GiftViewModel : BaseListViewModel() {


    private val banners = MutableLiveData<List<Banner>>()

    private val giftsProductResult = MutableLiveData<RequestResult<List<Goods>>>()
    val backpackResult = MutableLiveData<RequestResult<List<Goods>>>()

    private val giftDesc = MutableLiveData<String>()

    private val selectedGoods = MutableLiveData<Goods>()

    companion object {
        const val MAX_QUANTITY = 8
        const val MODE_DEFAULT = 0
        const val MODE_BACKPACK = 1
        const val MODE_INTERACTIVE = 2

        const val MAX_DESC_LENGTH = 140
    }

    fun getBanners(): MutableLiveData<List<Banner>> {
        return banners
    }

    fun getGiftsProductResult(): MutableLiveData<RequestResult<List<Goods>>> {
        return giftsProductResult
    }

    fun getGiftDesc(): MutableLiveData<String> {
        return giftDesc
    }

    fun getSelectedGoods(): MutableLiveData<Goods> {
        return selectedGoods
    }

    fun queryBackpackList() {
        viewModelScope.launch {
            val request = BagListRequest()
            val result =
                requestApi({ getPayApiService().queryBackpack(request) }, { it?.list })
            // The unchecked cast re-types the requestApi result to fit the List<Goods> LiveData,
            // and postValue hands it to observers on the main thread.
            @Suppress("UNCHECKED_CAST")
            backpackResult.postValue(result as RequestResult<List<Goods>>)
        }
    }

    /**
     * Sets null when H5Config has no config; assigning value directly relies on viewModelScope
     * running on the main thread.
     */
    fun requestGiftDesc() = viewModelScope.launch {
        getGiftDesc().value = H5Config.getConfig()?.giftDesc
    }

    /**
     * 查询打赏(礼物)栏banner的数据
     */
    fun queryGiftBanner() = viewModelScope.launch {
        val bannerResult =
            requestApi({ BaseApiServiceHolder.service.getBanners(3)!! })
        // Only a zero code updates banners, so on any other code the previous banner list stays in
        // place.
        if (bannerResult.code == 0) {
            getBanners().value = bannerResult.data
        }
    }

    /**
     * maxPrice defaults to -1, which keeps the whole list.
     */
    fun queryGiftsProduct(maxPrice: Int = -1) = viewModelScope.launch {
        val request = ProductListRequest(3, 0, 0, "0")
        val result = requestApi(
            { getPayApiService().queryProductList(request) },
            { response ->
                val list = response?.list
                // A negative maxPrice means no price limit
                if (maxPrice > -1 && list?.isNotEmpty() == true) {
                    // Keeps items priced at or below maxPrice: with maxPrice 100 and prices 50,
                    // 100 and 150, the result holds 50 and 100. A null or empty list skips
                    // filtering and passes through unchanged.
                    val result = ArrayList<Goods>()
                    for (item in list) {
                        if (item.price <= maxPrice) {
                            result.add(item)
                        }
                    }
                    result
                } else {
                    response?.list
                }
            }
        )
        @Suppress("UNCHECKED_CAST")
        giftsProductResult.postValue(result as RequestResult<List<Goods>>)
    }

    /**
     * Builds the GiftProduct field by field from goods, with 3 as its second argument and the
     * recipient id stored as a string.
     */
    fun createGiftProduct(goods: Goods, quantity: Int, toUserId: Long): GiftProduct {
        return GiftProduct(
            goods.productId,
            3,
            coverImageUrl = goods.productPic,
            fileUrl = goods.productFileUrl,
            fileMd5 = goods.productFileMd5,
            toUserId = toUserId.toString(),
            quantity = quantity
        )
    }



    fun requestInteractive() = viewModelScope.launch {
        val requestOffsetLimit = RequestOffsetLimit()
        val result =
            requestApi({ getPayApiService().queryInteractiveProducts(requestOffsetLimit) }, false)
        // Each item is converted with toGoods(2), and null data or a null list still yields
        // success with an empty list. Any non-zero code publishes failure instead.
        if (result.code == 0) {
            val data = result.data
            val list = ArrayList<Goods>()
            data?.list?.forEach {
                list.add(it.toGoods(2))
            }
            giftsProductResult.value = RequestResult.success(list)
        }

        if (result.code != 0) {
            giftsProductResult.value = RequestResult.failure()
        }

    }

    /**
     * Starts from the toGiftProduct mapping, then overrides productType, quantity and recipient,
     * storing the recipient id as a string.
     */
    fun convertToGiftProduct(goods: Goods, quantity: Int, toUserId: Long): GiftProduct {
        val product = goods.toGiftProduct()
        product.productType = 3
        product.quantity = quantity
        product.toUserId = toUserId.toString()
        return product
    }
}
