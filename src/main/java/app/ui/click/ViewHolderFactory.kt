/*
 * Maps view holder classes to integer view types and builds a holder for a given type. init
 * registers four classes in a fixed order through ViewHolderMapper. getViewHolderType returns a
 * class's index in that table. createViewHolder hard-codes the same order, so the registrations
 * and the when branches must change together.
 */
package app.ui.click

import android.util.SparseArray
import android.view.ViewGroup
import app.insets.inflate
import app.core.kommon.insets.holder.ViewHolderMapper
import teldano.util.Logger
import com.midaza.okayle.R
import com.midaza.okayle.ui.modules.common.CommonViewHolder
import com.midaza.okayle.ui.modules.contact.GroupNotificationHolder
import com.midaza.okayle.ui.modules.contact.NewFriendHolder
import com.midaza.okayle.ui.modules.payment.BillInfoHolder
import com.midaza.okayle.ui.modules.payment.PacketRecordHolder

object ViewHolderFactory {
    /**
     * Filled once in init, when the object is first used, and read by getViewHolderType.
     */
    private val viewHolderTypes = SparseArray<Class<out CommonViewHolder<*>>>()

    init {
        // 新的朋友
        ViewHolderMapper.register(viewHolderTypes, NewFriendHolder::class.java)
        // 群通知
        ViewHolderMapper.register(viewHolderTypes, GroupNotificationHolder::class.java)
        // 账单信息
        ViewHolderMapper.register(viewHolderTypes, BillInfoHolder::class.java)
        // 红包记录
        ViewHolderMapper.register(viewHolderTypes, PacketRecordHolder::class.java)

        Logger.i("Mapped ViewHolder number : ${viewHolderTypes.size()}")
    }

    @JvmStatic
    fun getViewHolderType(clazz: Class<out CommonViewHolder<*>>): Int {
        // indexOfValue compares by identity and returns -1 for a class that was never registered,
        // and createViewHolder rejects -1 by throwing.
        return viewHolderTypes.indexOfValue(clazz)
    }

    /**
     * Create ViewHolder Based on [viewType]
     */
    @JvmStatic
    fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        position: Int
    ): CommonViewHolder<*> = when (viewType) {
        // View types are the indices of the holders registered in init
        0 -> NewFriendHolder(
            parent.inflate(R.layout.item_contact_new_friend)
        )

        // Uses the same item layout as type 0.
        1 -> GroupNotificationHolder(
            parent.inflate(R.layout.item_contact_new_friend)
        )

        2 -> BillInfoHolder(
            parent.inflate(R.layout.item_element)
        )

        // The only holder that also receives the position argument.
        3 -> PacketRecordHolder(
            parent.inflate(R.layout.item_element),
            position
        )

        else -> throw IllegalArgumentException("UNMAPPED ViewHolder Type!")
    }
}
