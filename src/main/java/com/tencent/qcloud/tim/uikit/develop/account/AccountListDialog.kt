/*
 * Shows the accounts saved by AccountRepository in a modal list and switches to the one tapped.
 * onCreate builds the title bar and the RecyclerView, and the adapter reads the account names
 * once. A row click reaches the dialog through OnItemActionsListener, which dismisses the dialog
 * and calls DebugAPI.switchAccount. Back presses and outside touches are disabled, so only the
 * title bar's cancel button or a row closes it.
 */
package com.tencent.qcloud.tim.uikit.develop.account

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.insets.ColorResolver
import app.insets.CompoundDrawableHelper
import app.insets.dimen
import app.insets.find
import app.insets.inflate
import app.insets.setItemDecoration
import com.dalnoza.widgets.SimpleItemDecoration
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.develop.DebugAPI

class AccountListDialog(val activity: Activity) : Dialog(activity, R.style.MyDialog) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_list)
        val w = window
        // The width is 60% of the screen, so a 1080 px screen gives 648, and the height wraps the
        // list.
        if (null != w) w.setLayout((ColorResolver.getScreenWidth(activity) * 0.6f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TitleBarLayout>(R.id.common_list_title_bar)?.run {
            visibility = View.VISIBLE // the list's screens have their own title bar
            setTitle(R.string.cancel, ITitleBarLayout.POSITION.RIGHT)
            leftIcon?.visibility = View.GONE
            setOnRightClickListener(View.OnClickListener {
                cancel()
            })
        }
        findViewById<RecyclerView>(R.id.common_list_recycler_view)?.run {
            val adapter = AccountAdapter()
            adapter.listener = object : OnItemActionsListener<String> {
                override fun onItemClick(view: View?, data: String, position: Int) {
                    // Dismiss runs before switchAccount receives the activity and the tapped
                    // account name.
                    dismiss()
                    DebugAPI.switchAccount(activity, data)
                }
            }
            setAdapter(adapter)

            setItemDecoration(SimpleItemDecoration(dimen(R.dimen.divider_height), ColorResolver.getColor(R.color.divider_theme_color)))
        }
    }


    class AccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The list is a snapshot taken when the adapter is built, so accounts saved later appear
         * only in a newly created dialog.
         */
        private val accountList: List<String> = AccountRepository.getAccountList()
        var listener: OnItemActionsListener<String>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = parent.inflate<View>(R.layout.item_account)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int {
            return accountList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getOrNull guards against a position outside the list, which leaves the row unbound.
            val s = accountList.getOrNull(position) ?: return
            holder.itemView.find<TextView>(R.id.account_tv_username).run {
                CompoundDrawableHelper.setText(this, s)
                setOnClickListener {
                    // The position passed on is the one captured when the row was bound.
                    listener?.onItemClick(it, s, position)
                }
            }
        }
    }

    interface OnItemActionsListener<T> {
        fun onItemClick(view: View?, data: T, position: Int)
    }
}
