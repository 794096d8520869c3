package com.allenex.syrefen.meetings.ui.list

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.meetings.StringRes
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.ListDataSource
import com.minyushov.adapter.ModularAdapter
import ru.dumpkazan.R

/**
 * The meeting list of an event: meetings by status, a settings footer, an empty state.
 */
class MeetingsView(context: Context) : FrameLayout(context), MeetingsScreen {

    private var presenter: MeetingsPresenter? = null

    private val dataSource = ListDataSource<AdapterItem>()

    private val list: RecyclerView
    private val emptyContainer: View

    init {
        LayoutInflater.from(context).inflate(R.layout.meetings_view, this, true)
        list = findViewById(R.id.meetingsList)
        emptyContainer = findViewById(R.id.meetingsEmptyContainer)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = ModularAdapter.create(
            dataSource,
            MeetingItemModule { meeting, _ -> presenter?.onMeetingClick(meeting) },
            SettingsItemModule { _, _ -> presenter?.onSettingsClick() }
        )
    }

    fun setPresenter(presenter: MeetingsPresenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detachView()
        super.onDetachedFromWindow()
    }

    override fun setMeetings(meetings: MeetingSections) {
        dataSource.setItems(meetings.items, null)
    }

    override fun showList() {
        list.visibility = View.VISIBLE
    }

    override fun hideList() {
        list.visibility = View.GONE
    }

    override fun showEmptyContainer() {
        emptyContainer.visibility = View.VISIBLE
    }

    override fun hideEmptyContainer() {
        emptyContainer.visibility = View.GONE
    }

    override fun showAuthorizeDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.meetings_authorize)
            .setPositiveButton(StringRes.common_ok) { _, _ -> presenter?.onAuthorizeClick() }
            .setNegativeButton(StringRes.common_cancel, null)
            .show()
    }

    override fun showIntervalsDialog() {
        AlertDialog.Builder(context)
            .setMessage(StringRes.meetings_alert_configure_intervals)
            .setPositiveButton(StringRes.common_continue) { _, _ -> presenter?.onIntervalsConfirmed() }
            .setNegativeButton(StringRes.common_not_now, null)
            .show()
    }
}
