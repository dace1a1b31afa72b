/*
 * Lets the user pick a time slot and book an appointment with the person given by the userId
 * extra. initView shows the stored user, wires the time picker and the button, observes the view
 * model's two LiveData streams, then asks for the time list. The loaded response sets allowReserve
 * and price; the button becomes active once a time is also selected. A click rechecks that the
 * chosen time is still 6 to 73 hours ahead before calling startAppointment. The result code then
 * decides between closing to the history screen, re-adding the slot, opening the mall, or a
 * network error toast.
 */
package app.selmera.contact.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import agency.AgencyRouter
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadAvatar
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.response.AppointmentTimeListResponse
import app.selmera.contact.databinding.ContactActivityAppointmentBinding
import app.selmera.contact.viewModel.AppointmentViewModel
import app.selmera.database.DatabaseManager
import app.selmera.lib_agency.RouteNavigator
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Contact/AppointmentActivity")
class AppointmentActivity :
    Base2Activity(R.layout.contact_activity_appointment) {

    private val userId: String by activityExtraWithDefault("userId", "")

    private val binding: ContactActivityAppointmentBinding by viewBindingActivity(
        ContactActivityAppointmentBinding::bind
    )

    override val viewModel: AppointmentViewModel by viewModels()

    /**
     * Both bounds are in milliseconds and are compared with selectedTime minus now: 21,600,000 ms
     * is 6 hours and 262,800,000 ms is 73 hours.
     */
    private val minInterval = 21600_000 //最小的预约时间间隔
    private val maxInterval = 262800_000 //最大的预约时间间隔

    private val timeList = mutableListOf<Long>()
    /**
     * Remembers the submitted time so onAppointResult can put it back into timeList for the 670016
     * code.
     */
    private var appointTime: Long = 0L
    /**
     * Stays null until the time list loads, and refreshSubmitState treats null as not ready; only
     * an explicit false blocks booking in onAppointClick.
     */
    private var allowReserve: Boolean? = null
    private var canAppoint = false
    private var selectedTime: Long? = null

    private var price: Int = 0

    /**
     * A null list keeps the previous times; otherwise timeList is replaced as a whole and pushed
     * to the picker.
     */
    private fun updateTimeList(data: List<Long>?) {
        if (data == null) return
        timeList.clear()
        timeList.addAll(data)
        binding.selectTimeView.setAvailableTimes(timeList)
    }

    private fun onAppointClick(view: View?) {
        // canAppoint is recomputed only in refreshSubmitState, so clicks do nothing until a time
        // is selected and a response has arrived.
        if (!canAppoint) return
        UmengAnalysisHelper.trackEventWithParams("click-appointment")

        //老版本锚点不允许预约
        if (allowReserve == false){
            ToastUtils.showRes(R.string.old_version_not_appointment)
            return
        }

        val sTime = selectedTime ?: return

        val now = System.currentTimeMillis()
        // Example: a slot 5 hours away gives 18,000,000 ms, below the minimum, so nothing is
        // submitted and the picker is rebuilt instead.
        if (sTime - now !in minInterval..maxInterval) {
            ToastUtils.showRes(R.string.error_appointment_time_expire)
            //数据可能过期了，刷新一下
            binding.selectTimeView.initData()
            binding.selectTimeView.setAvailableTimes(timeList)
            return
        }
        appointTime = sTime
        viewModel.startAppointment(userId, sTime)
    }

    private fun onTimeListLoaded(response: AppointmentTimeListResponse) {
        this.allowReserve = response.allowReserve
        this.price = response.price
        binding.goAppointmentBtn.visibility = View.VISIBLE
        // Runs before updateTimeList so the price and button colours reflect the new response.
        refreshSubmitState()
        updateTimeList(response.list)
    }

    private fun onAppointResult(integer: Int?) {
        // A null code falls through to the else branch.
        when (integer) {
            0 -> {
                ToastUtils.showRes(R.string.appointment_success)
                finish()
                RouteNavigator.openAppointmentHistory()
            }
            670016 -> {
                ToastUtils.showRes(R.string.error_already_be_appointment)
                // The slot is appended to the current list and the whole list is handed back to
                // the picker.
                timeList.add(appointTime)
                binding.selectTimeView.setAvailableTimes(timeList)
            }
            900001 -> {
                AgencyRouter.showMall(supportFragmentManager, "appointment")
                UmengAnalysisHelper.trackEventWithParams("appointment-Recharge")
            }
            else -> {
                ToastUtils.showRes(R.string.base_network_error)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        val user = DatabaseManager.getSyncRepository().findUser(userId)
        if (user != null) {
            binding.avatarIv.loadAvatar(user.avatar)
            binding.nameTv.text = user.nickName
        }

        binding.selectTimeView.selectListener = {
            selectedTime = it
            refreshSubmitState()
        }
        // Takes the picker's current selection, so a preselected time counts before the user
        // touches the picker.
        selectedTime = binding.selectTimeView.currentSelectTime

        binding.goAppointmentBtn.setOnClickListener(::onAppointClick)

        viewModel.timeListLiveData.observe(this) { onTimeListLoaded(it) }
        viewModel.startResultLiveData.observe(this) { onAppointResult(it) }

        // Both observers are registered before the query, so its response reaches
        // onTimeListLoaded.
        viewModel.queryAppointmentTimeList(userId)
    }


    private fun refreshSubmitState() {
        // Example: a selected time with allowReserve false still makes canAppoint true;
        // onAppointClick then rejects it with a toast instead.
        canAppoint = selectedTime != null && allowReserve != null
        binding.goAppointmentBtn.setBackgroundResource(if (canAppoint) R.drawable.gra_ff5f9b_ec008c_r360 else R.drawable.rect_e1e1e6_r100)
        binding.appointmentBtnTv.setTextColor(ResourceUtil.getColor2(if (canAppoint) R.color.white else R.color.color_969699))
        binding.appointmentPriceTv.setTextColor(ResourceUtil.getColor2(if (canAppoint) R.color.white else R.color.color_969699))
        binding.appointmentPriceTv.visibility = View.VISIBLE
        binding.appointmentPriceTv.text = price.toString()
    }
}
