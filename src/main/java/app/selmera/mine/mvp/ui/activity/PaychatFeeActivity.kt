/*
 * Lets the user switch paid chat on or off for one message kind and pick its price. The kind comes
 * from the "TYPE" intent extra (1, 2 or 3, default 3) and decides which fields of a
 * PaychatSettingDTO the page reads and writes. initView checks the stored paid-chat setting, fills
 * the UI from it, wires listeners, asks the view model for the price list and observes its
 * results. The loaded list sets the shown price and the description with the profit ratio.
 * Changing the switch or price sets the enabled flag, saving sends the DTO only while it is set,
 * and a successful save clears it.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.SettingItemView
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.ToolbarView
import app.selmera.base.view.pickview.showPayChatPriceSelector
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.ResourceUtil.getColor2
import app.selmera.comp.base.util.ResourceUtil.getString2
import app.selmera.mine.R
import app.selmera.mine.bean.request.PaychatSettingDTO
import app.selmera.mine.bean.response.PaychatPrice
import app.selmera.mine.bean.response.ResponseChatPriceList
import app.selmera.mine.viewmodel.PaychatSettingViewmodel

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Community/PaychatFeeActivity")
class PaychatFeeActivity : BaseActivity<MvpContracts.BasePresenter2<*, *>>() {

    /**
     * Supplies queryPriceList and updateSetting and the two LiveData streams observed in
     * observeViewModel.
     */
    val viewModel: PaychatSettingViewmodel by viewModels()
    /**
     * Stays null until a successful price response arrives, and until then onFeeClick opens no
     * selector.
     */
    private var priceList: List<PaychatPrice>? = null
    /**
     * Percentage from the price response, shown in the description; for example 30 is rendered as
     * "30%".
     */
    private var profitRatio = 0
    /**
     * Request body for saving; only the enable flag and cost id of the current msgType are filled,
     * first from the stored setting and later by the switch and price picker.
     */
    private var settingDto = PaychatSettingDTO()
    /**
     * Read once when the activity is constructed; initView stops early when it is null, so
     * bindTypeViews only runs with a non-null value.
     */
    private val paidChatSetting = BaseApplication.queryMyself().paidChatSetting

    // 页面状态标志
    private var enabled = false // 按钮是否可用
    /**
     * onSaveResult passes this back to updateSwitchState, so a save keeps the price area's
     * visibility and only resets the save button.
     */
    private var showMsg = false // 价格区域与说明是否显示

    // ---------- View ----------
    private val toolbarView by lazy { findViewById<ToolbarView>(R.id.toolbarView) }
    /**
     * Each view is looked up on first access and then reused.
     */
    private val coverIv by lazy { findViewById<ImageView>(R.id.coverIv) }
    private val tipsTv by lazy { findViewById<TextView>(R.id.tipsTv) }
    private val switchSiv by lazy { findViewById<SettingItemView>(R.id.switchSiv) }
    private val unitTv by lazy { findViewById<TextView>(R.id.unitTv) }
    private val feeLl by lazy { findViewById<LinearLayout>(R.id.feeLl) }
    private val feeTv by lazy { findViewById<TextView>(R.id.feeTv) }
    private val desTv by lazy { findViewById<TextView>(R.id.desTv) }
    private val saveTv by lazy { findViewById<TextView>(R.id.saveTv) }
    private val priceAreaRl by lazy { findViewById<RelativeLayout>(R.id.priceAreaRl) }

    // ---------- Arguments ----------
    private val msgType by lazy { intent.getIntExtra("TYPE", 3) }

    /**
     * The layout resource for this page.
     */
    override fun getPageType(): Int = R.layout.mine_activity_paychat_fee
    override fun getPageName(): String? = null

    /**
     * 页面初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        // With no stored setting there is nothing to seed the DTO from, so listeners stay unset
        // and no prices are requested.
        if (paidChatSetting == null) {
            ToastUtils.showRes(R.string.operation_failed)
            return
        }

        // 绑定 type 相关 UI
        bindTypeViews()

        // 初始化监听
        initListener()

        // 查询消息价格列表
        viewModel.queryPriceList(this, msgType)

        // 监听 ViewModel 返回结果
        observeViewModel()
    }

    // -------------------- UI 绑定 & 初始化逻辑 --------------------

    /**
     * 根据 type 绑定初始 UI（标题、图标、提示、单位、价格）
     */
    private fun bindTypeViews() {

        // A msgType other than 1, 2 or 3 matches no branch, leaving title, switch and DTO
        // untouched.
        when (msgType) {
            1 -> {
                toolbarView.setTitleRes(R.string.photo_and_video_msg)
                coverIv.setBackgroundResource(R.drawable.ic_fee_text)
                updateTipsText(paidChatSetting.isTextMsgEnable)
                switchSiv.switchButton.setChecked(paidChatSetting.isTextMsgEnable)
                // Passing false keeps the save button inactive, because the page starts out
                // matching what is stored.
                updateSwitchState(paidChatSetting.isTextMsgEnable, false)
                // settingDto is initialised and never reassigned to null, so these safe calls
                // always assign.
                settingDto?.textMsgEnable = paidChatSetting.isTextMsgEnable
                settingDto?.textMsgCostId = paidChatSetting.textMsgCostId
                // The unit suffix follows the price, as in "50/" plus the per-message unit.
                unitTv.text = "/" + getString2(R.string.fee_unit_tiao)
            }

            2 -> {

                toolbarView.setTitleRes(R.string.wy_paychat_voice)
                coverIv.setBackgroundResource(R.drawable.ic_fee_audio)
                updateTipsText(paidChatSetting.isVoiceMsgEnable)
                switchSiv.switchButton.setChecked(paidChatSetting.isVoiceMsgEnable)
                updateSwitchState(paidChatSetting.isVoiceMsgEnable, false)
                settingDto?.voiceMsgEnable = paidChatSetting.isVoiceMsgEnable
                settingDto?.voiceMsgCostId = paidChatSetting.voiceMsgCostId
                unitTv.text = "/" + getString2(R.string.fee_unit_minutes)
            }

            3 -> {

                toolbarView.setTitleRes(R.string.wy_paychat_video)
                coverIv.setBackgroundResource(R.drawable.ic_fee_video)
                updateTipsText(paidChatSetting.isVideoMsgEnable)
                switchSiv.switchButton.setChecked(paidChatSetting.isVideoMsgEnable)
                updateSwitchState(paidChatSetting.isVideoMsgEnable, false)
                settingDto?.videoMsgEnable = paidChatSetting.isVideoMsgEnable
                settingDto?.videoMsgEnable = paidChatSetting.isVideoMsgEnable
                settingDto?.videoMsgCostId = paidChatSetting.videoMsgCostId
                unitTv.text = "/" + getString2(R.string.fee_unit_minutes)
            }
        }
    }

    /**
     * 更新可付费开关 UI 状态
     */
    private fun updateSwitchState(isShowMsg: Boolean, isEnable: Boolean) {
        // INVISIBLE rather than GONE keeps the hidden area's space, so the layout does not shift
        // when the switch toggles.
        if (isShowMsg) {
            priceAreaRl.visibility = View.VISIBLE
            desTv.visibility = View.VISIBLE
        } else {
            priceAreaRl.visibility = View.INVISIBLE
            desTv.visibility = View.INVISIBLE
        }
        showMsg = isShowMsg
        enabled = isEnable
        // The background shows whether onSaveClick will send anything.
        if (isEnable) {
            saveTv.setBackgroundResource(R.drawable.gra_ff3982_ff6e6e_r100)
        } else {
            saveTv.setBackgroundResource(R.drawable.shape_dde6e9_radius_23)
        }
    }

    // -------------------- 事件监听逻辑 --------------------

    private fun initListener() {

        // 开关监听
        switchSiv.setCheckedListener { isChecked ->
            onSwitchChecked(isChecked)
        }

        // 价格点击
        feeLl.setOnClickListener { onFeeClick(it) }

        // 保存按钮
        saveTv.setOnClickListener { onSaveClick(it) }
    }

    private fun onSwitchChecked(isChecked: Boolean) {

        switchSiv.switchButton.setChecked(isChecked)

        // Any toggle marks the form as changed, even one back to the stored value.
        updateSwitchState(isChecked, true)

        // Only the flag of the current kind changes; the others stay as bindTypeViews left them.
        when (msgType) {
            1 -> settingDto?.textMsgEnable = isChecked
            2 -> settingDto?.voiceMsgEnable = isChecked
            3 -> settingDto?.videoMsgEnable = isChecked
        }

        updateTipsText(isChecked)
    }

    /**
     * Shows a kind-specific hint when the switch is on and the shared no-award text when it is
     * off.
     */
    private fun updateTipsText(isOpen: Boolean) {

        when (msgType) {
            1 -> {
                val tipsRes = if (isOpen) R.string.fee_text_tips else R.string.fee_no_award
                tipsTv.setText(tipsRes)
            }

            2 -> {
                val tipRes = if (isOpen) R.string.fee_audio_tips else R.string.fee_no_award
                tipsTv.setText(tipRes)
            }

            3 -> {
                val tipRes = if (isOpen) R.string.fee_video_tips else R.string.fee_no_award
                tipsTv.setText(tipRes)
            }
        }
    }

    private fun onFeeClick(view: View) {

        // settingDto is never null, so this guard never returns.
        settingDto ?: return

        // Picks the selector's starting row: the default item when no cost id is chosen, else the
        // item with the chosen id. indexOfFirst yields -1 when nothing matches; with ids [a, b, c]
        // and "b" chosen the index is 1, with "z" it is -1.
        val selectedCostId = getSelectedPriceId()
        var selectedIndex = 0

        if (selectedCostId == null) {
            priceList?.let { list ->
                selectedIndex = list.indexOfFirst { item -> item.isDefault }
            }
        } else {
            priceList?.let { list ->
                selectedIndex = list.indexOfFirst { price -> price.id == getSelectedPriceId() }
            }
        }

        // Nothing happens until onPricesLoaded has stored a list.
        priceList?.let { priceList ->
            showPayChatPriceSelector(
                selectedIndex,                // 默认选中第几个
                priceList,
                { selectedItem: PaychatPrice? ->
                    // 处理用户选择的结果
                    selectedItem?.let {
                        // Any pick, even the current price, shows the price area and activates
                        // save.
                        updateSwitchState(true, true)
                        setSelectedPriceId(it.id)
                        // A price of 0 shows the free label; 50 shows "50".
                        feeTv.text = if (it.price == 0) getString2(R.string.fee_free) else it.price.toString()
                    }
                },
                { item: PaychatPrice ->   // 自定义展示格式
                    if (item.price == 0) getString2(R.string.fee_free) else item.price.toString()
                }
            )

        }

    }

    private fun onSaveClick(view: View) {

        settingDto ?: return

        // Clicks while enabled is false do nothing; the DTO is sent with only the current kind's
        // fields set by this page.
        if (enabled) {
            //上报后端
            viewModel.updateSetting(this, settingDto!!)
        }
    }

    // -------------------- ViewModel & 数据处理逻辑 --------------------

    private fun observeViewModel() {

        // Both observers are bound to this activity's lifecycle.
        viewModel.priceListLiveData.observe(this) { result ->
            onPricesLoaded(result)
        }

        viewModel.operationResultLiveData.observe(this) { result ->
            onSaveResult(result)
        }
    }

    /**
     * 渲染价格列表结果
     */
    private fun onPricesLoaded(result: RequestResult<*>) {

        // Code 0 stores the list and ratio, then picks the shown price and builds the description;
        // any other code only dismisses the loading dialog and shows a failure toast.
        if (result.code == 0) {
            val responseChatPriceList = result.data as ResponseChatPriceList?
            LoadingDialog.dismiss()
            priceList = responseChatPriceList!!.priceList
            profitRatio = responseChatPriceList.profitRatio

            // 选中默认价格
            selectDefaultPrice()
            // 更新描述信息
            updateDescription()
        }
        if (result.code != 0) {
            LoadingDialog.dismiss()
            ToastUtils.showRes(R.string.operation_failed)
        }
    }

    /**
     * 保存结果回调
     */
    private fun onSaveResult(saved: Boolean) {
        // A failed save changes nothing, so enabled stays true and the user can tap save again.
        if (saved) {
            updateSwitchState(showMsg, false)
        }
    }

    /**
     * 选中已保存的价格，没有则选中默认价格
     */
    private fun selectDefaultPrice() {

        // A saved id that is missing from the list yields null and returns, with no fallback to
        // the default item; feeTv then keeps whatever text it had.
        val selectedPrice = if (getSavedPriceId() != null) {
            priceList?.firstOrNull { getSavedPriceId() == it.id }
        } else {
            priceList?.firstOrNull { it.isDefault }
        } ?: return

        // Writes the found id into the DTO, so the shown price and the saved request agree.
        setSelectedPriceId(selectedPrice.id)
        feeTv.text = if (selectedPrice.price == 0) getString2(R.string.fee_free) else selectedPrice.price.toString()
    }

    /**
     * 根据 type 更新页面说明文字
     */
    private fun updateDescription() {

        // Built from the loaded ratio, for example "30%".
        val profit = "$profitRatio" + "%"

        when (msgType) {
            1 -> {
                // The sentence is kind description, common description, profit and award text,
                // prefixed with "·"; it goes to setHighlightedText with the red colour and the
                // three fragments to colour.
                val text = getString2(R.string.fee_text_des).toString() +
                        getString2(R.string.fee_common_des).toString() +
                        profit +
                        getString2(R.string.fee_common_award)

                with(SpanUtils) {
                    desTv.setHighlightedText(
                        "·$text", getColor2(R.color.red_ff3b30),
                        getString2(R.string.fee_text_des),
                        profit,
                        getString2(R.string.fee_common_award)
                    )
                }
            }

            2 -> {
                val text = getString2(R.string.fee_audio_des).toString() +
                        getString2(R.string.fee_common_des).toString() +
                        profit +
                        getString2(R.string.fee_common_award)

                with(SpanUtils) {
                    desTv.setHighlightedText(
                        "·$text", getColor2(R.color.red_ff3b30),
                        getString2(R.string.fee_audio_des),
                        profit,
                        getString2(R.string.fee_common_award)
                    )
                }
            }

            3 -> {
                val text = getString2(R.string.fee_video_des).toString() +
                        getString2(R.string.fee_common_des).toString() +
                        profit +
                        getString2(R.string.fee_common_award)

                with(SpanUtils) {
                    desTv.setHighlightedText(
                        "·$text", getColor2(R.color.red_ff3b30),
                        getString2(R.string.fee_video_des),
                        profit,
                        getString2(R.string.fee_common_award)
                    )
                }
            }
        }
    }

    /**
     * 根据 msgType 获取当前选中的价格项 ID
     */
    private fun getSelectedPriceId(): String? {
        // Unknown types return null, which makes onFeeClick start at the default item.
        return when (msgType) {
            1 -> settingDto?.textMsgCostId
            2 -> settingDto?.voiceMsgCostId
            3 -> settingDto?.videoMsgCostId
            else -> null
        }
    }

    /**
     * 根据 msgType 设置当前选中的价格项 ID
     */
    private fun setSelectedPriceId(id: String?) {
        // Unknown types write nothing.
        when (msgType) {
            1 -> settingDto?.textMsgCostId = id
            2 -> settingDto?.voiceMsgCostId = id
            3 -> settingDto?.videoMsgCostId = id
        }
    }

    /**
     * 根据 msgType 获取原价格项 ID
     */
    private fun getSavedPriceId(): String? {
        var savedId: String? = null
        // Reads the current stored setting on every call rather than the copy cached in
        // paidChatSetting; null means no saved id.
        val currentSetting = BaseApplication.queryMyself().paidChatSetting
        if (currentSetting == null) return savedId
        when (msgType) {
            1 -> savedId = currentSetting.textMsgCostId
            2 -> savedId = currentSetting.voiceMsgCostId
            3 -> savedId = currentSetting.videoMsgCostId
        }
        return savedId
    }
}
