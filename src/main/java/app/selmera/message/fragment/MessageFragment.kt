package app.selmera.message.fragment

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.database.loader.ConversationLoaders
import app.selmera.message.R
import app.selmera.message.adapter.MessageAdapter
import app.selmera.message.databinding.MessageFragmentHeaderNoticeBinding
import app.selmera.message.databinding.MessageFragmentMessageBinding
import app.selmera.message.mvp.ui.activity.OfficialEventListActivity
import app.selmera.message.service.SyncConversationService
import app.selmera.router.RouterNavigation

/**
 * The MESSAGE tab: the conversation list read from the local CONVERSATION table (pinned first,
 * then the newest), synced from the server when the tab is created. A row opens its chat; its
 * swipe menu pins or unpins and deletes it. The header opens the system notices and the official
 * events.
 */
class MessageFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

    private var binding: MessageFragmentMessageBinding? = null

    val adapter = MessageAdapter(
        delCallback = { RouterNavigation.deleteConversation(it.id, it.targetId, PRIVATE_CHAT) },
        topCallback = { RouterNavigation.cancelTopConversation(it.id, it.targetId, PRIVATE_CHAT, it.top) },
        itemCallback = { RouterNavigation.openConversationByTable(it.targetId, it.id) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.message_fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = MessageFragmentMessageBinding.bind(view)
        this.binding = binding
        binding.toolbar.setTitleRes(R.string.message_tab_title)
        binding.contactListRv.layoutManager = LinearLayoutManager(requireContext())
        binding.contactListRv.adapter = adapter

        val header = MessageFragmentHeaderNoticeBinding.inflate(layoutInflater, binding.messageNoticeWrap, true)
        header.toolbar.visibility = View.GONE
        header.tipGroupLayout.visibility = View.GONE
        header.noticeTv.setText(R.string.notice_system)
        header.eventTv.setText(R.string.official_event)
        header.noticeTv.setOnClickListener { RouterNavigation.openNoticeList() }
        header.eventTv.setOnClickListener {
            startActivity(Intent(requireContext(), OfficialEventListActivity::class.java))
        }

        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this)
        syncConversations()
    }

    override fun onResume() {
        super.onResume()
        binding?.tipGroupLayout?.updateVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.swapCursor(null)
        binding = null
    }

    /** Asks the server for the conversations changed since the stored version. */
    fun syncConversations() {
        requireContext().startService(Intent(requireContext(), SyncConversationService::class.java))
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> =
        ConversationLoaders.createConversationLoader(requireContext())

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        adapter.swapCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter.swapCursor(null)
    }

    companion object {
        private const val LOADER_ID = 20
        /** Conversation type of a private chat, as the conversation services take it. */
        private const val PRIVATE_CHAT = 1
    }
}
